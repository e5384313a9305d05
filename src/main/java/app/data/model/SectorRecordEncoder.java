/*
 * Exposes one shared INSTANCE of a NoFieldEncoder subclass adding no members.
 */
package app.data.model;

public final class SectorRecordEncoder extends NoFieldEncoder {
    public static final SectorRecordEncoder INSTANCE = new SectorRecordEncoder();
}
