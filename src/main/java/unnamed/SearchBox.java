/*
 * An edit field placed right of a "Search For:" label on a coloured bar across the top of the
 * screen. The label's width sets the field's left edge and remaining width, and paint draws the
 * bar and label before the superclass draws the field.
 */
package unnamed;

import javax.microedition.lcdui.TextField;

import com.raldazo.cactus.midlet.DeviceProfile;

public final class SearchBox extends EditDialog {
	int barHeight;

	public SearchBox(int left, int top, int width, int barHeight, int height, int constraint, String text, String title) {
		// The field starts half an ascent down, is one ascent tall, stops 5 pixels short of the
		// right edge and allows 25 characters.
		super(FontStyle.mediumPlain.stringWidth("Search For:"), FontStyle.mediumPlain.getAscent() / 2, DeviceProfile.screenWidth - FontStyle.mediumPlain.stringWidth("Search For:") - 5, FontStyle.mediumPlain.getAscent(), 25, TextField.ANY, text, null);
		this.barHeight = barHeight;
		cursorX = 0;
		cursorY = 0;
	}
	
	private int cursorX;
	private int cursorY;
	
	public final void paint(WidgetGraphics g, boolean selected) {
		g.setColor(0x6699ff);
		g.fillRect(0, 0, DeviceProfile.screenWidth, barHeight);
		g.setColor(0x000000);
		g.drawLine(0, barHeight, DeviceProfile.screenWidth, barHeight);
		g.setColor(0x000000);
		g.drawText("Search For:", cursorX + 1,
			cursorY + (FontStyle.mediumPlain.getAscent() / 2), 0);
		
		super.paint(g, selected);
	}
}
