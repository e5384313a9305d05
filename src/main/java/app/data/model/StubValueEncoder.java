/*
 * Exposes one shared INSTANCE of a NoFieldEncoder subclass adding no members.
 */
package app.data.model;

public final class StubValueEncoder extends NoFieldEncoder {
    public static final StubValueEncoder INSTANCE = new StubValueEncoder();
}
