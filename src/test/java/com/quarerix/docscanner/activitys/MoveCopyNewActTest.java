/*
 * Drives the move and copy screen the way a user would, through Robolectric. Each test builds
 * documents and pages with DocsFixture. It starts MoveCopyNewAct with the source document, the
 * request type and the ids of the selected pages. It then taps a folder or document row, or the
 * new-document menu item, and waits for the transfer thread to finish the activity before it reads
 * the database. The helpers open, tap and awaitFinish read fx, so every test assigns fx before it
 * calls any of them. The checks cover page renumbering and order, deleting an emptied source, a
 * locked target's password, a copy leaving its source intact, and name clashes for a new document.
 */
package com.quarerix.docscanner.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.data.model2.DirTable;
import app.data.model2.DocTable;
import app.data.model2.FileTable;
import app.util.AppUtils;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoveCopyNewActTest {
    /**
     * Reassigned at the start of every test; open and pages use its context and database.
     */
    private DocsFixture fx;

    /** Started as the document page grid starts it: the source "doc", the request type and the page ids. */
    private MoveCopyNewAct open(DocTable source, int type, List<FileTable> pages) {
        // Collects the row id of each selected page, in list order, for the "file_args" extra.
        ArrayList<Integer> ids = new ArrayList<>();
        for (FileTable page : pages) {
            ids.add(page.getRowId());
        }
        Intent intent = new Intent(fx.context, MoveCopyNewAct.class)
                .putExtra("doc", source)
                .putExtra(MoveCopyActivity.REQUEST_TYPE_KEY, type)
                .putIntegerArrayListExtra("file_args", ids);
        // setup() takes the activity through create, start and resume, so its lists and toolbar
        // menu exist before the test touches them.
        return Robolectric.buildActivity(MoveCopyNewAct.class, intent).setup().get();
    }

    private static void tap(RecyclerView list, int position) {
        // Idling the main looper lets the RecyclerView lay out its rows first; without a layout
        // pass findViewHolderForAdapterPosition can return null and the click would throw.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.parent).performClick();
    }

    /** The transfer runs on its own thread and finishes the screen. */
    private static void awaitFinish(Activity activity) throws InterruptedException {
        // Polls at most 200 times at 25 ms, about 5 seconds, and stops early once the activity is
        // finishing. Idling afterwards applies work the transfer posted back to the main thread
        // before the assertion.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    private List<FileTable> pages(DocTable doc) {
        // getDocumentType() serves as the document's key here, the same value getDocById takes.
        return fx.db.getPagesOfDoc(doc.getDocumentType());
    }

    @Test
    public void pagesMoveIntoADocumentFoundInAFolderAndTheEmptiedSourceGoes() throws Exception {
        fx = new DocsFixture();
        // Target has one page in folder "Bills", and "Other" sits in the same folder so the search
        // has a row to filter out. Source has two pages at top level.
        DirTable folder = fx.folder("Bills");
        DocTable target = fx.doc("Target", folder);
        fx.page(target);
        fx.page(fx.doc("Other", folder));
        DocTable source = fx.doc("Source", null);
        fx.page(source);
        fx.page(source);

        MoveCopyNewAct activity = open(source, MoveCopyActivity.MOVE_REQUEST_TYPE, pages(source));
        // Opens folder row 0. The query "targ" then narrows the document list to Target alone, as
        // the count of 1 confirms.
        tap(activity.findViewById(R.id.folderRecycler), 0);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.search).getActionView();
        search.setQuery("targ", false);
        RecyclerView docs = activity.findViewById(R.id.documentRecycler);
        assertEquals(1, docs.getAdapter().getItemCount());
        tap(docs, 0);
        awaitFinish(activity);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        DocTable result = (DocTable) shadowOf(activity).getResultIntent().getSerializableExtra(MoveCopyNewAct.RESULT_EXTRA);
        assertEquals(target.getDocumentType(), result.getDocumentType());
        // Target ends with 3 pages, its own plus the 2 moved, numbered 1, 2, 3 with no gap or
        // repeat.
        List<FileTable> moved = pages(target);
        assertEquals(3, moved.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(i + 1, moved.get(i).getPageNumber());
        }
        // All of the source's pages were moved, and the emptied source document is deleted.
        assertNull(fx.db.getDocById(source.getDocumentType()));
    }

    @Test
    public void movedPagesFollowTheTargetsPagesInTheirOwnOrder() throws Exception {
        fx = new DocsFixture();
        DocTable target = fx.doc("Target", null);
        fx.page(target);
        DocTable source = fx.doc("Source", null);
        fx.page(source);
        fx.page(source);
        List<FileTable> selected = pages(source);

        MoveCopyNewAct activity = open(source, MoveCopyActivity.MOVE_REQUEST_TYPE, selected);
        // Tapping document row 0 makes Target the destination, with no folder opened first.
        tap(activity.findViewById(R.id.documentRecycler), 0);
        awaitFinish(activity);
        List<FileTable> moved = pages(target);
        // Target's own page stays at index 0, and the moved pages follow at 1 and 2 in selection
        // order, matched by file path.
        assertEquals(selected.get(0).getData(), moved.get(1).getData());
        assertEquals(selected.get(1).getData(), moved.get(2).getData());
    }

    @Test
    public void aLockedTargetTakesTheAppPasswordAndACopyLeavesTheSource() throws Exception {
        fx = new DocsFixture();
        DocTable target = fx.doc("Locked", null);
        fx.page(target);
        // The target is locked, so choosing it asks for the password stored under "access_pwd".
        fx.db.setDocPassword(false, target);
        DocTable source = fx.doc("Source", null);
        fx.page(source);
        AppUtils.commitStringPref(fx.context, "access_pwd", "1234");

        MoveCopyNewAct activity = open(source, MoveCopyActivity.COPY_REQUEST_TYPE, pages(source));
        tap(activity.findViewById(R.id.documentRecycler), 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText password = dialog.findViewById(R.id.password);
        // A wrong entry shows the mismatch toast and leaves the screen open; the same dialog then
        // takes the right password.
        password.setText("0000");
        dialog.findViewById(R.id.ok).performClick();
        assertEquals(activity.getString(R.string.password_do_not_match), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        password.setText("1234");
        dialog.findViewById(R.id.ok).performClick();
        awaitFinish(activity);
        FileTable original = pages(source).get(0);
        FileTable copy = pages(target).get(1);
        // The copy gets its own file, distinct from the source page's path and not empty, and the
        // source keeps its page.
        assertNotEquals(original.getData(), copy.getData());
        assertTrue(new File(copy.getData()).length() > 0);
    }

    @Test
    public void aNewDocumentNeedsANameNotUsedInTheFolder() throws Exception {
        fx = new DocsFixture();
        fx.page(fx.doc("Taken", null));
        DocTable source = fx.doc("Source", null);
        fx.page(source);
        fx.page(source);

        // subList(0, 1) moves only the first of the source's two pages.
        MoveCopyNewAct activity = open(source, MoveCopyActivity.MOVE_REQUEST_TYPE, pages(source).subList(0, 1));
        shadowOf(activity).clickMenuItem(R.id.newDoc);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.message);
        // "Taken" already names a top-level document, so OK sets an error on the field and creates
        // nothing.
        name.setText("Taken");
        dialog.findViewById(R.id.ok).performClick();
        assertEquals(activity.getString(R.string.document_already_exist), name.getError().toString());

        name.setText("Fresh");
        dialog.findViewById(R.id.ok).performClick();
        awaitFinish(activity);
        // The new document is found at top level by name and holds the one moved page. The source
        // keeps its other page, so a partial move does not delete it.
        DocTable fresh = fx.db.findDoc(null, "Fresh");
        assertEquals(1, pages(fresh).size());
        assertEquals(1, pages(source).size());
    }
}
