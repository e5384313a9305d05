/*
 * Collects stateless static helpers: PendingIntent factories that share one flag set,
 * null-or-empty and permission checks, the current time, a test for a successful network response,
 * and the device maker.
 */
package moengage.core.internal.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import java.net.HttpURLConnection;

import sdk.rest.NetworkResponse;

/**
 * Pending intents, permission and time helpers of the SDK.
 */
public final class CoreUtils {

    /**
     * FLAG_UPDATE_CURRENT makes a matching pending intent take the new intent's extras, and
     * FLAG_IMMUTABLE stops the receiver altering it; Android 12 and later require an explicit
     * mutability flag.
     */
    private static final int FLAGS = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

    private CoreUtils() {
    }

    public static PendingIntent getActivity(Context context, int requestCode, Intent intent) {
        return PendingIntent.getActivity(context, requestCode, intent, FLAGS);
    }

    public static PendingIntent getBroadcast(Context context, int requestCode, Intent intent) {
        return PendingIntent.getBroadcast(context, requestCode, intent, FLAGS);
    }

    public static PendingIntent getService(Context context, int requestCode, Intent intent) {
        return PendingIntent.getService(context, requestCode, intent, FLAGS);
    }

    public static boolean isNullOrEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Only code 200 counts; 201, 204, redirects, errors and the -1 of a failed call all give
     * false, as does a null response.
     */
    public static boolean isRequestSuccessful(NetworkResponse response) {
        return response != null && response.responseCode == HttpURLConnection.HTTP_OK;
    }

    public static String deviceManufacturer() {
        return Build.MANUFACTURER;
    }
}
