package push.garbeto;

import android.content.Context;
import android.content.pm.PackageManager;

import moengage.core.internal.logger.Logger;
import app.notification.model.ClickAction;
import push.payload.NotificationPayload;

public class GarbeToManager {

    private static final String TAG = "PushBase_5.3.00_GarbeToManager";

    private static volatile GarbeToManager instance;

    private GarbeToHandler handler;

    private GarbeToManager() {
        loadHandler();
    }

    public static GarbeToManager getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both passed the first check from each building a manager.
        if (instance == null) {
            synchronized (GarbeToManager.class) {
                if (instance == null) {
                    instance = new GarbeToManager();
                }
            }
        }
        return instance;
    }

    private void loadHandler() {
        try {
            // Loaded by reflection so this class runs without the rich notification module; any
            // failure leaves handler null.
            handler = (GarbeToHandler) Class.forName("com.moengage.garbeto.internal.GarbeToHandlerImpl").newInstance();
        } catch (Exception e) {
            Logger.v(TAG + " loadHandler() : Rich notification module not found.");
        }
    }

    public boolean buildTemplate(Context context, ClickAction clickAction) {
        // With no handler, no template is built and callers get false.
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
