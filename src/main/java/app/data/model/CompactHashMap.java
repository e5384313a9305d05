/*
 * Keeps entries densely at indexes 0..size-1 of the hashes, keys and values arrays, while a
 * separate bucket table held in table stores 1-based entry indexes, with 0 meaning an empty
 * bucket. Each hashes element packs the hash bits above the mask with a 1-based link to the next
 * entry in the same bucket. Nothing is allocated until the first put. Once a chain reaches nine
 * entries, table holds the delegate instead, and get, put, remove, containsKey, containsValue,
 * size and clear forward to it. metadata holds the table's bit count in its low five bits and a
 * modification count above them.
 */
package app.data.model;

import com.google.common.primitives.Ints;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * Hash map that keeps its entries in parallel hash, key and value arrays and switches to a
 * {@link LinkedHashMap} delegate when a bucket chain grows too long.
 */
public final class CompactHashMap extends AbstractMap<Object, Object> implements Serializable, java.util.Map<Object, Object> {
    /**
     * Sentinel returned by removeEntry for an absent key, so that an absent key can be told apart
     * from a key mapped to null.
     */
    private static final Object NOT_FOUND = new Object();
    /**
     * Entry count in array mode only; once a delegate exists, size() asks the delegate instead.
     */
    private transient int size;
    @javax.annotation.CheckForNull
    private transient Object table;
    @javax.annotation.CheckForNull
    public transient int[] hashes;
    @javax.annotation.CheckForNull
    public transient Object[] keys, values;
    /**
     * Low five bits give log2 of the bucket table size for mask(), and the bits above count
     * modifications in steps of 32; before allocation put reads the whole value as the expected
     * entry count.
     */
    private transient int metadata;
    @javax.annotation.CheckForNull
    private transient Set<Object> keySetView;
    @javax.annotation.CheckForNull
    private transient Set<Entry<Object, Object>> entrySetView;

    @javax.annotation.CheckForNull
    private transient Collection<Object> valuesView;

    /**
     * Only records a sizing hint in metadata; the arrays and table are allocated by the first put.
     */
    public CompactHashMap() {
        initialize(1 * 3);
    }

    public CompactHashMap(int initCapacity) {
        initialize(12);
    }

    /**
     * True before the first put, and again after clear drops a delegate.
     */
    public final boolean isUninitialized() {
        return table == null;
    }

    @Override
    public final void clear() {
        // Returning early before allocation also keeps getKeys from failing on null arrays.
        if (isUninitialized()) {
            return;
        }
        incrementModCount();
        java.util.Map<Object, Object> delegate = getDelegate();
        if (delegate != null) {
            // The current size, clamped to 3..1073741823, becomes the sizing hint, so the next put
            // reallocates arrays of that length; nulling table takes the map back to array mode.
            metadata = Ints.constrainToRange(size(), 3, 1073741823);
            delegate.clear();
            table = null;
        } else {
            // Array mode keeps its allocations: only slots 0..size-1 are nulled so their objects
            // can be collected, and every bucket is reset to 0, meaning empty.
            Arrays.fill(getKeys(), 0, size, null);
            Arrays.fill(getValues(), 0, size, null);
            Object table1 = table;
            table1.getClass();
            // the hash table may be a byte[], short[] or int[]
            if (table1 instanceof byte[]) {
                Arrays.fill((byte[]) table1, (byte) 0);
            } else if (table1 instanceof short[]) {
                Arrays.fill((short[]) table1, (short) 0);
            } else {
                Arrays.fill((int[]) table1, 0);
            }
            Arrays.fill(getHashes(), 0, size, 0);
        }
        size = 0;
    }

    @Override
    public Object compute(Object key, BiFunction<? super Object, ? super Object, ?> remappingFunction) {
        return super.compute(key, remappingFunction);
    }

    @Override
    public Object computeIfAbsent(Object key, Function<? super Object, ?> mappingFunction) {
        return super.computeIfAbsent(key, mappingFunction);
    }

    @Override
    public Object computeIfPresent(Object key, BiFunction<? super Object, ? super Object, ?> remappingFunction) {
        return super.computeIfPresent(key, remappingFunction);
    }

    @Override
    public final boolean containsKey(@javax.annotation.CheckForNull Object key) {
        java.util.Map<Object, Object> delegate = getDelegate();
        if (delegate != null) {
            return delegate.containsKey(key);
        }
        return indexOf(key) != -1;
    }

