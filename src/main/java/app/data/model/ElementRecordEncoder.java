/*
 * Adds only a shared INSTANCE; any behavior is inherited from NoFieldEncoder.
 */
package app.data.model;

public final class ElementRecordEncoder extends NoFieldEncoder {
    public static final ElementRecordEncoder INSTANCE = new ElementRecordEncoder();
}
