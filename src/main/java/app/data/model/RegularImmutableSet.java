/*
 * Immutable set of map entries, backed by an ImmutableMapBase and a flat array of alternating keys
 * and values. Membership is answered by looking the key up in the map. Iteration and copying go
 * through the list from getList. The static getSize and getArray accessors let EntryList read the
 * count and the array.
 */
package app.data.model;

import java.util.Iterator;
import java.util.Map;

public final class RegularImmutableSet extends ImmutableCollectionBase {
    private final transient Object[] array;
    private final transient int size;
    private final transient ImmutableMapBase map;

    public RegularImmutableSet(final ImmutableMapBase map, final Object[] array, final int n, final int size) {
        this.map = map;
        this.array = array;
        this.size = size;
    }

    @Override
    public final int copyIntoArray(final Object[] c, final int n) {
        return this.getList().copyIntoArray(c, n);
    }

    @Override
    public final boolean contains(@javax.annotation.CheckForNull final Object o) {
        if (o instanceof Map.Entry) {
            final Map.Entry entry = (Map.Entry)o;
            final Object key = entry.getKey();
            final Object value = entry.getValue();
            // A match needs a non-null value equal to the map's value for that key. With k mapped
            // to v, the entry (k, v) is contained, while (k, null) and any object that is not an
            // entry are not.
            if (value != null && value.equals(this.map.get(key))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final ReadOnlyIterator immutableListIterator() {
        return this.getList().listIterator(0);
    }

    @Override
    public final Iterator iterator() {
        return this.getList().listIterator(0);
    }

    @Override
    public final ImmutableList asList() {
        // Each call creates a new EntryList view over this set's array.
        return new EntryList(this);
    }

    @Override
    public final int size() {
        return this.size;
    }

    public static int getSize(final RegularImmutableSet set) {
        return set.size;
    }

    public static Object[] getArray(final RegularImmutableSet set) {
        return set.array;
    }
}
