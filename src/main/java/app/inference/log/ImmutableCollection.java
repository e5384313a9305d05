package app.inference.log;

import java.util.AbstractCollection;

/** A read-only collection; asList keeps the list that createEntrySet makes. */
public abstract class ImmutableCollection extends AbstractCollection {
    @javax.annotation.CheckForNull
    private transient ImmutableList list;

    /**
     * Copies the elements into the array from the given index; returns the index after the last.
     */
    public int copyInto(Object[] array, int offset) {
        for (Object element : this) {
            array[offset++] = element;
        }
        return offset;
    }

    public abstract UnmodifiableIterator unmodifiableIterator();

    public abstract ImmutableList createEntrySet();

    public final ImmutableList asList() {
        if (list == null) {
            list = createEntrySet();
        }
        return list;
    }
}
