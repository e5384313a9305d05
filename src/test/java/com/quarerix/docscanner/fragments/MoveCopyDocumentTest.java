/*
 * Tests the screen that moves or copies a document into a folder. The screen is reached from the
 * home list by long-pressing the first document and choosing an entry in the selection bar's
 * "more" menu. invoice() builds the data straight through DatabaseHelper: a one-page document at
 * the root and one folder, so both the screen's first folder row and receipts() find that folder.
 * MoveCopyDocument is then driven by opening the folder and pressing its move button, and the
 * result and the database are checked. The copy test waits for the screen to finish before reading
 * the database, while the move test checks right after the click.
 */
package com.quarerix.docscanner.fragments;

import static com.quarerix.docscanner.MarksPages.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.DatabaseHelper;
import app.data.model2.DbTable;
import app.data.model2.DirTable;
import app.data.model2.DocTable;
import app.data.model2.FileTable;
import app.util.AppConstants;
import app.util.SortOrder;
import com.quarerix.docscanner.AppStart;
import com.quarerix.docscanner.HomeData;
import com.quarerix.docscanner.MainActivity;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Moving and copying whole documents into a folder, asked for from the home list's selection bar. */
@RunWith(RobolectricTestRunner.class)
public class MoveCopyDocumentTest {
    /**
     * app and db are set again before every test by freshDatabase.
     */
    private Application app;
    private DatabaseHelper db;

    @Before
    public void freshDatabase() throws Exception {
        // One helper per process: each test gets a fresh one on its own application's database.
        app = AppStart.app();
        db = DatabaseHelper.getInstance(app);
    }

    /** A document at the root with one page, and an empty folder "Receipts". */
    private DocTable invoice() throws Exception {
        // The page is a real 40x60 JPEG in the app's files directory, so code that decodes or
        // copies it finds valid image bytes.
        File page = new File(app.getFilesDir(), "invoice-page.jpg");
        Bitmap b = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF336699);
        try (FileOutputStream out = new FileOutputStream(page)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        DocTable doc = new DocTable();
        doc.setName("Invoice");
        doc.setCreated(System.currentTimeMillis());
        doc.setModified(System.currentTimeMillis());
        doc.setFilter(AppConstants.SizeMode.PORTRAIT);
        // insertDoc's return value is kept through setDocumentType and is the key later passed to
        // getDocById and getPagesOfDoc.
        doc.setDocumentType(db.insertDoc(doc));
        FileTable first = new FileTable();
        first.setDoctype(doc.getDocumentType());
        first.setData(page.getAbsolutePath());
        first.setThumb(page.getAbsolutePath());
        first.setPageNumber(1);
        db.insertPage(first);
        DirTable folder = new DirTable();
        // The folder's display name is set through setDriveSyncId.
        folder.setDriveSyncId("Receipts");
        folder.setCreated(System.currentTimeMillis());
        // insertDir's return value is kept through setDocumentCount, and
        // receipts().getDocumentCount() reads it back as the folder's id.
        folder.setDocumentCount(db.insertDir(folder));
        return doc;
    }

    /** The home list: the document long-pressed, then "Move" or "Copy" in the selection bar's "more" menu. */
    private MoveCopyDocument open(String action) throws Exception {
        MainActivity home = AppStart.home(app);
        HomeData.layout(home);
        ((RecyclerView) home.findViewById(R.id.docRecycler)).getLayoutManager().findViewByPosition(0).performLongClick();
        ListView more = AppStart.popupMenu(home.findViewById(R.id.contextMenu).findViewById(R.id.more));
        for (int i = 0; i < more.getAdapter().getCount(); i++) {
            // Items are matched by their shown title, so the action argument must equal the menu
            // text exactly, such as "Move" or "Copy".
            if (((MenuItem) more.getAdapter().getItem(i)).getTitle().toString().equals(action)) more.performItemClick(null, i, i);
        }
        // The home screen starts MoveCopyDocument for a result, so the intent is taken from the
        // activities started for result and used to build that screen directly.
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(MoveCopyDocument.class, intent).setup().get();
    }

