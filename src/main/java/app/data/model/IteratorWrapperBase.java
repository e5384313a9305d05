/*
 * Wraps a ListIterator so that next and previous pass each element through the subclass's
 * transform, while position queries and remove go straight to the backing iterator. set and add
 * throw UnsupportedOperationException, so the view can be read and shrunk but not written.
 */
package app.data.model;

import java.util.ListIterator;

/** A list iterator that hands out each element of the backing iterator through transform. */
public abstract class IteratorWrapperBase implements ListIterator {
    private final ListIterator backing;

    protected IteratorWrapperBase(ListIterator backing) {
        this.backing = backing;
    }

    /**
     * Called once per next or previous call, on the element the backing iterator returned; its
     * result is what the caller gets.
     */
    public abstract Object transform(Object object);

    @Override
    public final boolean hasNext() {
        return backing.hasNext();
    }

    @Override
    public final Object next() {
        return transform(backing.next());
    }

    @Override
    public final boolean hasPrevious() {
        return backing.hasPrevious();
    }

    @Override
    public final Object previous() {
        return transform(backing.previous());
    }

    @Override
    public final int nextIndex() {
        return backing.nextIndex();
    }

    @Override
    public final int previousIndex() {
        return backing.previousIndex();
    }

    @Override
    public final void remove() {
        backing.remove();
    }

    @Override
    public final void set(Object object) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void add(Object object) {
        throw new UnsupportedOperationException();
    }
}
