/*
 * Exposes one shared INSTANCE of a NoFieldEncoder subclass adding no members.
 */
package app.data.model;

public final class StripRecordEncoder extends NoFieldEncoder {
    public static final StripRecordEncoder INSTANCE = new StripRecordEncoder();
}
