package app.telemetry.model;

import java.util.Iterator;

/**
 * An iterator whose remove always throws.
 */
public abstract class ReadOnlyIterator implements Iterator {
    @Override
    @Deprecated
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
