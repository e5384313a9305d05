/*
 * Keeps one shared instance that tries once to load an optional rich-notification handler class by
 * name through reflection. It then forwards template building and template-support checks to that
 * handler, or returns false when no handler was loaded.
 */
package push.garbeto;

import android.content.Context;
import android.content.pm.PackageManager;

import moengage.core.internal.logger.Logger;
import app.notification.model.ClickAction;
import push.payload.NotificationPayload;

public class RichNotificationManager {

    private static final String TAG = "PushBase_5.3.00_RichNotificationManager";

    /**
     * Volatile so a thread that reads it outside the lock sees a fully constructed instance.
     */
    private static volatile RichNotificationManager instance;

    private RichNotificationHandler handler;

    private RichNotificationManager() {
        loadHandler();
    }

    public static RichNotificationManager getInstance() {
        if (instance == null) {
            synchronized (RichNotificationManager.class) {
                // Checked again under the lock so two threads that both saw null do not each
                // create an instance.
                if (instance == null) {
                    instance = new RichNotificationManager();
                }
            }
        }
        return instance;
    }

    private void loadHandler() {
        try {
            // Any failure here, such as a missing class or a wrong type, is caught below and
            // leaves handler null for the life of the instance.
            handler = (RichNotificationHandler) Class.forName("com.moengage.garbeto.internal.GarbeToHandlerImpl").newInstance();
        } catch (Exception e) {
            Logger.v(TAG + " loadHandler() : Rich notification module not found.");
        }
    }

    public boolean buildTemplate(Context context, ClickAction clickAction) {
        if (handler == null) {
            return false;
        }
        return handler.buildTemplate(context, clickAction);
    }

    public boolean isHandlerAvailable() {
        return handler != null;
    }

    public boolean isTemplateSupported(Context context, NotificationPayload payload)
            throws PackageManager.NameNotFoundException {
        if (handler == null) {
            return false;
        }
        return handler.isTemplateSupported(context, payload);
    }
}
