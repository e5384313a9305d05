/*
 * Drives the bookmark tool, started from the PDF tools screen with index 7, on PDFs built in the
 * test with PDFBox. openLoaded replays the Intent the tools screen started into a BookMarkActivity
 * and waits until the tree is filled. Nodes are found by their title text: menuOf walks the tree
 * through collect, and menuAction taps a node's menu icon, waits for the bottom sheet tagged
 * editNode and taps an action in it. After saving, the file in outputDir is reloaded and its
 * outline is compared with the expected tree.
 */
package com.quarerix.docscanner.pdftools.bookmark;

import static com.quarerix.docscanner.pdftools.PdfFiles.openTool;
import static com.quarerix.docscanner.pdftools.PdfFiles.outputDir;
import static com.quarerix.docscanner.pdftools.PdfFiles.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.quarerix.docscanner.pdftools.PdfToolsActivity;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Editing the outline of a PDF picked in the PDF tools screen. */
@RunWith(RobolectricTestRunner.class)
public class BookMarkActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Builds an outline item with the given title whose destination is the given page, so that
     * page indexes can be read back with findDestinationPage.
     */
    private static PDOutlineItem item(String title, PDPage page) {
        PDOutlineItem item = new PDOutlineItem();
        item.setTitle(title);
        item.setDestination(page);
        return item;
    }

    /** The menu icon of the shown node with this title. */
    private static View menuOf(View tree, String title) {
        // Takes the first collected row whose title text equals the title; with no match the test
        // fails with an AssertionError naming it.
        List<View> rows = new ArrayList<>();
        collect(tree, rows);
        for (View row : rows) {
            if (title.equals(((TextView) row.findViewById(R.id.bookMarkTitle)).getText().toString())) {
                return row.findViewById(R.id.menu);
            }
        }
        throw new AssertionError("no node " + title);
    }

    /**
     * A row is a view with the id parent that holds a bookMarkTitle; it is added and not searched
     * further, while other view groups are searched child by child, so rows are collected in
     * depth-first order.
     */
    private static void collect(View view, List<View> rows) {
        if (view.getId() == R.id.parent && view.findViewById(R.id.bookMarkTitle) != null) {
            rows.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), rows);
            }
        }
    }

    /** Opens the node's bottom-sheet menu and taps the action. */
    private static void menuAction(BookMarkActivity activity, String title, int action) {
        menuOf(activity.findViewById(R.id.treeCont), title).performClick();
        waitForSheet(activity);
        // The action id is looked up in the sheet's own view, which is only there once
        // waitForSheet has seen the fragment attached.
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("editNode");
        sheet.getView().findViewById(action).performClick();
    }

    private static void waitForSheet(BookMarkActivity activity) {
        // waitFor can throw a checked exception, which is wrapped in an AssertionError so that
        // menuAction needs no throws clause.
        try {
            waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("editNode") != null);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void readsOutlineAddsAndDeletesNodesAndSavesIt() throws Exception {
        File in = new File(app.getFilesDir(), "book.pdf");
        try (PDDocument doc = new PDDocument()) {
            for (int i = 0; i < 3; i++) {
                doc.addPage(new PDPage(PDRectangle.A4));
            }
            PDDocumentOutline outline = new PDDocumentOutline();
            // The file's outline: Intro to page index 0, then Part to index 1, with Detail to
            // index 2 under it.
            outline.addLast(item("Intro", doc.getPage(0)));
            PDOutlineItem part = item("Part", doc.getPage(1));
            part.addLast(item("Detail", doc.getPage(2)));
            outline.addLast(part);
            doc.getDocumentCatalog().setDocumentOutline(outline);
            doc.save(in);
        }
        BookMarkActivity activity = openLoaded(in);
        ViewGroup tree = activity.findViewById(R.id.treeCont);

        // A new bookmark under the document root, to page 3.
        menuAction(activity, "book", R.id.add);
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.message)).setText("Appendix");
        ((EditText) add.findViewById(R.id.targetPage)).setText("3");
        add.findViewById(R.id.ok).performClick();
        waitFor(() -> !add.isShowing());

        // "Intro" deleted after the confirmation.
        menuAction(activity, "Intro", R.id.delete);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirmation is taken as the latest dialog, and the test waits for the sheet to be
        // removed before tapping its positive button.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("editNode") == null);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !confirm.isShowing());

        // Saving writes the copy and finishes the activity, which waitFor watches for.
        shadowOf(activity).clickMenuItem(R.id.saveBookmark);
        waitFor(activity::isFinishing);

        File saved = new File(outputDir(), "book.pdf");
        try (PDDocument doc = PDDocument.load(saved)) {
            // Expected top level after saving: a node titled with the file name, then Part with
            // Detail under it, then the new Appendix as the last one. Intro is gone, and the page
            // indexes of Part and Detail are unchanged.
            PDOutlineItem first = doc.getDocumentCatalog().getDocumentOutline().getFirstChild();
            assertEquals("book", first.getTitle());
            PDOutlineItem part = first.getNextSibling();
            assertEquals("Part", part.getTitle());
            assertEquals(1, doc.getPages().indexOf(part.findDestinationPage(doc)));
            assertEquals("Detail", part.getFirstChild().getTitle());
            assertEquals(2, doc.getPages().indexOf(part.getFirstChild().findDestinationPage(doc)));
            PDOutlineItem appendix = part.getNextSibling();
            assertEquals("Appendix", appendix.getTitle());
            assertEquals(2, doc.getPages().indexOf(appendix.findDestinationPage(doc)));
            assertNull(appendix.getNextSibling());
        }
        // What is shared is the saved copy.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream's authority must be the app's authority string, rather than that of
        // the file Uri that was picked.
        assertEquals(app.getString(R.string.authority), stream.getAuthority());
    }

    /** Opens the bookmark tool on the PDF, as the PDF tools screen starts it, once its tree is shown. */
    private BookMarkActivity openLoaded(File in) throws Exception {
        PdfToolsActivity tools = openTool(7, new Intent().setData(Uri.fromFile(in)));
        Intent started = shadowOf(tools).getNextStartedActivity();
        // The Intent the tools screen started is replayed into a real BookMarkActivity, since
        // Robolectric records started activities without launching them.
        BookMarkActivity activity = Robolectric.buildActivity(BookMarkActivity.class, started).setup().visible().get();
        ViewGroup tree = activity.findViewById(R.id.treeCont);
        // Rows can be looked up only after the tree has children and the latest dialog is no
        // longer showing.
        waitFor(() -> tree.getChildCount() > 0 && !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    /** The edit icon on a node's row opens the edit dialog for that node. */
    @Test
    public void theEditIconOfANodeOpensItsEditDialog() throws Exception {
        File in = new File(app.getFilesDir(), "plain.pdf");
        try (PDDocument doc = new PDDocument()) {
            // One page and no outline, so the node found below is the one titled with the file
            // name.
            doc.addPage(new PDPage(PDRectangle.A4));
            doc.save(in);
        }
        BookMarkActivity activity = openLoaded(in);
        ViewGroup tree = activity.findViewById(R.id.treeCont);

        ((View) menuOf(tree, "plain").getParent()).findViewById(R.id.edit).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        assertTrue(edit.isShowing());
        assertEquals(app.getString(R.string.edit_node), ((TextView) edit.findViewById(R.id.title)).getText().toString());
        // The edit dialog opens with the node's current title already in its message field.
        assertEquals("plain", ((EditText) edit.findViewById(R.id.message)).getText().toString());
    }
}
