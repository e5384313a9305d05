/*
 * Key-set view of an ImmutableMapBase: iteration and array copying go through an ImmutableList of
 * the keys, while membership and size come from the map, so the list has to hold exactly the map's
 * keys.
 */
package app.data.model;

import java.util.Iterator;

public final class MapKeySet extends ImmutableCollectionBase {
    private final transient ImmutableList list;
    private final transient ImmutableMapBase map;

    public MapKeySet(ImmutableMapBase immutableMapBase, ImmutableList immutableList) {
        this.map = immutableMapBase;
        this.list = immutableList;
    }

    @Override
    public final int copyIntoArray(Object[] array, int offset) {
        return this.list.copyIntoArray(array, offset);
    }

    @Override
    public final boolean contains(@javax.annotation.CheckForNull Object obj) {
        // A key counts as present only when the map returns a non-null value for it.
        return this.map.get(obj) != null;
    }

    @Override
    public final ReadOnlyIterator immutableListIterator() {
        return this.list.listIterator(0);
    }

    @Override
    public final Iterator iterator() {
        return this.list.listIterator(0);
    }

    @Override
    public final int size() {
        return this.map.size();
    }
}
