/*
 * Paints a coloured bar along the bottom of the screen with Exit at the right, Edit centred and,
 * while showSearch is set, Search at the left. It never takes selection or keys.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import com.raldazo.cactus.midlet.DeviceProfile;

public final class SoftKeyBar extends Widget {
	private int menuHeight;
	boolean showSearch = true;

	public SoftKeyBar() {
		// The bar is one ascent of the medium font plus 2 pixels tall.
		this.menuHeight = FontStyle.mediumPlain.getAscent() + 2;
	}

	public final boolean isSelectable() {
		return false;
	}

	public final boolean onKey(int keyCode, int gameAction) {
		return false;
	}
	
	public final void paint(WidgetGraphics g, boolean selected) {
		g.setColor(0x6699ff);
		g.fillRect(0, DeviceProfile.screenHeight - menuHeight, DeviceProfile.screenWidth, menuHeight);
		
		g.setColor(0x000000);
		g.drawLine(0, DeviceProfile.screenHeight - menuHeight, DeviceProfile.screenWidth, DeviceProfile.screenHeight - menuHeight);
		
		g.drawText("Exit", DeviceProfile.screenWidth - 1, DeviceProfile.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
		// Centring is worked out here: the left edge is half the screen width minus half the label
		// width.
		g.drawText("Edit", DeviceProfile.screenWidth / 2 - FontStyle.mediumPlain.stringWidth("Edit") / 2, DeviceProfile.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
		
		if (showSearch)
			g.drawText("Search", 1, DeviceProfile.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
	}
}
