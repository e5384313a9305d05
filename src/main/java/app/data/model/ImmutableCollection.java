package app.data.model;

import java.util.AbstractCollection;

/**
 * Base of the read-only collections here: the mutators inherited from AbstractCollection throw.
 */
public abstract class ImmutableCollection extends AbstractCollection {
    public abstract ReadOnlyIterator immutableListIterator();

    /**
     * Copies the elements into the array from the given index; returns the index after the last.
     */
    public abstract int copyIntoArray(Object[] array, int offset);

    /**
     * The array that holds the elements from internalArrayStart to internalArrayEnd, or null.
     */
    @javax.annotation.CheckForNull
    public Object[] internalArray() {
        return null;
    }

    public int internalArrayStart() {
        throw new UnsupportedOperationException();
    }

    public int internalArrayEnd() {
        throw new UnsupportedOperationException();
    }
}
