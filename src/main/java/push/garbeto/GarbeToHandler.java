package push.garbeto;

import android.content.Context;

import app.notification.model.ClickAction;
import push.payload.NotificationPayload;

/** The rich notification module, as GarbeToManager loads it. */
public interface GarbeToHandler {

    boolean buildTemplate(Context context, ClickAction clickAction);

    boolean isTemplateSupported(Context context, NotificationPayload payload);
}
