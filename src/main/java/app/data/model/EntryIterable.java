package app.data.model;

public final class EntryIterable extends FileLocations {

    public final CompactHashMap map;

    public EntryIterable(CompactHashMap map) {
        super(map, null);
        this.map = map;
    }

    /**
     * Returns a new MapEntry for the map and this slot on each call.
     */
    @Override
    public final Object elementAt(int position) {
        return new MapEntry(map, position);
    }
}
