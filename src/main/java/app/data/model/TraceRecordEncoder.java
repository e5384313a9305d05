/*
 * Exposes one shared INSTANCE of a NoFieldEncoder subclass adding no members.
 */
package app.data.model;

public final class TraceRecordEncoder extends NoFieldEncoder {
    public static final TraceRecordEncoder INSTANCE = new TraceRecordEncoder();
}
