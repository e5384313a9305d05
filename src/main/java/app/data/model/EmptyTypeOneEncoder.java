/*
 * Adds only a shared INSTANCE; any behavior is inherited from NoFieldEncoder.
 */
package app.data.model;

public final class EmptyTypeOneEncoder extends NoFieldEncoder {
    public static final EmptyTypeOneEncoder INSTANCE = new EmptyTypeOneEncoder();
}
