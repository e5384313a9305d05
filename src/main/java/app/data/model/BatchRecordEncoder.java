/*
 * Adds only a shared INSTANCE; any behavior is inherited from NoFieldEncoder.
 */
package app.data.model;

public final class BatchRecordEncoder extends NoFieldEncoder {
    public static final BatchRecordEncoder INSTANCE = new BatchRecordEncoder();
}
