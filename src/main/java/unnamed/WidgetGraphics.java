package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Wraps the Graphics that widgets paint with and keeps the FontStyle set on it. It starts in the
 * medium plain font.
 */
public final class WidgetGraphics {
	private Graphics g;
	private FontStyle font;

	public WidgetGraphics(Graphics g) {
		this.g = g;
		setFont(FontStyle.mediumPlain);
	}

	public final void setColor(int color) {
		g.setColor(color);
	}

	public final int getColor() {
		return g.getColor();
	}

	public final void setFont(FontStyle font) {
		this.font = font;
		g.setFont(font.getFont());
	}

	public final FontStyle getFont() {
		return font;
	}

	public final int getStrokeStyle() {
		return g.getStrokeStyle();
	}

	public final void setStrokeStyle(int style) {
		g.setStrokeStyle(style);
	}

	public final int getClipX() {
		return g.getClipX();
	}

	public final int getClipY() {
		return g.getClipY();
	}

	public final int getClipWidth() {
		return g.getClipWidth();
	}

	public final int getClipHeight() {
		return g.getClipHeight();
	}

	/**
	 * Sets the clip to the rectangle, so a clip saved earlier can be handed back.
	 */
	public final void clipRect(int x, int y, int width, int height) {
		g.setClip(x, y, width, height);
	}

	public final int getTranslateX() {
		return g.getTranslateX();
	}

	public final int getTranslateY() {
		return g.getTranslateY();
	}

	public final void translate(int x, int y) {
		g.translate(x, y);
	}

	public final void fillRect(int x, int y, int width, int height) {
		g.fillRect(x, y, width, height);
	}

	public final void drawRect(int x, int y, int width, int height) {
		g.drawRect(x, y, width, height);
	}

	public final void drawLine(int x1, int y1, int x2, int y2) {
		g.drawLine(x1, y1, x2, y2);
	}

	/**
	 * Anchor 0 means TOP | LEFT. VCENTER, which drawString refuses, centres the text on y.
	 */
	public final void drawText(String text, int x, int y, int anchor) {
		if (anchor == 0) {
			anchor = Graphics.TOP | Graphics.LEFT;
		}
		if ((anchor & Graphics.VCENTER) != 0) {
			y -= g.getFont().getHeight() / 2;
			anchor = (anchor & ~Graphics.VCENTER) | Graphics.TOP;
		}
		g.drawString(text, x, y, anchor);
	}
}