    private static void openFirstFolder(MoveCopyDocument screen) {
        RecyclerView folders = screen.findViewById(R.id.folderRecycler);
        // Measuring and laying out the list gives it a size, so the RecyclerView binds the row at
        // adapter position 0; without a layout, findViewHolderForAdapterPosition has no holder to
        // return. A height spec of 0 means an unspecified measure.
        folders.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        folders.layout(0, 0, 1080, 400);
        // Clicking the row's parent view opens the first folder, which in these tests is the only
        // one.
        folders.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.parent).performClick();
    }

    private DirTable receipts() {
        // Root items are read in ascending creation order and the first DirTable is returned; if
        // there is none, the AssertionError fails the test.
        for (DbTable item : db.getFolderItems(null, SortOrder.ASC_CREATION_TIME)) {
            if (item instanceof DirTable) return (DirTable) item;
        }
        throw new AssertionError("no folder");
    }

    @Test
    public void aDocumentIsMovedIntoTheChosenFolder() throws Exception {
        DocTable doc = invoice();
        MoveCopyDocument screen = open("Move");
        // Where the document already is, there is nothing to move.
        assertFalse(screen.findViewById(R.id.move).isEnabled());
        openFirstFolder(screen);
        // Once inside a folder other than the document's current place, the move button becomes
        // enabled.
        assertTrue(screen.findViewById(R.id.move).isEnabled());
        screen.findViewById(R.id.move).performClick();

        // The document's parent id must now equal the folder id, and the same id comes back under
        // "result_move" with RESULT_OK before the screen finishes.
        int folderId = receipts().getDocumentCount();
        assertEquals(Integer.valueOf(folderId), db.getDocById(doc.getDocumentType()).getParentId());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(folderId, shadowOf(screen).getResultIntent().getIntExtra("result_move", -1));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aCopyGetsItsOwnPageFilesAndLeavesTheOriginal() throws Exception {
        DocTable doc = invoice();
        // Nine more small pages: some of them are copied within one millisecond.
        for (int n = 2; n <= 10; n++) {
            // Each extra page is a one-byte file named invoice-page2 to invoice-page10, numbered 2
            // to 10, and serves as both its data and its thumb.
            File page = new File(app.getFilesDir(), "invoice-page" + n + ".jpg");
            Files.write(page.toPath(), new byte[]{(byte) n});
            FileTable more = new FileTable();
            more.setDoctype(doc.getDocumentType());
            more.setData(page.getAbsolutePath());
            more.setThumb(page.getAbsolutePath());
            more.setPageNumber(n);
            db.insertPage(more);
        }
        final MoveCopyDocument screen = open("Copy");
        openFirstFolder(screen);
        screen.findViewById(R.id.move).performClick();
        // The copy ends by finishing the screen, so waiting for that lets the checks run only
        // after the copy is complete.
        waitFor(screen::isFinishing);

        int folderId = receipts().getDocumentCount();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The original keeps a null parent id, so it stays at the root.
        assertEquals(null, db.getDocById(doc.getDocumentType()).getParentId());
        ArrayList<DbTable> inFolder = db.getFolderItems(String.valueOf(folderId), SortOrder.ASC_CREATION_TIME);
        // The folder holds exactly one item, the copy, under the original's name.
        assertEquals(1, inFolder.size());
        DocTable copy = (DocTable) inFolder.get(0);
        assertEquals("Invoice", copy.getKeyValue());
        ArrayList<FileTable> originals = db.getPagesOfDoc(doc.getDocumentType());
        ArrayList<FileTable> copies = db.getPagesOfDoc(copy.getDocumentType());
        assertEquals(10, copies.size());
        // Pages are compared by index, pairing the nth original with the nth copy: each copy must
        // have a different path but the same bytes, for both the page and its thumb.
        for (int i = 0; i < 10; i++) {
            assertNotEquals(originals.get(i).getData(), copies.get(i).getData());
            assertArrayEquals(Files.readAllBytes(new File(originals.get(i).getData()).toPath()),
                    Files.readAllBytes(new File(copies.get(i).getData()).toPath()));
            assertArrayEquals(Files.readAllBytes(new File(originals.get(i).getThumb()).toPath()),
                    Files.readAllBytes(new File(copies.get(i).getThumb()).toPath()));
        }
    }
}
