/*
 * Adds only a shared INSTANCE; any behavior is inherited from NoFieldEncoder.
 */
package app.data.model;

public final class DigestRecordEncoder extends NoFieldEncoder {
    public static final DigestRecordEncoder INSTANCE = new DigestRecordEncoder();
}
