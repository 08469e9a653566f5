/*
 * Holds key, black and white colours as the device reports them after a test render, with alpha
 * bits stripped.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PixelColors {
  public static int colorMask = 0xffffff;
  private static int keyColor = 0xff00ff;
  public static int blackColor = 0xff000000;
  public static int whiteColor = 0xffffffff;
  static {
    // Read back the colours as the device actually renders them
    Image match = Image.createImage(1, 3);
    Graphics g = match.getGraphics();
    g.setColor(keyColor);
    g.fillRect(0,0,1,1);
    g.setColor(blackColor);
    g.fillRect(0,1,1,1);
    g.setColor(whiteColor);
    g.fillRect(0,2,1,1);
    int[] i = new int[3];
    // getRGB fills i in row order, so i[0], i[1] and i[2] are the three one-pixel rows.
    match.getRGB(i, 0, match.getWidth(), 0, 0, match.getWidth(), match.getHeight());
    keyColor = i[0] & colorMask;
    blackColor = i[1] & colorMask;
    whiteColor = i[2] & colorMask;
  }
}
