/*
 * Adds only a shared INSTANCE; any behavior is inherited from NoFieldEncoder.
 */
package app.data.model;

public final class BucketRecordEncoder extends NoFieldEncoder {
    public static final BucketRecordEncoder INSTANCE = new BucketRecordEncoder();
}
