package app.data.model;

/**
 * The bucket table of CompactHashMap: a byte[], short[] or int[] by size, each slot holding an
 * entry index plus 1 (0 for empty).
 */
public final class HashTables {
    public static Object createTable(int buckets) {
        if (buckets <= 256) {
            return new byte[buckets];
        }
        return buckets <= 65536 ? new short[buckets] : new int[buckets];
    }

    public static int tableGet(Object table, int index) {
        if (table instanceof byte[]) {
            return ((byte[]) table)[index] & 0xff;
        }
        if (table instanceof short[]) {
            return ((short[]) table)[index] & 0xffff;
        }
        return ((int[]) table)[index];
    }

    public static void tableSet(Object table, int index, int entry) {
        if (table instanceof byte[]) {
            ((byte[]) table)[index] = (byte) entry;
        } else if (table instanceof short[]) {
            ((short[]) table)[index] = (short) entry;
        } else {
            ((int[]) table)[index] = entry;
        }
    }

    /**
     * The table size after the one whose mask is given: four times while small, else twice.
     */
    public static int newCapacity(int mask) {
        return (mask < 32 ? 4 : 2) * (mask + 1);
    }

    /**
     * Unlinks the entry of the key (and, when values is not null, of the value too) from its
     * chain and returns its index, or -1 if there is none. The arrays are left for the caller.
     */
    public static int remove(@javax.annotation.CheckForNull Object key, @javax.annotation.CheckForNull Object value, int mask, Object table, int[] entries, Object[] keys, @javax.annotation.CheckForNull Object[] values) {
        int hash = HashUtils.smearedHash(key);
        int tableIndex = hash & mask;
        int next = tableGet(table, tableIndex);
        int last = -1;
        while (next != 0) {
            int index = next - 1;
            int entry = entries[index];
            if ((entry & ~mask) == (hash & ~mask) && ObjectUtils.equalsNullSafe(key, keys[index])
                    && (values == null || ObjectUtils.equalsNullSafe(value, values[index]))) {
                if (last == -1) {
                    tableSet(table, tableIndex, entry & mask);
                } else {
                    entries[last] = (entries[last] & ~mask) | (entry & mask);
                }
                return index;
            }
            last = index;
            next = entry & mask;
        }
        return -1;
    }
}
