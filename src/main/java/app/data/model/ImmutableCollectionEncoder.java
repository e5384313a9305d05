/*
 * A single shared encoder instance that writes nothing for any value.
 */
package app.data.model;

public final class ImmutableCollectionEncoder extends NoFieldEncoder {
    public static final ImmutableCollectionEncoder INSTANCE = new ImmutableCollectionEncoder();
}
