/*
 * A single shared encoder instance that writes nothing for any value.
 */
package app.data.model;

public final class ModeRecordEncoder extends NoFieldEncoder {
    public static final ModeRecordEncoder INSTANCE = new ModeRecordEncoder();
}
