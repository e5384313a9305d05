/*
 * A single shared encoder instance that writes nothing for any value.
 */
package app.data.model;

public final class LayerRecordEncoder extends NoFieldEncoder {
    public static final LayerRecordEncoder INSTANCE = new LayerRecordEncoder();
}
