/*
 * Turns an incoming push payload into a String map and passes it to PushHandler for display;
 * passPushPayload converts a Bundle first, while passPushPayloadMap forwards a map as it is.
 */
package moengage.push.notification.internal;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import app.push.notification.PushHandler;

/** Where the FCM module hands SDK push payloads to be shown. */
public final class PushManager {

    private static final PushManager instance = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return instance;
    }

    public void passPushPayload(Context context, Bundle payload) {
        Map<String, String> map = new HashMap<>();
        for (String key : payload.keySet()) {
            Object value = payload.get(key);
            // Null values are dropped and the rest become text through String.valueOf; e.g. an int
            // 3 becomes "3".
            if (value != null) map.put(key, String.valueOf(value));
        }
        passPushPayloadMap(context, map);
    }

    public void passPushPayloadMap(Context context, Map<String, String> payload) {
        PushHandler.getInstance().showNotification(context, payload);
    }
}
