/*
 * Adds only a shared INSTANCE; any behavior is inherited from NoFieldEncoder.
 */
package app.data.model;

public final class BlockRecordEncoder extends NoFieldEncoder {
    public static final BlockRecordEncoder INSTANCE = new BlockRecordEncoder();
}
