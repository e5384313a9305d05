/*
 * Live view of the values stored under one key in a ListStorage map, keeping that map and the
 * owner's total size in step with changes made through the view. While empty, the view may hold a
 * collection absent from the map; the first element added puts it there through the top-level
 * view, and the last one removed takes the key out. Most operations first call refreshDelegate,
 * directly or through size(). The owner's size changes by the difference in delegate size before
 * and after each change.
 */
package app.data.model;

import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Stream;
import java.util.Spliterator;
import java.util.Collection;


import java.util.AbstractCollection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.Objects;

public class KeyedCollection extends AbstractCollection implements Collection {
    public final Object key;
    public final ListStorage owner;
    @javax.annotation.CheckForNull
    public final KeyedCollection parent;
    /**
     * The parent's delegate as captured at construction, compared on every refresh.
     */
    @javax.annotation.CheckForNull
    public final java.util.Collection parentDelegate;
    /**
     * Not final because refreshDelegate can swap in the collection found in the map.
     */
    public java.util.Collection delegate;

    public KeyedCollection(
            ListStorage owner,
            Object key,
            java.util.Collection delegate,
            KeyedCollection parent) {
        this.owner = owner;
        this.key = key;
        this.delegate = delegate;
        this.parent = parent;
        this.parentDelegate = parent == null ? null : parent.delegate;
    }

    @Override
    public final boolean add(Object obj) {
        refreshDelegate();
        // Emptiness is read before adding so that only the change from empty to non-empty
        // registers the delegate in the map; if add returns false, as for a duplicate in a set,
        // nothing else changes.
        boolean isEmpty = this.delegate.isEmpty();
        boolean add = this.delegate.add(obj);
        if (add) {
            ListStorage.incrementSize(this.owner);
            if (isEmpty) {
                putIntoMap();
                return true;
            }
        }
        return add;
    }

    @Override
    public final boolean addAll(java.util.Collection collection) {
        if (collection.isEmpty()) {
            return false;
        }
        // The owner grows by the actual change, e.g. 2 before and 5 after adds 3, even when some
        // elements were rejected.
        int size = size();
        boolean addAll = this.delegate.addAll(collection);
        if (addAll) {
            int size2 = this.delegate.size();
            ListStorage.addToSize(this.owner, size2 - size);
            if (size == 0) {
                putIntoMap();
                return true;
            }
        }
        return addAll;
    }

    /**
     * Only the top-level view writes to the map, storing its own delegate under its key; nested
     * views forward upward.
     */
    public final void putIntoMap() {
        KeyedCollection keyedCollection = this.parent;
        if (keyedCollection != null) {
            keyedCollection.putIntoMap();
        } else {
            ListStorage.getMap(this.owner).put(this.key, this.delegate);
        }
    }

    /**
     * The key is removed only when the top-level delegate is empty; a nested view defers that
     * check to its parent chain.
     */
    public final void removeIfEmpty() {
        KeyedCollection keyedCollection = this.parent;
        if (keyedCollection != null) {
            keyedCollection.removeIfEmpty();
        } else if (this.delegate.isEmpty()) {
            ListStorage.getMap(this.owner).remove(this.key);
        }
    }

    @Override
    public final void clear() {
        // The count is taken before clearing because the owner's size must drop by it; an empty
        // view returns without touching the map.
        int size = size();
        if (size == 0) {
            return;
        }
        this.delegate.clear();
        ListStorage.subtractFromSize(this.owner, size);
        removeIfEmpty();
    }

    @Override
    public final boolean contains(@javax.annotation.CheckForNull Object obj) {
        refreshDelegate();
        return this.delegate.contains(obj);
    }

    @Override
    public final boolean containsAll(java.util.Collection collection) {
        refreshDelegate();
        return this.delegate.containsAll(collection);
    }

    @Override
    public final boolean equals(@javax.annotation.CheckForNull Object obj) {
        // Past the identity check, equality is the delegate's, so the view equals any collection
        // equal to its current contents.
        if (obj == this) {
            return true;
        }
        refreshDelegate();
        return this.delegate.equals(obj);
    }

    @Override
    public final int hashCode() {
        refreshDelegate();
        return this.delegate.hashCode();
    }

    @Override
    public final Iterator iterator() {
        refreshDelegate();
        return new CollectionIterator(this);
    }

    @Override
    public final boolean remove(@javax.annotation.CheckForNull Object obj) {
        refreshDelegate();
        boolean remove = this.delegate.remove(obj);
        if (remove) {
            ListStorage.decrementSize(this.owner);
            removeIfEmpty();
        }
        return remove;
    }

    @Override
    public final boolean removeAll(java.util.Collection collection) {
        if (collection.isEmpty()) {
            return false;
        }
        int size = size();
        boolean removeAll = this.delegate.removeAll(collection);
        if (removeAll) {
            // After minus before is negative here, e.g. 5 down to 2 adds -3 to the owner.
            ListStorage.addToSize(this.owner, this.delegate.size() - size);
            removeIfEmpty();
        }
        return removeAll;
    }

    @Override
    public final boolean retainAll(java.util.Collection collection) {
        // Unlike removeAll there is no shortcut for an empty argument, since retaining nothing
        // must clear the view.
        Objects.requireNonNull(collection);
        int size = size();
        boolean retainAll = this.delegate.retainAll(collection);
        if (retainAll) {
            ListStorage.addToSize(this.owner, this.delegate.size() - size);
            removeIfEmpty();
        }
        return retainAll;
    }

    @Override
    public final int size() {
        refreshDelegate();
        return this.delegate.size();
    }

    @Override
    public final String toString() {
        refreshDelegate();
        return this.delegate.toString();
    }

    // Re-reads the backing collection from the owner's map, or checks the parent was not replaced.
    public final void refreshDelegate() {
        java.util.Collection collection;
        KeyedCollection keyedCollection = this.parent;
        if (keyedCollection != null) {
            keyedCollection.refreshDelegate();
            if (this.parent.delegate != this.parentDelegate) {
                throw new ConcurrentModificationException();
            }
        } else if (this.delegate.isEmpty() && (collection = (java.util.Collection) ListStorage.getMap(this.owner).get(this.key)) != null) {
            this.delegate = collection;
        }
    }

    /**
     * These defer to the Collection defaults, which work through this class's iterator() and
     * size().
     */
    @Override
    public void forEach(Consumer consumer) {
        super.forEach(consumer);
    }

    @Override
    public Stream parallelStream() {
        return super.parallelStream();
    }

    @Override
    public boolean removeIf(Predicate predicate) {
        return super.removeIf(predicate);
    }

    @Override
    public Spliterator spliterator() {
        return super.spliterator();
    }

    @Override
    public Stream stream() {
        return super.stream();
    }
}
