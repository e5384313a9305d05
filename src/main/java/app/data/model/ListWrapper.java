/*
 * Presents a delegate list whose elements come out through a Transformer. AbstractSequentialList
 * builds get, set, add and remove on listIterator, so every positional access goes through a
 * ListIteratorWrapper over the delegate's iterator. size and clear go straight to the delegate.
 */
package app.data.model;

import java.io.Serializable;
import java.util.AbstractSequentialList;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

public final class ListWrapper extends AbstractSequentialList implements Serializable {
    public final List delegate;
    public final Transformer transformer;

    public ListWrapper(List delegate, Transformer transformer) {
        // A null delegate or transformer fails here with NullPointerException rather than on first
        // use.
        Objects.requireNonNull(delegate);
        this.delegate = delegate;
        Objects.requireNonNull(transformer);
        this.transformer = transformer;
    }

    @Override
    public final void clear() {
        this.delegate.clear();
    }

    @Override
    public final ListIterator listIterator(int i) {
        return new ListIteratorWrapper(this, this.delegate.listIterator(i));
    }

    @Override
    public final int size() {
        return this.delegate.size();
    }
}
