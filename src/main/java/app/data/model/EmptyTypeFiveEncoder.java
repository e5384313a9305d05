/*
 * Adds only a shared INSTANCE; any behavior is inherited from NoFieldEncoder.
 */
package app.data.model;

public final class EmptyTypeFiveEncoder extends NoFieldEncoder {
    public static final EmptyTypeFiveEncoder INSTANCE = new EmptyTypeFiveEncoder();
}
