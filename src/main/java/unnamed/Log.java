/*
 * Writes each message to standard output, prefixed with the current time in milliseconds.
 */
package unnamed;

import java.util.Vector;

public final class Log {
	private static Vector listeners = new Vector();
	
	public static void log(String s) {
		System.out.println(System.currentTimeMillis() + " " + s);
		
		for (int i=0; i<listeners.size(); i++) {
			listeners.elementAt(i);
		}
	}
}
