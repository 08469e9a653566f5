/*
 * One child entry of ScrollPane: the widget, its top and bottom in content pixels, its layout-pass
 * stamp and its index.
 */
package unnamed;

public final class Slot {
	public Widget widget;
	int top, bottom, order, index;
}
