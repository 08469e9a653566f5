package unnamed;

import java.util.Hashtable;

/**
 * Singleton mapping int ids to context entries. nextId is static and starts at 1000, so ids keep
 * rising across clear() and reset().
 */
public final class ContextRegistry {
    private static int nextId = 1000;
    private Hashtable entries = new Hashtable();
    private static ContextRegistry instance = null;

    public static ContextRegistry getInstance() {
        if (instance == null) {
            instance = new ContextRegistry();
        }
        return instance;
    }

    private ContextRegistry() {
    }

    public final ContextEntry getEntry(int id) {
        return (ContextEntry)this.entries.get(new Integer(id));
    }

    public final int register(Screen owner, Object payload, int rowIndex) {
        ContextEntry slot = new ContextEntry();
        slot.owner = owner;
        slot.payload = null;
        slot.rowIndex = rowIndex;
        int id = nextId++;
        this.entries.put(new Integer(id), slot);
        return id;
    }

    public final void clear() {
        // Replaces the table; entries already handed out stay with their holders but no longer
        // resolve by id.
        this.entries = new Hashtable();
    }

    public static void reset() {
        instance = null;
    }
}
