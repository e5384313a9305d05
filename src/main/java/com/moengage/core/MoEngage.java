package com.moengage.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import app.config.CoreSdkState;
import moengage.core.SdkConfig;
import moengage.core.internal.MoEDispatcher;

/**
 * Starts the SDK from the app's Application: keeps its config, loads the stored server config, and
 * follows the app's activities to tell when the app opens (first activity started) and goes to the
 * background (last one stopped), and which activity is in front.
 */
public final class MoEngage {

    private static Context context;
    private static int startedActivities;

    private MoEngage() {
    }

    public static void initialise(Application application, SdkConfig config) {
        context = application.getApplicationContext();
        startedActivities = 0;
        SdkConfig.setInstance(config);
        CoreSdkState.INSTANCE.onConfigSynced(context);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                if (startedActivities++ == 0) MoEDispatcher.getInstance(activity).onAppOpen();
            }

            @Override
            public void onActivityResumed(Activity activity) {
                MoEDispatcher.getInstance(activity).onActivityResumed(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                MoEDispatcher.getInstance(activity).onActivityPaused(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (startedActivities > 0 && --startedActivities == 0) MoEDispatcher.getInstance(activity).onAppBackground();
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static Context getContext() {
        return context;
    }

    public static boolean isAppForeground() {
        return startedActivities > 0;
    }
}
