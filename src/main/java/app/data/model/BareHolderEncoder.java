/*
 * Adds only a shared INSTANCE; any behavior is inherited from NoFieldEncoder.
 */
package app.data.model;

public final class BareHolderEncoder extends NoFieldEncoder {
    public static final BareHolderEncoder INSTANCE = new BareHolderEncoder();
}
