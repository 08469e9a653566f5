package com.raldazo.cactus.midlet;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.midlet.MIDlet;

import unnamed.RepaintScheduler;

/**
 * The running midlet's shared parts, filled by CactusMidlet's first startApp.
 */
public final class AppState {
	private static AppState instance = null;

	public MIDlet midlet;
	public Display display;
	public BaseCanvas gameCanvas;
	public RepaintScheduler gameLoop;

	public static AppState getInstance() {
		if (instance == null) {
			instance = new AppState();
		}
		return instance;
	}

	private AppState() {
	}

	/**
	 * Splits the text at each '\n' and word-wraps every part so no line is wider than width. An
	 * empty part stays an empty line; a word wider than width is broken between characters.
	 */
	public static String[] wrapText(String text, int width, Font font) {
		Vector lines = new Vector();
		int start = 0;
		int newline;
		do {
			newline = text.indexOf('\n', start);
			String part = (newline < 0) ? text.substring(start) : text.substring(start, newline);
			do {
				int end = part.length();
				int next = end;
				while (end > 1 && font.stringWidth(part.substring(0, end)) > width) {
					int space = part.lastIndexOf(' ', end - 1);
					if (space > 0) {
						end = space;
						next = space + 1;
					} else {
						end--;
						next = end;
					}
				}
				lines.addElement(part.substring(0, end));
				part = part.substring(next);
			} while (part.length() > 0);
			start = newline + 1;
		} while (newline >= 0);
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}
}
