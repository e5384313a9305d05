/*
 * Exposes one shared INSTANCE of a NoFieldEncoder subclass adding no members.
 */
package app.data.model;

public final class ValueHolderBEncoder extends NoFieldEncoder {
    public static final ValueHolderBEncoder INSTANCE = new ValueHolderBEncoder();
}
