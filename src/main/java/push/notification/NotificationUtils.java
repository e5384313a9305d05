/*
 * Static helpers shared by the push notification code. They build the tracker intents that
 * notification taps and buttons open, and they record received and clicked events with attributes
 * copied from the payload bundle. They also check channels, scale images and hand inbox, click and
 * image clean-up work to the campaign repository or the event bus. logNotificationClick and
 * logNotificationImpression share the same path: they check that the payload belongs to the SDK,
 * trim the campaign id, collect the attributes and then track an event.
 */
package push.notification;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.annotation.RestrictTo;

import com.moe.pushlibrary.MoEHelper;
import com.moengage.pushbase.activities.PushClickDialogTracker;
import com.moengage.pushbase.activities.PushTracker;

import moengage.core.CoreProperties;
import moengage.core.SdkConfig;
import moengage.core.internal.logger.Logger;
import moengage.core.internal.storage.ImageStorage;
import core.task.EventBus;
import core.task.TaskListener;
import moengage.core.internal.utils.CoreUtils;
import moengage.core.internal.utils.StringUtils;

import pushbase.core.PushPayloadHelper;
import app.campaign.storage.CampaignRepositoryWrapper;
import sdk.mobile.push.notification.data.PayloadBuilder;
import push.payload.NotificationPayload;
import push.payload.TemplateTrackingMeta;

import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;

final public class NotificationUtils {

    final private static String TAG = "PushBase_5.3.00_MoEngageNotificationUtils";

    private NotificationUtils() {

    }

