/*
 * Adds only a shared INSTANCE; any behavior is inherited from NoFieldEncoder.
 */
package app.data.model;

public final class FrameRecordEncoder extends NoFieldEncoder {
    public static final FrameRecordEncoder INSTANCE = new FrameRecordEncoder();
}
