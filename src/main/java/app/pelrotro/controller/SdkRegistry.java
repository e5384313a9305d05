/*
 * Keeps one PushAmpController for the current application context and hands it out. getController
 * builds a new controller, with fresh local and remote repositories and the current SdkConfig,
 * when none exists yet or when the caller's application context differs from the stored one.
 */
package app.pelrotro.controller;

import android.content.Context;

import app.pelrotro.repository.PushAmpRepository;
import app.pelrotro.repository.local.LocalRepositoryImpl;
import moengage.core.SdkConfig;
import pelrotro.campaign.sync.RemoteRepository;

/** Holds the push amplification controller of the running app. */
public final class SdkRegistry {

    private static final SdkRegistry instance = new SdkRegistry();

    private PushAmpController controller;
    private Context context;

    private SdkRegistry() {
    }

    public static SdkRegistry getInstance() {
        return instance;
    }

    /**
     * Synchronized so that two threads cannot both build a controller and overwrite each other's.
     */
    public synchronized PushAmpController getController(Context context) {
        Context app = context.getApplicationContext();
        // The contexts are compared by identity. An activity and a service of the same app share
        // one application context, so they get the same controller.
        if (controller == null || this.context != app) {
            SdkConfig config = SdkConfig.getConfig();
            controller = new PushAmpController(new PushAmpRepository(new LocalRepositoryImpl(app, config),
                    new RemoteRepository(), config));
            this.context = app;
        }
        return controller;
    }
}
