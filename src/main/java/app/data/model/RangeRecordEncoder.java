/*
 * Exposes one shared INSTANCE of a NoFieldEncoder subclass adding no members.
 */
package app.data.model;

public final class RangeRecordEncoder extends NoFieldEncoder {
    public static final RangeRecordEncoder INSTANCE = new RangeRecordEncoder();
}
