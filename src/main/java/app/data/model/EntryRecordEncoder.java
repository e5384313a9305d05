/*
 * Adds only a shared INSTANCE; any behavior is inherited from NoFieldEncoder.
 */
package app.data.model;

public final class EntryRecordEncoder extends NoFieldEncoder {
    public static final EntryRecordEncoder INSTANCE = new EntryRecordEncoder();
}
