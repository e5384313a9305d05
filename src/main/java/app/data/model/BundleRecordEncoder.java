/*
 * Adds only a shared INSTANCE; any behavior is inherited from NoFieldEncoder.
 */
package app.data.model;

public final class BundleRecordEncoder extends NoFieldEncoder {
    public static final BundleRecordEncoder INSTANCE = new BundleRecordEncoder();
}
