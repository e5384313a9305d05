/*
 * Base for read-only list iterators: add and set always throw UnsupportedOperationException, and
 * because both are final, subclasses cannot bring them back. Reading goes through ReadOnlyIterator
 * and the subclasses.
 */
package app.data.model;

import java.util.Iterator;


import java.util.ListIterator;

public abstract class UnmodifiableListIterator extends ReadOnlyIterator implements ListIterator, Iterator {
    @Override // java.util.ListIterator
    @Deprecated
    public final void add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.ListIterator
    @Deprecated
    public final void set(Object obj) {
        throw new UnsupportedOperationException();
    }
}
