/*
 * Passes lifecycle and event callbacks on to the in-app controller, the in-app tasks, the
 * registry's controller and the trigger syncer. App open runs its four steps in fixed order. Going
 * to the background uploads in-app stats only when stats logging is enabled in the config. Every
 * tracked event both starts the in-app trigger task and checks for a real-time trigger campaign to
 * show as a notification.
 */
package moengage.core.internal;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import com.moengage.inapp.internal.InAppController;

import app.config.CoreSdkState;
import app.pelrotro.controller.SdkRegistry;
import app.push.notification.PushHandler;
import app.sdk.realtime.trigger.model.Campaign;
import app.sdk.realtime.trigger.model.api.InAppMessage;
import inapp2.InAppTasksKt;
import moengage.core.internal.logger.Logger;
import moengage.core.internal.model.Event;
import pushbase.core.PushBaseKeys;
import realtime.trigger.core.TriggerSyncer;
import realtime.trigger.repository.RttRepository;

/** Where the SDK's features (push-amp, real-time triggers, in-app) hear of app open, screens and events. */
final class FeatureHooks {

    private FeatureHooks() {
    }

    static void onAppOpen(Context context) {
        // The controller hears of the open before the meta fetch task is started.
        InAppController.getInstance().onAppOpen();
        InAppTasksKt.fetchMetaTask(context).execute();
        SdkRegistry.getInstance().getController(context).syncOnAppForeground(context);
        TriggerSyncer.INSTANCE.syncIfRequired(context);
    }

    static void onActivityResumed(Activity activity) {
        InAppController.getInstance().onActivityResumed(activity);
    }

    static void onActivityPaused(Activity activity) {
        InAppController.getInstance().onActivityPaused(activity);
    }

    static void onAppBackground(Context context) {
        if (CoreSdkState.INSTANCE.getConfig().isInAppStatsLoggingEnabled()) InAppTasksKt.uploadStatsTask(context).execute();
    }

    static void onEventTracked(Context context, Event event) {
        // The in-app task is started before the real-time check, and both run for every event.
        InAppTasksKt.triggerBasedTask(context, event).execute();
        showTriggeredCampaign(context, event);
    }

    /**
     * A real-time trigger campaign whose event this is, and whose condition the event's attributes
     * meet, is shown as a push; a "smart" campaign only when the server finds the user in its
     * segment, with the message the server gives. Each show gets its own campaign id (DTSDK suffix).
     */
    private static void showTriggeredCampaign(Context context, Event event) {
        // Any exception, including a JSON error while reading the payload, is logged and
        // swallowed, so tracking the event does not fail because of this check.
        try {
            if (!CoreSdkState.INSTANCE.getConfig().isRealTimeTriggerEnabled()) return;
            RttRepository repository = TriggerSyncer.INSTANCE.getRepository(context);
            // Events not named in the cached trigger list stop here, before campaign selection.
            if (!repository.getCache().getEvents().contains(event.name)) return;
            Campaign campaign = repository.getCampaignToShow(event);
            if (campaign == null) return;
            JSONObject payload = campaign.getPayload();
            if ("smart".equals(campaign.getCampaignType())) {
                InAppMessage message = repository.getInAppMessage(campaign, event);
                // A smart campaign without a server message is dropped; it does not fall back to
                // its own payload.
                payload = message == null ? null : message.payload;
            }
            if (payload == null) return;
            long now = System.currentTimeMillis();
            Map<String, String> map = new HashMap<>();
            for (Iterator<String> keys = payload.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Copied into the string map that showNotification takes.
                map.put(key, payload.getString(key));
            }
            // Example: campaign "c1" shown at now = 1000 gets "c1" followed by the suffix and
            // "1000", so each show has a distinct id.
            map.put("gcm_campaign_id", campaign.getCampaignId() + PushBaseKeys.DTSDK_SOURCE + now);
            PushHandler.getInstance().showNotification(context, map);
            // Recorded only after showNotification returns, and with the same now used in the id.
            repository.recordCampaignShown(campaign, now);
        } catch (Exception e) {
            Logger.error("FeatureHooks showTriggeredCampaign() : ", e);
        }
    }
}
