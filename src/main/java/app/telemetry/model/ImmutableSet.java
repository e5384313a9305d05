/*
 * Extends AbstractSet with a list view built on first use. asImmutableList creates it from the
 * set's current elements and caches it in a transient field, which a deserialized set leaves null
 * until the next call.
 */
package app.telemetry.model;

import java.util.AbstractSet;

/** A read-only set; asImmutableList keeps the list that createImmutableList makes. */
public abstract class ImmutableSet extends AbstractSet {
    @javax.annotation.CheckForNull
    private transient ImmutableCollection list;

    public abstract int copyInto(Object[] array, int offset);

    public abstract ReadOnlyIterator unmodifiableIterator();

    public ImmutableCollection createImmutableList() {
        // Copies the elements into an array, so the list does not reflect later changes to the
        // set.
        Object[] elements = toArray();
        return new ImmutableCollection() {
            @Override
            public Object get(int index) {
                return elements[index];
            }

            @Override
            public int size() {
                return elements.length;
            }
        };
    }

    public final ImmutableCollection asImmutableList() {
        // Once cached, the same list is returned on every later call.
        if (list == null) {
            list = createImmutableList();
        }
        return list;
    }
}
