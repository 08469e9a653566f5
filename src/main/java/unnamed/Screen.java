/*
 * Abstract screen with an init hook and a LockableList holding its widgets.
 */
package unnamed;

public abstract class Screen {
	public abstract void init();
	public abstract LockableList getContainer();
}
