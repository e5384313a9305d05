/*
 * Lets a subclass provide only get and size. Iteration walks indices through listIterator, and
 * asList returns the list itself because createEntrySet yields this. getElements returns null, and
 * the offset and count accessors throw unless a subclass overrides them.
 */
package app.inference.log;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** A read-only sequence read by index; a subclass with a backing array can hand it out. */
public abstract class ImmutableList extends ImmutableCollection {
    public abstract Object get(int index);

    @javax.annotation.CheckForNull
    public Object[] getElements() {
        return null;
    }

    public int getOffset() {
        throw new UnsupportedOperationException();
    }

    public int getElementCount() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ImmutableList createEntrySet() {
        return this;
    }

    @Override
    public final UnmodifiableIterator unmodifiableIterator() {
        return listIterator(0);
    }

    @Override
    public final Iterator iterator() {
        return listIterator(0);
    }

    public final UnmodifiableIterator listIterator(int index) {
        return new UnmodifiableIterator() {
            // Starts at the given index and checks size on each call. next throws
            // NoSuchElementException once the position reaches size.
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
        };
    }
}
