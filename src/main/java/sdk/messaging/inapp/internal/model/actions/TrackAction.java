/*
 * Holds what a TRACK_DATA action records: the track type, the name, an optional value and the
 * attributes.
 */
package sdk.messaging.inapp.internal.model.actions;

import java.util.Map;

import sdk.messaging.inapp.model.actions.Action;
import sdk.messaging.inapp.model.enums.ActionType;
import sdk.messaging.inapp.model.enums.TrackType;

/** Tracks an event (with attributes) or a user attribute (with value). */
public final class TrackAction extends Action {

    public final TrackType trackType;
    public final String name;
    /**
     * Null when the JSON has no value key.
     */
    public final String value;
    /**
     * An empty map, not null, when the JSON has no attributes; nested JSON values stay as JSON
     * objects.
     */
    public final Map<String, Object> attributes;

    public TrackAction(TrackType trackType, String name, String value, Map<String, Object> attributes) {
        super(ActionType.TRACK_DATA);
        this.trackType = trackType;
        this.name = name;
        this.value = value;
        this.attributes = attributes;
    }

    @Override
    public String toString() {
        return "TrackAction(" + trackType + ", " + name + ", " + value + ", " + attributes + ")";
    }
}
