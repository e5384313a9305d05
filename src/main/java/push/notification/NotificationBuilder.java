/*
 * Turns a parsed notification payload into a configured NotificationCompat.Builder. build() picks
 * the channel, sets title, text, subtext, icons, colour, a big-text style, an optional sound and
 * the action buttons. addRichContent, addClearIntent and addAutoDismiss are public add-ons that
 * callers apply separately. The builder shares the payload with its callers and changes its
 * channel id inside build(). The title, message and summary are prepared once, in the constructor,
 * and reused by every step.
 */
package push.notification;

import android.R;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.text.HtmlCompat;

import com.moengage.pushbase.MoEPushReceiver;
import com.moengage.pushbase.push.MoEPushWorker;

import moengage.core.SdkConfig;
import moengage.core.internal.logger.Logger;
import moengage.core.internal.utils.CoreUtils;
import moengage.core.internal.utils.StringUtils;

import app.notification.model.ActionButton;
import sdk.mobile.push.notification.model.NotificationStyleHelper;
import push.payload.NotificationPayload;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationBuilder {

    private Context context;
    private int notificationId;
    private Intent contentIntent;
    private NotificationPayload payload;
    private static final String TAG = "PushBase_5.3.00_NotificationBuilder";
    private NotificationStyleHelper styleHelper;

    public NotificationBuilder(Context context, NotificationPayload payload,
                               int notificationId, Intent contentIntent) {
        this.context = context;
        this.payload = payload;
        this.notificationId = notificationId;
        this.contentIntent = contentIntent;
        // The style helper is built here, so the text is already fixed by the time build() or
        // addRichContent runs.
        this.styleHelper = createStyleHelper();
    }

    /**
     * Adds the actionButton to notification.
     *
     * @param builder the instance of Notification Compat
     */
    private void addActionButtons(NotificationCompat.Builder builder) {
        if (payload.actionButtonList == null || payload.actionButtonList.isEmpty()) {
            return;
        }
        try {
            // Buttons without action JSON are skipped, but the loop index still advances, so
            // request codes stay tied to each button's position in the list.
            for (int i = 0; i < payload.actionButtonList.size(); i++) {
                ActionButton current = payload.actionButtonList.get(i);
                Intent actionIntent;
                if (current.actionJson == null) continue;

                // A button whose action name is remindLater opens the dialog tracker instead of
                // the push tracker. Every other button goes through the push tracker.
                if ("remindLater".equals(current.actionJson.getString("name"))) {
                    actionIntent = NotificationUtils.createDialogClickIntent(context, payload.payload, notificationId);
                } else {
                    actionIntent = NotificationUtils.createPushTrackerIntent(context, payload.payload, notificationId);
                }

                actionIntent.putExtra(ActionKeys.ACTION_ID_KEY, current.actionId);
                // The single action is wrapped into an object with an actions array, so the
                // receiving screen reads one button's action in the same shape as a list of
                // actions.
                actionIntent.putExtra("moe_action", wrapActions(current.actionJson).toString());

                // The request code is offset by the button index so each button of one
                // notification gets its own PendingIntent. For example, with notification id 5,
                // buttons 0 and 1 get 1005 and 1006.
                PendingIntent pendingIntent = CoreUtils.getActivity(context, 1000 + i + notificationId,
                        actionIntent);
                builder.addAction(new NotificationCompat.Action(getImageResourceId(current.icon),
                        current.title, pendingIntent));
            }
        } catch (Exception e) {
            Logger.error(TAG + " addActionButtonToNotification() : ", e);
        }
    }

    /**
     * Returns an object of the form {"actions":[action]} holding the given action unchanged.
     */
    private JSONObject wrapActions(JSONObject action) throws JSONException {
        JSONArray arr = new JSONArray();
        arr.put(action);
        JSONObject wrappedObject = new JSONObject();
        wrappedObject.put("actions", arr);
        return wrappedObject;
    }

    /**
     * Resolves an icon name to a drawable id. It first tries the app's own drawables and then,
     * through reflection, the platform's android.R.drawable fields. It returns 0 for an empty
     * name, an unknown name or any lookup error.
     */
    private int getImageResourceId(String icon) {
        if (StringUtils.isNullOrEmpty(icon))
            return 0;
        int smallIcon;
        try {
            smallIcon = context.getResources().getIdentifier(icon, "drawable", context.getPackageName());
            if (smallIcon > 0)
                return smallIcon;
            smallIcon = R.drawable.class.getField(icon).getInt(null);
            if (smallIcon > 0)
                return smallIcon;
        } catch (Exception e) {
            Logger.error(TAG + " getImageResourceId() : ", e);
        }
        return 0;
    }

    private NotificationStyleHelper createStyleHelper() {
        NotificationStyleHelper builder;
        // Plain text is used only for ordinary notifications. Rich and silent payloads have their
        // title, message and summary parsed as compact HTML, and a missing summary becomes an
        // empty string.
        if (!payload.isRichPush && !payload.isSilent) {
            builder = new NotificationStyleHelper(payload.text.title,
                    payload.text.message, payload.text.summary);
        } else {
            builder = new NotificationStyleHelper(HtmlCompat.fromHtml(payload.text.title, HtmlCompat.FROM_HTML_MODE_COMPACT),
                    HtmlCompat.fromHtml(payload.text.message, HtmlCompat.FROM_HTML_MODE_COMPACT),
                    StringUtils.isNullOrEmpty(payload.text.summary) ? "" :
                            HtmlCompat.fromHtml(payload.text.summary, HtmlCompat.FROM_HTML_MODE_COMPACT));
        }
        return builder;
    }

    private void setLargeIcon(NotificationCompat.Builder builder) {
        // The large icon is added only when enabled in the notification config. A payload URL
        // takes priority over the configured large icon resource, and nothing is set if neither
        // yields a bitmap.
        if (!SdkConfig.getConfig().pushConfig.getNotificationConfig().isLargeIconDisplayEnabled()) {
            return;
        }
        Bitmap bitmap;
        if (!StringUtils.isNullOrEmpty(payload.largeIconUrl)) {
            bitmap = StringUtils.getBitmapFromUrl(payload.largeIconUrl);
        } else {
            bitmap = BitmapFactory.decodeResource(context.getResources(),
                    SdkConfig.getConfig().pushConfig.getNotificationConfig().getLargeIcon(), null);
        }
        if (bitmap != null) {
            builder.setLargeIcon(bitmap);
        }
    }

    /**
     * Small Icon is a mandatory property of every notification.
     *
     * @param builder the instance of Notification compat
     */

    private void setSmallIcon(NotificationCompat.Builder builder) {
        // The value -1 means no small icon is configured, and then none is set on the builder.
        int icon = SdkConfig.getConfig().pushConfig.getNotificationConfig().getSmallIcon();
        if (icon != -1)
            builder.setSmallIcon(icon);
    }


    /**
     * Sets the channel id: re-notified notifications use the rich content channel,
     * and the default channel is used when the payload's channel does not exist.
     */
    private void setChannelId() {
        // This changes the shared payload's channel id, and it must run before the builder is
        // created because the constructor takes the channel.
        if (NotificationUtils.isReNotify(payload.payload)) {
            payload.channelId = "moe_rich_content";
        } else if (!NotificationUtils.isNotificationChannelValid(context, payload.channelId)) {
            payload.channelId = "moe_default_channel";
        }
    }


    public void addAutoDismiss() {
        // The value -1 means no auto-dismiss. Otherwise autoDismissTime is read as seconds since
        // the epoch and multiplied by 1000 because AlarmManager.RTC expects wall-clock
        // milliseconds.
        if (payload.autoDismissTime == -1)
            return;
        Logger.info(TAG + " addAutoDismissIfAny() : Dismiss time: " + payload.autoDismissTime);
        Intent autoDismissIntent = new Intent(context, MoEPushReceiver.class);
        autoDismissIntent.putExtra("MOE_ACTION_NOTIFICATION_AUTO_DISMISS", notificationId);
        autoDismissIntent.setAction("MOE_ACTION_NOTIFICATION_AUTO_DISMISS");
        // The notification id serves as the request code, so the broadcast receiver gets the id
        // back both as this request code and as an extra.
        PendingIntent autoDismissPendingIntent = CoreUtils.getBroadcast(context, notificationId, autoDismissIntent);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC, payload.autoDismissTime * 1000, autoDismissPendingIntent);
    }

    public void addClearIntent(NotificationCompat.Builder builder) {
        // The delete intent carries the whole payload to the worker with the cleared action, so
        // swiping the notification away can be handled with its full data.
        Intent deletionIntent = new Intent(context, MoEPushWorker.class);
        deletionIntent.putExtras(payload.payload);
        deletionIntent.setAction("ACTION_NOTIFICATION_CLEARED");
        builder.setDeleteIntent(PushUtilsKt.buildPendingIntent(context, notificationId,
                deletionIntent));
        builder.setContentIntent(CoreUtils.getActivity(context, notificationId, contentIntent));
    }

    /**
     * @param builder the instance of notificationBuilder
     * @return instance of notification builder
     */
    public NotificationCompat.Builder addRichContent(NotificationCompat.Builder builder) {
        // If the image cannot be fetched or scaled, the builder is returned unchanged. It keeps
        // whatever style and channel it already had.
        Bitmap bitmap = StringUtils.getBitmapFromUrl(payload.imageUrl);
        bitmap = NotificationUtils.scaleBitmapToDeviceSpecs(context, bitmap);
        if (bitmap == null) {
            return builder;
        }
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle().bigPicture(bitmap);
        bigPictureStyle.setBigContentTitle(styleHelper.getTitle());
        // On Android N and later, or when no summary exists, the message is shown under the
        // picture. Older versions show the summary instead.
        bigPictureStyle.setSummaryText((Build.VERSION.SDK_INT >= Build.VERSION_CODES.N || CoreUtils.isNullOrEmpty(styleHelper.getSummary()))
                ? styleHelper.getMessage() : styleHelper.getSummary());
        // Rich content always moves the notification onto the rich content channel, overriding the
        // channel picked in build().
        builder.setStyle(bigPictureStyle).setChannelId("moe_rich_content");
        return builder;
    }

    public NotificationCompat.Builder build() {
        setChannelId();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, payload.channelId);
        builder.setContentTitle(styleHelper.getTitle()).
                setContentText(styleHelper.getMessage());

        if (!CoreUtils.isNullOrEmpty(styleHelper.getSummary()))
            builder.setSubText(styleHelper.getSummary());

        setSmallIcon(builder);
        setLargeIcon(builder);

        if (SdkConfig.getConfig().pushConfig.getNotificationConfig().getNotificationColor() != -1) {
            builder.setColor(context.getResources()
                    .getColor(SdkConfig.getConfig().pushConfig.getNotificationConfig().getNotificationColor()));
        }

        // The big-text style lets the full message show when expanded. addRichContent may later
        // replace it with a big-picture style.
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle().setBigContentTitle(styleHelper.getTitle()).
                bigText(styleHelper.getMessage());

        if (!CoreUtils.isNullOrEmpty(styleHelper.getSummary()))
            bigTextStyle.setSummaryText(styleHelper.getSummary());
        builder.setStyle(bigTextStyle);

        // Sound is skipped when none is named and for re-notified payloads.
        if (StringUtils.isNullOrEmpty(payload.sound) ||
           NotificationUtils.isReNotify(payload.payload)) {
            /*
             * For re-notify scenario, no sound should be played.
             * */
        } else {
            Uri soundUri = Uri.parse("android.resource://"+context.getPackageName()+"/raw/"+ payload.sound);
            if (soundUri != null)
                builder.setSound(soundUri);
        }

        addActionButtons(builder);
        return builder;
    }

}
