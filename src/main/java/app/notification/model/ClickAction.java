package app.notification.model;

import android.content.Intent;

import c.j.c.p;

import push.payload.NotificationPayload;

/**
 * Immutable holder for a notification click; the constructor stores its arguments as given,
 * without null checks.
 */
public class ClickAction {
    public final NotificationPayload payload;
    public final p.g_2 handler;
    public final Intent intent;
    public final int requestCode;

    public ClickAction(NotificationPayload payload, p.g_2 handler, Intent intent, int requestCode) {
        this.payload = payload;
        this.handler = handler;
        this.intent = intent;
        this.requestCode = requestCode;
    }
}
