/*
 * Adds only a shared INSTANCE; any behavior is inherited from NoFieldEncoder.
 */
package app.data.model;

public final class ConfigRegistryEncoder extends NoFieldEncoder {
    public static final ConfigRegistryEncoder INSTANCE = new ConfigRegistryEncoder();
}
