package app.data.model;

import com.google.common.base.Preconditions;

/**
 * A window of length elements into parent, starting offset elements in; it shares the parent's
 * array and copies nothing.
 */
public final class SubImmutableList extends ImmutableList {
    public final ImmutableList parent;

    public final transient int length;

    public final transient int offset;

    public SubImmutableList(ImmutableList parent, int i, int i2) {
        this.parent = parent;
        this.offset = i;
        this.length = i2;
    }

    @Override
    public final int internalArrayEnd() {
        // With parent start 2, offset 3 and length 4, the window covers array slots 5 up to 9.
        return this.parent.internalArrayStart() + this.offset + this.length;
    }

    @Override
    public final int internalArrayStart() {
        return this.parent.internalArrayStart() + this.offset;
    }

    @Override
    public final Object get(int i) {
        Preconditions.checkElementIndex(i, this.length, "index");
        return this.parent.get(i + this.offset);
    }

    @Override
    @javax.annotation.CheckForNull
    public final Object[] internalArray() {
        return this.parent.internalArray();
    }

    @Override
    public final ImmutableList subList(int i, int i2) {
        Preconditions.checkPositionIndexes(i, i2, this.length);
        ImmutableList immutableList = this.parent;
        int i3 = this.offset;
        return immutableList.subList(i + i3, i2 + i3);
    }

    @Override
    public final int size() {
        return this.length;
    }
}
