/*
 * Read-only list over a flat array in which element i sits at slot offset + 2*i. SingleEntryMap
 * uses offset 0 for keys and offset 1 for values. Example: with offset 1, get(2) reads slot 5.
 */
package app.data.model;

import com.google.common.base.Preconditions;

public final class ArrayImmutableList extends ImmutableList {
    private final transient Object[] elements;

    private final transient int offset;

    private final transient int length;

    public ArrayImmutableList(Object[] elements, int offset, int length) {
        this.elements = elements;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final Object get(int index) {
        Preconditions.checkElementIndex(index, this.length, "index");
        // Elements are read from every second slot of the array, starting at the offset.
        Object element = this.elements[index + index + this.offset];
        // getClass throws NullPointerException if the slot is null, so a null element is never
        // returned.
        element.getClass();
        return element;
    }

    @Override
    public final int size() {
        return this.length;
    }
}
