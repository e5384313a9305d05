package com.quarerix.docscanner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Comparator;
import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import in.insomniactech.proscanner.R;

/**
 * The app's start: resolves the launcher intent from the manifest, builds that activity the way
 * Android does, runs the main looper, and follows each activity the app starts next, writing a PNG
 * of each screen to target/screens/. Runtime permission requests are answered yes, as a user would.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Assert.assertNotNull("the manifest declares no launcher activity", intent);
        installProviders(app);
        new File("target/screens").mkdirs();
        // The messaging SDK's server stand-in, on loopback.
        sdkserver.SdkServer server = sdkserver.SdkServer.start();
        // The Drive v3 server stand-in, on loopback (sync, downloads of originals).
        driveserver.DriveServer drive = driveserver.DriveServer.start();
        for (int step = 1; intent != null && step <= 10; step++) {
            String name = intent.getComponent().getClassName();
            Class<? extends Activity> cls;
            try {
                cls = Class.forName(name).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("launcher class " + name + " is still excluded from the build");
                Assert.fail(name + " is not in the build");
                return;
            }
            System.out.println("activity " + step + ": " + name);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            settle();
            answerPermissions(activity);
            Intent next = waitForNextScreen(app, activity);
            shoot(activity, new File("target/screens", step + "-" + cls.getSimpleName() + ".png"));
            if (next == null && name.endsWith(".FristLaunchActivity")) {
                // The first-run tour waits for the user: the runner taps "Next" on the tour page
                // and "Skip" on the sign-in page, as a user would.
                activity.findViewById(R.id.tv_next).performClick();
                settle();
                shoot(activity, new File("target/screens", step + "-" + cls.getSimpleName() + "-2.png"));
                activity.findViewById(R.id.skipLogin).performClick();
                next = waitForNextScreen(app, activity);
            }
            intent = next;
        }
        server.stop();
        drive.stop();
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    /**
     * The app also moves on from its own worker threads (the splash screen prepares its folders on
     * one): keeps running the main looper until it starts another screen or finishes this one.
     */
    private static Intent waitForNextScreen(Application app, Activity activity) throws InterruptedException {
        Intent next = nextAppScreen(app);
        for (int i = 0; i < 50 && next == null && !activity.isFinishing(); i++) {
            Thread.sleep(100);
            settle();
            next = nextAppScreen(app);
        }
        return next != null ? next : nextAppScreen(app);
    }

    /** The next screen of the app that was started; intents no app screen takes (the system's
     * permission dialog, which answerPermissions plays) are passed over. */
    private static Intent nextAppScreen(Application app) {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                next.setComponent(next.resolveActivity(app.getPackageManager()));
            }
            if (next.getComponent() != null) {
                return next;
            }
            System.out.println("  (not an app screen: " + next.getAction() + ")");
        }
        return null;
    }

    /** Android creates the manifest's content providers when the app's process starts, highest
     * initOrder first (Firebase's and ML Kit's set themselves up this way). */
    private static void installProviders(Application app) throws Exception {
        ProviderInfo[] providers = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        if (providers == null) {
            return;
        }
        Arrays.sort(providers, Comparator.comparingInt((ProviderInfo p) -> -p.initOrder));
        for (ProviderInfo info : providers) {
            Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
        }
    }

    /** Grants what the activity asked for and hands the answer back, as the system dialog does. */
    private static void answerPermissions(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest request, answered = null;
        while ((request = shadow.getLastRequestedPermission()) != null && request != answered) {
            answered = request;
            shadow.grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            settle();
        }
    }

    private static void shoot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screen: " + file);
    }
}
