package push.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import moengage.core.internal.utils.CoreUtils;

/** Pending intents of the push module. */
public final class PushUtilsKt {

    private PushUtilsKt() {
    }

    /** A pending intent that starts the push worker service. */
    public static PendingIntent buildPendingIntent(Context context, int requestCode, Intent intent) {
        return CoreUtils.getService(context, requestCode, intent);
    }
}
