/*
 * Adds only a shared INSTANCE; any behavior is inherited from NoFieldEncoder.
 */
package app.data.model;

public final class ChannelRecordEncoder extends NoFieldEncoder {
    public static final ChannelRecordEncoder INSTANCE = new ChannelRecordEncoder();
}
