/*
 * Adds only a shared INSTANCE; any behavior is inherited from NoFieldEncoder.
 */
package app.data.model;

public final class EnvelopeRecordEncoder extends NoFieldEncoder {
    public static final EnvelopeRecordEncoder INSTANCE = new EnvelopeRecordEncoder();
}
