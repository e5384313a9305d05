/*
 * Holds the title, message and summary text of a notification and can render all three as one
 * JSON-like string.
 */
package app.notification.model;

public class NotificationContent {
    public final String title;
    public final String message;
    public final String summary;

    public NotificationContent(String title, String message, String summary) {
        this.title = title;
        this.message = message;
        this.summary = summary;
    }

    @Override
    public String toString() {
        // Each value is inserted between quotes exactly as it is, so a null field appears as the
        // text null, as in "summary": "null".
        return new StringBuilder()
                .append("{\n")
                .append("\"title\": \"")
                .append(title)
                .append("\" ")
                .append(",\n \"message\": \"")
                .append(message)
                .append("\" ,\n \"summary\": \"")
                .append(summary)
                .append("\" ,\n").append('}').toString();
    }
}
