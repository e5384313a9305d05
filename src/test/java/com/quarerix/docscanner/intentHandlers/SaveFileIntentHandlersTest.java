/*
 * Tests the screen that saves an exported file into the public Documents folder: the file's
 * absolute path goes in under the "ars" extra, and the screen shows the target path before
 * anything is copied. Pressing OK copies the bytes, finishes the screen and toasts the saved path.
 * A path to a file that doesn't exist makes the screen finish with a toast as soon as it opens,
 * and nothing is written to Documents.
 */
package com.quarerix.docscanner.intentHandlers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Saving an exported file to the public Documents folder, as the OCR export sheet offers it. */
@RunWith(RobolectricTestRunner.class)
public class SaveFileIntentHandlersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The export sheet's intent: the file's absolute path under "ars". */
    private SaveFileIntentHandlers open(File file) {
        Intent intent = new Intent(app, SaveFileIntentHandlers.class);
        intent.putExtra("ars", file.getAbsolutePath());
        // setup() takes the activity through create, start and resume, so whatever the screen does
        // with the path on opening has already happened when it is returned.
        return Robolectric.buildActivity(SaveFileIntentHandlers.class, intent).setup().get();
    }

    @Test
    public void anExportedFileIsCopiedToDocuments() throws Exception {
        File documents = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        // The Documents folder is made up front so that the copy has a folder to land in.
        documents.mkdirs();
        File exported = new File(app.getCacheDir(), "Scan 12.txt");
        Files.write(exported.toPath(), "page one\npage two".getBytes());

        SaveFileIntentHandlers screen = open(exported);
        File target = new File(documents, "Scan 12.txt");
        // The label is only checked to end with the target path, so any text shown before the path
        // does not fail the test.
        assertTrue(((TextView) screen.findViewById(R.id.saveTo)).getText().toString().endsWith(target.getAbsolutePath()));
        screen.findViewById(R.id.ok).performClick();

        // Comparing the whole byte arrays shows the copy is exact, newline included.
        assertArrayEquals(Files.readAllBytes(exported.toPath()), Files.readAllBytes(target.toPath()));
        assertTrue(screen.isFinishing());
        assertEquals("File saved to: " + target.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMissingFileIsRefused() {
        // The file is never written, so the screen's own start alone must refuse it; no button is
        // pressed.
        SaveFileIntentHandlers screen = open(new File(app.getCacheDir(), "gone.txt"));
        assertTrue(screen.isFinishing());
        assertEquals("File doesn't exist", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "gone.txt").exists());
    }
}
