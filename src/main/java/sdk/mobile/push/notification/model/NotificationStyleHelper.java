package sdk.mobile.push.notification.model;

/** The texts of a notification as they are shown (plain, or parsed from HTML). */
public final class NotificationStyleHelper {

    private final CharSequence title;
    private final CharSequence message;
    private final CharSequence summary;

    public NotificationStyleHelper(CharSequence title, CharSequence message, CharSequence summary) {
        this.title = title;
        this.message = message;
        this.summary = summary;
    }

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getMessage() {
        return message;
    }

    public CharSequence getSummary() {
        return summary;
    }
}
