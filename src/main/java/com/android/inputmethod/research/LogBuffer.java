package com.android.inputmethod.research;

import java.util.LinkedList;

/**
 * Keeps log units in the order they were added.
 */
public final class LogBuffer {
    /**
     * Raw list in insertion order; holds LogUnit objects.
     */
    private final LinkedList units = new LinkedList();

    /**
     * Add a record to the LogBuffer.
     */
    public final void add(LogUnit logUnit) {
        units.add(logUnit);
    }

    /**
     * Return the internal list of logged units.
     *
     * @return  a reference to the internal list (not a copy)
     */
    protected final LinkedList getUnits() {
        // Callers get the live list, so any change they make changes this buffer.
        return units;
    }
}
