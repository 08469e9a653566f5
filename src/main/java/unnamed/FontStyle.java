/*
 * Holds a Font with line metrics that the constructor measures once through TextMetrics. Widgets
 * read them for layout, as EditableTextField does with getLineHeight and stringWidth. The preset
 * styles are built when the class loads; only the ones stored in static fields can be reached
 * later.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public final class FontStyle {
    public static FontStyle smallPlain = new FontStyle(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
    public static final FontStyle mediumPlain;
    public static final FontStyle mediumBold;
    public static final FontStyle mediumUnderline;
    private Font font;
    private int ascent;
    private int descent;
    private int leading;
    private int extraLeading;
    private int lineHeight;
    private int mode;

    static {
        new FontStyle(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
        new FontStyle(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_UNDERLINED, Font.SIZE_SMALL));
        mediumPlain = new FontStyle(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
        mediumBold = new FontStyle(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
        mediumUnderline = new FontStyle(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_UNDERLINED, Font.SIZE_MEDIUM));
        new FontStyle(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_LARGE));
    }

    private FontStyle(Font font) {
        this.font = font;
        // mode holds the top padding; extraLeading is measured only when mode is 0 and otherwise
        // stays 0.
        this.mode = TextMetrics.getTopPadding(font);
        TextMetrics.getLineGap(font);
        this.ascent = TextMetrics.countAllInkedRows(font);
        this.descent = TextMetrics.getDescenderSpan(font);
        // leading is taken before extraLeading is added. Ascent 12 and descent 3 give 9;
        // extraLeading 2 then makes leading 11 and ascent 14.
        this.leading = this.ascent - this.descent;
        if (this.mode == 0) {
            this.extraLeading = TextMetrics.getAscentOffset(font);
        }
        this.leading += this.extraLeading;
        this.ascent += this.extraLeading;
        TextMetrics.countInkedRows(font, "M");
        // ascent already includes extraLeading, so it counts twice here: glyph count 12 and
        // extraLeading 2 give ascent 14 and lineHeight 16.
        this.lineHeight = this.ascent + this.extraLeading;
    }

    public final Font getFont() {
        return this.font;
    }

    public final int getExtraLeading() {
        return this.extraLeading;
    }

    public final int getLineHeight() {
        return this.lineHeight;
    }

    /**
     * Returns the top padding value stored by the constructor.
     */
    protected final int getMode() {
        return this.mode;
    }

    /**
     * Returns the ascent field: countAllInkedRows plus extraLeading.
     */
    public final int getAscent() {
        return this.ascent;
    }

    /**
     * Widths come straight from the Font, with no leading or padding added.
     */
    public final int stringWidth(String text) {
        return this.font.stringWidth(text);
    }
}
