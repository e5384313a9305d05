/*
 * Exposes one shared INSTANCE of a NoFieldEncoder subclass adding no members.
 */
package app.data.model;

public final class SummaryRecordEncoder extends NoFieldEncoder {
    public static final SummaryRecordEncoder INSTANCE = new SummaryRecordEncoder();
}
