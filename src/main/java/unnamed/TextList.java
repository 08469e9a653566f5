/*
 * A block of wrapped text. The public constructor passes only the width, so height is -1 and the
 * list sizes itself to its lines and is not selectable. applyContentHeight sets that height from
 * the line count. When selectable, up and down keys shift the first drawn line, and paint clips to
 * the padded area and draws from that line.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.raldazo.cactus.midlet.AppState;

public final class TextList extends Widget {
	// UI look.
	private int padding;
	private static Image background = null;
	private FontStyle font;

	// Selected line and scroll position.
	private int visibleLines = 0;
	private int firstLine;
	private int selectedLine = 0;

	private boolean selectable = true;
	
	// Text, wrapped into lines.
	private String text;
	private String[] lines;

	// Size control.
	private boolean sizeToContent = false;
	private boolean dirty = false;
	
	private boolean scrollable = false;

	public TextList(int left, int top, int right, int bottom, String s) {
		this(-1, -1, right, -1, 5, s);
	}
	
	private TextList(int left, int top, int width, int height, int padding, String s) {
		x = left; y = top;
		this.width  = width;
		this.height = height;
		this.text   = s;
		if (this.height == -1) sizeToContent = true;
		else sizeToContent = false;
		this.padding = padding;
		firstLine   = 0;
		font = FontStyle.smallPlain;
		visibleLines = (this.height - padding) / font.getLineHeight();
		// Text is wrapped to the width minus padding on both sides.
		lines   = AppState.wrapText(text, this.width - (padding * 2), font.getFont());
		if (sizeToContent) {
			contentSized = true;
			applyContentHeight();
			selectable = false;
		}
	}

	public final void setText(String text) {
		this.text = text;
		font = FontStyle.smallPlain;
		padding = 5;
		firstLine = 0;
		visibleLines = (height - padding) / font.getLineHeight();
		lines   = AppState.wrapText(text, this.width - (padding * 2), font.getFont());
		applyContentHeight();
	}
	
	private boolean contentSized = false;
	
	private void applyContentHeight() {
			if (contentSized) {
			// Height is line count times line height, plus 2 pixels between each pair of lines,
			// plus padding top and bottom; 3 lines of height 12 with padding 5 give 36 + 4 + 10 =
			// 50.
			super.setHeight((lines.length * font.getLineHeight()) + (2 * (lines.length - 1))
				+ (padding * 2));
			}
	}
	
	public final boolean isSelectable() {
		return selectable;
	}

	public final boolean onKey(int keyCode, int gameAction) {
		if (selectable) {
			switch(gameAction) {
				case Canvas.UP:
					if (firstLine > 0) {
						firstLine--;
						return true;
					}
				break;

				case Canvas.DOWN:
					// Scrolling down moves on only while lines remain below the visible ones.
					if (firstLine + visibleLines < lines.length) {
						firstLine++;
						return true;
					}
				break;

				default:
					return false;
			}
		}
		
		return false;
	}
	
	public final boolean isEnabled() {
		return true;
	}

	public final void paint(WidgetGraphics g, boolean selected) {
		g.setColor(0x000000);
		g.setFont(font);
		int lh = font.getLineHeight();

		g.clipRect(x, y + padding, width - padding, height - padding);
		for (int i = firstLine; i < lines.length; i++)
			g.drawText(lines[i], x + padding, y + padding + ((i - firstLine) * (lh + 2)) + (lh >> 1), Graphics.VCENTER | Graphics.LEFT);
	}
}
