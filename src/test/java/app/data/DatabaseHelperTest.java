/*
 * Checks DatabaseHelper by building rows the way the screens do, then reading them back through
 * listing, search, tag and page queries. Each helper stores the row id it receives in a field of
 * the object: documentCount for folders and documentType for documents. Later calls use those
 * fields as ids, so a folder must exist before its documents, and a document before its pages.
 * Several assertions expect exact counts, such as one root item, so they assume the database holds
 * no rows from elsewhere. The last check rebuilds the docs table in an older layout and runs
 * onUpgrade before writing to it.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import app.data.model2.DbTable;
import app.data.model2.DirTable;
import app.data.model2.DocTable;
import app.data.model2.FileTable;
import app.data.model2.SyncDeleteTable;
import app.data.model2.TagTable;
import app.util.AppConstants;
import app.util.SortOrder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The document database as the screens use it: folders, documents, pages, tags, renaming, locks,
 * moving pages and deleting documents.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    private DatabaseHelper db;

    @Before
    public void setUp() throws Exception {
        // The singleton is created on Robolectric's application context.
        db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    /** A folder made as the share screen makes it: the name in driveSyncId, the row id in documentCount. */
    private DirTable newFolder(String name) {
        DirTable folder = new DirTable();
        folder.setDriveSyncId(name);
        folder.setCreated(System.currentTimeMillis());
        // Starts at 0. The later checks show that the listed folder reports its document count
        // here: 1 after one document and 0 after deleting it.
        folder.setNameChanged(0);
        folder.setParentId(null);
        // insertDir's return value, the new row id, is what every later folder lookup uses.
        folder.setDocumentCount(db.insertDir(folder));
        return folder;
    }

    /** A document made as the move/copy screen makes it; its row id is kept in documentType. */
    private DocTable newDoc(String name, DirTable folder) {
        DocTable doc = new DocTable();
        doc.setNameChanged(AppConstants.ScanType.DOCS.ordinal());
        doc.setLocalOnly(0);
        doc.setCreated(System.currentTimeMillis());
        doc.setModified(System.currentTimeMillis());
        doc.setName(name);
        doc.setFilter(AppConstants.SizeMode.PORTRAIT);
        // The size id is read from the database, so it matches whatever default it holds.
        doc.setPdfDocSize(db.getDefaultSizeModId());
        doc.setPassword(null);
        doc.setHidden(false);
        // A null parent puts the document at the root, and otherwise the parent is the folder's
        // row id.
        doc.setParentId(folder == null ? null : folder.getDocumentCount());
        // The row id from insertDoc is the key for pages, tags, renames and lookups in every check
        // below.
        doc.setDocumentType(db.insertDoc(doc));
        return doc;
    }

    /** A page added as the PDF import adds one: numbered after the document's last page. */
    private void addPage(DocTable doc, String data) {
        FileTable page = new FileTable();
        page.setCreated(System.currentTimeMillis());
        page.setModified(System.currentTimeMillis());
        // The page belongs to its document through this row id.
        page.setDoctype(doc.getDocumentType());
        page.setData(data);
        // The thumb name is derived from the data, so "p1" gets "p1.raw".
        page.setThumb(data + ".raw");
        page.setSelectedBorder("");
        page.setNotes(AppConstants.filterNames[0]);
        // Numbering continues after the highest number so far. Since the checks expect 1, 2, 3, an
        // empty document must read as 0.
        page.setPageNumber(db.getLastPageNumber(doc.getDocumentType()) + 1);
        db.insertPage(page);
    }

    private List<String> pagesInOrder(DocTable doc) {
        List<String> data = new ArrayList<>();
        for (FileTable page : db.getPagesOfDoc(doc.getDocumentType())) {
            // Each entry reads "number:data", for example "2:p2", in the order getPagesOfDoc
            // returns the pages.
            data.add(page.getPageNumber() + ":" + page.getData());
        }
        return data;
    }

    @Test
    public void folderHoldsDocumentWithThreePages() {
        DirTable folder = newFolder("Bills");
        DocTable doc = newDoc("March", folder);
        addPage(doc, "p1");
        addPage(doc, "p2");
        addPage(doc, "p3");

        // A null parent lists the root, where only the folder is expected, because the document
        // sits inside it.
        ArrayList<DbTable> root = db.getFolderItems(null, SortOrder.ASC_CREATION_TIME);
        assertEquals(1, root.size());
        DirTable listed = (DirTable) root.get(0);
        assertEquals("Bills", listed.getDriveSyncId());
        assertEquals(folder.getDocumentCount(), listed.getDocumentCount());
        // One document in the folder shows up as 1 in the listed folder's nameChanged.
        assertEquals(1, listed.getNameChanged());

        // The folder id is passed as a string to list its contents.
        ArrayList<DbTable> inFolder = db.getFolderItems(String.valueOf(folder.getDocumentCount()), SortOrder.ASC_CREATION_TIME);
        assertEquals(1, inFolder.size());
        DocTable listedDoc = (DocTable) inFolder.get(0);
        assertEquals("March", listedDoc.getKeyValue());
        assertEquals(doc.getDocumentType(), listedDoc.getDocumentType());
        // The listed document's page ids are its pages' data values in page order.
        assertEquals(Arrays.asList("p1", "p2", "p3"), listedDoc.getPageIds());
        assertEquals(Arrays.asList("1:p1", "2:p2", "3:p3"), pagesInOrder(doc));
        assertEquals("Bills", db.getDirById(folder.getDocumentCount()).getDriveSyncId());
    }

    @Test
    public void tagsAreSetAndCounted() {
        db.insertTag("work");
        db.insertTag("home");
        DocTable tagged = newDoc("Contract", null);
        newDoc("Receipt", null);
        // Only "Contract" gets a tag, and "Receipt" stays untagged, which the count without tags
        // relies on.
        db.setDocTagsAndUpdate(Arrays.asList("work"), tagged.getDocumentType(), false);

        List<DocTable> work = db.getDocsByTag("work");
        assertEquals(1, work.size());
        assertEquals("Contract", work.get(0).getKeyValue());
        assertEquals(Arrays.asList("work"), db.getDocById(tagged.getDocumentType()).getTags());
        // The key is built with id 0, so the lookup succeeds only if TagTable matches on the name.
        assertEquals(Integer.valueOf(1), db.getTagCounts().get(new TagTable(0, "work")));
        assertEquals(Integer.valueOf(0), db.getTagCounts().get(new TagTable(0, "home")));
        // One untagged document, "Receipt".
        assertEquals(Integer.valueOf(1), db.countDocsWithoutTags());
    }

    @Test
    public void aTagIsNotFoundInsideALongerTag() {
        db.insertTag("home");
        DocTable doc = newDoc("Lease", null);
        // The document's tag is "myhome", and the lookups below require that "home" does not match
        // it as a substring.
        db.setDocTagsAndUpdate(Arrays.asList("myhome"), doc.getDocumentType(), false);

        assertTrue(db.getDocsByTag("home").isEmpty());
        assertEquals(Integer.valueOf(0), db.getTagCounts().get(new TagTable(0, "home")));
    }

    @Test
    public void documentIsRenamedLockedAndFound() {
        DocTable doc = newDoc("Scan 1", null);
        db.setDocNameAndUpdate(doc.getDocumentType(), "Passport copy", true);
        // Passing false stores a password, as the check below shows (non-null), and passing true
        // later clears it.
        db.setDocPassword(false, doc);

        // The lowercase query finds "Passport copy", so the name search ignores case.
        List<DocTable> found = db.searchDocsByName("passport");
        assertEquals(1, found.size());
        DocTable stored = db.getDocById(found.get(0).getDocumentType());
        assertEquals("Passport copy", stored.getKeyValue());
        assertNotNull(stored.getPassword());

        db.setDocPassword(true, doc);
        assertNull(db.getDocById(doc.getDocumentType()).getPassword());
    }

    @Test
    public void movedPageLeavesNoGapInPageNumbers() {
        DocTable source = newDoc("Source", null);
        addPage(source, "a");
        addPage(source, "b");
        addPage(source, "c");
        DocTable target = newDoc("Target", null);
        addPage(target, "x");

        // As the move screen does: the page takes the next number in the target, and the pages
        // after its old place in the source move up by one.
        FileTable moved = db.getPagesOfDoc(source.getDocumentType()).get(1);
        // The target's highest number is 1, so the moved page becomes number 2.
        int pageNum = db.getMaxPageNumber(target.getDocumentType()) + 1;
        // Saved before being overwritten, because the shift in the source needs the page's old
        // number, which is 2.
        int originalPageNum = moved.getPageNumber();
        moved.setPageNumber(pageNum);
        // The row is removed by its id and then inserted again under the target with its new
        // number.
        db.deletePage(moved.getRowId());
        db.insertPageForDoc(moved, target);
        // Pages after old number 2 in the source move up one, so "c" goes from 3 to 2 and the
        // numbering has no gap.
        db.shiftPageNumbers(source.getDocumentType(), originalPageNum);

        assertEquals(Arrays.asList("1:a", "2:c"), pagesInOrder(source));
        assertEquals(Arrays.asList("1:x", "2:b"), pagesInOrder(target));
    }

    @Test
    public void movedPageIsQueuedForDriveDeletion() {
        DocTable source = newDoc("Source", null);
        addPage(source, "a");
        FileTable moved = db.getPagesOfDoc(source.getDocumentType()).get(0);
        // A sync id is given, so the delete queue has a Drive id to record.
        moved.setSyncId("drive-a");

        // As the move screen does before putting the page into the target document.
        db.deletePage(moved.getRowId());
        // Queues the page's sync id, which the check expects back as the deleteId.
        db.insertSyncDeletePage(moved);

        List<SyncDeleteTable> queued = db.getSyncDeletes();
        assertEquals(1, queued.size());
        assertEquals("drive-a", queued.get(0).getDeleteId());
    }

    @Test
    public void documentIsDeletedWithItsPages() {
        DirTable folder = newFolder("Old");
        DocTable doc = newDoc("Draft", folder);
        addPage(doc, "d1");
        addPage(doc, "d2");

        // As the delete task does: the pages, then the document, then the folder's count.
        for (FileTable page : db.getPagesOfDoc(doc.getDocumentType())) {
            // Pages go first, while the document's row still exists to look them up by.
            db.deletePageWithSync(page, true);
        }
        db.deleteDoc(doc, false);
        // The folder's count is recounted from its parent id, which the final check expects to be
        // 0.
        db.updateDocCount(doc.getParentId());

        assertTrue(db.getPagesOfDoc(doc.getDocumentType()).isEmpty());
        // findDoc searches by folder id and name, and it returns null once the row is gone.
        assertNull(db.findDoc(folder.getDocumentCount(), "Draft"));
        assertEquals(0, db.getDirById(folder.getDocumentCount()).getNameChanged());
    }

    @Test
    public void duplicateNameIsFoundOnlyInTheSameFolder() {
        DirTable folder = newFolder("Work");
        newDoc("Report", folder);

        assertTrue(db.docExists(folder.getDocumentCount(), "Report"));
        // The same name at the root (null folder) is not a duplicate, because lookups are limited
        // to one folder.
        assertFalse(db.docExists(null, "Report"));
        // Names must match exactly, so "Report 2" is not found.
        assertFalse(db.docExists(folder.getDocumentCount(), "Report 2"));
    }

    @Test
    public void documentIsSavedAndReadAfterUpgradeFromAnOlderSchema() {
        // An older install's docs table, before the PDF password and margin columns.
        SQLiteDatabase sql = db.getWritableDatabase();
        // Dropping the current table makes room for the older layout below.
        sql.execSQL("DROP TABLE docs");
        sql.execSQL("CREATE TABLE docs(_id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT,driveSyncId TEXT,"
                + "parentId INTEGER,parnetSyncId TEXT,created INTEGER,modified INTEGER,pages INTEGER,"
                + "password TEXT,tags TEXT,nameChanged INTEGER DEFAULT 0,updateMeta INTEGER DEFAULT 0,"
                + "pageOrientation TEXT,pdfDocSize INTEGER,documentType INTEGER,localOnly INTEGER DEFAULT 0,"
                + "deletedOn INTEGER)");
        // Upgrading from one version back must add the missing columns, or the insertDoc inside
        // newDoc below could not write the new fields.
        db.onUpgrade(sql, DatabaseHelper.DB_VERSION - 1, DatabaseHelper.DB_VERSION);

        DocTable doc = newDoc("Kept", null);
        assertEquals("Kept", db.getDocById(doc.getDocumentType()).getKeyValue());
    }
}
