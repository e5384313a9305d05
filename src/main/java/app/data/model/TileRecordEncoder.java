/*
 * Exposes one shared INSTANCE of a NoFieldEncoder subclass adding no members.
 */
package app.data.model;

public final class TileRecordEncoder extends NoFieldEncoder {
    public static final TileRecordEncoder INSTANCE = new TileRecordEncoder();
}
