/*
 * Iterates a CompactHashMap's values by reading, through CompactHashMap.valueAt, the value stored
 * at each position passed to elementAt.
 */
package app.data.model;

public final class ValueIterator extends HashIterator {

    public final CompactHashMap map;

    public ValueIterator(CompactHashMap map) {
        super(map, null);
        this.map = map;
    }

    @Override
    public final Object elementAt(int position) {
        return CompactHashMap.valueAt(map, position);
    }
}
