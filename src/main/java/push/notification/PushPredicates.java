/*
 * Checks used before showing a push. isPushEnabled requires both the SDK to be enabled in the
 * repository's sync state and push not to be disabled in device preferences. The other checks test
 * for a configured small icon, a silent notification type, and a payload that has a campaign id,
 * title and message.
 */
package push.notification;

import android.content.Context;

import moengage.core.SdkConfig;
import moengage.core.internal.storage.StorageProvider;
import moengage.core.internal.utils.StringUtils;
import app.campaign.storage.CampaignRepositoryWrapper;
import push.payload.NotificationPayload;

public final class PushPredicates {

    public final boolean isPushEnabled(Context context) {
        SdkConfig sdkConfig = SdkConfig.getConfig();
        CampaignRepositoryWrapper repository = RepositoryProvider.INSTANCE.getRepository(context, sdkConfig);

        boolean isSdkEnabled = repository.getSyncState().isEnabled();
        if (!isSdkEnabled) {
            return false;
        }

        sdkConfig = SdkConfig.getConfig();
        boolean isPushEnabled = !StorageProvider.INSTANCE.getStorageAccessor(context, sdkConfig)
                .getDevicePreferences().isPushDisabled;

        if (isPushEnabled) {
            return true;
        }
        return false;
    }

    public final boolean hasSmallIconResource(SdkConfig config) {
        return config.pushConfig.getNotificationConfig().getSmallIcon() != -1;
    }

    public final boolean isSilentNotification(NotificationPayload payload) {
        // A payload counts as silent only when its type equals gcm_silentNotification exactly.
        return "gcm_silentNotification".equals(payload.notificationType);
    }

    public final boolean hasValidPayload(NotificationPayload payload) {
        // A payload is valid only when the campaign id, title and message are all non-empty.
        return (!StringUtils.isNullOrEmpty(payload.campaignId) &&
                !StringUtils.isNullOrEmpty(payload.text.title) &&
                !StringUtils.isNullOrEmpty(payload.text.message));
    }

}
