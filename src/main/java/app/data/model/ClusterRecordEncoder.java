/*
 * Adds only a shared INSTANCE; any behavior is inherited from NoFieldEncoder.
 */
package app.data.model;

public final class ClusterRecordEncoder extends NoFieldEncoder {
    public static final ClusterRecordEncoder INSTANCE = new ClusterRecordEncoder();
}
