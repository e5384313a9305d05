/*
 * Groups a notification payload with the notification builder, intent and request code that belong
 * to it, so they travel together as one value.
 */
package app.notification.model;

import android.content.Intent;

import androidx.core.app.NotificationCompat;

import push.payload.NotificationPayload;

public class ClickAction {
    public final NotificationPayload payload;
    public final NotificationCompat.Builder notificationBuilder;
    public final Intent intent;
    public final int requestCode;

    /**
     * Each argument is stored as given, with no null checks; the fields are final, so the
     * references never change after construction.
     */
    public ClickAction(NotificationPayload payload, NotificationCompat.Builder notificationBuilder, Intent intent, int requestCode) {
        this.payload = payload;
        this.notificationBuilder = notificationBuilder;
        this.intent = intent;
        this.requestCode = requestCode;
    }
}
