/*
 * Immutable collection of map entries, backed by a KeyTable used for lookups and an array of keys
 * and values. contains checks an entry against the table. Copying and iteration go through
 * asList(), and createEntrySet supplies a MapEntryList that reads the key/value pairs from the
 * array.
 */
package app.inference.log;

import java.util.Iterator;
import java.util.Map;

import javax.annotation.CheckForNull;

public final class PrebuiltMap extends ImmutableCollection {
    private final transient KeyTable table;
    private final transient Object[] entries;
    private final transient int size;

    /**
     * The array is kept by reference and needs at least 2 * i2 slots, since MapEntryList reads one
     * pair per entry; a size of 3 uses indexes 0 to 5.
     */
    public PrebuiltMap(KeyTable keyTable, Object[] objArr, int i, int i2) {
        this.table = keyTable;
        this.entries = objArr;
        this.size = i2;
    }

    /**
     * These static accessors let MapEntryList read the private size and array.
     */
    public static int getSize(PrebuiltMap prebuiltMap) {
        return prebuiltMap.size;
    }

    public static Object[] getEntries(PrebuiltMap prebuiltMap) {
        return prebuiltMap.entries;
    }

    @Override
    public final int copyInto(Object[] objArr, int i) {
        return asList().copyInto(objArr, i);
    }

    @Override
    public final boolean contains(@CheckForNull Object obj) {
        // Anything that is not a Map.Entry, including null, returns false.
        if (!(obj instanceof Map.Entry)) {
            return false;
        }
        Map.Entry entry = (Map.Entry) obj;
        Object key = entry.getKey();
        Object value = entry.getValue();
        // An entry matches only when its value is non-null and equals the table's value for its
        // key. An entry with a null value therefore never matches, and neither does a right key
        // with a different value.
        if (value == null || !value.equals(table.get(key))) {
            return false;
        }
        return true;
    }

    @Override
    public final UnmodifiableIterator unmodifiableIterator() {
        return asList().listIterator(0);
    }

    @Override
    public final Iterator iterator() {
        return asList().listIterator(0);
    }

    @Override
    public final ImmutableList createEntrySet() {
        return new MapEntryList(this);
    }

    @Override
    public final int size() {
        return this.size;
    }
}
