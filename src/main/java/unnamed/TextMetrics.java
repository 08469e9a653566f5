package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Measures a font by drawing text into an offscreen image and scanning its pixels row by row.
 * Every call renders again; nothing is cached.
 */
public final class TextMetrics {

  private static TextMetrics instance = new TextMetrics();

  public static int countAllInkedRows(Font font) {
    String characters = "©QWERTYUIOPASDFGHJKLZXCVBNMqwertyuiopasdfghjklzxcvbnm";
    return countInkedRows(font, characters);
  }

  /**
   * Returns the number of consecutive inked rows from the first inked row, e.g. ink on rows 3 to
   * 14 gives 12. A blank row inside the glyphs ends the count early.
   */
  public static int countInkedRows(Font font, String characters) {
    int rowCount = 0;
    // This is the width of each pixel row. It only has to exceed the widest single glyph, because
    // every glyph is drawn at x = 0.
    int width = font.stringWidth("MMM");
    // Render all of the letters
    int[] pixels = renderToPixels(font, characters, 0);
    // Count the inked rows in the array of pixels, skipping
    // any superfluous rows above the characters
    for (int i = countBlankRowsAbove(font,characters) * width; i < pixels.length; i++) {
      // If the current element is not background
      if ((pixels[i] & PixelColors.colorMask) != PixelColors.colorMask) {
        rowCount++;
        // Skip over the current row to avoid counting glyphs with multiple
        // 'crossbars' multiple times
        i += width - i % width - 1;
      }
      // If the offset is at the end of a row, we skipped to the end of a row
      // without finding a glyph
      else if ((i+1) % width == 0) {
        return rowCount;
      }
    }
    return rowCount;
  }

  /**
   * Calculates the number of rows of pixels that glyphs such as ^y, Qp, and &aq
   * will drop below the baseline. Useful when you need to express sizes above
   * and below the baseline as decimals. This constant may vary across different
   * fonts, so it is recommended that this values is calculated per font. Note
   * that since glyphs such as the M in Milf remain above the baseline, the
   * descender height can be calculated through subtraction: count the rows
   * used by Milf, and subtract this from the rows used by the full character set.
   * @param font font to measure
   * @return number of rows below the baseline
   */
  public static int getDescenderSpan(Font font) {
    // Example: 14 rows for the full set minus 11 rows for "Milf" gives a descender span of 3.
    return countAllInkedRows(font) - countInkedRows(font, "Milf");
  }

  /**
   * Returns the number of blank rows of pixels above the rendered characters.
   * @param font font to measure
   * @return number of blank rows above the tallest characters
   */
  public static int getTopPadding(Font font) {
    String characters = "©QWERTYUIOPASDFGHJKLZXCVBNMqwertyuiopasdfghjklzxcvbnm";
    return countBlankRowsAbove(font, characters);
  }

  /**
   * Indicates how many rows of blank pixels exist as padding between the top
   * of the image buffer and where the rendered text begins.
   * @param font font to render with
   * @param characters characters to render
   * @return number of additional blank rows rendered above the tallest
   * characters.
   */
  private static int countBlankRowsAbove(Font font, String characters) {
    int[] pixels = renderToPixels(font, characters, 0);
    int image_width = font.stringWidth("MMM");
    // Iterate through each pixel until the first colored pixel is found
    for (int i = 0; i < pixels.length; i++) {
      if ((pixels[i] & PixelColors.colorMask) != PixelColors.whiteColor) {
        // Integer division turns the pixel index into its row, e.g. index 250 in a 60-pixel-wide
        // image is row 4.
        return i / image_width;
      }
    }
    // Reached only when no pixel differs from the white background, e.g. for an empty string.
    throw new IllegalStateException("CactusImageUtil.countSuperfluousPixelsAbove(int[],int): No rendered string found!");
  }

  /**
   * Renders with 5 extra rows above the text and returns how far below the drawing position the
   * first ink lies, e.g. first ink on row 7 gives 2. With no ink at all, row stays 0 and the
   * result is 5.
   */
  public static int getAscentOffset(Font font) {
    String characters = "©QWERTYUIOPASDFGHJKLZXCVBNMqwertyuiopasdfghjklzxcvbnm";
    int padding = 5;
    int width = font.stringWidth("MMM");
    int[] pixels = renderToPixels(font, characters, padding);
    int row = 0;
    for (int i = 0; i < pixels.length; i++) {
      if ((pixels[i] & PixelColors.colorMask) != PixelColors.whiteColor) {
        row = i / width;
        break;
      }
    }
    return Math.abs(row - padding);
  }

  /**
   * Calculates the number of pixels between the descender and the ascender
   * of the next line.
   * @param font font to measure
   * @return number of blank rows below the rendered characters
   */
  public static int getLineGap(Font font) {
    String characters = "©QWERTYUIOPASDFGHJKLZXCVBNMqwertyuiopasdfghjklzxcvbnm";
    int glyphHeight = countInkedRows(font,characters);
    int imageTopPadding = countBlankRowsAbove(font, characters);
    // Gives the rows left under the glyphs, e.g. height 16 minus 12 inked rows minus 2 blank rows
    // above gives 2.
    return font.getHeight() - glyphHeight - imageTopPadding;
  }

  /**
   * Renders the supplied <code>String</code> to an <code>int []</code>
   * @param font font to render with
   * @param characters characters drawn on top of each other
   * @param padding extra rows added above the text
   * @return an array of <code>int</code>s, one per pixel
   */
  private static int[] renderToPixels(Font font, String characters, int padding) {
    int width = font.stringWidth("MMM");
    // The padding rows sit above the font height, and the text is drawn starting at y = padding.
    int height = font.getHeight() + padding;
    Image image = Image.createImage(width,
                                           height);
    Graphics g = image.getGraphics();
    g.setFont(font);
    g.setColor(PixelColors.whiteColor);
    // The image is filled white first so every pixel without ink matches PixelColors.whiteColor
    // after masking.
    g.fillRect(0, 0, width, height);
    g.setColor(PixelColors.blackColor);
    // All characters are drawn at the same origin, so the image holds the union of their shapes
    // rather than a line of text.
    for (int i = 0; i < characters.length(); i++) {
      char c = characters.charAt(i);
      g.drawString(String.valueOf(c), 0, padding,
          Graphics.TOP | Graphics.LEFT);
    }
    // Pixels are stored row by row, width × height entries, with pixel (x, y) at index y * width +
    // x.
    int[] pixels = new int[image.getWidth() * image.getHeight()];
    image.getRGB(pixels, 0, image.getWidth(), 0, 0,
        image.getWidth(), image.getHeight());
    return pixels;
  }

}
