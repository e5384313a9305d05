/*
 * Keeps one process-wide set of AppStateListeners that features add to, and passes each background
 * event to every listener registered so far. The set is copy-on-write, so a listener registered
 * during a dispatch does not disturb the loop already running.
 */
package app.core;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import app.core.listener.AppStateListener;

/** The listeners of the app's state that SDK features register. */
public final class SdkListenerRegistry {

    private static final SdkListenerRegistry instance = new SdkListenerRegistry();

    /**
     * A CopyOnWriteArraySet drops duplicates, so a listener registered twice is still told once
     * per event.
     */
    private final Set<AppStateListener> appStateListeners = new CopyOnWriteArraySet<>();

    private SdkListenerRegistry() {
    }

    public static SdkListenerRegistry getInstance() {
        return instance;
    }

    public void registerAppStateListener(AppStateListener listener) {
        appStateListeners.add(listener);
    }

    public void onAppBackground(Context context) {
        for (AppStateListener listener : appStateListeners) listener.onAppBackground(context);
    }
}
