/*
 * List view over the delegate list held by KeyedCollection under key, whose element count is
 * mirrored in the root ListStorage. Reads first call refreshDelegate, and each insert or removal
 * adjusts the root's size total by the number of elements changed. When the delegate goes from
 * empty to non-empty, the view registers itself with putIntoMap, and after a removal removeIfEmpty
 * runs. Iterators come from ListViewIterator, and sublists come from root.wrapList.
 */
package app.data.model;

import java.util.function.UnaryOperator;
import java.util.Spliterator;


import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;

public class CheckedListView extends KeyedCollection implements List {
    public final ListStorage root;

    public CheckedListView(ListStorage listStorage, Object obj, List list, KeyedCollection keyedCollection) {
        super(listStorage, obj, list, keyedCollection);
        this.root = listStorage;
    }

    @Override
    public final void add(int i, Object obj) {
        refreshDelegate();
        // Emptiness is captured before the insert, because afterwards the list is never empty and
        // the first element could no longer be detected.
        boolean isEmpty = this.delegate.isEmpty();
        ((List) this.delegate).add(i, obj);
        ListStorage.incrementSize(this.root);
        if (isEmpty) {
            putIntoMap();
        }
    }

    @Override
    public final boolean addAll(int i, Collection collection) {
        if (collection.isEmpty()) {
            return false;
        }
        // The counts before and after give the number inserted. For example, 2 elements plus 3
        // added gives size2 of 5, so the root grows by 3.
        int size = size();
        boolean addAll = ((List) this.delegate).addAll(i, collection);
        if (addAll) {
            int size2 = this.delegate.size();
            ListStorage.addToSize(this.root, size2 - size);
            if (size == 0) {
                putIntoMap();
                return true;
            }
        }
        return addAll;
    }

    @Override
    public final Object get(int i) {
        refreshDelegate();
        return ((List) this.delegate).get(i);
    }

    @Override
    public final int indexOf(@javax.annotation.CheckForNull Object obj) {
        refreshDelegate();
        return ((List) this.delegate).indexOf(obj);
    }

    @Override
    public final int lastIndexOf(@javax.annotation.CheckForNull Object obj) {
        refreshDelegate();
        return ((List) this.delegate).lastIndexOf(obj);
    }

    @Override
    public final ListIterator listIterator() {
        refreshDelegate();
        return new ListViewIterator(this);
    }

    @Override
    public final ListIterator listIterator(int i) {
        refreshDelegate();
        return new ListViewIterator(this, i);
    }

    @Override
    public final Object remove(int i) {
        refreshDelegate();
        Object remove = ((List) this.delegate).remove(i);
        // remove(i) either drops exactly one element or throws, so the root shrinks by one.
        ListStorage.decrementSize(this.root);
        removeIfEmpty();
        return remove;
    }

    @Override
    public void replaceAll(UnaryOperator unaryOperator) {
        List.super.replaceAll(unaryOperator);
    }

    @Override
    public final Object set(int i, Object obj) {
        refreshDelegate();
        return ((List) this.delegate).set(i, obj);
    }

    @Override
    public void sort(Comparator comparator) {
        List.super.sort(comparator);
    }

    @Override
    public Spliterator spliterator() {
        return List.super.spliterator();
    }

    @Override
    public final List subList(int i, int i2) {
        refreshDelegate();
        ListStorage listStorage = this.root;
        Object obj = this.key;
        List subList = ((List) this.delegate).subList(i, i2);
        KeyedCollection keyedCollection = this.parent;
        // A top-level view has no parent, so it becomes the ancestor of the new sublist view.
        if (keyedCollection == null) {
            keyedCollection = this;
        }
        return listStorage.wrapList(obj, subList, keyedCollection);
    }
}
