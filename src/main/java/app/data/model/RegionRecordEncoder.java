/*
 * Exposes one shared INSTANCE of a NoFieldEncoder subclass adding no members.
 */
package app.data.model;

public final class RegionRecordEncoder extends NoFieldEncoder {
    public static final RegionRecordEncoder INSTANCE = new RegionRecordEncoder();
}
