/*
 * buildPayload turns a push Bundle into a NotificationPayload, reading each key with a default
 * through the flag and number helpers. It also writes the received time back into the bundle, uses
 * that time to compute the inbox expiry, and parses the features and action-button JSON strings.
 */
package sdk.mobile.push.notification.data;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.notification.model.ActionButton;
import app.notification.model.NotificationContent;
import push.payload.NotificationPayload;
import pushbase.core.PushBaseKeys;

/**
 * Reads an SDK push payload (string values, as FCM delivers them) into a NotificationPayload.
 */
public final class PayloadBuilder {

    /**
     * An absent key gives the fallback. Any present value other than "true", in any case, is
     * false, so "yes" or "1" read as false.
     */
    private static boolean flag(Bundle bundle, String key, boolean fallback) {
        String value = bundle.getString(key);
        return value == null ? fallback : Boolean.parseBoolean(value);
    }

    /**
     * The value is trimmed before parsing, so " 30 " gives 30, while "30s" or an out-of-range
     * number falls back.
     */
    private static long number(Bundle bundle, String key, long fallback) {
        try {
            String value = bundle.getString(key);
            return value == null ? fallback : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public NotificationPayload buildPayload(Context context, Bundle bundle) throws JSONException {
        NotificationPayload payload = new NotificationPayload(bundle);
        payload.campaignId = bundle.getString("gcm_campaign_id");
        payload.notificationType = bundle.getString("gcm_notificationType", "normal");
        payload.isSilent = PushBaseKeys.SILENT_NOTIFICATION.equals(payload.notificationType);
        payload.text = new NotificationContent(bundle.getString(PushBaseKeys.TITLE), bundle.getString(PushBaseKeys.BODY),
                bundle.getString(PushBaseKeys.SUMMARY));
        payload.imageUrl = bundle.getString("image_url");
        payload.largeIconUrl = bundle.getString("large_icon_url");
        payload.sound = bundle.getString("sound");
        payload.channelId = bundle.getString(PushBaseKeys.CHANNEL_ID, PushBaseKeys.DEFAULT_CHANNEL);
        payload.defaultAction = bundle.getString(PushBaseKeys.NAV_ACTION);
        // Without msg_tag, the tag the payload already holds is kept.
        payload.campaignTag = bundle.getString("msg_tag", payload.campaignTag);
        payload.isPersistent = flag(bundle, "persistent", false);
        payload.shouldDismissOnClickDefault = flag(bundle, "dismiss_on_click", true);
        payload.shouldIgnoreInbox = flag(bundle, "moe_ignore_inbox", false);
        payload.enableDebugLogs = flag(bundle, PushBaseKeys.ENABLE_LOGS, false);
        payload.autoDismissTime = number(bundle, "auto_dismiss", -1);
        // The time is stored back in the bundle, so building the same bundle again yields the same
        // received time and inbox expiry.
        long receivedTime = bundle.containsKey(PushBaseKeys.RECEIVED_TIME)
                ? bundle.getLong(PushBaseKeys.RECEIVED_TIME) : System.currentTimeMillis();
        bundle.putLong(PushBaseKeys.RECEIVED_TIME, receivedTime);
        // The expiry is in seconds: a payload received at 1,000,000 ms with an expiry of "3600"
        // gives 1,000,000 + 3,600,000 = 4,600,000 ms.
        payload.inboxExpiry = receivedTime + number(bundle, PushBaseKeys.INBOX_EXPIRY, PushBaseKeys.DEFAULT_INBOX_EXPIRY) * 1000L;
        String features = bundle.getString(PushBaseKeys.FEATURES_KEY);
        // A features string that is present must be a JSON object, or JSONException is thrown. The
        // payload is rich push only when it contains the rich-push key.
        payload.isRichPush = features != null && new JSONObject(features).has(PushBaseKeys.RICH_PUSH);
        String actions = bundle.getString(PushBaseKeys.ACTIONS);
        if (actions != null) {
            JSONArray array = new JSONArray(actions);
            payload.actionButtonList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject button = array.getJSONObject(i);
                // A missing action_id or title becomes an empty string, and a missing icon or
                // action becomes null.
                payload.actionButtonList.add(new ActionButton(button.optString("action_id"), button.optString("title"),
                        button.optString("icon", null), button.optJSONObject("action")));
            }
        }
        return payload;
    }
}
