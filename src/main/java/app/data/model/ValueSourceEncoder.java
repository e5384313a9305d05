/*
 * Exposes one shared INSTANCE of a NoFieldEncoder subclass adding no members.
 */
package app.data.model;

public final class ValueSourceEncoder extends NoFieldEncoder {
    public static final ValueSourceEncoder INSTANCE = new ValueSourceEncoder();
}
