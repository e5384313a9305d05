/*
 * Gives a live Map.Entry for one CompactHashMap key: reads and writes go to the delegate map when
 * the map has one, else to the map's value array at the key's current index.
 */
package app.data.model;

import java.util.Map;

/**
 * The entry of one key of a CompactHashMap; value reads and writes go to the map. The key's index
 * is looked up again when removals have moved it.
 */
public final class MapEntry extends MapEntryBase {
    private final CompactHashMap map;
    private final Object key;
    private int lastKnownIndex;

    public MapEntry(CompactHashMap map, int index) {
        this.map = map;
        this.key = CompactHashMap.keyAt(map, index);
        this.lastKnownIndex = index;
    }

    @Override
    public final Object getKey() {
        return key;
    }

    /**
     * The remembered index is trusted only if it is below size and still holds an equal key;
     * otherwise indexOfKey searches again, and -1 then means the key is gone.
     */
    private void updateLastKnownIndex() {
        if (lastKnownIndex == -1 || lastKnownIndex >= map.size()
                || !ObjectUtils.equalsNullSafe(key, CompactHashMap.keyAt(map, lastKnownIndex))) {
            lastKnownIndex = CompactHashMap.indexOfKey(map, key);
        }
    }

    @Override
    public final Object getValue() {
        Map delegate = map.getDelegate();
        if (delegate != null) {
            return delegate.get(key);
        }
        updateLastKnownIndex();
        return lastKnownIndex == -1 ? null : CompactHashMap.valueAt(map, lastKnownIndex);
    }

    @Override
    public final Object setValue(Object value) {
        Map delegate = map.getDelegate();
        if (delegate != null) {
            return delegate.put(key, value);
        }
        updateLastKnownIndex();
        // A key removed since the entry was made is put back with the new value, and null is
        // returned since there was no old value.
        if (lastKnownIndex == -1) {
            map.put(key, value);
            return null;
        }
        Object old = CompactHashMap.valueAt(map, lastKnownIndex);
        CompactHashMap.setValueAt(map, lastKnownIndex, value);
        return old;
    }
}
