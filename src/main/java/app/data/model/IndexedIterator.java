/*
 * A read-only bidirectional list iterator over positions 0..size-1, whose elements come from the
 * subclass's get(int). One cursor sits between elements: next reads at the cursor and then
 * advances it, while previous steps back and then reads, so calling next and then previous returns
 * the same element.
 */
package app.data.model;

import com.google.common.base.Preconditions;

import java.util.NoSuchElementException;

public abstract class IndexedIterator extends UnmodifiableListIterator {
    private final int size;
    private int position;

    public IndexedIterator(int size, int position) {
        // The start position may equal size, which begins at the end; any value outside 0..size
        // throws IndexOutOfBoundsException.
        Preconditions.checkPositionIndex(position, size, "index");
        this.size = size;
        this.position = position;
    }

    public abstract Object get(int index);

    @Override
    public final boolean hasNext() {
        return this.position < this.size;
    }

    @Override
    public final boolean hasPrevious() {
        return this.position > 0;
    }

    @Override
    public final Object next() {
        if (!this.hasNext()) {
            throw new NoSuchElementException();
        } else {
            return this.get(this.position++);
        }
    }

    @Override
    public final int nextIndex() {
        return this.position;
    }

    @Override
    public final Object previous() {
        if (!this.hasPrevious()) {
            throw new NoSuchElementException();
        } else {
            return this.get(--this.position);
        }
    }

    @Override
    public final int previousIndex() {
        return this.position - 1;
    }
}
