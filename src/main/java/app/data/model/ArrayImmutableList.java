package app.data.model;

import com.google.common.base.Preconditions;

public final class ArrayImmutableList extends ImmutableList {
    private final transient Object[] elements;

    private final transient int offset;

    private final transient int length;

    public ArrayImmutableList(Object[] objArr, int i, int i2) {
        this.elements = objArr;
        this.offset = i;
        this.length = i2;
    }

    @Override
    public final Object get(int i) {
        Preconditions.checkElementIndex(i, this.length, "index");
        // Elements are read from every second slot of the array, starting at the offset.
        Object obj = this.elements[i + i + this.offset];
        // Throws NullPointerException if the slot holds null, so a null element is never returned.
        obj.getClass();
        return obj;
    }

    @Override
    public final int size() {
        return this.length;
    }
}
