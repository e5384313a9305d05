/*
 * Shows payload maps as notifications through one shared instance. showNotification filters out
 * non-SDK payloads, disabled push, silent or invalid payloads and campaigns already shown. It then
 * picks and stores the notification id, ensures the channels exist, builds the notification with a
 * template or with plain rich content, posts it, arms auto-dismiss and logs the impression. Any
 * exception is logged and swallowed, so the caller never sees it and the remaining steps are
 * skipped.
 */
package app.push.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import java.util.Map;

import app.campaign.storage.CampaignRepositoryWrapper;
import app.notification.model.ClickAction;
import moengage.core.SdkConfig;
import moengage.core.internal.logger.Logger;
import moengage.core.internal.utils.StringUtils;
import push.garbeto.RichNotificationManager;
import push.notification.NotificationBuilder;
import push.notification.NotificationUtils;
import push.notification.PushPredicates;
import push.notification.RepositoryProvider;
import push.payload.NotificationPayload;
import push.tracking.LogNotificationImpressionTask;
import pushbase.core.PushBaseKeys;
import pushbase.core.PushPayloadHelper;
import sdk.mobile.push.notification.data.PayloadBuilder;

/**
 * Shows an SDK push payload as a notification: checks it, picks its id, builds it (with a rich
 * template, a big picture or big text), posts it, then logs its impression.
 */
public final class PushHandler {

    private static final String TAG = PushBaseKeys.LOG_TAG_PREFIX + "PushHandler";
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final PushHandler instance = new PushHandler();

    private PushHandler() {
    }

    public static PushHandler getInstance() {
        return instance;
    }

    /**
     * Notification channels exist only from API 26; on older devices nothing is created.
     */
    private void createChannels(NotificationManager manager) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        // This runs before every notification. Creating a channel that already exists does not
        // reset any settings the user has changed.
        manager.createNotificationChannel(new NotificationChannel(PushBaseKeys.DEFAULT_CHANNEL,
                PushBaseKeys.GENERAL_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT));
        manager.createNotificationChannel(new NotificationChannel(PushBaseKeys.RICH_CONTENT,
                PushBaseKeys.RICH_NOTIFICATION_CHANNEL, NotificationManager.IMPORTANCE_DEFAULT));
    }

    public void showNotification(Context context, Map<String, String> payloadMap) {
        try {
            // Every later step works on this bundle; the map itself is used again only for the
            // impression log.
            Bundle bundle = StringUtils.convertMapToBundle(payloadMap);
            if (!PushPayloadHelper.getInstance().isSdkPayload(bundle)) return;
            // Map values are strings, so the re-notify flag "true" is copied into the bundle as a
            // boolean for the later reads of this key.
            if ("true".equals(payloadMap.get(PushBaseKeys.RE_NOTIFY))) bundle.putBoolean(PushBaseKeys.RE_NOTIFY, true);
            PushPredicates predicates = new PushPredicates();
            if (!predicates.isPushEnabled(context)) {
                Logger.info(TAG + " showNotification() : push disabled");
                return;
            }
            NotificationPayload payload = new PayloadBuilder().buildPayload(context, bundle);
            // Any of the three conditions ends the call before anything is stored or shown. The
            // small-icon check reads the global SdkConfig, not the payload.
            if (predicates.isSilentNotification(payload) || !predicates.hasValidPayload(payload)
                    || !predicates.hasSmallIconResource(SdkConfig.getConfig())) {
                Logger.info(TAG + " showNotification() : not a notification to show: " + payload.campaignId);
                return;
            }
            CampaignRepositoryWrapper repository = RepositoryProvider.INSTANCE.getRepository(context, SdkConfig.getConfig());
            // A campaign shown before is skipped unless the bundle marks it for re-notification.
            if (repository.isCampaignShown(payload.campaignId) && !NotificationUtils.isReNotify(bundle)) {
                Logger.info(TAG + " showNotification() : campaign already shown: " + payload.campaignId);
                return;
            }
            // With multiple notifications on, a last id of 5 gives 6, so the new notification is
            // shown alongside earlier ones. Otherwise the fixed default id is used, and posting
            // with the same id replaces the earlier notification.
            int notificationId = payload.shouldShowMultipleNotification
                    ? repository.getLastNotificationId() + 1 : PushBaseKeys.DEFAULT_REQUEST_CODE;
            // The id is stored even when it is the default one, so the next multiple notification
            // counts on from it.
            repository.setLastNotificationId(notificationId);
            // The id is put into the bundle before the tracker intent is built from that bundle,
            // so the click tracker carries it.
            bundle.putInt(PushBaseKeys.NOTIFICATION_ID, notificationId);

            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            createChannels(manager);
            Intent contentIntent = NotificationUtils.createPushTrackerIntent(context, bundle, notificationId);
            NotificationBuilder notificationBuilder = new NotificationBuilder(context, payload, notificationId, contentIntent);
            NotificationCompat.Builder builder = notificationBuilder.build();
            notificationBuilder.addClearIntent(builder);
            builder.setAutoCancel(payload.shouldDismissOnClickDefault);
            RichNotificationManager templates = RichNotificationManager.getInstance();
            // Short-circuit order: the template is only built for rich payloads whose template is
            // supported. Rich content is added when the payload is not rich, the template is
            // unsupported, or buildTemplate returns false.
            if (!payload.isRichPush || !templates.isTemplateSupported(context, payload)
                    || !templates.buildTemplate(context, new ClickAction(payload, builder, contentIntent, notificationId))) {
                builder = notificationBuilder.addRichContent(builder);
            }
            Notification notification = builder.build();
            // Auto-dismiss and the impression log run only after notify succeeds. An exception
            // anywhere earlier means no impression is logged.
            manager.notify(notificationId, notification);
            notificationBuilder.addAutoDismiss();
            new LogNotificationImpressionTask(context, payloadMap).execute();
        } catch (Exception e) {
            Logger.error(TAG + " showNotification() : ", e);
        }
    }
}
