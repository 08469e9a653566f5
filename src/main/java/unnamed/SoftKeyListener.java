/*
 * An invisible, selectable widget that watches soft keys for its CardSearchScreen. The left soft
 * key starts a search, and the right one ends the application unless its game action is fire.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

import com.raldazo.cactus.midlet.AppState;
import com.raldazo.cactus.midlet.DeviceProfile;

public final class SoftKeyListener extends Widget {
	private CardSearchScreen owner;

	public SoftKeyListener(CardSearchScreen owner) {
		this.owner = owner;
	}
	
	public final boolean isSelectable() {
		return true;
	}

	public final boolean onKey(int keyCode, int gameAction) {
		if (keyCode == DeviceProfile.leftSoftKey) {
			owner.startSearch();
		} else if (gameAction != Canvas.FIRE
		&& keyCode == DeviceProfile.rightSoftKey) {
			AppState.getInstance().midlet.notifyDestroyed();
			return false;
		}

		// It always returns false, so the key still reaches later controls.
		return false;
	}

	public final void paint(WidgetGraphics g, boolean selected) {
	}
}
