/*
 * Immutable map of at most one entry, stored as a flat array with the key before its value. EMPTY
 * has size 0, and createPair builds a size-1 map after checking that both key and value are
 * non-null. Keys, values and entries are all views over that same array: keys and values are read
 * through ArrayImmutableList at offsets 0 and 1, and entries through RegularImmutableSet.
 */
package app.data.model;

public final class SingleEntryMap extends ImmutableMapBase {
    public static final ImmutableMapBase EMPTY = new SingleEntryMap(null, new Object[0], 0);

    public final transient Object[] elements;

    private final transient int size;

    private SingleEntryMap(@javax.annotation.CheckForNull Object unused, Object[] elements, int size) {
        this.elements = elements;
        this.size = size;
    }

    public static SingleEntryMap createPair(int size, Object[] keysAndValues, MapBuilder mapBuilder) {
        Object key = keysAndValues[0];
        // getClass throws NullPointerException on a null key, and on a null value below, before
        // the pair check runs.
        key.getClass();
        Object value = keysAndValues[1];
        value.getClass();
        Preconditions.checkEntryNotNull(key, value);
        return new SingleEntryMap(null, keysAndValues, 1);
    }

    @Override
    public final ImmutableCollection asList() {
        // Offset 1 with a step of two reads only the values.
        return new ArrayImmutableList(this.elements, 1, this.size);
    }

    @Override
    public final ImmutableCollectionBase createKeySet() {
        return new MapKeySet(this, new ArrayImmutableList(this.elements, 0, this.size));
    }

    @Override
    public final ImmutableCollectionBase createEntrySet() {
        return new RegularImmutableSet(this, this.elements, 0, this.size);
    }

    @Override
    @javax.annotation.CheckForNull
    public final Object get(@javax.annotation.CheckForNull Object key) {
        Object[] elements = this.elements;
        // Stays null, so null is returned, when the key is null, the map is empty or the keys
        // differ.
        Object value = null;
        // The single key is stored at index 0 and its value at index 1.
        if (key != null && this.size == 1) {
            Object storedKey = elements[0];
            storedKey.getClass();
            if (storedKey.equals(key)) {
                Object storedValue = elements[1];
                storedValue.getClass();
                value = storedValue;
            }
        }
        if (value == null) {
            return null;
        }
        return value;
    }

    @Override
    public final int size() {
        return this.size;
    }
}
