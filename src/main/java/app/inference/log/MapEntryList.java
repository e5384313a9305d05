/*
 * Read-only list view over a PrebuiltMap's entries. It builds a fresh immutable Map.Entry on each
 * get from the map's backing array, and its size always equals the map's size.
 */
package app.inference.log;

import com.google.common.base.Preconditions;

import java.util.AbstractMap;

public final class MapEntryList extends ImmutableList {
    public final PrebuiltMap map;

    public MapEntryList(PrebuiltMap prebuiltMap) {
        super();
        this.map = prebuiltMap;
    }

    @Override
    public final Object get(int i) {
        // Rejects indexes outside 0 to size-1 with IndexOutOfBoundsException before the array is
        // read.
        Preconditions.checkElementIndex(i, PrebuiltMap.getSize(this.map), "index");
        PrebuiltMap prebuiltMap = this.map;
        // Keys and values are stored interleaved: key at 2*i, value at 2*i+1.
        int i2 = i + i;
        Object obj = PrebuiltMap.getEntries(prebuiltMap)[i2];
        // Calling getClass() throws NullPointerException if a stored key or value slot is null,
        // rather than returning an entry that holds null.
        obj.getClass();
        Object obj2 = PrebuiltMap.getEntries(prebuiltMap)[i2 + 1];
        obj2.getClass();
        return new AbstractMap.SimpleImmutableEntry(obj, obj2);
    }

    @Override
    public final int size() {
        return PrebuiltMap.getSize(this.map);
    }
}
