package com.raldazo.cactus.midlet;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.ContextStack;
import unnamed.RepaintScheduler;
import unnamed.Screen;

/**
 * A midlet whose screens are shown on one BaseCanvas. Subclasses name their root screen.
 */
public abstract class CactusMidlet extends MIDlet {
	public abstract Screen createRoot();

	protected void startApp() {
		AppState app = AppState.getInstance();
		// Only the first start builds the canvas, the repaint loop and the root screen.
		if (app.midlet != this) {
			app.midlet = this;
			app.display = Display.getDisplay(this);
			app.gameCanvas = new BaseCanvas();
			app.gameLoop = new RepaintScheduler();
			ContextStack.show(createRoot(), 0);
		}
		app.display.setCurrent(app.gameCanvas);
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}
}
