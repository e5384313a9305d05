/*
 * A read-only list view over an array prefix; EMPTY is one shared zero-length instance.
 */
package app.data.model;

/**
 * An ImmutableList of the first size slots of an array.
 */
public final class ArrayBackedList extends ImmutableList {
    public static final ImmutableList EMPTY = new ArrayBackedList(new Object[0], 0);

    private final transient Object[] elements;
    private final transient int size;

    /**
     * The array is kept as given, not copied, so later writes to it show through.
     */
    public ArrayBackedList(Object[] elements, int size) {
        this.elements = elements;
        this.size = size;
    }

    @Override
    public final Object get(int index) {
        // Checks against size rather than the array length, so slots past size stay out of reach.
        com.google.common.base.Preconditions.checkElementIndex(index, size);
        return elements[index];
    }

    @Override
    public final int size() {
        return size;
    }
}
