package pushbase.core;

import android.content.Context;
import android.os.Bundle;

import push.notification.NotificationUtils;

/** Told when an SDK notification has been shown: logs its impression. */
public class PushMessageListener {

    public void onNotificationShown(Context context, Bundle payload) {
        NotificationUtils.logNotificationImpression(context, payload);
    }
}
