package app.data.model;

/**
 * A map of at most one entry. The key is in slot 0 and the value in slot 1.
 */
public final class SingleEntryMap extends ImmutableMapBase {
    /**
     * EMPTY has size 0, so get always returns null for it.
     */
    public static final ImmutableMapBase EMPTY = new SingleEntryMap(null, new Object[0], 0);

    public final transient Object[] elements;

    private final transient int size;

    private SingleEntryMap(@javax.annotation.CheckForNull Object obj, Object[] objArr, int i) {
        this.elements = objArr;
        this.size = i;
    }

    public static SingleEntryMap createPair(int i, Object[] objArr, MapBuilder mapBuilder) {
        // The key and the value must both be non-null, or a NullPointerException is thrown before
        // the map is built.
        Object obj = objArr[0];
        obj.getClass();
        Object obj2 = objArr[1];
        obj2.getClass();
        Preconditions.checkEntryNotNull(obj, obj2);
        return new SingleEntryMap(null, objArr, 1);
    }

    @Override
    public final ImmutableCollection asList() {
        return new ArrayImmutableList(this.elements, 1, this.size);
    }

    @Override
    public final ImmutableCollectionBase createKeySet() {
        return new RegularImmutableSet(this, this.elements, 0, this.size);
    }

    @Override
    public final ImmutableCollectionBase createEntrySet() {
        return new MapKeySet(this, new ArrayImmutableList(this.elements, 0, this.size));
    }

    @Override
    @javax.annotation.CheckForNull
    public final Object get(@javax.annotation.CheckForNull Object obj) {
        // A null key, or a size other than 1, returns null without reading the array.
        Object[] objArr = this.elements;
        Object obj2 = null;
        // The single key is stored at index 0 and its value at index 1.
        if (obj != null && this.size == 1) {
            Object obj3 = objArr[0];
            obj3.getClass();
            if (obj3.equals(obj)) {
                Object obj4 = objArr[1];
                obj4.getClass();
                obj2 = obj4;
            }
        }
        if (obj2 == null) {
            return null;
        }
        return obj2;
    }

    @Override
    public final int size() {
        return this.size;
    }
}
