/*
 * Mutable push notification settings: small icon, large icon and accent color, each -1 until set.
 * It also holds flags for large-icon display, several notifications in the drawer and push
 * enabled, plus a sender id. The getters return the fields unchanged.
 */
package moengage.core.config;

/** How push notifications look and whether the SDK registers for push (-1 = no resource). */
public final class NotificationConfig {

    public int smallIcon = -1;
    public int largeIcon = -1;
    public int notificationColor = -1;
    public boolean isLargeIconDisplayEnabled = true;
    public boolean isMultipleNotificationInDrawerEnabled = false;
    public boolean isPushEnabled = true;
    /**
     * Null until assigned.
     */
    public String senderId;

    public int getSmallIcon() {
        return smallIcon;
    }

    public int getLargeIcon() {
        return largeIcon;
    }

    public int getNotificationColor() {
        return notificationColor;
    }

    public boolean isLargeIconDisplayEnabled() {
        return isLargeIconDisplayEnabled;
    }

    public boolean shouldShowMultipleNotification() {
        return isMultipleNotificationInDrawerEnabled;
    }

    @Override
    public String toString() {
        // The large-icon and multiple-notification flags are left out of this text.
        return "(smallIcon=" + smallIcon + ", largeIcon=" + largeIcon + ", color=" + notificationColor
                + ", pushEnabled=" + isPushEnabled + ", senderId=" + senderId + ")";
    }
}
