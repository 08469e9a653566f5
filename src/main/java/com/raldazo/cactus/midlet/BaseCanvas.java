/*
 * Keeps the controls to paint in one Vector, shared by paint, setControl, popControl and the
 * package-level getControlStack, and guards every change and every walk with a lock on that Vector
 * itself. The constructor measures the screen only after entering full-screen mode and starts the
 * key thread before any key arrives. requestRepaint goes through AppState's repaint loop, so
 * CactusMidlet.startApp must have run first.
 */
package com.raldazo.cactus.midlet;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.LockableList;
import unnamed.Log;
import unnamed.WidgetGraphics;
import unnamed.Widget;

/**
 * Full-screen canvas that paints the current controls and hands key presses to a KeyDispatcher.
 */
public final class BaseCanvas extends Canvas {
	public long startTime = System.currentTimeMillis();
	public static long lastPaintTime;

	private Vector controls = new Vector();
	private KeyDispatcher keyDispatcher;

	public BaseCanvas() {
		setFullScreenMode(true);
		// Read after setFullScreenMode, so these are full-screen sizes; SoftKeyBar places itself
		// against them.
		DeviceProfile.screenWidth = getWidth();
		DeviceProfile.screenHeight = getHeight();
		keyDispatcher = new KeyDispatcher(this);
		// keyPressed only hands the code to addKeyPress, so key handling runs on this thread, not
		// the event thread.
		new Thread(keyDispatcher).start();
	}

	static Vector getControlStack(BaseCanvas canvas) {
		return canvas.controls;
	}

	protected void keyPressed(int keyCode) {
		keyDispatcher.addKeyPress(keyCode);
	}

	/**
	 * Locks the list and makes its widgets the controls, in list order.
	 */
	public void setControl(LockableList list) {
		list.lock();
		Widget[] widgets = list.toArray();
		synchronized (controls) {
			// Cleared and refilled under the Vector's lock, so paint never sees a half-filled
			// list.
			controls.removeAllElements();
			for (int i = 0; i < widgets.length; i++) {
				controls.addElement(widgets[i]);
			}
		}
	}

	public void popControl(int index) {
		synchronized (controls) {
			controls.removeElementAt(index);
		}
	}

	protected void paint(Graphics g) {
		// Set on every paint; tests compare it to tell whether repaints have stopped.
		lastPaintTime = System.currentTimeMillis();
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, getWidth(), getHeight());
		WidgetGraphics graphics = new WidgetGraphics(g);
		synchronized (controls) {
			// Later controls are painted over earlier ones.
			for (int i = 0; i < controls.size(); i++) {
				Widget w = (Widget)controls.elementAt(i);
				if (w.isVisible()) {
					w.paint(graphics, false);
				}
			}
		}
	}

	public void requestRepaint() {
		// gameLoop is null until CactusMidlet.startApp, so an earlier call throws
		// NullPointerException.
		AppState.getInstance().gameLoop.requestRepaint();
		AppState.getInstance().gameLoop.checkIdle();
	}

	public void handleException(Exception x) {
		// Only toString is logged; the stack trace is dropped.
		Log.log(x.toString());
	}
}
