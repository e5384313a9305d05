/*
 * Wraps an iterator of Map.Entry objects, passing hasNext and remove straight through.
 */
package app.data.model;

import java.util.Iterator;
import java.util.Map;

/**
 * Gives the value of each entry of an entry iterator.
 */
public final class EntryValueIterator implements Iterator {
    private final Iterator entries;

    public EntryValueIterator(Iterator entries) {
        this.entries = entries;
    }

    @Override
    public final boolean hasNext() {
        return entries.hasNext();
    }

    @Override
    public final Object next() {
        // An element that is not a Map.Entry throws ClassCastException.
        return ((Map.Entry) entries.next()).getValue();
    }

    @Override
    public final void remove() {
        entries.remove();
    }
}
