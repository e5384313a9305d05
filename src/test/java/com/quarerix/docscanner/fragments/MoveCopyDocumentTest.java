package com.quarerix.docscanner.fragments;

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
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.data.DatabaseHelper;
import app.data.model2.DbTable;
import app.data.model2.DirTable;
import app.data.model2.DocTable;
import app.data.model2.FileTable;
import app.util.AppConstants;
import app.util.SortOrder;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Moving and copying whole documents into a folder, as the document list asks for it. */
@RunWith(RobolectricTestRunner.class)
public class MoveCopyDocumentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private DatabaseHelper db;

    @Before
    public void freshDatabase() throws Exception {
        // One helper per process: each test gets a fresh one on its own application's database.
        java.lang.reflect.Field instance = DatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        db = DatabaseHelper.getInstance(app);
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (done.call()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** A document at the root with one page, and an empty folder "Receipts". */
    private DocTable invoice() throws Exception {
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
        doc.setDocumentType(db.insertDoc(doc));
        FileTable first = new FileTable();
        first.setDoctype(doc.getDocumentType());
        first.setData(page.getAbsolutePath());
        first.setThumb(page.getAbsolutePath());
        first.setPageNumber(1);
        db.insertPage(first);
        DirTable folder = new DirTable();
        folder.setDriveSyncId("Receipts");
        folder.setCreated(System.currentTimeMillis());
        folder.setDocumentCount(db.insertDir(folder));
        return doc;
    }

    /** The document list's intent: the selected ids and 1142 to move, 1143 to copy. */
    private MoveCopyDocument open(DocTable doc, int mode) {
        ArrayList<Integer> ids = new ArrayList<>();
        ids.add(doc.getDocumentType());
        Intent intent = new Intent(app, MoveCopyDocument.class);
        intent.putExtra("id_intent", ids);
        intent.putExtra("COPY_MODE_MODE", mode);
        MoveCopyDocument screen = Robolectric.buildActivity(MoveCopyDocument.class, intent).setup().get();
        return screen;
    }

    private static void openFirstFolder(MoveCopyDocument screen) {
        RecyclerView folders = screen.findViewById(R.id.folderRecycler);
        folders.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        folders.layout(0, 0, 1080, 400);
        folders.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.parent).performClick();
    }

    private DirTable receipts() {
        for (DbTable item : db.getFolderItems(null, SortOrder.ASC_CREATION_TIME)) {
            if (item instanceof DirTable) return (DirTable) item;
        }
        throw new AssertionError("no folder");
    }

    @Test
    public void aDocumentIsMovedIntoTheChosenFolder() throws Exception {
        DocTable doc = invoice();
        MoveCopyDocument screen = open(doc, 1142);
        // Where the document already is, there is nothing to move.
        assertFalse(screen.findViewById(R.id.move).isEnabled());
        openFirstFolder(screen);
        assertTrue(screen.findViewById(R.id.move).isEnabled());
        screen.findViewById(R.id.move).performClick();

        int folderId = receipts().getDocumentCount();
        assertEquals(Integer.valueOf(folderId), db.getDocById(doc.getDocumentType()).getParentId());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(folderId, shadowOf(screen).getResultIntent().getIntExtra("result_move", -1));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aCopyGetsItsOwnPageFilesAndLeavesTheOriginal() throws Exception {
        DocTable doc = invoice();
        final MoveCopyDocument screen = open(doc, 1143);
        openFirstFolder(screen);
        screen.findViewById(R.id.move).performClick();
        waitFor(screen::isFinishing);

        int folderId = receipts().getDocumentCount();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(null, db.getDocById(doc.getDocumentType()).getParentId());
        ArrayList<DbTable> inFolder = db.getFolderItems(String.valueOf(folderId), SortOrder.ASC_CREATION_TIME);
        assertEquals(1, inFolder.size());
        DocTable copy = (DocTable) inFolder.get(0);
        assertEquals("Invoice", copy.getKeyValue());
        FileTable original = db.getPagesOfDoc(doc.getDocumentType()).get(0);
        FileTable copied = db.getPagesOfDoc(copy.getDocumentType()).get(0);
        assertNotEquals(original.getData(), copied.getData());
        assertArrayEquals(Files.readAllBytes(new File(original.getData()).toPath()),
                Files.readAllBytes(new File(copied.getData()).toPath()));
    }
}
