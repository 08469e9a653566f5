package com.raldazo.cactus.midlet;

import javax.microedition.lcdui.Canvas;

/**
 * Key codes and screen facts of the phone the midlet runs on. The key codes are those of
 * MicroEmulator's default phone; the screen size is set by BaseCanvas from its own size.
 */
public final class DeviceProfile {
	public static int leftSoftKey = -6;
	public static int rightSoftKey = -7;
	public static int clearKey = -8;

	public static int screenWidth;
	public static int screenHeight;

	public static int deviceType = 0;
	public static String platform = System.getProperty("microedition.platform") == null ? ""
			: System.getProperty("microedition.platform");
	public static boolean useLegacyMode = false;

	/**
	 * Keys whose groups TextInput rewrites: 0 gives a space, '*' a '+' and '#' toggles capitals.
	 */
	public static int spaceKey = Canvas.KEY_NUM0;
	public static int plusKey = Canvas.KEY_STAR;
	public static int capsKey = Canvas.KEY_POUND;
}
