/*
 * Exposes one shared INSTANCE of a NoFieldEncoder subclass adding no members.
 */
package app.data.model;

public final class SectionRecordEncoder extends NoFieldEncoder {
    public static final SectionRecordEncoder INSTANCE = new SectionRecordEncoder();
}
