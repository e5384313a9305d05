package moengage.core;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import moengage.core.listeners.BackgroundListener;

/** The SDK modules that want to know when the app goes to the background. */
public final class ModuleManager {

    public static final ModuleManager instance = new ModuleManager();

    private final Set<BackgroundListener> listeners = new CopyOnWriteArraySet<>();

    private ModuleManager() {
    }

    public void registerModule(BackgroundListener listener) {
        listeners.add(listener);
    }

    public void onAppBackground(Context context) {
        for (BackgroundListener listener : listeners) listener.goingToBackground(context);
    }
}
