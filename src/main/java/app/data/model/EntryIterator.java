/*
 * Iterates a CompactHashMap's entries by building a new MapEntry bound to the map and each
 * position passed to elementAt.
 */
package app.data.model;

public final class EntryIterator extends HashIterator {

    public final CompactHashMap map;

    public EntryIterator(CompactHashMap map) {
        super(map, null);
        this.map = map;
    }

    @Override
    public final Object elementAt(int position) {
        return new MapEntry(map, position);
    }
}
