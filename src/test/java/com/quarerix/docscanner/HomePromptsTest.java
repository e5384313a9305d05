/*
 * Launches the app through SplashActivity as the launcher does, then checks the dialogs that the
 * home screen shows, each read from ShadowDialog.getLatestDialog. launch grants the permissions
 * and marks the tour done ("afs" false), but leaves "2.1.8" and "mdone3" as each test sets them,
 * so the test decides which prompts are due. Repeated launches within one test share the
 * application's preferences. That sharing is how the once-only what's-new dialog and the launch
 * count behind the rating prompt can be observed.
 */
package com.quarerix.docscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import app.data.DatabaseHelper;
import app.data.model2.DocTable;
import app.data.model2.FileTable;
import app.util.AppConstants;
import app.util.AppUtils;

import com.quarerix.docscanner.services.MigrationService;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import in.insomniactech.proscanner.R;

/**
 * The home screen's prompts: what's new once, then the storage-migration prompt that
 * starts MigrationService when pages lie outside the app's folders; the rating prompt on the
 * fifth launch; the exit dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePromptsTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = AppStart.app();
    }

    /**
     * Unlike AppStart.home, this leaves the what's-new and migration flags alone, so the prompts
     * they gate can appear.
     */
    private MainActivity launch() throws Exception {
        AppStart.grantPermissions(app);
        AppUtils.commitBooleanPref(app, "afs", false);
        Robolectric.buildActivity(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        return AppStart.screen(MainActivity.class, AppStart.nextScreen(app));
    }

    @Test
    public void whatsNewThenTheMigrationPromptStartsTheMigration() throws Exception {
        // A document whose only page has a path under AppConstants.internalDir; with such a page
        // in the database, the home screen is expected to offer the migration.
        DocTable doc = new DocTable();
        doc.setName("Old");
        doc.setFilter(AppConstants.SizeMode.PORTRAIT);
        doc.setDocumentType(DatabaseHelper.getInstance(app).insertDoc(doc));
        FileTable page = new FileTable();
        page.setDoctype(doc.getDocumentType());
        page.setData(new File(AppConstants.internalDir, "p.jpg").getAbsolutePath());
        DatabaseHelper.getInstance(app).insertPage(page);

        launch();
        Dialog whatsNew = ShadowDialog.getLatestDialog();
        assertNotNull(whatsNew.findViewById(R.id.whatsNew));
        // The flag is stored as false as soon as what's new is shown, which is what keeps it from
        // showing on the next launch.
        assertFalse(AppUtils.getPrefBoolean(app, "2.1.8", true));

        whatsNew.findViewById(R.id.ok).performClick();
        // The migration check may finish on a worker thread, so the test polls up to 100 times,
        // sleeping 50 ms and idling the looper each round, until "mdone3" is set.
        for (int i = 0; i < 100 && !AppUtils.getPrefBoolean(app, "mdone3", false); i++) {
            Thread.sleep(50);
            AppStart.idle();
        }
        assertTrue(AppUtils.getPrefBoolean(app, "mdone3", false));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        // Accepting the prompt starts MigrationService, and getNextStartedService pops its queued
        // intent.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(MigrationService.class.getName(), service.getComponent().getClassName());

        launch();
        // This second launch reads the flags the first one stored.
        assertNull("shown once", ShadowDialog.getLatestDialog().findViewById(R.id.whatsNew));
    }

    @Test
    public void theRatingPromptComesOnTheFifthLaunch() throws Exception {
        // Both earlier prompts are marked as done, so only the rating prompt can appear.
        AppUtils.commitBooleanPref(app, "2.1.8", false);
        AppUtils.commitBooleanPref(app, "mdone3", true);
        // Launches one to four must show no dialog at all; only the fifth shows the rating prompt.
        for (int i = 1; i < 5; i++) {
            launch();
            assertNull(ShadowDialog.getLatestDialog());
        }
        launch();
        Dialog rating = ShadowDialog.getLatestDialog();
        assertNotNull(rating.findViewById(R.id.rate));

        // After "later", the sixth launch shows no new dialog, so the latest dialog is still the
        // dismissed rating prompt and it is no longer showing.
        rating.findViewById(R.id.later).performClick();
        launch();
        assertFalse("later starts the count again", ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backOnTheTopListAsksBeforeLeaving() throws Exception {
        // On the top list, back opens an exit dialog instead of finishing; only that dialog's exit
        // button finishes the activity.
        MainActivity home = AppStart.home(app);
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertFalse(home.isFinishing());
        exit.findViewById(R.id.exit).performClick();
        assertTrue(home.isFinishing());
    }
}
