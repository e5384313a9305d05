package app.inference.log;

import java.util.Iterator;

/**
 * An iterator whose remove always throws.
 */
public abstract class UnmodifiableIterator implements Iterator {
    @Override
    @Deprecated
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
