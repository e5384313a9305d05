/*
 * Exposes one shared INSTANCE of a NoFieldEncoder subclass adding no members.
 */
package app.data.model;

public final class TrackerEncoder extends NoFieldEncoder {
    public static final TrackerEncoder INSTANCE = new TrackerEncoder();
}
