package core.task.attribute;

import android.content.Context;

import com.sdk.core.internal.CoreTracker;

import org.json.JSONException;
import org.json.JSONObject;

import app.tracking.task.TrackingUtils;
import moengage.core.internal.model.DeviceAttribute;
import moengage.core.internal.model.Event;

/** Sends a user attribute change to the server as an event, tracked like the app's own events. */
public final class AttributeCache {

    public void trackAttribute(Context context, DeviceAttribute attribute) throws JSONException {
        sendTrackingData(context, TrackingUtils.toAttributeJson(attribute));
    }

    public void sendTrackingData(Context context, JSONObject attribute) {
        CoreTracker.INSTANCE.getEventTracker(context).trackEvent(new Event("EVENT_ACTION_USER_ATTRIBUTE", attribute));
    }
}
