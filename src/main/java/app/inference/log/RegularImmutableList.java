/*
 * Immutable list over the first elementCount slots of an array, with offset always 0 and a shared
 * EMPTY instance of size 0.
 */
package app.inference.log;

import com.google.common.base.Preconditions;

public final class RegularImmutableList extends ImmutableList {
    public static final ImmutableList EMPTY = new RegularImmutableList(new Object[0], 0);
    public final transient Object[] elements;
    private final transient int elementCount;

    /**
     * The array is stored without copying, and only its first i slots count as elements.
     */
    public RegularImmutableList(Object[] objArr, int i) {
        this.elements = objArr;
        this.elementCount = i;
    }

    @Override
    public final int copyInto(Object[] objArr, int i) {
        // Copies elementCount elements into objArr starting at i and returns the next free index.
        // For example, 3 elements copied at i = 2 return 5.
        System.arraycopy(this.elements, 0, objArr, i, this.elementCount);
        return i + this.elementCount;
    }

    @Override
    public final int getElementCount() {
        return this.elementCount;
    }

    @Override
    public final int getOffset() {
        return 0;
    }

    @Override
    public final Object get(int i) {
        // Indexes outside 0 to elementCount-1 throw IndexOutOfBoundsException.
        Preconditions.checkElementIndex(i, this.elementCount, "index");
        Object obj = this.elements[i];
        // A null slot throws NullPointerException here instead of being returned.
        obj.getClass();
        return obj;
    }

    @Override
    public final Object[] getElements() {
        // Returns the backing array itself, which may be longer than elementCount.
        return this.elements;
    }

    @Override
    public final int size() {
        return this.elementCount;
    }
}
