/*
 * Runs the storage migration service under Robolectric and checks its result. Each test sets up
 * files and database rows, then calls migrate. migrate starts the service once and polls the
 * "mdone3" preference until it turns true, so the assertions run only after the pass ends. The
 * first test checks two things: page and signature paths in the database are rewritten to the
 * app's raw, processed and signature folders, and the files move there with their contents intact.
 * The second test checks the notice left behind when nothing needs moving.
 */
package com.quarerix.docscanner.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;

import app.data.DatabaseHelper;
import app.data.model2.DocTable;
import app.data.model2.FileTable;
import app.data.model2.SignatureTable;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.FileLocations;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The storage migration that MainActivity starts on Android 10 and up: page and signature files
 * outside the app's folders move into them, and the database follows.
 */
@RunWith(RobolectricTestRunner.class)
public class MigrationServiceTest {
    private Application app;
    private DatabaseHelper db;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The test writes rows through this helper before the migration and reads them back
        // through it afterwards.
        db = DatabaseHelper.getInstance(app);
    }

    private static File write(File file, String text) throws Exception {
        // Creates any missing parent folders first, because the old locations under internalDir
        // need not exist in a fresh test sandbox.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
        return file;
    }

    /** Starts the service with the intent MainActivity sends and waits for its one pass. */
    private void migrate() throws Exception {
        Robolectric.buildService(MigrationService.class, new Intent(app, MigrationService.class)).create().startCommand(0, 1);
        // Polls every 50 ms for at most 200 rounds, about 10 seconds, because startCommand can
        // return before the pass ends. The loop stops as soon as the flag reads true, and the
        // assert below fails the test if it never does.
        for (int i = 0; i < 200 && !AppUtils.getPrefBoolean(app, "mdone3", false); i++) {
            Thread.sleep(50);
        }
        assertTrue("the migration never finished", AppUtils.getPrefBoolean(app, "mdone3", false));
    }

    @Test
    public void movesPagesAndSignaturesIntoTheAppFolders() throws Exception {
        File oldRaw = write(new File(AppConstants.internalDir, "raw_1.jpg"), "raw page");
        File oldData = write(new File(AppConstants.internalDir, "page_1.jpg"), "processed page");
        File oldSign = write(new File(AppConstants.internalDir, "sign_1.png"), "signature");
        // Guards the premise: the old files must lie outside the package's own folders, or there
        // would be nothing to migrate.
        assertFalse(oldRaw.getAbsolutePath().contains(app.getPackageName()));

        DocTable doc = new DocTable();
        doc.setName("Old scan");
        doc.setFilter(AppConstants.SizeMode.PORTRAIT);
        // The id returned by insertDoc is stored through setDocumentType. The page row below links
        // to the doc by that value, and getPagesOfDoc looks it up by the same value.
        doc.setDocumentType(db.insertDoc(doc));
        FileTable page = new FileTable();
        page.setDoctype(doc.getDocumentType());
        page.setData(oldData.getAbsolutePath());
        // The raw picture goes in the thumb column and the processed image in the data column. The
        // asserts expect the thumb to end up in RAW_FOLDER and the data in PROSSED_FODLER.
        page.setThumb(oldRaw.getAbsolutePath());
        page.setPageNumber(1);
        db.insertPage(page);
        SignatureTable sign = new SignatureTable();
        sign.setName("me");
        sign.setPath(oldSign.getAbsolutePath());
        db.insertSignature(sign);

        migrate();

        FileTable moved = db.getPagesOfDoc(doc.getDocumentType()).get(0);
        File newRaw = new File(FileLocations.getDir(app, FileLocations.FolderType.RAW_FOLDER), "raw_1.jpg");
        File newData = new File(FileLocations.getDir(app, FileLocations.FolderType.PROSSED_FODLER), "page_1.jpg");
        assertEquals(newRaw.getAbsolutePath(), moved.getThumb());
        assertEquals(newData.getAbsolutePath(), moved.getData());
        assertEquals("raw page", new String(Files.readAllBytes(newRaw.toPath()), "UTF-8"));
        assertEquals("processed page", new String(Files.readAllBytes(newData.toPath()), "UTF-8"));
        // The old copies must be gone, which shows the files were moved rather than copied.
        assertFalse(oldRaw.exists());
        assertFalse(oldData.exists());

        File newSign = new File(FileLocations.getDir(app, FileLocations.FolderType.SIGNA), "sign_1.png");
        assertEquals(newSign.getAbsolutePath(), db.getSignatures().iterator().next().getPath());
        assertTrue(newSign.exists());
        assertFalse(oldSign.exists());
        // Pages were moved, so only the progress notification was used (and removed); no
        // completion notice.
        assertNull(shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getNotification(1212));
    }

    @Test
    public void withNothingToMoveItTellsSoAndIsDone() throws Exception {
        migrate();

        // With no pages or signatures to move, a notification under id 1212 remains. In the first
        // test that id is empty.
        assertNotNull(shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getNotification(1212));
    }
}
