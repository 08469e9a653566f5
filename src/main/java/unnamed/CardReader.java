/*
 * Application entry point whose root screen is a new CardSearchScreen.
 */
package unnamed;

import com.raldazo.cactus.midlet.CactusMidlet;

public class CardReader extends CactusMidlet {
	public final Screen createRoot() {
		return new CardSearchScreen();
	}
}
