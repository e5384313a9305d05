package com.quarerix.docscanner;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.data.DatabaseHelper;
import app.util.AppUtils;

import com.google.firebase.FirebaseApp;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app for the tests as Android does: Firebase's init provider has run, the database
 * helper is this application's, and the launcher intent opens SplashActivity; the screens the app
 * then starts are followed like StartApp does.
 */
public final class AppStart {
    private AppStart() {
    }

    public static Application app() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(app);
        }
        return app;
    }

    public static void grantPermissions(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** Runs the main looper until the app starts another screen (its worker threads included). */
    public static Intent nextScreen(Application app) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** A later launch (the tour done, the what's-new dialog and the migration prompt seen): the
     * launcher's SplashActivity, then the home screen it opens. */
    public static MainActivity home(Application app) throws Exception {
        AppUtils.commitBooleanPref(app, "afs", false);
        AppUtils.commitBooleanPref(app, "2.1.8", false);
        AppUtils.commitBooleanPref(app, "mdone3", true);
        grantPermissions(app);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        Intent next = nextScreen(app);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        return home;
    }

    public static <T extends Activity> T screen(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** The list of the pop-up menu that the given button opens, as the user sees it. */
    public static ListView popupMenu(View button) throws Exception {
        button.performClick();
        idle();
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        Field views = global.getClass().getDeclaredField("mViews");
        views.setAccessible(true);
        List<?> roots = (List<?>) views.get(global);
        return find((View) roots.get(roots.size() - 1));
    }

    private static ListView find(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