    /**
     * Returns the entry index of the key, or -1 if the key is not present.
     */
    private int indexOf(@javax.annotation.CheckForNull Object key) {
        if (isUninitialized()) {
            return -1;
        }
        // The low hash bits pick the bucket, and the high bits are compared with each chained
        // entry's stored prefix before equals is called; with mask 15, hash 0x2A7 gives bucket 7
        // and prefix 0x2A0.
        int hashVal = HashUtils.smearedHash(key);
        int mask = mask();
        Object tableObj = table;
        tableObj.getClass();
        int newHashVal = HashTables.tableGet(tableObj, hashVal & mask);
        if (newHashVal == 0) { // means there's no prior mapping stored under the key
            return -1;
        }
        int tableNeighborStart = ~mask & hashVal;
        do {
            // Links are 1-based so that 0 can mark both an empty bucket and the end of a chain.
            int tableIndex = newHashVal - 1;
            int tableVal = getHashes()[tableIndex];
            if ((tableVal & (~mask)) == tableNeighborStart && ObjectUtils.equalsNullSafe(key, getKeys()[tableIndex])) {
                return tableIndex;
            }
            newHashVal = tableVal & mask;
        } while (newHashVal != 0);
        return -1;
    }

    @Override
    public final boolean containsValue(@javax.annotation.CheckForNull Object value) {
        java.util.Map<Object, Object> delegate = getDelegate();
        if (delegate == null) {
            // Linear scan over the dense entry range, which costs time proportional to size.
            for (int i = 0; i < size; i++) {
                if (ObjectUtils.equalsNullSafe(value, getValues()[i])) {
                    return true;
                }
            }
            return false;
        } else {
            return delegate.containsValue(value);
        }
    }

    @Override
    public final Set<Entry<Object, Object>> entrySet() {
        Set<Entry<Object, Object>> result = entrySetView;
        if (result == null) {
            entrySetView = result = new EntrySet(this);
        }
        return result;
    }

    @Override
    public void forEach(BiConsumer<? super Object, ? super Object> action) {
        super.forEach(action);
    }

    @Override
    @javax.annotation.CheckForNull
    public final Object get(@javax.annotation.CheckForNull Object key) {
        java.util.Map<Object, Object> delegate = getDelegate();
        if (delegate != null) {
            return delegate.get(key);
        }
        int index = indexOf(key);
        if (index == -1) {
            return null;
        }
        // Returns null both for an absent key and for a key mapped to null.
        return getValues()[index];
    }

    @Override
    public Object getOrDefault(Object key, Object defaultValue) {
        return super.getOrDefault(key, defaultValue);
    }

    @Override
    public final boolean isEmpty() {
        return size() == 0;
    }

    @Override
    public final Set<Object> keySet() {
        Set<Object> result = keySetView;
        if (result == null) {
            keySetView = result = new KeySet(this);
        }
        return result;
    }

    @Override
    public Object merge(Object key, Object value, BiFunction<? super Object, ? super Object, ?> remappingFunction) {
        return super.merge(key, value, remappingFunction);
    }

    @javax.annotation.CheckForNull
    public final java.util.Map<Object, Object> getDelegate() {
        Object table1 = table;
        // Storing a Map in table is what marks delegate mode.
        if (table1 instanceof java.util.Map) return (java.util.Map<Object, Object>) table1;
        return null;
    }

