/*
 * Exposes one shared INSTANCE of a NoFieldEncoder subclass adding no members.
 */
package app.data.model;

public final class SimpleHolderEncoder extends NoFieldEncoder {
    public static final SimpleHolderEncoder INSTANCE = new SimpleHolderEncoder();
}
