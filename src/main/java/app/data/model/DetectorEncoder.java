/*
 * Adds only a shared INSTANCE; any behavior is inherited from NoFieldEncoder.
 */
package app.data.model;

public final class DetectorEncoder extends NoFieldEncoder {
    public static final DetectorEncoder INSTANCE = new DetectorEncoder();
}
