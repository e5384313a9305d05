/*
 * Adds only a shared INSTANCE; any behavior is inherited from NoFieldEncoder.
 */
package app.data.model;

public final class ApiHolderEncoder extends NoFieldEncoder {
    public static final ApiHolderEncoder INSTANCE = new ApiHolderEncoder();
}
