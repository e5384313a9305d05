/*
 * A single shared encoder instance that writes nothing for any value.
 */
package app.data.model;

public final class PatchRecordEncoder extends NoFieldEncoder {
    public static final PatchRecordEncoder INSTANCE = new PatchRecordEncoder();
}
