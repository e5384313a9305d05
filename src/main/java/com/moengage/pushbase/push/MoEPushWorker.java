/*
 * A service started when an SDK notification is cleared. For the cleared action with extras, it
 * has NotificationUtils delete stored images, then stops this start request and returns
 * START_NOT_STICKY so it is not restarted.
 */
package com.moengage.pushbase.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import push.notification.NotificationUtils;

/** Started when the user clears an SDK notification: deletes the campaign's stored image. */
public class MoEPushWorker extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "ACTION_NOTIFICATION_CLEARED".equals(intent.getAction()) && intent.getExtras() != null) {
            NotificationUtils.deleteImagesIfRequired(getApplicationContext(), intent.getExtras());
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
