/*
 * Adds only a shared INSTANCE; any behavior is inherited from NoFieldEncoder.
 */
package app.data.model;

public final class CapsuleRecordEncoder extends NoFieldEncoder {
    public static final CapsuleRecordEncoder INSTANCE = new CapsuleRecordEncoder();
}