    @Override
    @javax.annotation.CheckForNull
    public final Object put(Object key, Object value) {
        if (isUninitialized()) {
            // allocate the hash table and entry arrays on first use
            com.google.common.base.Preconditions.checkState(isUninitialized(), "Arrays already allocated");
            // Here metadata still holds the expected size: 12 gives minBuckets 13, which rounds up
            // to 16 buckets, so the table has 16 slots, 4 hash bits (mask 15) and entry arrays of
            // length 12.
            int expectedSize = metadata;
            int minBuckets = Math.max(expectedSize + 1, 2);
            int buckets = Integer.highestOneBit(minBuckets);
            if (minBuckets > buckets) {
                buckets += buckets;
                // Doubling 2^30 overflows to a negative number, so the count is capped at 2^30.
                if (buckets <= 0) {
                    buckets = 1073741824;
                }
            }
            int tableSize = Math.max(4, buckets);
            table = HashTables.createTable(tableSize);
            setHashBits(tableSize - 1);
            hashes = new int[expectedSize];
            keys = new Object[expectedSize];
            values = new Object[expectedSize];
        }
        java.util.Map<Object, Object> delegate = getDelegate();
        if (delegate != null) {
            return delegate.put(key, value);
        }
        int[] entries = getHashes();
        Object[] keys1 = getKeys();
        Object[] values1 = getValues();
        int newEntryIndex = this.size;
        int newSize = newEntryIndex + 1;
        int newKeyHash = HashUtils.smearedHash(key);
        int mask = mask();
        int tableIndex = newKeyHash & mask;
        Object tableObj = table;
        tableObj.getClass();
        int tableMapping = HashTables.tableGet(tableObj, tableIndex); // content in position tableIndex in the table
        if (tableMapping != 0) {
            int hashPrefix = ~mask;
            int newKeyHashPrefix = newKeyHash & hashPrefix;
            int next;
            int entryIndex;
            int entry;
            int bucketLength = 0;
            while (true) {
                entryIndex = tableMapping - 1; //check entry for given key
                entry = entries[entryIndex];
                // An existing key only has its value replaced; size and the modification count
                // stay the same.
                if ((entry & hashPrefix) == newKeyHashPrefix && ObjectUtils.equalsNullSafe(key, keys1[entryIndex])) {
                    Object oldValue = values1[entryIndex];
                    values1[entryIndex] = value;
                    return oldValue;
                }
                next = entry & mask;
                bucketLength++;
                if (next == 0) {
                    break;
                }
                tableMapping = next;
            }
            // A chain of nine or more entries triggers the switch: the LinkedHashMap gets capacity
            // mask+1 and load factor 1.0, entries are copied in index order, the arrays are
            // released and the new key goes into the delegate.
            if (bucketLength >= 9) {
                // too many collisions in this bucket: move all entries into a LinkedHashMap delegate
                java.util.Map<Object, Object> newDelegate = new LinkedHashMap<>(mask() + 1, 1.0F);
                for (int index = firstEntryIndex(); index >= 0; index = nextEntryIndex(index)) {
                    newDelegate.put(getKeys()[index], getValues()[index]);
                }
                table = newDelegate;
                hashes = null;
                keys = null;
                values = null;
                incrementModCount();
                return newDelegate.put(key, value);
            }
            // The table grows once the new entry's 1-based index would exceed mask, so a 16-slot
            // table holds at most 15 entries.
            if (newSize <= mask) {
                // Appends the new entry, whose 1-based index is newSize, by rewriting only the
                // tail's link bits and keeping its hash prefix.
                entries[entryIndex] = (mask & newSize) | (~mask & entry);//insert at the position right after the last in the while loop: look for next = 0;
            } else {
                // resizeTable rehashes every chain, puts the new entry at the head of its new
                // bucket and returns the new mask.
                mask = resizeTable(mask, HashTables.newCapacity(mask), newKeyHash, newEntryIndex);
            }
        } else if (newSize <= mask) {
            Object table1 = table;
            table1.getClass();
            // The empty bucket now points straight at the new entry.
            HashTables.tableSet(table1, tableIndex, mask & newSize);
        } else {
            mask = resizeTable(mask, HashTables.newCapacity(mask), newKeyHash, newEntryIndex);
        }
        int hashesLen = getHashes().length;
        if (newSize > hashesLen) {
            // Grows the arrays by about half, forces an odd length and caps it at 1073741823;
            // length 12 becomes (6 + 12) | 1 = 19.
            int newHashesLen = Math.min(1073741823, Math.max(1, hashesLen >>> 1) + hashesLen | 1);
            if (newHashesLen != hashesLen) {
                hashes = Arrays.copyOf(getHashes(), newHashesLen);
                keys = Arrays.copyOf(getKeys(), newHashesLen);
                values = Arrays.copyOf(getValues(), newHashesLen);
            }
        }
        // The new entry ends its chain, so its link bits are 0 and only the hash prefix is stored.
        getHashes()[newEntryIndex] = ~mask & newKeyHash;
        getKeys()[newEntryIndex] = key;
        getValues()[newEntryIndex] = value;
        this.size = newSize;
        incrementModCount();
        return null;
    }

    @Override
    public Object putIfAbsent(Object key, Object value) {
        return super.putIfAbsent(key, value);
    }

    @Override
    @javax.annotation.CheckForNull
    public final Object remove(@javax.annotation.CheckForNull Object key) {
        java.util.Map<Object, Object> delegate = getDelegate();
        if (delegate != null) {
            return delegate.remove(key);
        }
        Object templateValue = removeEntry(key);
        // The sentinel is mapped back to null, so a caller of this method cannot tell an absent
        // key from a null value.
        if (templateValue == NOT_FOUND) {
            return null;
        }
        return templateValue;
    }

