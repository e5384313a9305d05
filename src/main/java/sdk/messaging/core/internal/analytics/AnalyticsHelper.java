/*
 * Holds one instance per application context. On a notification click it saves the click's
 * attributes as a JSON string under "last_source" in the SDK preferences, replacing any earlier
 * value.
 */
package sdk.messaging.core.internal.analytics;

import android.content.Context;

import org.json.JSONObject;

import moengage.core.SdkConfig;
import moengage.core.internal.storage.StorageProvider;

/** Keeps where the current visit came from: the attributes of the last notification clicked. */
public final class AnalyticsHelper {

    private static AnalyticsHelper instance;

    private final Context context;

    private AnalyticsHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AnalyticsHelper getInstance(Context context) {
        // A call with a different application context replaces the held instance instead of
        // reusing it.
        if (instance == null || instance.context != context.getApplicationContext()) instance = new AnalyticsHelper(context);
        return instance;
    }

    public void onNotificationClicked(Context context, JSONObject attributes) {
        StorageProvider.INSTANCE.getStorageAccessor(context, SdkConfig.getConfig()).getPreferences().edit()
                .putString("last_source", attributes.toString()).apply();
    }
}
