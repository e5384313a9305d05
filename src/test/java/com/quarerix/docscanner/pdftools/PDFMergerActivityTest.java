/*
 * Checks the merge screen that takes file paths, started with a "responce_key" list of two PDF
 * paths. The second row is moved above the first through the adapter's MergeListener, as a drag
 * would do. The merge is then run with a name and the password option switched on. A
 * four-character password is accepted after a three-character one keeps the dialog open, and the
 * output must open with that password and hold the pages in the new order.
 */
package com.quarerix.docscanner.pdftools;

import static com.quarerix.docscanner.pdftools.PdfFiles.deviceStorage;
import static com.quarerix.docscanner.pdftools.PdfFiles.outputDir;
import static com.quarerix.docscanner.pdftools.PdfFiles.pdf;
import static com.quarerix.docscanner.pdftools.PdfFiles.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.tools.MergeTouchCallback;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The merger for picked file paths (before Android 11), started with the paths the file picker
 * hands the PDF tools screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PDFMergerActivityTest {
    /**
     * Each test gets its own Robolectric application, so files in getFilesDir do not carry over
     * between tests.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void mergesInTheDraggedOrderWithAPassword() throws Exception {
        // Puts public Documents under the external storage root and clears FileProvider's cache
        // before anything is written there.
        deviceStorage();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(pdf(new File(app.getFilesDir(), "a4.pdf"), null, PDRectangle.A4).getAbsolutePath());
        // a4.pdf holds one A4 page and a5.pdf holds two A5 pages.
        paths.add(pdf(new File(app.getFilesDir(), "a5.pdf"), null, PDRectangle.A5, PDRectangle.A5).getAbsolutePath());
        Intent intent = new Intent(app, PDFMergerActivity.class).putStringArrayListExtra("responce_key", paths);
        PDFMergerActivity merger = Robolectric.buildActivity(PDFMergerActivity.class, intent).setup().visible().get();
        // The inputs are checked behind a progress dialog, so the test waits for it to close
        // before touching the list.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        RecyclerView list = merger.findViewById(R.id.fileRecycler);
        ((MergeTouchCallback.MergeListener) list.getAdapter()).onItemMoved(1, 0);

        merger.findViewById(R.id.merge).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.fileName)).setText("Joined");
        ((CheckBox) dialog.findViewById(R.id.checkbox)).setChecked(true);
        EditText password = dialog.findViewById(R.id.password);
        // "abc" is rejected, and the dialog must still be showing after ok.
        password.setText("abc");
        dialog.findViewById(R.id.ok).performClick();
        assertTrue(dialog.isShowing());
        // "abcd" is accepted, so this click starts the merge.
        password.setText("abcd");
        dialog.findViewById(R.id.ok).performClick();
        waitFor(merger::isFinishing);

        // Loading with "abcd" must succeed, and the document must report itself as encrypted.
        try (PDDocument merged = PDDocument.load(new File(outputDir(), "Joined.pdf"), "abcd")) {
            assertTrue(merged.isEncrypted());
            assertEquals(3, merged.getNumberOfPages());
            // After the move, pages 0 and 1 come from a5.pdf and page 2 from a4.pdf, so the first
            // and last widths tell the order apart.
            assertEquals(PDRectangle.A5.getWidth(), merged.getPage(0).getMediaBox().getWidth(), 0.1f);
            assertEquals(PDRectangle.A4.getWidth(), merged.getPage(2).getMediaBox().getWidth(), 0.1f);
        }
    }
}
