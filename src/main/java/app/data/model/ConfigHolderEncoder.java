/*
 * Adds only a shared INSTANCE; any behavior is inherited from NoFieldEncoder.
 */
package app.data.model;

public final class ConfigHolderEncoder extends NoFieldEncoder {
    public static final ConfigHolderEncoder INSTANCE = new ConfigHolderEncoder();
}
