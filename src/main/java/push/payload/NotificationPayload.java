/*
 * Holds the fields of one push message together with the raw Bundle it came from. The constructor
 * stores only the Bundle and copies the multiple-notification flag from the global SDK config.
 * Every other field keeps its default until it is assigned from outside this class. toString
 * renders all fields as JSON-like text.
 */
package push.payload;

import android.os.Bundle;

import androidx.annotation.Nullable;
import moengage.core.SdkConfig;
import app.notification.model.ActionButton;
import app.notification.model.NotificationContent;

import java.util.List;

/**
 * NotificationPayload has all information related to the push.
 */

public class NotificationPayload {

    @Nullable
    public List<ActionButton> actionButtonList;
    public boolean isRichPush;
    public boolean isPersistent;
    @Nullable
    public String largeIconUrl;
    @Nullable
    public String sound;
    public boolean isSilent;
    public String imageUrl;
    public NotificationContent text;
    public String channelId;
    public String defaultAction;
    public boolean pushToInbox;
    public boolean shouldIgnoreInbox;
    public String notificationType;
    public long inboxExpiry;
    public String campaignId;
    public boolean enableDebugLogs;
    public String campaignTag = "general";
    public boolean shouldShowMultipleNotification;
    public Bundle payload;
    public long autoDismissTime = -1;
    public boolean shouldDismissOnClickDefault = true;


    public NotificationPayload(Bundle pushPayload) {
        // Read from the shared SdkConfig instance at construction, so a later change to the config
        // does not reach a payload that already exists.
        shouldShowMultipleNotification = SdkConfig.getInstance().pushConfig.getNotificationConfig().shouldShowMultipleNotification();
        // Assigned by reference, so later changes to the caller's Bundle show through this field.
        payload = pushPayload;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // String fields are wrapped in quotes without escaping, so a null string prints as "null"
        // inside quotes. text, actionButtonList and payload are written unquoted through their own
        // toString. For example, notificationType "normal" and a null text give
        // "notificationType": "normal" , and "text": null,. Every entry, the last one included,
        // ends with a comma. The shouldDismissOnClickDefault field is written under the key
        // shouldDismissOnClick.
        builder.append("{").append('\n')
                .append("\"notificationType\": \"").append(notificationType).append("\" ,").append('\n')
                .append(" \"text\": ").append(text).append(",").append('\n')
                .append(" \"imageUrl\": \"").append(imageUrl).append("\" ,").append('\n')
                .append(" \"channelId\": \"").append(channelId).append("\" ,").append('\n')
                .append(" \"defaultAction\": \"").append(defaultAction).append("\" ,").append('\n')
                .append(" \"inboxExpiry\": ").append(inboxExpiry).append(",").append('\n')
                .append(" \"campaignId\": \"").append(campaignId).append("\" ,").append('\n')
                .append(" \"actionButtonList\": ").append(actionButtonList).append(",").append('\n')
                .append(" \"enableDebugLogs\": ").append(enableDebugLogs).append(",").append('\n')
                .append(" \"payload\": ").append(payload).append(",").append('\n')
                .append(" \"autoDismissTime\": ").append(autoDismissTime).append(",").append('\n')
                .append(" \"shouldDismissOnClick\": ").append(shouldDismissOnClickDefault).append(",").append('\n')
                .append(" \"pushToInbox\": ").append(pushToInbox).append(",").append('\n')
                .append(" \"shouldIgnoreInbox\": ").append(shouldIgnoreInbox).append(",").append('\n')
                .append(" \"campaignTag\": \"").append(campaignTag).append("\" ,").append('\n')
                .append(" \"isRichPush\": ").append(isRichPush).append(",").append('\n')
                .append(" \"isPersistent\": ").append(isPersistent).append(",").append('\n')
                .append(" \"shouldShowMultipleNotification\": ").append(shouldShowMultipleNotification)
                .append(",").append('\n')
                .append(" \"largeIconUrl\": \"").append(largeIconUrl).append("\" ,").append('\n')
                .append(" \"sound\": \"").append(sound).append("\" ,").append('\n')
                .append('}');
        return builder.toString();
    }


}