    /**
     * Copies optional tracking keys from the bundle into the event properties. A present
     * shownOffline key always adds true, whatever its value, and from_appOpen is parsed from its
     * string form. Any exception stops the remaining copying and is only logged.
     */
    public static void addAttributes(Bundle bundle, CoreProperties properties) {
        try {
            if (bundle == null)
                return;
            if (bundle.containsKey("shownOffline"))
                properties.addAttribute("shownOffline", Boolean.TRUE);
            if (bundle.containsKey("moe_push_source"))
                properties.addAttribute("source", bundle.getString("moe_push_source"));
            if (bundle.containsKey("from_appOpen")) {
                properties.addAttribute("from_appOpen", Boolean.parseBoolean(bundle
                        .getString("from_appOpen")));
            }
            addTemplateMeta(bundle, properties);
            // Add the campaign attributes carried in the payload.
            if (!bundle.containsKey("moe_cid_attr"))
                return;
            // The campaign attributes are a JSON object string, and each of its keys is added as a
            // string attribute. For example, {"a":"1","b":2} adds a="1" and b="2".
            JSONObject campaignExtras = new JSONObject(bundle.getString("moe_cid_attr"));
            if (campaignExtras.length() == 0) return;

            for (Iterator<String> it = campaignExtras.keys(); it.hasNext(); ) {
                String key = it.next();
                properties.addAttribute(key, campaignExtras.getString(key));
            }
        } catch (Exception e) {
            Logger.error(TAG + " addAttributesToBuilder() : ", e);
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static void addNotificationToInbox(Context context, Bundle payload) {
        try {

            Logger.info(TAG + " addNotificationToInboxIfRequired() : Will try to add notification to inbox.");
            NotificationPayload notificationPayload = new PayloadBuilder().buildPayload(context, payload);
            if (notificationPayload.shouldIgnoreInbox) {
                Logger.info(TAG + " addNotificationToInboxIfRequired() : Will not add notification to the inbox. Skip key added.");
                return;
            }
            CampaignRepositoryWrapper repository = RepositoryProvider.INSTANCE.getRepository(context, SdkConfig.getConfig());
            repository.addToInbox(notificationPayload);
        } catch (Exception e) {
            Logger.error(TAG + " addNotificationToInboxIfRequired() : Exception ", e);
        }
    }

    /**
     * Adds template name, card id and widget id from the template meta JSON. A card or widget id
     * of -1 is treated as absent, and an empty name is skipped.
     */
    private static void addTemplateMeta(Bundle bundle, CoreProperties properties) {
        try {
            if (!bundle.containsKey("moe_template_meta"))
                return;
            String templateMetaString = bundle.getString("moe_template_meta");
            if (CoreUtils.isNullOrEmpty(templateMetaString))
                return;
            TemplateTrackingMeta meta = TemplateTrackingMeta.fromJson(new JSONObject(templateMetaString));
            if (!CoreUtils.isNullOrEmpty(meta.getTemplateName()))
                properties.addAttribute("template_name", meta.getTemplateName());
            if (meta.getCardId() != -1)
                properties.addAttribute("card_id", meta.getCardId());
            if (meta.getWidgetId() != -1)
                properties.addAttribute("widget_id", meta.getWidgetId());

        } catch (Exception e) {
            Logger.error(TAG + " addTemplateMetaToProperties() : ", e);
        }
    }

    /**
     * The bundle must not be null. Each key is put separately, so a value that JSONObject rejects
     * drops only that key, and the rest are still serialised.
     */
    public static String bundleToJsonString(Bundle bundle) {
        Set<String> keys = bundle.keySet();
        JSONObject json = new JSONObject();
        for (String key : keys) {
            try {
                json.put(key, bundle.get(key));
            } catch (Exception e) {
                Logger.error(TAG + " convertBundleToJsonString() : ", e);
            }
        }
        return json.toString();
    }


    public static void deleteImagesIfRequired(final Context context, final Bundle bundle) {
        try {
            // The clean-up work is done inside the listener's onFinished, which runs when the
            // event bus handles the posted action, not during this call.
            TaskListener action = new TaskListener() {

                @Override
                public void onFinished() {
                    try {
                        NotificationPayload notificationPayload = new PayloadBuilder().buildPayload(context, bundle);
                        // Images are stored under the campaign id, so without one there is nothing
                        // to look up. Persistent notifications keep their image.
                        if (notificationPayload == null || StringUtils.isNullOrEmpty(notificationPayload.campaignId))
                            return;
                        if (notificationPayload.isPersistent)
                            return;
                        ImageStorage imageStorage = new ImageStorage(context);
                        if (imageStorage.isFileExists(notificationPayload.campaignId))
                            imageStorage.deleteFile(notificationPayload.campaignId);
                    } catch (Exception e) {
                        Logger.error(TAG + " execute() : ", e);
                    }
                }
            };
            EventBus.getInstance().post(action);
        } catch (Exception e) {
            Logger.error(TAG + " deleteImagesIfRequired() : ", e);
        }
    }

    /**
     * Creates the intent for the click dialog tracker.
     *
     * @param context Context
     * @param bundle  containing the payload
     * @return clickIntent
     */
    public static Intent createDialogClickIntent(Context context, Bundle bundle, int notificationId) {
        Intent clickIntent = new Intent(context, PushClickDialogTracker.class);
        // CLEAR_TASK together with NEW_TASK starts the dialog tracker in a fresh task and clears
        // any existing activities of that task.
        clickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        clickIntent.putExtras(bundle).putExtra("MOE_NOTIFICATION_ID", notificationId);
        return clickIntent;
    }

    /**
     * Creates the Push tracker intent.
     *
     * @param context        the Application context
     * @param notificationId the id of the notification
     * @return an intent of pushTracker with the respective payload
     */
    public static Intent createPushTrackerIntent(Context context, Bundle payload, int notificationId) {
        Intent pushTrackerIntent = new Intent(context, PushTracker.class);
        // A timestamp action makes each tracker intent differ for Intent.filterEquals, so
        // PendingIntents built from it are not matched to an earlier one with stale extras.
        pushTrackerIntent.setAction("" + System.currentTimeMillis());
        pushTrackerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        pushTrackerIntent.putExtras(payload).putExtra("MOE_NOTIFICATION_ID", notificationId);
        return pushTrackerIntent;
    }

    /**
     * Checks if the API level is <26 or Notification channel exists.
     */
    public static boolean isNotificationChannelValid(Context context, String channelName) {
        // Channels exist only from Android O (API 26), so older devices accept any name. A missing
        // notification manager counts as invalid.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            return true;
        NotificationManager mNotifyMgr =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotifyMgr == null)
            return false;
        return mNotifyMgr.getNotificationChannel(channelName) != null;
    }

    public static boolean isReNotify(Bundle payload) {
        // Returns false when the re-notify flag is absent.
        return payload.getBoolean("moe_re_notify", false);
    }

    /**
     * Logs the notification click.
     *
     * @param context
     * @param intent
     */
    public static void logNotificationClick(Context context, Intent intent) {
        try {
            Logger.info(TAG + " logNotificationClick() : Will log notification click.");
            if (intent == null) {
                return;
            }

            Bundle data = intent.getExtras();

            if (data == null) {
                return;
            }

            // Only bundles recognised as SDK payloads with a non-empty campaign id are tracked.
            // Other clicks return silently.
            if (!PushPayloadHelper.getInstance().isSdkPayload(data)) {
                return;
            }

            String campaignId = data.getString("gcm_campaign_id", "");

            if (StringUtils.isNullOrEmpty(campaignId)) {
                Logger.debug(TAG + " logNotificationClick() : Either campaign id is not present or empty string.");
                return;
            }

            CoreProperties properties = new CoreProperties();

            if (campaignId.contains("DTSDK")) {
                // Anything from the DTSDK marker onward is cut off, and the trimmed id is written
                // back into the bundle. For example, "c1DTSDK42" becomes "c1".
                campaignId = campaignId.substring(0, campaignId.indexOf("DTSDK"));
                data.putString("gcm_campaign_id", campaignId);
            }

            properties.addAttribute("gcm_campaign_id", campaignId);

            if (data.containsKey(ActionKeys.ACTION_ID_KEY)) {
                properties.addAttribute("gcm_action_id",
                        data.getString(ActionKeys.ACTION_ID_KEY));
            }
            addAttributes(data, properties);
            // These tracking keys are removed from the intent after being copied into the event
            // properties.
            intent.removeExtra("moe_template_meta");
            intent.removeExtra("shownOffline");
            intent.removeExtra("moe_push_source");
            intent.removeExtra("from_appOpen");
            intent.removeExtra("moe_cid_attr");
            MoEHelper.getInstance(context).trackEvent("NOTIFICATION_CLICKED_MOE", properties);
            // After the click event is tracked, the repository marks this payload as clicked.
            handleNotificationClick(context, data);
        } catch (Exception e) {
            Logger.error(TAG + " logNotificationClicked", e);
        }
    }

    public static void logNotificationImpression(Context context, Bundle bundle) {
        try {
            PushPayloadHelper pushPayloadHelper = PushPayloadHelper.getInstance();
            if (!pushPayloadHelper.isSdkPayload(bundle))
                return;

            String campaignId = bundle.getString("gcm_campaign_id", "");

            if (StringUtils.isNullOrEmpty(campaignId)) {
                Logger.info(TAG + " logNotificationImpression() : Either campaign id is not present or empty string.");
                return;
            }

            CoreProperties properties = new CoreProperties();
            properties.reset();

            if (campaignId.contains("DTSDK")) {
                campaignId = campaignId.substring(0, campaignId.indexOf("DTSDK"));
                bundle.putString("gcm_campaign_id", campaignId);
            }

            // The id is read back from the bundle, so it is the trimmed value when a DTSDK marker
            // was present.
            properties.addAttribute("gcm_campaign_id", bundle.getString("gcm_campaign_id"));
            addAttributes(bundle, properties);

            MoEHelper.getInstance(context).trackEvent("NOTIFICATION_RECEIVED_MOE", properties);
        } catch (Exception e) {
            Logger.error("PushMessageListener:trackNotification", e);
        }
    }

    public static Bitmap scaleBitmapToDeviceSpecs(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        // Only landscape images are scaled, to the screen width with the aspect ratio kept. For
        // example, a 2000x1000 image on a 1080-pixel-wide screen becomes 1080x540. Portrait and
        // square images are returned as they are, and so is the original if scaling throws.
        if (bitmap.getWidth() > bitmap.getHeight()) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int height = dm.widthPixels * bitmap.getHeight() / bitmap.getWidth();
            try {
                bitmap = Bitmap.createScaledBitmap(bitmap, dm.widthPixels, height, true);
            } catch (Exception e) {
                Logger.error(TAG + " scaleBitmapToDeviceSpecs", e);
            }
        }

        return bitmap;
    }

    public static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // The result is truncated to an int. For example, 10 dp at density 2.0 gives 20 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static void handleNotificationClick(Context context, Bundle payload) {
        CampaignRepositoryWrapper repository = RepositoryProvider.INSTANCE.getRepository(context, SdkConfig.getConfig());
        repository.markNotificationClicked(payload);
    }
}
