/*
 * A vertical scrolling container that stacks child widgets, keeps one selected, and moves the
 * selection or the scroll offset on up and down keys. Children sit in a Hashtable keyed by index
 * from firstIndex upward. layoutEntries walks those indexes in order until the first gap, places
 * each child at its running content height minus scrollOffset, and records its top and bottom in
 * content coordinates. onKey offers the key to the selected child first, and paint wraps each
 * child in saveState and restoreState so no child's graphics changes reach the next.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;

import com.raldazo.cactus.midlet.DeviceProfile;

public final class ScrollPane extends Widget {
	private Hashtable entries;
	/**
	 * Lowest index inserted so far; it starts at Integer.MAX_VALUE so the first insert lowers it.
	 */
	private int firstIndex;
	/**
	 * Stamped on each new entry as its order; layoutEntries drops any entry whose order differs.
	 */
	private int scrollAnchor;
	/**
	 * Pixels moved per scroll step when the selection stays put.
	 */
	private int step;
	private int selected;
	/**
	 * Scroll position in content pixels, subtracted from each child's content top when it is
	 * placed.
	 */
	private int scrollOffset;
	private int contentHeight;
	private boolean wrap;
	private boolean locked;
	private boolean fixedHeight;
	private int pending;
	
	/**
	 * Holds the sum of all entry heights, recomputed by updateHeights.
	 */
	private int visibleCount;
	private int lastHeight;
	
	private boolean autoScroll;

	public ScrollPane(int left, int top, int right, int bottom) {
		firstIndex = Integer.MAX_VALUE;
		scrollAnchor = 0;
		selected = 0;
		step = 15;
		scrollOffset = 0;
		pending = -1;
		wrap = false;
		setX(5);
		setY(top);
		// right and bottom are taken as the pane's width and height.
		setWidth(right);
		setHeight(bottom);
		wrap = false;
		// While locked, moveSelectionTo skips non-selectable entries that are fully in view.
		locked = true;
		entries = new Hashtable();
		autoScroll = true;
		lastHeight = -1;
	}
	
	private Slot entryAt(int i) {
		return (Slot)(entries.get(new Integer(i)));
	}
	
	public final void scrollToSelected() {
		Slot sel;
		if ((sel = entryAt(selected)) != null) {
			scrollOffset = sel.top;
		}
		
		layoutEntries();
	}
	
	private void insertEntry(Widget widget, int index) {
		Slot entry = new Slot();
		entry.widget = widget;
		entry.order = scrollAnchor;
		
		// -1 appends at key entries.size(); with contiguous keys from 0 and three entries that is
		// key 3.
		if (index == -1)
			index = entries.size();
		if (index < firstIndex) {
			firstIndex = index;
		}
		Integer i = new Integer(index);
		entry.index = index;
		entries.put(i, entry);
	}
	
	private void updateHeights() {
		visibleCount = 0;
		Enumeration en = entries.keys();
		while (en.hasMoreElements()) {
			Object key = en.nextElement();
			Slot s = (Slot)(entries.get(key));
			visibleCount += s.widget.getHeight();
			if (lastHeight == -1)
				lastHeight = s.widget.getHeight();
		}
	}
	
	private synchronized void moveSelection(boolean up) {
		moveSelectionTo(up, true);
	}
	
	private void scrollStep(boolean up) {
		if (up)
			scrollOffset -= step;
		else
			scrollOffset += step;
		
		if (scrollOffset < 0) scrollOffset = 0;
		
		layoutEntries();
	}
	
	/**
	 * If the selected entry reaches below the view (moving down) or above it (moving up), this
	 * scrolls one step and keeps the selection; with height 100, offset 0 and a selected entry
	 * spanning 0 to 150, moving down sets the offset to 15. Otherwise it moves to a neighbour and
	 * then scrolls so the new selection shows.
	 */
	private synchronized void moveSelectionTo(boolean up, boolean canScroll) {
		int newIndex = (up) ? selected - 1 : selected + 1;
		
		Slot sel = entryAt(selected);
		
		// If the selected entry extends past the visible area, scroll instead of moving.
		if ((!up && sel.bottom > scrollOffset + getHeight())
			|| (up && sel.top < scrollOffset)) {
			scrollStep(up);
			return;
		}
		
		if ((entries.size() == 0) || (newIndex < 0) || (newIndex > entries.size() - 1)) {
			return;
		}
		
		int target = newIndex;

		// Skip non-selectable entries while they are fully visible.
		if (locked) {
			int offset = 1;
			Slot candidate;
			if (up) {
				while (selected - offset >= 0 && entryAt(selected - offset) != null && !entryAt(selected - offset).widget
					.isSelectable() && entryAt(selected - offset).top >= scrollOffset)
					offset++;

				candidate = entryAt(selected - offset);
				// A null candidate means the walk ran past the first entry; target then names a
				// missing entry, so the selection stays put below.
				if (candidate == null || candidate.widget.isSelectable()) {
					target = selected - offset;
				} else {
					if (!isVisibleEntry(candidate)) {
						scrollStep(up);
						layoutEntries();
					}
					return;
				}
			} else {
				while (selected + offset <= entries.size() - 1 && entryAt(selected + offset) != null && !entryAt(selected + offset).widget.isSelectable()
					&& (entryAt(selected + offset).bottom - scrollOffset <= getHeight())) {
					offset++;
				}
				
				candidate = entryAt(selected + offset);
				if (candidate == null || candidate.widget.isSelectable()) {
					target = selected + offset;
				} else {
					if (!isVisibleEntry(candidate)) {
						scrollStep(up);
						layoutEntries();
					}
					return;
				}
			}
		}
		
		Slot next = entryAt(target);
		if (null != next) {
			selected = target;
			// A SelectionAwareWidget at either end of the move triggers a layout before the
			// visibility check.
			if (sel.widget instanceof SelectionAwareWidget || next.widget instanceof SelectionAwareWidget)
				layoutEntries();
			
			if (!isVisibleEntry(next)) {
				// A next entry shorter than the view is aligned by its bottom when moving down and
				// by its top when moving up; with height 100 and next spanning 200 to 260, moving
				// down sets the offset to 160. A taller entry is aligned the opposite way.
				if (next.widget.getHeight() < getHeight()) {
					if (!up)
						scrollOffset = next.bottom - getHeight();
					else
						scrollOffset = next.top;
				} else {
					if (up) {
						scrollOffset = next.bottom - getHeight();
					} else {
						scrollOffset = next.top;
					}
				}
			}
		}
		layoutEntries();
	}
	
	public final boolean isSelectable() {
		return true;
	}

	public final boolean onKey(int keyCode, int gameAction) {
		synchronized (this) {
			if (entries.size() == 0) {
				return false;
			}
			// The pane handles the key only when the selected child is selectable and visible but
			// does not consume it.
			if (entryAt(selected).widget.isSelectable()
				&& entryAt(selected).widget.visible
					&& entryAt(selected).widget.onKey(keyCode, gameAction)) {
					return true;
			}
			
			switch (gameAction) {
				case Canvas.UP:
					// UP from the 2 key and DOWN from the 8 key are returned unconsumed, so they
					// reach later controls.
					if (keyCode == Canvas.KEY_NUM2) {
						return false;
					}
					
					moveSelection(true);
					return true;
				case Canvas.DOWN:
					if (keyCode == Canvas.KEY_NUM8) {
						return false;
					}
					moveSelection(false);
 
					return true;
				default:
					return false;
			}
		}
	}
	
	public final boolean isEnabled() {
		return true;
	}

	public final void paint(WidgetGraphics g, boolean selected) {
		synchronized (this) {
			// Entries are painted from firstIndex up to the first missing index.
			Slot entry = entryAt(firstIndex);
			if (entry == null) return;

			int queue = 0;
			do {
				Slot s = entry;
				boolean selection = false;
				// A partly shown entry still counts, so a tall selected entry keeps its look.
				if (s.bottom > scrollOffset && s.top < scrollOffset + getHeight()) {
						selection = (s.index == this.selected);
				}
				// A child whose height changed since the last layout triggers a full relayout
				// mid-paint.
				if (s.bottom - s.top != s.widget.getHeight())
					layoutEntries();
				// With wrap on, children pushed past the right edge by layoutEntries are not
				// painted.
				if (!wrap || (s.widget.getX() < DeviceProfile.screenWidth)) {
					saveState(g);
					s.widget.paint(g, selection);
					restoreState(g);
				}
				queue++;
			} while ((entry = entryAt(firstIndex + queue)) != null);
			
			updateHeights();
		}
	}
	
	public final synchronized void layoutEntries() {
		contentHeight = 0;

		// Drop entries that belong to an older layout pass.
		for (Enumeration en = entries.keys(); en.hasMoreElements(); ) {
			Object o = en.nextElement();
			Slot entry = (Slot)(entries.get(o));
			if (entry.order != scrollAnchor) {
				entries.remove(o);
				if (entry.index < firstIndex)
					scrollOffset -= entry.widget.getHeight();
			}
		}

		Slot s = entryAt(firstIndex);
		if (s == null) return;
		int queue = 0;
		do {
				// Each child's screen y is pane y plus its content top minus scrollOffset; with
				// pane y 20, offset 30 and content top 50, that gives 40.
				s.widget.setX(x);
				s.widget.setY(y + contentHeight - scrollOffset);
				// With autoScroll on, a child with negative width takes the pane's width.
				if (autoScroll && s.widget.getWidth() < 0)
					s.widget.setWidth(getWidth());
				// Move entries that are out of view off-screen.
				if (wrap)
					if (s.widget.getY() < y || s.widget.getY() > y + height)
						s.widget.setX(DeviceProfile.screenWidth + 1);
	
				// A child wholly above the screen or below its bottom is moved one pixel past the
				// right edge, whether or not wrap is set.
				if (s.widget.getY() > DeviceProfile.screenHeight || (s.widget.getY() + s.widget.getHeight() < 0))
					s.widget.setX(DeviceProfile.screenWidth + 1);
				s.top = contentHeight;
				s.bottom = contentHeight + s.widget.getHeight();
			contentHeight += s.widget.getHeight();
			
			queue++;
		} while ((s = entryAt(firstIndex + queue)) != null);
		updateHeights();
	}
	
	public final synchronized void addWidget(Widget widget) {
		appendWidget(widget, true);
	}
	
	private synchronized void appendWidget(Widget widget, boolean layout) {
		insertEntry(widget, -1);
		layoutEntries();
	}
	
	/**
	 * True only when the entry lies entirely between scrollOffset and scrollOffset plus the pane
	 * height.
	 */
	private boolean isVisibleEntry(Slot entry) {
		return ((entry.bottom - scrollOffset <= getHeight()) && entry.top >= scrollOffset);
	}
}
