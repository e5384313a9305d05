/*
 * Adds only a shared INSTANCE; any behavior is inherited from NoFieldEncoder.
 */
package app.data.model;

public final class EventDetailsEncoder extends NoFieldEncoder {
    public static final EventDetailsEncoder INSTANCE = new EventDetailsEncoder();
}
