/*
 * Exposes one shared INSTANCE of a NoFieldEncoder subclass adding no members.
 */
package app.data.model;

public final class SlotRecordEncoder extends NoFieldEncoder {
    public static final SlotRecordEncoder INSTANCE = new SlotRecordEncoder();
}
