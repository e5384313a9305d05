/*
 * Iterates the collection a KeyedCollection currently delegates to, and fails fast if the owner
 * has swapped in a different collection. The delegate is captured once, at construction. Before
 * stepping the wrapped iterator, hasNext and next refresh the owner and compare its delegate to
 * that capture by identity. remove goes through the wrapped iterator, lowers the size kept in the
 * owner's ListStorage, then lets the owner drop itself once empty.
 */
package app.data.model;

import java.util.function.Consumer;


import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;

public class CollectionIterator implements Iterator {
    public final Iterator iterator;
    public final Collection collection;
    public final KeyedCollection owner;

    /**
     * The refresh must run first so the comparison sees the owner's latest delegate. Any other
     * instance means this iterator's view is stale.
     */
    public final void checkForComodification() {
        this.owner.refreshDelegate();
        if (this.owner.delegate != this.collection) {
            throw new ConcurrentModificationException();
        }
    }

    public CollectionIterator(final KeyedCollection collectionAdapter) {
        this.owner = collectionAdapter;
        this.collection = collectionAdapter.delegate;
        this.iterator = ((collection instanceof List) ? ((List) collection).listIterator() : collection.iterator());
    }

    public CollectionIterator(final KeyedCollection collectionAdapter, final Iterator iterator) {
        this.owner = collectionAdapter;
        this.collection = collectionAdapter.delegate;
        this.iterator = iterator;
    }

    @Override
    public void forEachRemaining(Consumer consumer) {
        // The default implementation loops over hasNext and next, so every remaining step still
        // runs the identity check.
        Iterator.super.forEachRemaining(consumer);
    }

    @Override
    public final boolean hasNext() {
        this.checkForComodification();
        return this.iterator.hasNext();
    }

    @Override
    public final Object next() {
        this.checkForComodification();
        return this.iterator.next();
    }

    @Override
    public final void remove() {
        this.iterator.remove();
        ListStorage.decrementSize(this.owner.owner);
        this.owner.removeIfEmpty();
    }
}
