/*
 * Subclasses supply get and size, and this class builds contains and the iterator on those two
 * alone. The static factory n returns the shared ba.e for a zero-length array, and otherwise a ba
 * over the array and its length.
 */
package d.e.a.b.k.l;

import java.util.NoSuchElementException;

/**
 * A read-only sequence read by index.
 */
public abstract class x9 extends t9 {
    public static x9 n(Object[] elements) {
        return elements.length == 0 ? ba.e : new ba(elements, elements.length);
    }

    public abstract Object get(int index);

    @Override
    public boolean contains(@javax.annotation.CheckForNull Object object) {
        for (int i = 0; i < size(); i++) {
            if (get(i).equals(object)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public UnmodifiableIterator i_4() {
        return new UnmodifiableIterator() {
            private int position;

            @Override
            public boolean hasNext() {
                return position < size();
            }

            @Override
            public Object next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                // Post-increment returns the current element and then advances, so position always
                // counts the elements already returned.
                return get(position++);
            }
        };
    }
}
