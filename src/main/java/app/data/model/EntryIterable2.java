package app.data.model;

public final class EntryIterable2 extends FileLocations {

    public final CompactHashMap map;

    public EntryIterable2(CompactHashMap map) {
        super(map, null);
        this.map = map;
    }

    /**
     * Yields the value stored at the given slot position.
     */
    @Override
    public final Object elementAt(int position) {
        return CompactHashMap.valueAt(map, position);
    }
}
