/*
 * Exposes one shared INSTANCE of a NoFieldEncoder subclass adding no members.
 */
package app.data.model;

public final class UnitRecordEncoder extends NoFieldEncoder {
    public static final UnitRecordEncoder INSTANCE = new UnitRecordEncoder();
}
