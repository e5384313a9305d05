/*
 * A single shared encoder instance that writes nothing for any value.
 */
package app.data.model;

public final class NoteRecordEncoder extends NoFieldEncoder {
    public static final NoteRecordEncoder INSTANCE = new NoteRecordEncoder();
}
