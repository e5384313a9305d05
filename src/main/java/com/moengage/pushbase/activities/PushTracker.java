/*
 * Handles a tap on a notification or on one of its buttons, then finishes. It posts a
 * click-logging task with a copy of the intent and cancels the notification when needed. It picks
 * the first entry of a button's actions array, else the notification's navigation action.
 * runAction switches on that action's name, and navigate builds the intent for a screen, a rich
 * landing page or a deep link. Any exception is logged and the activity still finishes.
 */
package com.moengage.pushbase.activities;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.app.NotificationManagerCompat;

import com.moe.pushlibrary.MoEHelper;
import com.moe.pushlibrary.activities.MoEActivity;

import org.json.JSONObject;

import core.task.EventBus;
import moengage.core.CoreProperties;
import moengage.core.internal.logger.Logger;
import push.tracking.LogNotificationClickTask;
import pushbase.core.PushBaseKeys;

/**
 * Opened by a tap on an SDK notification or one of its buttons: logs the click, clears the
 * notification, then runs the button's action or the notification's default action (navigate to a
 * screen, a deep link or a web page; share, call, copy, track), or opens the app.
 */
public class PushTracker extends Activity {

    private static final String TAG = PushBaseKeys.LOG_TAG_PREFIX + "PushTracker";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Intent intent = getIntent();
            Bundle extras = intent.getExtras();
            if (extras != null) {
                EventBus.getInstance().post(new LogNotificationClickTask(getApplicationContext(), new Intent(intent)));
                String buttonAction = extras.getString(PushBaseKeys.ACTION);
                // A button tap always clears the notification. A body tap clears it only when
                // dismiss_on_click is missing or equals true ignoring case, so a value such as no
                // keeps it.
                if (buttonAction != null || Boolean.parseBoolean(extras.getString("dismiss_on_click", "true"))) {
                    // A missing id gives -1, which is the id then cancelled.
                    NotificationManagerCompat.from(this).cancel(extras.getInt(PushBaseKeys.NOTIFICATION_ID, -1));
                }
                JSONObject action = null;
                if (buttonAction != null) {
                    action = new JSONObject(buttonAction).getJSONArray(PushBaseKeys.ACTIONS).getJSONObject(0);
                } else if (extras.getString(PushBaseKeys.NAV_ACTION) != null) {
                    action = new JSONObject(extras.getString(PushBaseKeys.NAV_ACTION));
                }
                runAction(action, extras);
            }
        } catch (Exception e) {
            Logger.error(TAG + " onCreate() : ", e);
        }
        finish();
    }

    private void runAction(JSONObject action, Bundle extras) throws Exception {
        // With no action the name is empty and falls to the default branch, which opens the app.
        // An action without a name counts as navigate.
        String name = action == null ? "" : action.optString("name", PushBaseKeys.NAVIGATE);
        // A missing value stays null rather than becoming an empty string.
        String value = action == null ? null : action.optString("value", null);
        switch (name) {
            case PushBaseKeys.NAVIGATE:
                // Reached only with a non-null action, since a null action gives the empty name.
                navigate(action.optString("type"), value, extras);
                return;
            case PushBaseKeys.SHARE:
                startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, value), null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return;
            case PushBaseKeys.CALL:
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + value)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return;
            case PushBaseKeys.COPY:
                ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", value));
                return;
            case PushBaseKeys.TRACK:
                // The value is used as the event name and sent with no attributes.
                MoEHelper.getInstance(this).trackEvent(value, new CoreProperties());
                return;
            case PushBaseKeys.DISMISS:
                // Nothing more to do; any cancel already happened in onCreate.
                return;
            default:
                Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
                // Starts nothing when the package has no launch intent; otherwise the app's start
                // screen gets all the notification extras.
                if (launch != null) startActivity(launch.putExtras(extras));
        }
    }

    private void navigate(String type, String value, Bundle extras) throws ClassNotFoundException {
        Intent target;
        // For a screen name, the value is a class name loaded by reflection. An unknown name
        // throws ClassNotFoundException, which onCreate catches and logs.
        if (PushBaseKeys.SCREEN_NAME.equals(type)) {
            target = new Intent(this, Class.forName(value)).putExtras(extras);
        } else if (PushBaseKeys.RICH_LANDING.equals(type)) {
            target = new Intent(this, MoEActivity.class).putExtra("gcm_webUrl", value);
        } else {
            // Any other type, including an empty one, opens the value as a URI with ACTION_VIEW
            // and lets the system pick the handler.
            target = new Intent(Intent.ACTION_VIEW, Uri.parse(value));
        }
        // NEW_TASK is added to whichever target was built.
        startActivity(target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
