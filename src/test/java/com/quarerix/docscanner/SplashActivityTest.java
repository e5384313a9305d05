/*
 * Runs SplashActivity from the launcher intent and checks where it leads and what it changes in
 * files and preferences before leaving. With both permissions granted, it empties the cache and
 * temporary folders, creates the app's folders and routes either to the tour or to the home
 * screen. Without them it asks for the permissions, and a denial ends the launch. The device's
 * total memory, set on the ActivityManager shadow, decides whether the full or the light settings
 * are stored. nextScreen idles and waits for the started activity, because the splash's work may
 * go on in worker threads.
 */
package com.quarerix.docscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import app.util.AppUtils;
import app.util.FileLocations;
import app.util.FileLocations.FolderType;

import com.quarerix.docscanner.startup.FristLaunchActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import in.insomniactech.proscanner.R;

/**
 * The launch: the permission gate, the folder clean-up, the first-run and later routes.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private Application app;
    private Intent launch;

    @Before
    public void setUp() throws Exception {
        app = AppStart.app();
        // The launcher intent resolved from the package manager; every test builds SplashActivity
        // with it.
        launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /**
     * Creates the directory if needed, then an empty file. The assert fails if the file already
     * exists.
     */
    private static File touch(File dir, String name) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        assertTrue(file.createNewFile());
        return file;
    }

    @Test
    public void withBothPermissionsItCleansUpAndOpensTheTourOnTheFirstRun() throws Exception {
        AppStart.grantPermissions(app);
        // Files are placed in each folder the launch is expected to clear, plus an ordinary page
        // in the raw folder that must survive.
        File cached = touch(app.getCacheDir(), "old.pdf");
        File temp = touch(FileLocations.getDir(app, FolderType.TEMP), "crop.jpg");
        File tempImage = touch(FileLocations.getDir(app, FolderType.RAW_FOLDER), "temp_image123.jpg");
        File page = touch(FileLocations.getDir(app, FolderType.RAW_FOLDER), "page_1.jpg");
        File zip = touch(FileLocations.getDir(app, FolderType.SHARE_TEMP_ZIP), "share.zip");

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent next = AppStart.nextScreen(app);

        // With "afs" never committed in this test, the route taken is the first-run tour.
        assertEquals(FristLaunchActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertFalse(cached.exists());
        assertFalse(temp.exists());
        assertFalse(tempImage.exists());
        assertFalse(zip.exists());
        assertTrue("only temp_image files leave the raw folder", page.exists());
        // Checks that the first seven FolderType constants exist as directories; the loop needs
        // the enum to have at least seven constants.
        for (int i = 0; i < 7; i++) {
            assertTrue(FileLocations.getDir(app, FolderType.values()[i]).isDirectory());
        }
    }

    @Test
    public void laterLaunchesGoStraightToTheHomeScreenWithTheFullSettingsOnALargerDevice() throws Exception {
        AppStart.grantPermissions(app);
        // Committing "afs" as false marks the tour as done, so the splash opens MainActivity.
        AppUtils.commitBooleanPref(app, "afs", false);
        ActivityManager.MemoryInfo large = new ActivityManager.MemoryInfo();
        // 6 × 1024³ = 6,442,450,944 bytes is above the three-gigabyte line, so "led" must stay
        // false.
        large.totalMem = 6L * 1024 * 1024 * 1024;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(large);

        Robolectric.buildActivity(SplashActivity.class, launch).setup();

        assertEquals(MainActivity.class.getName(), AppStart.nextScreen(app).getComponent().getClassName());
        assertFalse(AppUtils.getPrefBoolean(app, "led", false));
    }

    @Test
    public void refusedItSaysSoAndCloses() throws Exception {
        // Nothing is granted, so the splash requests permissions instead of moving on.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertNotNull(shadowOf(splash).getLastRequestedPermission());

        // Feeds back a denial of both permissions under request code 1233; the activity is
        // expected to answer with the toast and then finish.
        splash.onRequestPermissionsResult(1233, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        assertEquals(app.getString(R.string.can_t_continue_without_permission), ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aDeviceUnderThreeGigabytesOfMemoryGetsTheLightSettings() throws Exception {
        ActivityManager.MemoryInfo small = new ActivityManager.MemoryInfo();
        // 2 × 1024³ = 2,147,483,648 bytes is under three gigabytes. No permissions are granted in
        // this test, yet "led" and "rsb2" must both be set.
        small.totalMem = 2L * 1024 * 1024 * 1024;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(small);
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        assertTrue(AppUtils.getPrefBoolean(app, "led", false));
        assertTrue(AppUtils.getPrefBoolean(app, "rsb2", false));
    }
}
