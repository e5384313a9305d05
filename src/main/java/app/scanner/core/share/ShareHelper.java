package app.scanner.core.share;

import android.app.Activity;
import android.content.Intent;

/**
 * Offers an intent to the apps that can take it, through the system chooser.
 */
public class ShareHelper {
    private final Activity activity;
    private Intent intent;
    private String title;

    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    public ShareHelper setIntent(Intent intent) {
        this.intent = intent;
        return this;
    }

    public ShareHelper setTitle(String title) {
        this.title = title;
        return this;
    }

    public void show() {
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
