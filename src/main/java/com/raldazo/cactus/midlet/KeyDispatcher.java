/*
 * Queues key codes from the canvas and handles them one at a time on a worker thread. addKeyPress
 * appends to a five-slot array under the object lock and wakes the worker. run takes the head,
 * maps it to a game action and offers it to the canvas's control stack in order until a widget's
 * onKey returns true. It then requests a repaint and shifts the queue down, and when the queue is
 * empty it waits on the same lock.
 */
package com.raldazo.cactus.midlet;

import javax.microedition.lcdui.Canvas;

import unnamed.Log;
import unnamed.TextInput;
import unnamed.Widget;

final class KeyDispatcher implements Runnable {
		private boolean running;

		/**
		 * Pending key codes, oldest in keys[0]; size holds the index of the newest, so -1 means
		 * empty.
		 */
		private int[] keys;
		private int size;
		
		private BaseCanvas canvas;
		
		KeyDispatcher(BaseCanvas canvas) {
			this.canvas = canvas;
			
			keys = new int[5];
			size = -1;
			
			running = true;
		}
		
		public final void addKeyPress(int keyCode) {
			synchronized (this) {
				// With five slots the highest index is 4, so a sixth key arriving while five are
				// pending is logged and dropped.
				if (size < keys.length - 1) {
					keys[++size] = keyCode;
					notify();
				} else {
					Log.log("addKeyPress dropping key " + keyCode);
				}
			}
		}
		
		public final void run() {
			do {
				if (size >= 0) {
					try {
						int keyCode;
						synchronized (this) {
							keyCode = keys[0];
						}
						Log.log("KeyHandle(" + keyCode + ")");

						this.canvas.startTime = System.currentTimeMillis();
						
						boolean cont = true;
						int gameAction = 0;
						if (TextInput.legacyKeyMode) {
							// In legacy mode only codes -5 through -1 are mapped to game actions;
							// any other code keeps action 0.
							if (keyCode >= -5 && keyCode < 0) {
								try {
									gameAction = this.canvas.getGameAction(keyCode);
									Log.log("Game action for " + keyCode + " is " + gameAction);
								} catch (Exception ex) { }
							}
						} else {
							try {
								gameAction = this.canvas.getGameAction(keyCode);
								Log.log("Game action for " + keyCode + " is " + gameAction);
							} catch (Exception ex) { }
						}
						// Code -11 is handled as the right soft key, so it also gets GAME_B just
						// below.
						if (keyCode == -11)
							keyCode = DeviceProfile.rightSoftKey;
						if (keyCode == DeviceProfile.leftSoftKey) {
							gameAction = Canvas.GAME_A;
						} else if (keyCode == DeviceProfile.rightSoftKey) {
							gameAction = Canvas.GAME_B;
						}
						Log.log("Keycode: " + keyCode + ", GameAction: " + gameAction);
						// Offer the key to each control until one consumes it.
						synchronized (BaseCanvas.getControlStack(this.canvas)) {
							int controls = BaseCanvas.getControlStack(this.canvas).size();
							for (int i=0; i<controls && cont; i++) {
								Widget w = (Widget)BaseCanvas.getControlStack(this.canvas).elementAt(i);
								if (w != null && w.isSelectable() && w.isVisible()) {
									if (w.onKey(keyCode, gameAction)) {
										cont = false;
									}
								}
							}
						}
						this.canvas.requestRepaint();
					} catch (Exception ex) { }
					// The shift runs even when handling threw, so a failing key never stays at the
					// head; with size 2 and keys a, b, c, it leaves b, c in slots 0 and 1 with
					// size 1.
					synchronized (this) {
						keys[0] = keys[1];
						keys[1] = keys[2];
						keys[2] = keys[3];
						keys[3] = keys[4];
						size--;
					}
				} else {
					try {
						synchronized (this) {
							// Checked again under the lock, so a key added since the check above
							// is not left waiting for the next one.
							if (size < 0)
								wait();
						}
					} catch (InterruptedException ex) { }
				}
			} while (running);
		}
	}