    @Override
    public boolean remove(Object key, Object value) {
        return super.remove(key, value);
    }

    private Object removeEntry(Object key) {
        if (isUninitialized()) {
            return NOT_FOUND;
        }
        int mask = mask();
        Object table1 = table;
        table1.getClass();
        // HashTables.remove gives the entry index for the key, or -1 when there is none.
        int index = HashTables.remove(key, null, mask, table1, getHashes(), getKeys(), null);
        if (index == -1) {
            return NOT_FOUND;
        }
        Object value = getValues()[index];
        // removeAt must run before size is decremented, because it reads size() to find the last
        // entry.
        removeAt(index, mask);
        size--;
        incrementModCount();
        return value;
    }

    @Override
    public Object replace(Object key, Object value) {
        return super.replace(key, value);
    }

    @Override
    public boolean replace(Object key, Object oldValue, Object newValue) {
        return super.replace(key, oldValue, newValue);
    }

    @Override
    public void replaceAll(BiFunction<? super Object, ? super Object, ?> function) {
        super.replaceAll(function);
    }

    @Override
    public final int size() {
        java.util.Map<Object, Object> delegate = getDelegate();
        return delegate != null ? delegate.size() : size;
    }

    @Override
    public final Collection<Object> values() {
        Collection<Object> result = valuesView;
        if (result == null) {
            valuesView = result = new MapValuesView(this);
        }
        return result;
    }

    /**
     * Keeps the entries dense by moving the last entry into the freed slot, given by the
     * tableIndex parameter, and repointing whichever link referred to it.
     */
    public final void removeAt(int tableIndex, int mask) {
        Object table1 = table;
        table1.getClass();
        int[] entries = getHashes();
        final Object[] keys1 = getKeys();
        final Object[] values1 = getValues();
        int lastEntryIndex = size() - 1; //last index after removal of index
        if (tableIndex < lastEntryIndex) { // swap last entry with entry to be removed
            keys1[tableIndex] = keys1[lastEntryIndex];
            values1[tableIndex] = values1[lastEntryIndex];
            keys1[lastEntryIndex] = null;
            values1[lastEntryIndex] = null;
            entries[tableIndex] = entries[lastEntryIndex];
            entries[lastEntryIndex] = 0;
            // Finds the moved key's bucket, then searches the head and the chain for its old
            // 1-based index, which is lastEntryIndex after the increment.
            int newKeyHash = HashUtils.smearedHash(keys[tableIndex]) & mask;
            int next = HashTables.tableGet(table1, newKeyHash);
            ++lastEntryIndex;
            if (next != lastEntryIndex) {
                int previous;
                do {
                    previous = next - 1;
                    next = entries[previous] & mask;
                } while(next != lastEntryIndex);

                // When entry 9 moves into slot 2, its predecessor's link changes from 10 to 3 and
                // the predecessor keeps its hash prefix.
                entries[previous] = (mask & tableIndex + 1) | (entries[previous] & ~mask);
            } else {
                HashTables.tableSet(table1, newKeyHash, tableIndex + 1);
            }
        } else { // if last entry is selected for removal
            // When the last entry itself goes, its slot is simply cleared and nothing moves.
            keys1[tableIndex] = null;
            values1[tableIndex] = null;
            entries[tableIndex] = 0;
        }

    }
    /**
     * Because the entries are dense, iteration runs 0, 1, ..., size-1 and then gets -1.
     */
    public final int firstEntryIndex() {
        return isEmpty() ? -1 : 0;
    }

    public final int nextEntryIndex(int indexBeforeRemove) {
        int indexAfterRemove = indexBeforeRemove + 1;
        if (indexAfterRemove < size) {
            return indexAfterRemove;
        }
        return -1;
    }

