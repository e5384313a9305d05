/*
 * Immutable window of length elements of a parent list, starting at offset. get shifts the index
 * by offset, so with offset 2, get(1) returns parent.get(3). The internal array bounds add offset
 * to the parent's start. subList maps back onto the parent, so a window of a window is built
 * directly on that parent.
 */
package app.data.model;

import com.google.common.base.Preconditions;

public final class SubImmutableList extends ImmutableList {
    public final ImmutableList parent;

    public final transient int length;

    public final transient int offset;

    public SubImmutableList(ImmutableList parent, int offset, int length) {
        this.parent = parent;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final int internalArrayEnd() {
        return this.parent.internalArrayStart() + this.offset + this.length;
    }

    @Override
    public final int internalArrayStart() {
        return this.parent.internalArrayStart() + this.offset;
    }

    @Override
    public final Object get(int index) {
        Preconditions.checkElementIndex(index, this.length, "index");
        return this.parent.get(index + this.offset);
    }

    @Override
    @javax.annotation.CheckForNull
    public final Object[] internalArray() {
        return this.parent.internalArray();
    }

    @Override
    public final ImmutableList subList(int fromIndex, int toIndex) {
        Preconditions.checkPositionIndexes(fromIndex, toIndex, this.length);
        // For example, with offset 2, subList(1, 3) asks the parent for 3 to 5.
        return this.parent.subList(fromIndex + this.offset, toIndex + this.offset);
    }

    @Override
    public final int size() {
        return this.length;
    }
}
