/*
 * Exposes one shared INSTANCE of a NoFieldEncoder subclass adding no members.
 */
package app.data.model;

public final class ScanRequestRecordEncoder extends NoFieldEncoder {
    public static final ScanRequestRecordEncoder INSTANCE = new ScanRequestRecordEncoder();
}
