/*
 * Adds only a shared INSTANCE; any behavior is inherited from NoFieldEncoder.
 */
package app.data.model;

public final class ChunkRecordEncoder extends NoFieldEncoder {
    public static final ChunkRecordEncoder INSTANCE = new ChunkRecordEncoder();
}
