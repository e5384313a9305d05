/*
 * Checks that the recovery service rebuilds a page's missing processed image from its raw picture.
 * The test stores a doc and a page whose thumb points to a drawn JPEG, whose data path does not
 * exist yet, and whose notes read "Gray". It starts the service while holding a write transaction,
 * to show that the start does not block. It then releases the lock and waits until notification id
 * 1 reports recovery, before checking the rebuilt image's size, colours and counts.
 */
package com.quarerix.docscanner.services;

import static com.quarerix.docscanner.MarksPages.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.quarerix.docscanner.lib.DocLib;

import app.data.DatabaseHelper;
import app.data.model2.DocTable;
import app.data.model2.FileTable;
import app.util.AppConstants;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The recovery that the security screen's file-system check starts: missing page images are made again. */
@RunWith(RobolectricTestRunner.class)
public class SystemRecoveryTest {

    @Test
    public void rebuildsTheMissingFilteredPageFromItsRawPicture() throws Exception {
        DocLib.ensureLoaded();
        Application app = RuntimeEnvironment.getApplication();
        DatabaseHelper db = DatabaseHelper.getInstance(app);
        DocTable doc = new DocTable();
        doc.setName("Letter");
        doc.setFilter(AppConstants.SizeMode.WITH_SIZE);
        int docId = db.insertDoc(doc);

        Bitmap picture = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        // A yellow page with a dark blue bar from y 100 to 140 gives the checks two distinct
        // regions: plain paper and ink.
        new Canvas(picture).drawColor(Color.rgb(230, 200, 60));
        Paint ink = new Paint();
        ink.setColor(Color.rgb(20, 20, 120));
        new Canvas(picture).drawRect(50, 100, 250, 140, ink);
        File raw = new File(app.getFilesDir(), "raw.jpg");
        try (FileOutputStream out = new FileOutputStream(raw)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        File processed = new File(app.getFilesDir(), "page.jpg");
        FileTable page = new FileTable();
        page.setThumb(raw.getAbsolutePath());
        page.setData(processed.getAbsolutePath());
        // The notes value "Gray" is what the checks below look for: the rebuilt paper must come
        // out nearly neutral.
        page.setNotes("Gray");
        page.setDoctype(docId);
        db.insertPage(page);

        // While the caller holds the database, the start returns at once: the work waits on its own thread.
        SQLiteDatabase held = db.getWritableDatabase();
        // An open transaction holds the database, so the service's work has to wait. The output
        // file must therefore still be absent right after startCommand.
        held.beginTransaction();
        Robolectric.buildService(SystemRecovery.class, new Intent(app, SystemRecovery.class)).create().startCommand(0, 1);
        assertFalse(processed.exists());
        held.endTransaction();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // waitFor polls until notification id 1 has text starting with "Recovered", which marks
        // the end of the pass.
        waitFor(() -> shadowOf(shadowOf(manager).getNotification(1)).getContentText().toString().startsWith("Recovered"));

        assertTrue(processed.exists());
        Bitmap rebuilt = BitmapFactory.decodeFile(processed.getAbsolutePath());
        assertEquals(300, rebuilt.getWidth());
        assertEquals(400, rebuilt.getHeight());
        // Point (150,300) lies below the bar, on the yellow paper. Red and blue within 8 of each
        // other means the yellow tint was removed.
        int paper = rebuilt.getPixel(150, 300);
        assertTrue(Math.abs(Color.red(paper) - Color.blue(paper)) < 8);
        // Point (150,120) lies inside the bar, whose red value must stay more than 60 below the
        // paper's.
        assertTrue(Color.red(rebuilt.getPixel(150, 120)) < Color.red(paper) - 60);

        Notification summary = shadowOf(manager).getNotification(1);
        assertNotNull(summary);
        // One page was missing and rebuilt, so the summary reads 1 recovered and 0 failed.
        assertEquals("Recovered files: 1, failed files: 0", shadowOf(summary).getContentText().toString());
    }
}
