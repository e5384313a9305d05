/*
 * Abstract read-only, random-access List whose subclasses supply get and size, and every query
 * here is built on those two. Mutating methods throw UnsupportedOperationException, and the
 * factories return the shared ArrayBackedList.EMPTY for zero elements. subList hands out
 * SubImmutableList windows. Iterators are ListIndexView cursors over the list, with one shared
 * cursor returned for any empty list.
 */
package app.data.model;

import com.google.common.base.Preconditions;

import java.util.function.UnaryOperator;
import java.util.Spliterator;


import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public abstract class ImmutableList
        extends ImmutableCollection
        implements List,
        RandomAccess {
    /**
     * Built once over EMPTY at position 0 and returned for every empty list, since a cursor over
     * no elements has no state that could differ.
     */
    private static final UnmodifiableListIterator emptyIterator = new ListIndexView(ArrayBackedList.EMPTY, 0);

    public static ImmutableListBuilder builder() {
        // The builder starts with room for 4 elements.
        return new ImmutableListBuilder(4);
    }

    public static ImmutableList copyOf(Object[] objArr) {
        return createFromArray(objArr, objArr.length);
    }

    /**
     * Wraps the first i slots of objArr. When i is zero, the shared EMPTY is returned without
     * reading the array.
     */
    public static ImmutableList createFromArray(Object[] objArr, int i) {
        if (i == 0) {
            return ArrayBackedList.EMPTY;
        }
        return new ArrayBackedList(objArr, i);
    }

    public static ImmutableList of(Object obj, Object obj2) {
        Object[] objArr = new Object[2];
        objArr[0] = obj;
        objArr[1] = obj2;
        int i = 0;
        // Nulls are checked in order, so of(null, null) reports "at index 0".
        while (i < 2) {
            if (objArr[i] != null) {
                i++;
            } else {
                throw new NullPointerException(new StringBuilder(20).append("at index ").append(i).toString());
            }
        }
        return createFromArray(objArr, 2);
    }

    @Override
    @Deprecated
    public final void add(int i, Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final boolean addAll(int i, Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int copyIntoArray(Object[] objArr, int i) {
        // Writes the elements into consecutive slots starting at i and returns the next free slot.
        // For example, 3 elements written at i = 5 fill slots 5 to 7 and return 8.
        int size = size();
        for (int i2 = 0; i2 < size; i2++) {
            objArr[i + i2] = get(i2);
        }
        return i + size;
    }

    @Override
    public final boolean contains(@javax.annotation.CheckForNull Object obj) {
        return indexOf(obj) >= 0;
    }

    @Override
    public final boolean equals(@javax.annotation.CheckForNull Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof List)) {
            return false;
        }
        List list = (List) obj;
        int size = size();
        if (size != list.size()) {
            return false;
        }
        // When the other list has random access, elements are compared by index. Otherwise both
        // iterators advance together, and whichever list runs out first makes the lists unequal.
        if (list instanceof RandomAccess) {
            for (int i = 0; i < size; i++) {
                if (!ObjectUtils.equalsNullSafe(get(i), list.get(i))) {
                    return false;
                }
            }
            return true;
        }
        Iterator it = iterator();
        Iterator it2 = list.iterator();
        do {
            if (it.hasNext()) {
                if (!it2.hasNext() || !ObjectUtils.equalsNullSafe(it.next(), it2.next())) {
                    return false;
                }
            } else if (!it2.hasNext()) {
                return true;
            } else {
                return false;
            }
        } while (true);
    }

    @Override
    public final int hashCode() {
        int size = size();
        int i = 1;
        for (int i2 = 0; i2 < size; i2++) {
            // Uses the same formula as List.hashCode, so equal lists hash alike. For example, [a,
            // b] gives (31 + a.hashCode()) * 31 + b.hashCode().
            i = (i * 31) + get(i2).hashCode();
        }
        return i;
    }

    @Override
    public final ReadOnlyIterator immutableListIterator() {
        return listIterator(0);
    }

    @Override
    public final int indexOf(@javax.annotation.CheckForNull Object obj) {
        // A null argument returns -1 without scanning; otherwise the first match from the front
        // wins.
        if (obj == null) {
            return -1;
        }
        int size = size();
        int i = 0;
        while (true) {
            if (i >= size) {
                return -1;
            }
            if (obj.equals(get(i))) {
                return i;
            }
            i++;
        }
    }

    @Override
    public final Iterator iterator() {
        return listIterator(0);
    }

    @Override
    public final int lastIndexOf(@javax.annotation.CheckForNull Object obj) {
        if (obj == null) {
            return -1;
        }
        // Scans from the back, so the last match is found first.
        for (int size = size() - 1; size >= 0; size--) {
            if (obj.equals(get(size))) {
                return size;
            }
        }
        return -1;
    }

    @Override
    public final ListIterator listIterator() {
        return listIterator(0);
    }

    @Override
    public ImmutableList subList(int fromIndex, int toIndex) {
        // Checks 0 <= fromIndex <= toIndex <= size. It then returns this for the whole range,
        // EMPTY for an empty range, and otherwise a SubImmutableList window.
        Preconditions.checkPositionIndexes(fromIndex, toIndex, size());
        int length = toIndex - fromIndex;
        if (length == size()) {
            return this;
        }
        if (length == 0) {
            return ArrayBackedList.EMPTY;
        }
        return new SubImmutableList(this, fromIndex, length);
    }

    @Override
    @Deprecated
    public final Object remove(int i) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void replaceAll(UnaryOperator unaryOperator) {
        List.super.replaceAll(unaryOperator);
    }

    @Override
    public final UnmodifiableListIterator listIterator(int i) {
        // i may equal size, which gives a cursor at the end. For an empty list only 0 passes, and
        // the shared empty cursor is returned.
        Preconditions.checkPositionIndex(i, size(), "index");
        if (isEmpty()) {
            return emptyIterator;
        }
        return new ListIndexView(this, i);
    }

    @Override
    @Deprecated
    public final Object set(int i, Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void sort(Comparator comparator) {
        List.super.sort(comparator);
    }

    @Override
    public Spliterator spliterator() {
        return List.super.spliterator();
    }
}
