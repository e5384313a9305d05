package app.tracking.task;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.ConfigState;
import moengage.core.SdkConfig;
import moengage.core.internal.model.DeviceAttribute;
import moengage.core.internal.storage.StorageProvider;

/** Whether tracking may run, and the JSON of a tracked attribute. */
public final class TrackingUtils {

    private TrackingUtils() {
    }

    /** Tracking runs while the SDK is enabled, the server allows the app and the app didn't opt out. */
    public static boolean isTrackingEnabled(Context context, ConfigState config, SdkConfig sdkConfig) {
        return StorageProvider.INSTANCE.getStorageAccessor(context, sdkConfig).getSdkStatus().isEnabled()
                && config.isAppEnabled()
                && !sdkConfig.trackingOptOut.isDataTrackingOptedOut;
    }

    public static JSONObject toAttributeJson(DeviceAttribute attribute) throws JSONException {
        return new JSONObject().put(attribute.getName(), attribute.getValue() instanceof java.util.Date
                ? ((java.util.Date) attribute.getValue()).getTime() : attribute.getValue());
    }
}
