/*
 * Adds only a shared INSTANCE; any behavior is inherited from NoFieldEncoder.
 */
package app.data.model;

public final class BandRecordEncoder extends NoFieldEncoder {
    public static final BandRecordEncoder INSTANCE = new BandRecordEncoder();
}
