/*
 * Gives read-only collections a common base. Every mutator throws UnsupportedOperationException,
 * and subclasses supply contains and the iterator i_4, which iterator() returns. toArray first
 * tries a backing array exposed by j() with the bounds f() and c(). Otherwise it has b(dst,
 * offset) fill the destination array.
 */
package d.e.a.b.k.l;

import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Stream;
import java.util.Spliterator;
import java.util.Collection;


import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;

public abstract class t9 extends AbstractCollection implements Serializable, Collection {
    /**
     * Shared zero-length array that toArray() passes in, so toArray(Object[]) picks the Object[]
     * type and allocates an array of the right size.
     */
    private static final Object[] a_4 = new Object[0];

    /**
     * The mutators are final and always throw, so no subclass can make the collection writable.
     */
    @Override // java.util.AbstractCollection
    @Deprecated
    public final boolean add(Object e) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.AbstractCollection
    @Deprecated
    public final void clear() {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.AbstractCollection
    public abstract boolean contains(@javax.annotation.CheckForNull Object obj);

    /**
     * Returns a backing array, or null when there is none. A subclass that returns non-null must
     * also override f and c, which otherwise throw.
     */
    @javax.annotation.CheckForNull
    public Object[] j() {
        return null;
    }

    public int f() {
        throw new UnsupportedOperationException();
    }

    public int c() {
        throw new UnsupportedOperationException();
    }

    public abstract UnmodifiableIterator i_4();

    /**
     * toArray calls this with offset 0 and a dst that has at least size() slots.
     */
    public int b(Object[] dst, int offset) {
        throw null;
    }

    @Override // java.util.AbstractCollection
    @Deprecated
    public final boolean remove(@javax.annotation.CheckForNull Object object) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.AbstractCollection
    @Deprecated
    public final boolean addAll(java.util.Collection newElements) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.AbstractCollection
    @Deprecated
    public final boolean removeAll(java.util.Collection oldElements) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.AbstractCollection
    @Deprecated
    public final boolean retainAll(java.util.Collection elementsToRetain) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final Object[] toArray() {
        return toArray(a_4);
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final Object[] toArray(Object[] other) {
        Objects.requireNonNull(other);
        int size = size();
        int rightArrayLength = other.length;
        // Example: size 3 and other.length 0 take this branch. With a backing array it returns a
        // copy of the range f() to c(), typed like other. Otherwise it allocates a length-3 array
        // of other's component type.
        if (rightArrayLength < size) {
            Object[] internalArray = j();
            if (internalArray != null) {
                return Arrays.copyOfRange(internalArray, f(), c(), other.getClass());
            }
            other = (Object[]) Array.newInstance(other.getClass().getComponentType(), size);
        } else if (rightArrayLength > size) {
            // Example: size 3 and length 5 set other[3] to null to mark the end, and slots 4
            // onward are left as they were.
            other[size] = null;
        }
        // When size equals the length, b writes straight into the caller's array, which is then
        // returned. For size 0, toArray() gets the shared a_4 back.
        b(other, 0);
        return other;
    }

    @Override // java.util.AbstractCollection
    public Iterator iterator() {
        return i_4();
    }

    /**
     * These overrides forward to the inherited default implementations unchanged.
     */
    @Override // java.lang.Iterable
    public void forEach(Consumer consumer) {
        super.forEach(consumer);
    }

    @Override // java.util.Collection
    public Stream parallelStream() {
        return super.parallelStream();
    }

    @Override // java.util.Collection
    public boolean removeIf(Predicate predicate) {
        return super.removeIf(predicate);
    }

    @Override // java.util.Collection
    public Spliterator spliterator() {
        return super.spliterator();
    }

    @Override // java.util.Collection
    public Stream stream() {
        return super.stream();
    }
}
