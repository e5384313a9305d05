/*
 * A single shared encoder instance that writes nothing for any value.
 */
package app.data.model;

public final class MarkerRecordEncoder extends NoFieldEncoder {
    public static final MarkerRecordEncoder INSTANCE = new MarkerRecordEncoder();
}
