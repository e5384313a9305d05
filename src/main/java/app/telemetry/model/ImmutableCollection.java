/*
 * Gives a list base whose only reading paths are size and get. copyInto and the list iterator are
 * both built on those two methods, so a subclass needs to supply only them.
 */
package app.telemetry.model;

import java.util.AbstractList;
import java.util.NoSuchElementException;

/** A read-only list; the mutators inherited from AbstractList throw. */
public abstract class ImmutableCollection extends AbstractList {
    /**
     * Copies the elements into the array from the given index; returns the index after the last.
     */
    public int copyInto(Object[] array, int offset) {
        // The array needs room for size elements from offset, or an ArrayIndexOutOfBoundsException
        // follows. For example, size 3 at offset 2 fills indices 2 to 4 and returns 5.
        int size = size();
        for (int i = 0; i < size; i++) {
            array[offset + i] = get(i);
        }
        return offset + size;
    }

    @Override
    public ImmutableListIterator listIterator(int index) {
        return new ImmutableListIterator() {
            // position is the index that next would return. previous decrements first, so next
            // followed by previous returns the same element twice.
            private int position = index;

            @Override
            public boolean hasNext() {
                return position < size();
            }

            @Override
            public Object next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                return get(position++);
            }

            @Override
            public boolean hasPrevious() {
                return position > 0;
            }

            @Override
            public Object previous() {
                if (!hasPrevious()) {
                    throw new NoSuchElementException();
                }
                return get(--position);
            }

            @Override
            public int nextIndex() {
                return position;
            }

            @Override
            public int previousIndex() {
                // At the start this gives -1, as ListIterator requires.
                return position - 1;
            }
        };
    }
}