    /**
     * Builds a fresh table and seeds it with the new entry, then walks every old chain. Each
     * entry's full hash is rebuilt from its stored prefix and the old bucket index, and the entry
     * is pushed onto the head of its new bucket.
     */
    private int resizeTable(int mask, int newCapacity, int targetHash, int targetEntryIndex) {
        Object newTable = HashTables.createTable(newCapacity);
        int newMask = newCapacity - 1;
        if (targetEntryIndex != 0) {
            HashTables.tableSet(newTable, targetHash & newMask, targetEntryIndex + 1);
        }
        Object oldTable = table;
        oldTable.getClass();
        int[] entries = getHashes();
        for (int oldTableIndex = 0; oldTableIndex <= mask; oldTableIndex++) {
            int oldEntryIndex;
            for (int oldTablePointerEntryIndex = HashTables.tableGet(oldTable, oldTableIndex);
                 oldTablePointerEntryIndex != 0;
                 oldTablePointerEntryIndex = oldEntryIndex & mask) {
                int oldEntryIndexForAccess = oldTablePointerEntryIndex - 1;
                oldEntryIndex = entries[oldEntryIndexForAccess];
                // With old mask 15, bucket 5 and stored prefix 0x130, the hash is 0x135; under new
                // mask 31 the entry goes to bucket 21 with stored prefix 0x120.
                int newHash = (oldEntryIndex & ~mask) | oldTableIndex;
                int newTableIndex = newHash & newMask;

                int newTablePointerEntryIndex = HashTables.tableGet(newTable, newTableIndex);
                HashTables.tableSet(newTable, newTableIndex, oldTablePointerEntryIndex);

                // The entry's link now points at the previous head of its new bucket.
                entries[oldEntryIndexForAccess] = (newMask & newTablePointerEntryIndex) | (~newMask & newHash);
            }
        }

        table = newTable;
        setHashBits(newMask);
        return newMask;
    }
    private int mask() {
        // Four stored bits give mask 15.
        return (1 << (metadata & 31)) - 1;
    }
    /**
     * Stores 12 in metadata, which the first put reads back as the expected size before it sets
     * the hash bits.
     */
    public final void initialize(int expectedSize) {
        metadata = Ints.constrainToRange(12, 1, 1073741823);
    }

    private void setHashBits(int bits) {
        // Writes the mask's bit length into the low five bits and keeps the modification count
        // above them; mask 15 stores 4.
        metadata = 32 - Integer.numberOfLeadingZeros(bits) & 31 | metadata & -32;
    }
    public final void incrementModCount() {
        // Adding 32 leaves the low five hash bits untouched.
        metadata += 32;
    }

    private int[] getHashes() {
        int[] b = this.hashes;
        // getClass() serves as a null check, so these getters throw NullPointerException before
        // allocation or in delegate mode.
        b.getClass();
        return b;
    }
    private Object[] getKeys() {
        Object[] c = this.keys;
        c.getClass();
        return c;
    }
    private Object[] getValues() {
        Object[] d = this.values;
        d.getClass();
        return d;
    }

    private void writeObject(ObjectOutputStream stream) throws IOException {
        // Every field is transient, so the stream carries only the entry count followed by
        // alternating keys and values from entrySet.
        stream.defaultWriteObject();
        stream.writeInt(size());
        for (Entry<Object, Object> entry : entrySet()) {
            stream.writeObject(entry.getKey());
            stream.writeObject(entry.getValue());
        }
    }

    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        stream.defaultReadObject();
        int elementCount = stream.readInt();
        // Entries are rebuilt through put, so allocation and any switch to a delegate happen just
        // as they do for new insertions.
        initialize(elementCount);
        for (int i = 0; i < elementCount; i++) {
            Object key = stream.readObject();
            Object value = stream.readObject();
            put(key, value);
        }
    }

    // Static accessors for the map's internal state.
    public static int metadataOf(CompactHashMap map) {
        return map.metadata;
    }

    public static int decrementSize(CompactHashMap map) {
        // Post-decrement: returns the count as it was before, and the modification count is left
        // unchanged.
        return map.size--;
    }

    public static int indexOfKey(CompactHashMap map, Object key) {
        return map.indexOf(key);
    }

    public static int maskOf(CompactHashMap map) {
        return map.mask();
    }

    public static Object keyAt(CompactHashMap map, int index) {
        // The index and array accessors throw NullPointerException when no arrays exist.
        return map.getKeys()[index];
    }

    public static Object removeKey(CompactHashMap map, Object key) {
        // Returns the sentinel from notFound() rather than null when the key is absent.
        return map.removeEntry(key);
    }

    public static Object notFound() {
        return NOT_FOUND;
    }

    public static Object valueAt(CompactHashMap map, int index) {
        return map.getValues()[index];
    }

    public static Object tableOf(CompactHashMap map) {
        Object table1 = map.table;
        table1.getClass();
        return table1;
    }

    public static void setValueAt(CompactHashMap map, int index, Object value) {
        map.getValues()[index] = value;
    }

    public static int[] hashesOf(CompactHashMap map) {
        return map.getHashes();
    }

    public static Object[] keysOf(CompactHashMap map) {
        return map.getKeys();
    }

    public static Object[] valuesOf(CompactHashMap map) {
        return map.getValues();
    }
}
