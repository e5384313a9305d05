/*
 * Adds only a shared INSTANCE; any behavior is inherited from NoFieldEncoder.
 */
package app.data.model;

public final class ExtractorRecordEncoder extends NoFieldEncoder {
    public static final ExtractorRecordEncoder INSTANCE = new ExtractorRecordEncoder();
}
