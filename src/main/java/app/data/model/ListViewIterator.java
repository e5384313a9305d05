/*
 * ListIterator over a CheckedListView's delegate list that wraps the delegate's own iterator
 * through CollectionIterator. Every method first calls checkForComodification, then forwards to
 * the wrapped iterator. add also keeps the root's size count and registers the view with
 * putIntoMap when it held no elements.
 */
package app.data.model;

import java.util.Iterator;


import java.util.List;
import java.util.ListIterator;

public final class ListViewIterator
        extends CollectionIterator
        implements ListIterator, Iterator {
    public final CheckedListView view;

    public ListViewIterator(CheckedListView view) {
        super(view);
        this.view = view;
    }

    public ListViewIterator(CheckedListView view, int i) {
        // Starts the wrapped iterator at position i of the delegate.
        super(view, ((List) view.delegate).listIterator(i));
        this.view = view;
    }

    @Override
    public final void add(Object obj) {
        // Read before the insert, because afterwards the view is no longer empty.
        boolean isEmpty = this.view.isEmpty();
        checkForComodification();
        ((ListIterator) this.iterator).add(obj);
        ListStorage.incrementSize(this.view.root);
        if (isEmpty) {
            this.view.putIntoMap();
        }
    }

    @Override
    public final boolean hasPrevious() {
        checkForComodification();
        return ((ListIterator) this.iterator).hasPrevious();
    }

    @Override
    public final int nextIndex() {
        checkForComodification();
        return ((ListIterator) this.iterator).nextIndex();
    }

    @Override
    public final Object previous() {
        checkForComodification();
        return ((ListIterator) this.iterator).previous();
    }

    @Override
    public final int previousIndex() {
        checkForComodification();
        return ((ListIterator) this.iterator).previousIndex();
    }

    @Override
    public final void set(Object obj) {
        // set replaces an element without changing the count, so no size bookkeeping follows.
        checkForComodification();
        ((ListIterator) this.iterator).set(obj);
    }
}
