/*
 * Exposes one shared INSTANCE of a NoFieldEncoder subclass adding no members.
 */
package app.data.model;

public final class SampleRecordEncoder extends NoFieldEncoder {
    public static final SampleRecordEncoder INSTANCE = new SampleRecordEncoder();
}
