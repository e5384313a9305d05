/*
 * Adds only a shared INSTANCE; any behavior is inherited from NoFieldEncoder.
 */
package app.data.model;

public final class EmptyHolderEncoder extends NoFieldEncoder {
    public static final EmptyHolderEncoder INSTANCE = new EmptyHolderEncoder();
}
