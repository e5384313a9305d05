/*
 * Handles two broadcast actions. Auto-dismiss cancels the notification whose id is stored under
 * the same key. Show-notification rebuilds a string map from the extras and passes it to
 * PushHandler to display again.
 */
package com.moengage.pushbase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationManagerCompat;

import java.util.HashMap;
import java.util.Map;

import app.push.notification.PushHandler;
import pushbase.core.PushBaseKeys;

/** The push module's alarms: a notification's auto-dismiss, and a reminder to show one again. */
public class MoEPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        // Both actions read extras, so a broadcast without any is dropped.
        if (extras == null) return;
        if (PushBaseKeys.ACTION_AUTO_DISMISS.equals(intent.getAction())) {
            // A missing id gives -1, which is the id then cancelled.
            NotificationManagerCompat.from(context).cancel(extras.getInt(PushBaseKeys.ACTION_AUTO_DISMISS, -1));
        } else if (PushBaseKeys.ACTION_SHOW_NOTIFICATION.equals(intent.getAction())) {
            Map<String, String> payload = new HashMap<>();
            for (String key : extras.keySet()) {
                // Only String extras are kept, so int extras such as the notification id are left
                // out of the map.
                if (extras.get(key) instanceof String) payload.put(key, extras.getString(key));
            }
            PushHandler.getInstance().showNotification(context, payload);
        }
    }
}
