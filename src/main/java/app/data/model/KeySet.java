/*
 * Presents a CompactHashMap's keys as a Set whose size is the map's size. When the map has a
 * delegate map, iteration uses that map's key set; otherwise a HashIterator yields the key at each
 * entry index.
 */
package app.data.model;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

/**
 * The key set view of a CompactHashMap.
 */
public final class KeySet extends AbstractSet {
    private final CompactHashMap map;

    public KeySet(CompactHashMap map) {
        this.map = map;
    }

    @Override
    public final Iterator iterator() {
        Map delegate = map.getDelegate();
        if (delegate != null) {
            return delegate.keySet().iterator();
        }
        return new HashIterator(map, null) {
            @Override
            public Object elementAt(int position) {
                return CompactHashMap.keyAt(map, position);
            }
        };
    }

    @Override
    public final int size() {
        return map.size();
    }
}
