/*
 * Exposes one shared INSTANCE of a NoFieldEncoder subclass adding no members.
 */
package app.data.model;

public final class ZoneRecordEncoder extends NoFieldEncoder {
    public static final ZoneRecordEncoder INSTANCE = new ZoneRecordEncoder();
}
