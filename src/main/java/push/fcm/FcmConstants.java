/*
 * Holds the log-tag prefix that the push classes put before their own tag names.
 */
package push.fcm;

public final class FcmConstants {
    public static final String MODULE_TAG = "FCM_5.1.01_";
}
