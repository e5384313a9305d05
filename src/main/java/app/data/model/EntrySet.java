/*
 * Provides the entry-set view of a CompactHashMap, so changes made through it reach the map.
 * contains, iterator and remove first ask the map for a delegate Map. When there is one, the call
 * goes to that map's own entry set. Otherwise the method works on the map's compact arrays through
 * static CompactHashMap accessors. clear and size always go straight to the map.
 */
package app.data.model;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

public final class EntrySet extends AbstractSet {
    public final CompactHashMap hashMap;

    public EntrySet(CompactHashMap map) {
        super();
        hashMap = map;
    }

    @Override
    public final void clear() {
        hashMap.clear();
    }

    @Override
    public final boolean contains(@javax.annotation.CheckForNull Object o) {
        int i;
        Map delegate = hashMap.getDelegate();
        if (delegate != null) {
            return delegate.entrySet().contains(o);
        }
        // Objects that are not Map.Entry are never contained.
        if (o instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) o;
            // A match needs the key to be found, meaning indexOfKey is not -1, and the stored
            // value to equal the entry's value under equalsNullSafe. For example, the entry (k,
            // null) matches only when k maps to null.
            return (i = CompactHashMap.indexOfKey(hashMap, entry.getKey())) != -1 && ObjectUtils.equalsNullSafe(CompactHashMap.valueAt(hashMap, i), entry.getValue());
        }
        return false;
    }

    @Override
    public final Iterator iterator() {
        CompactHashMap compactHashMap = hashMap;
        Map delegate = compactHashMap.getDelegate();
        if (delegate != null) {
            return delegate.entrySet().iterator();
        }
        return new EntryIterator(compactHashMap);
    }

    @Override
    public final boolean remove(@javax.annotation.CheckForNull Object o) {
        int i;
        Map delegate = hashMap.getDelegate();
        if (delegate != null) {
            return delegate.entrySet().remove(o);
        }
        if (o instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) o;
            // An uninitialized map has no tables to search, so nothing can be removed.
            if (hashMap.isUninitialized()) {
                return false;
            }
            int mask = CompactHashMap.maskOf(hashMap);
            // Key and value are matched together, so (k, v1) is not removed when k maps to v2. A
            // result of -1 means no entry matches both.
            if ((i = HashTables.remove(entry.getKey(), entry.getValue(), mask, CompactHashMap.tableOf(hashMap), CompactHashMap.hashesOf(hashMap), CompactHashMap.keysOf(hashMap), CompactHashMap.valuesOf(hashMap))) == -1) {
                return false;
            }
            // Size and modification count change only on this success path.
            hashMap.removeAt(i, mask);
            CompactHashMap.decrementSize(hashMap);
            hashMap.incrementModCount();
            return true;
        }
        return false;
    }

    @Override
    public final int size() {
        return hashMap.size();
    }
}
