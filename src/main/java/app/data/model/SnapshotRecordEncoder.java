/*
 * Exposes one shared INSTANCE of a NoFieldEncoder subclass adding no members.
 */
package app.data.model;

public final class SnapshotRecordEncoder extends NoFieldEncoder {
    public static final SnapshotRecordEncoder INSTANCE = new SnapshotRecordEncoder();
}
