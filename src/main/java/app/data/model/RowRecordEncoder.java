/*
 * Exposes one shared INSTANCE of a NoFieldEncoder subclass adding no members.
 */
package app.data.model;

public final class RowRecordEncoder extends NoFieldEncoder {
    public static final RowRecordEncoder INSTANCE = new RowRecordEncoder();
}
