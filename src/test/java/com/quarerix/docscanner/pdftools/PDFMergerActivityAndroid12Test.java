/*
 * Checks the PDF merge screen that takes content uris. In the first test, two PDFs picked through
 * the PDF tools screen's file picker start the merger, and the list's move callback is driven the
 * way a drag would drive it. The merge is then run under a chosen name, and the output is checked
 * for page count and page sizes in the new order. In the second test, the merger is started
 * directly with a "be_cap" uri list that includes a password-locked PDF. Dismissing the dialog
 * that follows must finish the screen.
 */
package com.quarerix.docscanner.pdftools;

import static com.quarerix.docscanner.pdftools.PdfFiles.openTool;
import static com.quarerix.docscanner.pdftools.PdfFiles.outputDir;
import static com.quarerix.docscanner.pdftools.PdfFiles.pdf;
import static com.quarerix.docscanner.pdftools.PdfFiles.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;

import app.tools.ReorderTouchCallback;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Merging PDFs picked in the PDF tools screen, after dragging them into another order. */
@RunWith(RobolectricTestRunner.class)
public class PDFMergerActivityAndroid12Test {
    /**
     * Each test gets its own Robolectric application, so files in getFilesDir do not carry over
     * between tests.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void mergesInTheDraggedOrder() throws Exception {
        // a4.pdf has two empty A4 pages and a5.pdf has one A5 page, so the merged page widths show
        // which file came first.
        Uri a4 = Uri.fromFile(pdf(new File(app.getFilesDir(), "a4.pdf"), null, PDRectangle.A4, PDRectangle.A4));
        Uri a5 = Uri.fromFile(pdf(new File(app.getFilesDir(), "a5.pdf"), null, PDRectangle.A5));
        Intent picked = new Intent();
        // Both uris are put in the ClipData, the way a picker returns a multiple selection.
        ClipData clip = ClipData.newRawUri("pdfs", a4);
        clip.addItem(new ClipData.Item(a5));
        picked.setClipData(clip);
        // The tool at list position 2 is tapped, and its PDF picker is answered with this result.
        // The test expects this to start PDFMergerActivityAndroid12.
        PdfToolsActivity tools = openTool(2, picked);
        Intent started = shadowOf(tools).getNextStartedActivity();
        assertEquals(PDFMergerActivityAndroid12.class.getName(), started.getComponent().getClassName());

        PDFMergerActivityAndroid12 merger = Robolectric.buildActivity(PDFMergerActivityAndroid12.class, started).setup().visible().get();
        // The check of the inputs runs behind a progress dialog; no "unable to merge" follows.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The move is sent straight to the adapter's ReorderListener instead of performing a touch
        // drag.
        RecyclerView list = merger.findViewById(R.id.fileRecycler);
        // What a drag of the second row above the first tells the list.
        ((ReorderTouchCallback.ReorderListener) list.getAdapter()).onItemMoved(1, 0);

        // Clicking merge opens the dialog that asks for the output file name.
        merger.findViewById(R.id.merge).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.fileName)).setText("Both");
        dialog.findViewById(R.id.ok).performClick();
        // The merge runs off the main thread. waitFor idles the looper, running delayed posts too,
        // for up to 30 seconds until the screen finishes.
        waitFor(merger::isFinishing);

        try (PDDocument merged = PDDocument.load(new File(outputDir(), "Both.pdf"))) {
            // The expected order is a5.pdf's single page, then a4.pdf's two pages: 1 + 2 = 3
            // pages.
            assertEquals(3, merged.getNumberOfPages());
            assertEquals(PDRectangle.A5.getWidth(), merged.getPage(0).getMediaBox().getWidth(), 0.1f);
            assertEquals(PDRectangle.A4.getWidth(), merged.getPage(1).getMediaBox().getWidth(), 0.1f);
            assertEquals(PDRectangle.A4.getWidth(), merged.getPage(2).getMediaBox().getWidth(), 0.1f);
        }
    }

    @Test
    public void lockedInputEndsTheMerge() throws Exception {
        Uri open = Uri.fromFile(pdf(new File(app.getFilesDir(), "open.pdf"), null, PDRectangle.A4));
        // Locked with the password "pw" and 128-bit keys, so it cannot be opened without that
        // password.
        Uri locked = Uri.fromFile(pdf(new File(app.getFilesDir(), "locked.pdf"), "pw", PDRectangle.A4));
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(open);
        uris.add(locked);
        // Starts the merger directly with the uri list under "be_cap", without going through the
        // tools screen.
        Intent intent = new Intent(app, PDFMergerActivityAndroid12.class).putParcelableArrayListExtra("be_cap", uris);
        PDFMergerActivityAndroid12 merger = Robolectric.buildActivity(PDFMergerActivityAndroid12.class, intent).setup().visible().get();
        // The test waits for a dialog that has a dismiss button, which follows the check of the
        // locked input.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dismiss) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dismiss).performClick();
        // Dismissing that dialog must end the merger screen.
        assertTrue(merger.isFinishing());
    }
}
