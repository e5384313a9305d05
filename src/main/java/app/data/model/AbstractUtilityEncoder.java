/*
 * Adds only a shared INSTANCE; any behavior is inherited from NoFieldEncoder.
 */
package app.data.model;

public final class AbstractUtilityEncoder extends NoFieldEncoder {
    public static final AbstractUtilityEncoder INSTANCE = new AbstractUtilityEncoder();
}
