/*
 * Exposes one shared INSTANCE of a NoFieldEncoder subclass adding no members.
 */
package app.data.model;

public final class SegmentRecordEncoder extends NoFieldEncoder {
    public static final SegmentRecordEncoder INSTANCE = new SegmentRecordEncoder();
}
