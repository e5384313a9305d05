/*
 * Adds only a shared INSTANCE; any behavior is inherited from NoFieldEncoder.
 */
package app.data.model;

public final class ErrorDetailsEncoder extends NoFieldEncoder {
    public static final ErrorDetailsEncoder INSTANCE = new ErrorDetailsEncoder();
}
