/*
 * Adds only a shared INSTANCE; any behavior is inherited from NoFieldEncoder.
 */
package app.data.model;

public final class AreaRecordEncoder extends NoFieldEncoder {
    public static final AreaRecordEncoder INSTANCE = new AreaRecordEncoder();
}
