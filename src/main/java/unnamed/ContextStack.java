/*
 * Keeps the stack of screens the user has opened; show registers a screen with ContextRegistry,
 * pushes the entry and hands the top screen's container to the canvas. push runs init only when a
 * screen first enters and otherwise raises its count in refCounts. pop lowers that count and
 * empties the registry once the stack is empty. floorDepth is a depth that popToFloor unwinds to;
 * flush and reset discard the state.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import com.raldazo.cactus.midlet.AppState;
import com.raldazo.cactus.midlet.BaseCanvas;

/**
 * Stack of context entries with a per-Screen count of how often each screen is on it. The fields are
 * static, so peek, flush and activate need getInstance to have run since the last reset.
 */
public final class ContextStack {
    static Vector stack = null;
    private static Hashtable refCounts = null;
    private static ContextStack instance = null;
    private int floorDepth = -1;
    public boolean active;
    static boolean suspended = false;

    public static ContextStack getInstance() {
        if (instance == null) {
            instance = new ContextStack();
        }
        return instance;
    }

    private ContextStack() {
        stack = new Vector();
        refCounts = new Hashtable();
    }

    public final void push(ContextEntry slot) {
        Log.log("PUSH CONTEXT STACK");
        try {
            // The old top is read first only to log that it lost the top spot.
            ContextEntry topSlot = ContextStack.peek();
            if (topSlot != null) {
                Log.log(topSlot.owner.getClass().getName() + " no longer top of stack");
            }
        }
        catch (Exception x) {
            AppState.getInstance().gameCanvas.handleException(x);
        }
        this.active = true;
        stack.addElement(slot);
        Screen activeScreen = slot.owner;
        // a screen is only initialised when it first enters the stack; later pushes just count references
        if (!refCounts.containsKey(activeScreen)) {
            try {
                // A failing init is reported, but the screen is still counted, so it is not
                // shown again on the next push.
                activeScreen.init();
            }
            catch (Exception x) {
                AppState.getInstance().gameCanvas.handleException(x);
            }
            refCounts.put(activeScreen, new Integer(1));
            return;
        }
        refCounts.put(activeScreen, new Integer(((Integer)refCounts.get(activeScreen)).intValue() + 1));
    }

    public final void pop(int flags) {
        Log.log("POP CONTEXT STACK");
        this.active = false;
        ContextEntry slot = (ContextEntry)stack.elementAt(stack.size() - 1);
        // A count of 1 or no count removes the screen, so its next push runs init again; a screen
        // pushed twice needs two pops.
        if (refCounts.get(slot.owner) == null || ((Integer)refCounts.get(slot.owner)).intValue() == 1) {
            refCounts.remove(slot.owner);
        } else {
            refCounts.put(slot.owner, new Integer(((Integer)refCounts.get(slot.owner)).intValue() - 1));
        }
        stack.removeElementAt(stack.size() - 1);
        if (stack.size() == 0) {
            // Once the stack is empty, every registered entry is dropped as well.
            ContextRegistry.getInstance().clear();
        }
        // Falling below floorDepth clears it to -1, so hasFloor turns false.
        if (stack.size() < this.floorDepth) {
            this.floorDepth = -1;
        }
    }

    /**
     * Runs init again on the screen of the current top entry; it throws when the stack is empty.
     */
    public static void activate(ContextEntry slot) {
        ContextEntry top = (ContextEntry)stack.elementAt(stack.size() - 1);
        top.owner.init();
    }

    public static void flush() {
        Log.log("FLUSHING CONTEXT STACK");
        // With the counts gone, each screen pushed after a flush is initialised again.
        refCounts.clear();
        for (int i = 0; i < stack.size(); ++i) {
            stack.elementAt(i);
        }
        ContextRegistry.getInstance().clear();
        stack.removeAllElements();
    }

    public final void notifyTopChanged() {
        BaseCanvas canvas = AppState.getInstance().gameCanvas;
        // On an empty stack the canvas keeps whatever control it had.
        if (ContextStack.stack.size() > 0) {
            ContextEntry top = (ContextEntry)ContextStack.stack.elementAt(ContextStack.stack.size() - 1);
            canvas.setControl(top.owner.getContainer());
            try {
                Log.log(top.owner.getClass().getName() + " on top of stack");
            }
            catch (Exception x) {
                canvas.handleException(x);
            }
        }
    }

    public static ContextEntry peek() {
        if (stack.size() > 0) {
            return (ContextEntry)stack.elementAt(stack.size() - 1);
        }
        return null;
    }

    public static void show(Screen screen, int contextFlags) {
        // The screen is registered with no payload and row 0, then its entry is looked up by the
        // returned id.
        int id = ContextRegistry.getInstance().register(screen, null, 0);
        ContextStack.getInstance().push(ContextRegistry.getInstance().getEntry(id));
        ContextStack.getInstance().notifyTopChanged();
    }

    public final boolean hasFloor() {
        if (this.floorDepth >= 0) {
            return true;
        }
        return false;
    }

    public final void popToFloor() {
        // Pops one entry at a time, with the same count updates as pop, until the size equals
        // floorDepth.
        while (stack.size() > this.floorDepth) {
            this.pop(0);
        }
        this.notifyTopChanged();
    }

    /**
     * The next getInstance builds a new instance, whose constructor sets a fresh stack and
     * refCounts.
     */
    public static void reset() {
        stack = null;
        refCounts = null;
        instance = null;
    }
}
