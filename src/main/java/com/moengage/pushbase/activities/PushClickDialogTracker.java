/*
 * Handles a remind-later tap. It reads the first action of the button's JSON, cancels the
 * notification, and sets an RTC wakeup alarm. The alarm later sends the same extras to
 * MoEPushReceiver as a show-notification broadcast, marked as a re-notify. Any failure is logged.
 */
package com.moengage.pushbase.activities;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationManagerCompat;

import com.moengage.pushbase.MoEPushReceiver;

import org.json.JSONObject;

import moengage.core.internal.logger.Logger;
import moengage.core.internal.utils.CoreUtils;
import pushbase.core.PushBaseKeys;

/**
 * Opened by a notification's "remind later" button: clears the notification and has it shown again
 * after the button's remindAfterHours.
 */
public class PushClickDialogTracker extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Bundle extras = getIntent().getExtras();
            int notificationId = extras.getInt(PushBaseKeys.NOTIFICATION_ID, -1);
            JSONObject action = new JSONObject(extras.getString(PushBaseKeys.ACTION))
                    .getJSONArray(PushBaseKeys.ACTIONS).getJSONObject(0);
            // Hours become milliseconds; the default of 1 gives 3600000 ms and 24 gives 86400000
            // ms.
            long delay = action.optLong("remindAfterHours", 1) * 3600 * 1000L;
            NotificationManagerCompat.from(this).cancel(notificationId);
            // A broadcast rather than an activity is scheduled, so the reminder fires without
            // opening a screen.
            Intent show = new Intent(this, MoEPushReceiver.class).setAction(PushBaseKeys.ACTION_SHOW_NOTIFICATION);
            show.putExtras(extras);
            // The button action is dropped, so the re-posted extras carry the notification payload
            // plus the re-notify flag.
            show.removeExtra(PushBaseKeys.ACTION);
            show.putExtra(PushBaseKeys.RE_NOTIFY, "true");
            ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + delay, CoreUtils.getBroadcast(this, notificationId, show));
        } catch (Exception e) {
            Logger.error(PushBaseKeys.LOG_TAG_PREFIX + "PushClickDialogTracker onCreate() : ", e);
        }
        // Finishes after an error too, so this screen never stays open.
        finish();
    }
}
