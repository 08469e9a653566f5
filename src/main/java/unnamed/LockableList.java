/*
 * Collects widgets while unlocked and hands them out as an array only once locked. add throws when
 * locked and toArray throws when unlocked, so callers fill the list, call lock, then read it.
 */
package unnamed;

import java.util.Vector;

public final class LockableList {
	private static String LOCKED_MESSAGE = "This item is locked and uneditable";
	private static String UNLOCKED_MESSAGE = "List is either unlocked or empty. A list must be locked before it can be used.";
	
	private Vector items;
	private boolean isLocked;
	private Widget[] cachedItems;
	
	public LockableList() {
		items = new Vector();
		isLocked = false;
	}
	
	public final void unlock() {
		isLocked = false;
	}
	
	public final void lock() {
		isLocked = true;
	}
	
	public final Widget[] toArray() {
		if (isLocked) {
			Widget[] a = new Widget[items.size()];
			 
			// Copies in insertion order; a locked empty list yields a zero-length array.
			for (int n=0; n<items.size(); n++) {
				a[n] = (Widget)(items.elementAt(n));
			}
			
			cachedItems = a;
					
			Log.log("size of array:"+cachedItems.length);
	
			return cachedItems;
		}
		
		throw new IllegalStateException(UNLOCKED_MESSAGE);
	}
	
	public final void add(Widget w) {
		if (isLocked) {
			throw new IllegalStateException(LOCKED_MESSAGE);
		}
		
		items.addElement(w);
	}
}
