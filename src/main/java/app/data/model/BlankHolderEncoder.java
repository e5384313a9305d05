/*
 * Adds only a shared INSTANCE; any behavior is inherited from NoFieldEncoder.
 */
package app.data.model;

public final class BlankHolderEncoder extends NoFieldEncoder {
    public static final BlankHolderEncoder INSTANCE = new BlankHolderEncoder();
}
