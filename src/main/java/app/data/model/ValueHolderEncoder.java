/*
 * Exposes one shared INSTANCE of a NoFieldEncoder subclass adding no members.
 */
package app.data.model;

public final class ValueHolderEncoder extends NoFieldEncoder {
    public static final ValueHolderEncoder INSTANCE = new ValueHolderEncoder();
}
