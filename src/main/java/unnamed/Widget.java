/*
 * Base for every on-screen control, with position and size fields, visibility, and abstract hooks
 * for selection, keys and painting. A static stack shared by all widgets lets a container save
 * graphics state before painting a child and restore it afterwards. Each saveState needs a
 * matching restoreState.
 */
package unnamed;

import java.util.Vector;

public abstract class Widget {
	protected int x, y, width, height;
	// Whether or not this Widget should be painted.
	boolean visible = true;
	private boolean enabled = true;
	
	public abstract boolean isSelectable();

	public abstract boolean onKey(int keyCode, int gameAction);
	
	public boolean isEnabled() {
		return enabled;
	}

	public abstract void paint(WidgetGraphics g, boolean selected);
	
	public final boolean isVisible() {
		return visible;
	}
	
	/**
	 * Created on the first save and dropped by clearStack.
	 */
	private static Vector drawStack;
	
	public static void clearStack() {
		drawStack = null;
	}
	
	public static void saveState(WidgetGraphics g) {
		if (drawStack == null)
			drawStack = new Vector();
		
		DrawState state = new DrawState();
		state.color = g.getColor();
		state.font = g.getFont();
		state.strokeStyle = g.getStrokeStyle();
		state.clipX = g.getClipX();
		state.clipY = g.getClipY();
		state.clipWidth = g.getClipWidth();
		state.clipHeight = g.getClipHeight();
		state.translateX = g.getTranslateX();
		state.translateY = g.getTranslateY();
		drawStack.addElement(state);
	}
	
	public static void restoreState(WidgetGraphics g) {
		// Restoring when nothing is saved does nothing.
		if (drawStack == null || drawStack.size() == 0) return;
		// Takes the latest saved state first, so nested saves come back in reverse order.
		DrawState state = (DrawState)(drawStack.lastElement());
		drawStack.removeElementAt(drawStack.size() - 1);
		
		g.setFont(state.font);
		g.clipRect(state.clipX, state.clipY, state.clipWidth, state.clipHeight);
		g.setColor(state.color);
		g.setStrokeStyle(state.strokeStyle);
		// translate takes a delta, so the saved origin is reached by subtracting the current one.
		g.translate(state.translateX - g.getTranslateX(), state.translateY - g.getTranslateY());
	}
	
	public final int getHeight() {
		return height;
	}
	
	public final void setHeight(int h) {
		height = h;
	}

	public final int getWidth() {
		return width;
	}
	
	public final void setWidth(int w) {
		width = w;
	}
	
	public final int getX() {
		return x;
	}

	public final void setX(int x1) {
		x = x1;
	}
	
	public final int getY() {
		return y;
	}

	public final void setY(int y1) {
		y = y1;
	}
}
