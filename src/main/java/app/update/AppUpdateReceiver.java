/*
 * Broadcast receiver that, for any intent it gets, logs the call and posts an APP_UPDATE SdkEvent
 * carrying the context to the EventBus singleton.
 */
package app.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.moengage.core.internal.SdkEvent;
import core.task.EventBus;
import moengage.core.internal.logger.Logger;

public class AppUpdateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception from logging or posting is caught and logged, so none escapes onReceive.
        try {
            Logger.log("AppUpdateReceiver: onReceive() ");
            EventBus.getInstance().post(new SdkEvent(context, "APP_UPDATE", null));
        } catch (Exception e) {
            Logger.error("AppUpdateReceiver: onReceive() ", e);
        }
    }
}
