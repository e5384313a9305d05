package push.garbeto;

import android.content.Context;

import app.notification.model.ClickAction;
import push.payload.NotificationPayload;

/** The rich notification module, as RichNotificationManager loads it. */
public interface RichNotificationHandler {

    boolean buildTemplate(Context context, ClickAction clickAction);

    boolean isTemplateSupported(Context context, NotificationPayload payload);
}
