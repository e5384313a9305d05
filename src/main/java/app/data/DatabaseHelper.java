/*
 * Keeps the app's local SQLite store of folders, documents, pages, tags, signatures,
 * notifications, page sizes and queued Drive deletions behind one shared helper. Readers query a
 * table, copy each cursor row into a DirTable, DocTable, FileTable or other model object, close
 * the cursor and return the objects; document readers also attach each document's page data paths
 * through getPageData. Writers fill ContentValues and then insert, or update by row id or by Drive
 * id. Sync code finds flagged rows through updateMeta and syncID, records Drive ids through the
 * set...SyncIds methods and queues remote removals in SyncDelete. onCreate builds the TABLES list
 * and onUpgrade adds any missing columns.
 */
package app.data;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import com.google.api.services.drive.model.File;

import app.pdf.info.PdfInfo;
import app.util.AppConstants;
import app.util.SortOrder;

import app.data.model2.DbTable;
import app.data.model2.DirTable;
import app.data.model2.DocTable;
import app.data.model2.FileTable;
import app.data.model2.SignatureTable;
import app.data.model2.NotificationTable;
import app.data.model2.SizeModTable;
import app.data.model2.SyncDeleteTable;
import app.data.model2.TagTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The lint check on getColumnIndex results, which can be -1 for an unknown name, is silenced for
 * the whole class. So every column name passed to getColumnIndex here must be one the query really
 * returns. A misspelled name gives -1, and the cursor getter then fails at run time instead of at
 * build time.
 */
@SuppressLint("Range")
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = DatabaseHelper.class.getSimpleName();
    /**
     * The one helper handed out by getInstance. It is created on the first call and returned
     * unchanged on every later call, so all callers share the same SQLiteOpenHelper and its open
     * connection.
     */
    private static DatabaseHelper instance;

    /**
     * File name under which SQLiteOpenHelper creates and opens the database in the app's private
     * database folder.
     */
    public static final String DB_NAME = "kscanner";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on an existing database the next
     * time it is opened. A fresh install runs onCreate instead and never sees onUpgrade.
     */
    public static final int DB_VERSION = 6;

    /**
     * Private, so getInstance is the only way to get a helper. A null cursor factory makes
     * SQLiteOpenHelper use its default cursors.
     */
    private DatabaseHelper(@Nullable Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    private void doNothing() {
    }

    /**
     * Tries the name only in all upper case and all lower case, so "a4" finds a stored "A4". Under
     * SQLite's default binary text comparison, a stored mixed-case name such as "Letter" matches
     * neither "LETTER" nor "letter". name must not be null, because toUpperCase is called on it.
     * Only presence matters, so the cursor's row count is compared with zero.
     */
    public boolean sizeModNameExists(String name) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query("sizeMods", null,
                "name = ? or name = ? ",
                new String[]{name.toUpperCase(), name.toLowerCase()}, null, null, null, null);

        int count = cursor.getCount();
        cursor.close();
        return count > 0;
    }

    /**
     * Stores the application context instead of the caller's context. The shared helper therefore
     * never keeps a passed-in activity or service reachable. Every later call ignores its context
     * argument and returns the first helper built.
     */
    public static DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Model classes whose createTableSql onCreate runs, in this order. Each one needs a
     * no-argument constructor that newInstance can reach. A table left out of this list is not
     * created on a fresh install, and onUpgrade creates only SyncDelete itself.
     */
    private List<? extends Class<? extends DbTable>> TABLES = Arrays
            .asList(DirTable.class, DocTable.class, FileTable.class, TagTable.class, NotificationTable.class, SyncDeleteTable.class, SignatureTable.class, SizeModTable.class);

    /**
     * Counts docs whose tags column is NULL or the empty string, the same filter
     * getDocsWithoutTags uses. A tags value made only of spaces or separators counts as tagged.
     */
    public Integer countDocsWithoutTags() {
        SQLiteDatabase db = this.getWritableDatabase();
        String countQuery = "select count(*) from docs where tags is NUll or  tags = ''";
        Cursor cursor = db.rawQuery(countQuery, null);
        int count;
        // An aggregate without GROUP BY always yields exactly one row, so the zero branch only
        // guards against an empty cursor.
        if (cursor.moveToFirst()) {
            // Takes the name of column 0 and looks up its index, which resolves back to column 0.
            // The count is read as text and parsed into an int.
            count = Integer.parseInt(cursor.getString(cursor.getColumnIndex(cursor.getColumnName(0))));
        } else {
            count = 0;
        }
        cursor.close();
        return count;
    }

    /**
     * Deletes only the tags row. Docs that still hold the name in their tags text keep it, so
     * getDocsByTag keeps finding them by that name.
     */
    public void deleteTag(TagTable tag) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("tags", "_id = ?",
                new String[]{String.valueOf(tag.getRowId())});
    }

    /**
     * Sorts the document's pages by pageNumber in descending order and reads only the first row.
     * The result is the highest page number, or 0 when the document has no pages. Example: pages
     * numbered 1, 2 and 5 give 5.
     */
    public int getLastPageNumber(int docId) {
        SQLiteDatabase db = getReadableDatabase();
        // The page-to-document column is spelled documnetId, as addFilesColumns creates it. Every
        // page query must use that exact spelling, or getColumnIndex and the WHERE clause will not
        // find the column.
        Cursor cursor = db.query("files", new String[]{"pageNumber"},
                "documnetId  = ?", new String[]{String.valueOf(docId)}, null, null,
                "pageNumber DESC");
        int lastPageNumber = 0;
        if (cursor.moveToFirst()) {
            lastPageNumber = cursor.getInt(cursor.getColumnIndex("pageNumber"));
            cursor.close();
        } else {
            cursor.close();
        }
        return lastPageNumber;
    }

    /**
     * Changes the name in the tags table only. Docs keep the old name inside their tags text, so
     * getTagCounts and getDocsByTag under the new name miss them until their tags are rewritten
     * through setDocTagsAndUpdate or setDocParentSync.
     */
    public void renameTag(String name, TagTable tag) {
        ContentValues values = new ContentValues();
        values.put("name", name);

        SQLiteDatabase db = getWritableDatabase();
        db.update("tags", values, "_id = ?",
                new String[]{String.valueOf(tag.getRowId())});
    }

    /**
     * Deletes the signature by row id from the singnature table, the spelling every signature
     * query in this class uses. The image file at the row's path is not touched here.
     */
    public void deleteSignature(SignatureTable st) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("singnature", "_id = ?",
                new String[]{String.valueOf(st.getRowId())});
    }

    /**
     * Queues the document's Drive id in SyncDelete. A doc that was never uploaded has a null id
     * and queues nothing. The docs row itself stays; deleteDoc removes it.
     */
    public void insertSyncDeleteDoc(DocTable doc) {
        if (doc.getDriveSyncId() != null) {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("deleteId", doc.getDriveSyncId());
            db.insert("SyncDelete", null, values);
        }
    }

    /**
     * Queues both Drive ids a page can carry, first syncID and then orgSyncId, each through
     * insertSyncDelete, which skips nulls. A page holding both ids adds two SyncDelete rows.
     */
    public void insertSyncDeletePage(FileTable page) {
        insertSyncDelete(page.getSyncId());
        insertSyncDelete(page.getOrgSyncId());
    }

    /**
     * The name column is filled from getKeyValue(), while searchSignatures and getSignatures put
     * it back through setName. SQLite assigns the row id, and this method does not return it.
     */
    public void insertSignature(SignatureTable signatureTable) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", signatureTable.getKeyValue());
        values.put("path", signatureTable.getPath());
        values.put("createdAt", signatureTable.getCreatedAt());

        db.insert("singnature", null, values);
    }

    /**
     * Rewrites only the path of the row whose _id equals getRowId(). The row id must therefore
     * come from a signature read back from the table, because insertSignature does not set it on
     * the object.
     */
    public void setSignaturePath( SignatureTable signatureTable){
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("path",signatureTable.getPath());
        db.update("singnature",values, "_id =?",new String[]{String.valueOf(signatureTable.getRowId())});
    }

    /**
     * Substring search on path: the term is wrapped in %, so "sig" matches "/files/sig_1.png".
     * LIKE also treats any % or _ inside the term as wildcards, and it ignores case for ASCII
     * letters. An empty result gives an empty list.
     */
    public List<SignatureTable> searchSignatures(String path) {
        List<SignatureTable> results = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.query("singnature", null, "path LIKE ?", new String[]{"%" + path + "%"}, null, null, null);
            if (c.moveToFirst()) {
                do {
                    SignatureTable signatureTable = new SignatureTable();
                    signatureTable.setCreatedAt(c.getLong(c.getColumnIndex("createdAt")));
                    signatureTable.setName(c.getString(c.getColumnIndex("name")));
                    signatureTable.setPath(c.getString(c.getColumnIndex("path")));
                    signatureTable.setRowId(c.getInt(c.getColumnIndex("_id")));
                    results.add(signatureTable);
                } while (c.moveToNext());
            }
        c.close();
        return results;
    }

    /**
     * Reads every signature row in the table's stored order, with the same field mapping as
     * searchSignatures. An empty table gives an empty list.
     */
    public Collection<? extends SignatureTable> getSignatures() {
        List<SignatureTable> result = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.query("singnature", null, null, null, null, null, null);
        if (c.moveToFirst()) {
            do {
                SignatureTable signatureTable = new SignatureTable();
                signatureTable.setCreatedAt(c.getLong(c.getColumnIndex("createdAt")));
                signatureTable.setName(c.getString(c.getColumnIndex("name")));
                signatureTable.setPath(c.getString(c.getColumnIndex("path")));
                signatureTable.setRowId(c.getInt(c.getColumnIndex("_id")));
                result.add(signatureTable);
            } while (c.moveToNext());
        }

        c.close();
        return result;
    }

    /**
     * Returns notifications newest first, ordered by created. Each row's message is parsed as card
     * JSON into its target. A row whose message fails to parse is left out of the list but stays
     * in the table, so countUnreadNotifications can report more unread entries than this list
     * shows.
     */
    public ArrayList<NotificationTable> getNotifications() {
        ArrayList<NotificationTable> notifications = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query("notification", null, null, null, null, null, "created DESC");

        if (cursor.moveToFirst()) {
            do {
                NotificationTable notificationTable = new NotificationTable();
                notificationTable.setRowId(cursor.getInt(cursor.getColumnIndex("_id")));
                notificationTable.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                notificationTable.setMessage(cursor.getString(cursor.getColumnIndex("message")));
                notificationTable.setCreated(cursor.getLong(cursor.getColumnIndex("created")));
                notificationTable.setRead(cursor.getInt(cursor.getColumnIndex("read")));

                // Notifications whose message cannot be parsed are skipped
                try {
                    PdfInfo pdfInfo = AppConstants.parseCardJson(notificationTable.getMessage());
                    notificationTable.setTarget(pdfInfo);
                    notifications.add(notificationTable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        }

        cursor.close();
        return notifications;
    }

    /**
     * Returns the new row id narrowed to int. SQLiteDatabase.insert returns -1 when the insert
     * fails, and that stays -1 after the cast.
     */
    public int insertNotification(NotificationTable notificationTable) {
        ContentValues values = new ContentValues();
        values.put("title", notificationTable.getTitle());
        values.put("message", notificationTable.getMessage());
        values.put("created", notificationTable.getCreated());
        values.put("read", notificationTable.getRead());

        SQLiteDatabase db = getWritableDatabase();
        int rowId = (int) db.insert("notification", null, values);
        return rowId;
    }


    /**
     * Unread rows are those with read equal to 0. markNotificationsRead turns them all to 1, after
     * which this returns 0 until a new unread notification is inserted.
     */
    public int countUnreadNotifications() {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query("notification", null, "read = ?",
                new String[]{String.valueOf(0)}, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Marks every unread notification read in one UPDATE by turning read from 0 to 1. Rows holding
     * any other value are not rewritten.
     */
    public void markNotificationsRead() {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("read", 1);

        db.update("notification", values, "read = ?", new String[]{String.valueOf(0)});
    }

    /**
     * Takes the column names from a query's cursor without moving it, so the list is correct even
     * for an empty table. The add...Columns helpers read this list once and pass it to each
     * addColumnIfMissing call.
     */
    private List<String> getColumnNames2(SQLiteDatabase db, String tableName) {
        List<String> columns = new ArrayList<>();
        Cursor c = db.query(tableName, null, null, null, null, null, null, null);
        columns.addAll(Arrays.asList(c.getColumnNames()));
        c.close();
        return columns;
    }

    /**
     * Copies a Drive file's name, and its "at" property when present, onto the docs row whose _id
     * equals doc.getDocumentType(); the doc readers fill that field from _id. getProperties() must
     * not be null, because it is read without a check. A missing "at" leaves the stored tags as
     * they are instead of clearing them.
     */
    public void applyDriveProps(File f, DocTable doc) {
        String name = f.getName();

        ContentValues values = new ContentValues();
        if (f.getProperties().get("at") != null) {
            String tagStr = f.getProperties().get("at");
            values.put("tags", tagStr);
        }
        values.put("name", name);

        SQLiteDatabase db = getWritableDatabase();

        db.update("docs", values, "_id = ?", new String[]{String.valueOf(doc.getDocumentType())});
    }

    /**
     * Copies the Drive properties NF, OB and NP into the page's notes, selectedBorder and
     * pageNumber. NP must be present and a decimal integer: Integer.parseInt throws
     * NumberFormatException on null or on text such as "3a", and then nothing is written. A
     * missing NF or OB is stored as NULL.
     */
    public void applyPageProps(File f, FileTable page) {
        ContentValues values = new ContentValues();
        values.put("notes", f.getProperties().get("NF"));
        values.put("selectedBorder", f.getProperties().get("OB"));
        values.put("pageNumber", Integer.parseInt(f.getProperties().get("NP")));

        SQLiteDatabase db = getWritableDatabase();
        db.update("files", values, "_id = ?", new String[]{String.valueOf(page.getRowId())});
    }


    /**
     * Expects a JSON array of objects with the keys name, width, height and delateable, spelled
     * that way. Example: [{"name":"A4","width":210,"height":297,"delateable":false}] gives one
     * SizeModTable with width 210.0f and height 297.0f. Each double is narrowed to float. The
     * first bad entry stops the loop, so only the sizes before it are returned.
     */
    private ArrayList<SizeModTable> parseSizeMods(String assetsJson) {
        ArrayList<SizeModTable> array = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(assetsJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject sObj = jsonArray.getJSONObject(i);
                String name = sObj.getString("name");
                float width = (float) sObj.getDouble("width");
                float height = (float) sObj.getDouble("height");
                boolean delateable = sObj.getBoolean("delateable");
                array.add(new SizeModTable(name, width, height, delateable));
            }
        } catch (Exception e) {
            // invalid entries end parsing; the sizes read so far are kept
        }

        return array;
    }

    /**
     * Runs ALTER TABLE only when name is missing from columns, the list read before any of the
     * additions. The list is not updated afterwards, so each call in one pass must use a different
     * name. A definition with DEFAULT 0 gives existing rows 0; any other definition gives them
     * NULL. Errors are printed and ignored, and the later columns are still tried.
     */
    private void addColumnIfMissing(String name, String sql, String tableName, SQLiteDatabase db,
                                    List<String> columns) {
        try {

            if (!columns.contains(name)) {
                db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + sql);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts folders and documents whose parentId equals -12, then adds the two counts. Rows with
     * a NULL parentId, which getFolderItems lists as the top level, are not counted here.
     */
    public int countRootItems() {
        int count = 0;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query("dir", null, "parentId = ?",
                new String[]{String.valueOf(-12)}, null, null, null, null);

        count += cursor.getCount();
        cursor.close();

        cursor = db.query("docs", null, "parentId = ?",
                new String[]{String.valueOf(-12)}, null, null, null, null);
        count += cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Returns the files table's column names in Arrays.toString form, such as [a, b, c]. No rows
     * are read, and the ORDER BY has no effect on the names returned.
     */
    public String getFilesColumns() {
        SQLiteDatabase db = getReadableDatabase();
        String orderBy = "pageNumber ASC";
        Cursor cursor = db.query("files", null, null, null, null, null, orderBy);
        String str = Arrays.toString(cursor.getColumnNames());
        cursor.close();
        return str;
    }

    /**
     * Adds each listed column that the live files table lacks; columns already present keep their
     * type. updateMeta, deleted and localOnly get DEFAULT 0 so old rows hold 0 rather than NULL.
     * The "= 0" filters in getAllForSync would skip a NULL row, because NULL = 0 is not true in
     * SQL.
     */
    private void addFilesColumns(SQLiteDatabase db) {
        List<String> columns = getColumnNames2(db, "files");
        addColumnIfMissing("data", "data TEXT", "files", db, columns);
        addColumnIfMissing("thumb", "thumb TEXT", "files", db, columns);
        addColumnIfMissing("syncID", "syncID TEXT", "files", db, columns);
        addColumnIfMissing("orgSyncId", "orgSyncId TEXT", "files", db, columns);
        addColumnIfMissing("filter", "filter TEXT", "files", db, columns);
        addColumnIfMissing("highlight", "highlight TEXT", "files", db, columns);
        addColumnIfMissing("rawData", "rawData TEXT", "files", db, columns);
        addColumnIfMissing("pageNumber", "pageNumber INTEGER", "files", db, columns);
        addColumnIfMissing("selectedBorder", "selectedBorder TEXT", "files", db, columns);
        addColumnIfMissing("created", "created INTEGER", "files", db, columns);
        addColumnIfMissing("modified", "modified INTEGER", "files", db, columns);
        addColumnIfMissing("doctype", "doctype INTEGER", "files", db, columns);
        addColumnIfMissing("notes", "notes TEXT", "files", db, columns);
        addColumnIfMissing("title", "title TEXT", "files", db, columns);
        addColumnIfMissing("ocrData", "ocrData TEXT", "files", db, columns);
        addColumnIfMissing("ocrLangs", "ocrLangs TEXT", "files", db, columns);
        addColumnIfMissing("documnetId", "documnetId INTEGER", "files", db, columns);
        addColumnIfMissing("parentSyncId", "parentSyncId TEXT", "files", db, columns);
        addColumnIfMissing("deletedOn", "deletedOn INTEGER", "files", db, columns);
        addColumnIfMissing("deleted", "deleted INTEGER DEFAULT 0", "files", db, columns);
        addColumnIfMissing("updateMeta", "updateMeta INTEGER DEFAULT 0", "files", db, columns);
        addColumnIfMissing("localOnly", "localOnly INTEGER DEFAULT 0", "files", db, columns);

    }

    /**
     * The same upgrade step for the dir table. Old rows get documentCount 0, which updateDocCount
     * later recomputes for a folder when a document is inserted into it.
     */
    private void addDirColumns(SQLiteDatabase db) {
        List<String> columns = getColumnNames2(db, "dir");
        addColumnIfMissing("dirName", "dirName TEXT", "dir", db, columns);
        addColumnIfMissing("parentId", "parentId INTEGER", "dir", db, columns);
        addColumnIfMissing("parentSyncId", "parentSyncId TEXT", "dir", db, columns);
        addColumnIfMissing("documentCount", "documentCount INTEGER DEFAULT 0", "dir", db, columns);
        addColumnIfMissing("driveSyncId", "driveSyncId TEXT", "dir", db, columns);
        addColumnIfMissing("created", "created INTEGER", "dir", db, columns);
        addColumnIfMissing("modified", "modified INTEGER", "dir", db, columns);
        addColumnIfMissing("nameChanged", "nameChanged INTEGER DEFAULT 0", "dir", db, columns);
        addColumnIfMissing("password", "password TEXT", "dir", db, columns);
        addColumnIfMissing("deletedOn", "deletedOn INTEGER", "dir", db, columns);
        addColumnIfMissing("deleted", "deleted INTEGER DEFAULT 0", "dir", db, columns);
        addColumnIfMissing("localOnly", "localOnly INTEGER DEFAULT 0", "dir", db, columns);
        addColumnIfMissing("updateMeta", "updateMeta INTEGER DEFAULT 0", "dir", db, columns);
    }

    /**
     * The same upgrade step for docs. The parent's Drive id column is spelled parnetSyncId here,
     * and every doc reader and writer uses that spelling. pageOrientation has no default, so rows
     * that existed before this column was added hold NULL in it.
     */
    private void addDocsColumns(SQLiteDatabase db) {
        List<String> columns = getColumnNames2(db, "docs");
        addColumnIfMissing("name", "name TEXT", "docs", db, columns);
        addColumnIfMissing("driveSyncId", "driveSyncId TEXT", "docs", db, columns);
        addColumnIfMissing("parentId", "parentId INTEGER", "docs", db, columns);
        addColumnIfMissing("parnetSyncId", "parnetSyncId TEXT", "docs", db, columns);
        addColumnIfMissing("created", "created INTEGER", "docs", db, columns);
        addColumnIfMissing("modified", "modified INTEGER", "docs", db, columns);
        addColumnIfMissing("pages", "pages INTEGER", "docs", db, columns);
        addColumnIfMissing("password", "password TEXT", "docs", db, columns);
        addColumnIfMissing("tags", "tags TEXT", "docs", db, columns);
        addColumnIfMissing("nameChanged", "nameChanged INTEGER DEFAULT 0", "docs", db, columns);
        addColumnIfMissing("updateMeta", "updateMeta INTEGER DEFAULT 0", "docs", db, columns);
        addColumnIfMissing("pageOrientation", "pageOrientation TEXT", "docs", db, columns);
        addColumnIfMissing("pdfDocSize", "pdfDocSize INTEGER", "docs", db, columns);
        addColumnIfMissing("documentType", "documentType INTEGER", "docs", db, columns);
        addColumnIfMissing("localOnly", "localOnly INTEGER DEFAULT 0", "docs", db, columns);
        addColumnIfMissing("deletedOn", "deletedOn INTEGER", "docs", db, columns);
        addColumnIfMissing("pdfPassword", "pdfPassword TEXT", "docs", db, columns);
        addColumnIfMissing("pdfMargin", "pdfMargin INTEGER DEFAULT 0", "docs", db, columns);


    }

    /**
     * Loads one document by row id, or returns null when no row matches. Attaching the page paths
     * runs a second query on the files table for each document loaded. The row's _id is kept
     * through setDocumentType, and getDocumentType() is what the other methods here pass back as
     * the doc's id.
     */
    public DocTable getDocById(int docId) {
        DocTable doc = new DocTable();
        SQLiteDatabase db = getReadableDatabase();
        String id = "_id = ?";
        Cursor cursor = db.query("docs", null, id, new String[]{String.valueOf(docId)}, null, null, null);
        if (cursor.moveToFirst()) {
            doc.setDocumentType(cursor.getInt(cursor
                    .getColumnIndex("_id")));
            doc.setName(cursor
                    .getString(cursor.getColumnIndex("name")));
            doc.setDriveSyncId(cursor
                    .getString(cursor.getColumnIndex("driveSyncId")));
            // Keeps a NULL parentId as null. Android's SQLite cursor reads NULL as 0 through
            // getInt, so without this check a top-level document would look as if it sat in folder
            // 0.
            if (cursor.isNull(cursor.getColumnIndex("parentId"))) {
                doc.setParentId(null);
            } else {
                doc.setParentId(cursor.getInt(cursor
                        .getColumnIndex("parentId")));
            }
            doc.setParentSyncId(cursor.getString(cursor.getColumnIndex("parnetSyncId")));
            doc.setCreated(cursor.getLong(cursor
                    .getColumnIndex("created")));
            doc.setModified(cursor.getLong(cursor
                    .getColumnIndex("modified")));
            // Every docs row must hold the exact name of an AppConstants.SizeMode constant in
            // pageOrientation. Enum valueOf throws on NULL and on any other text, and every doc
            // reader in this class makes this same call.
            doc.setFilter(AppConstants.SizeMode.valueOf(cursor.getString(cursor
                    .getColumnIndex("pageOrientation"))));
            doc.setPdfPassword(cursor.getString(cursor.getColumnIndex("pdfPassword")));
            doc.setPdfDocSize(cursor.getInt(cursor.getColumnIndex("pdfDocSize")));
            doc.setPdfMargin(cursor.getInt(cursor.getColumnIndex("pdfMargin")));
            doc.setPages(cursor.getInt(cursor.getColumnIndex("pages")));
            doc.setLocalOnly(cursor.getInt(cursor.getColumnIndex("localOnly")));
            doc.setPassword(cursor.getString(cursor.getColumnIndex("password")));
            // splitTags turns a NULL tags column into an empty list, so getTags() on a loaded doc
            // is never null.
            doc.setTags(splitTags(cursor.getString(cursor.getColumnIndex("tags"))));
            List<String> data = getPageData(doc.getDocumentType());
            doc.setPageIds(data);
            cursor.close();
            return doc;
        } else {
            cursor.close();

        }
        return null;
    }

    /**
     * With undo, password becomes NULL. Otherwise the fixed text "password" is stored, not any
     * value from the caller. clearAllDocPasswords later turns every non-null value back to NULL
     * for all docs at once.
     */
    public void setDocPassword(boolean undo, DocTable doc) {
        ContentValues values = new ContentValues();
        if (undo) {
            values.putNull("password");
        } else {
            values.put("password", "password");
        }
        String id = "_id = ? ";
        getWritableDatabase().update("docs", values, id, new String[]{String.valueOf(doc.getDocumentType())});
    }

    /**
     * Appends " ," after every tag, the last one included: ["work", "tax"] gives "work ,tax ,". A
     * null or empty list gives null, which ContentValues stores as NULL. The output is the same as
     * joinTags.
     */
    public String concatTags(List<String> tags) {
        String str = null;
        if (tags != null && tags.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (String tag : tags) {
                builder.append(tag).append(" ,");
            }
            str = builder.toString();
        }
        return str;
    }

    /**
     * A static twin of concatTags with the same output, callable without an instance. getDocsByTag
     * and getTagCounts depend on the trailing " ," this writes after the final tag.
     */
    public static String joinTags(List<String> tags) {
        String str = null;
        if (tags != null && !tags.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (String tag : tags) {
                builder.append(tag).append(" ,");
            }
            str = builder.toString();
        }
        return str;
    }

    /**
     * The inverse of joinTags: "work ,tax ," splits into ["work", "tax"], because String.split
     * drops trailing empty strings. null gives an empty list. An empty string gives [""], a list
     * holding one empty tag.
     */
    public static List<String> splitTags(String tags) {
        List<String> list = new ArrayList<>();
        if (tags != null) {
            list.addAll(Arrays.asList(tags.split(" ,")));
        }
        return list;
    }

    /**
     * Loads every doc whose tags are NULL or empty, the same rows countDocsWithoutTags counts.
     * Each doc comes with its page paths.
     */
    public ArrayList<DocTable> getDocsWithoutTags() {
        ArrayList<DocTable> docs = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        String sql = "select * from docs where tags is NUll or  tags = ''";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            do {
                DocTable doc = new DocTable();
                doc.setDocumentType(cursor.getInt(cursor
                        .getColumnIndex("_id")));
                doc.setName(cursor
                        .getString(cursor.getColumnIndex("name")));
                doc.setDriveSyncId(cursor
                        .getString(cursor.getColumnIndex("driveSyncId")));
                doc.setParentId(cursor.isNull(cursor.getColumnIndex("parentId")) ? null
                        : cursor.getInt(cursor.getColumnIndex("parentId")));
                doc.setParentSyncId(cursor.getString(cursor.getColumnIndex("parnetSyncId")));
                doc.setCreated(cursor.getLong(cursor
                        .getColumnIndex("created")));
                doc.setLocalOnly(cursor.getInt(cursor.getColumnIndex("localOnly")));
                doc.setModified(cursor.getLong(cursor
                        .getColumnIndex("modified")));
                doc.setFilter(AppConstants.SizeMode.valueOf(cursor.getString(cursor
                        .getColumnIndex("pageOrientation"))));
                doc.setPdfPassword(cursor.getString(cursor.getColumnIndex("pdfPassword")));
                doc.setPdfDocSize(cursor.getInt(cursor.getColumnIndex("pdfDocSize")));
                doc.setPdfMargin(cursor.getInt(cursor.getColumnIndex("pdfMargin")));
                doc.setPages(cursor.getInt(cursor.getColumnIndex("pages")));
                doc.setPassword(cursor.getString(cursor.getColumnIndex("password")));
                doc.setTags(splitTags(cursor.getString(cursor.getColumnIndex("tags"))));
                List<String> data = getPageData(doc.getDocumentType());
                doc.setPageIds(data);
                docs.add(doc);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return docs;
    }

    /**
     * Folders flagged for a metadata upload: a Drive id is present, updateMeta is 1 and localOnly
     * is 0. "driveSyncId NOT NULL" is SQLite's postfix form of IS NOT NULL.
     */
    public ArrayList<DirTable> getUpdatedDirs() {
        ArrayList<DirTable> array = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        String clause = "driveSyncId NOT NULL AND updateMeta = 1 AND localOnly = 0";
        Cursor cursor = db.query("dir", null, clause, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                DirTable dir = new DirTable();
                // DirTable fields are filled from these columns: _id through setDocumentCount,
                // dirName through setDriveSyncId, documentCount through setNameChanged,
                // driveSyncId through setPassword and password through setDirName. insertDir,
                // setDirSyncIds, deleteDir and setDirNameAndUpdate read the same getters back into
                // the same columns, so both sides must keep this mapping in step.
                dir.setDocumentCount(cursor.getInt(cursor
                        .getColumnIndex("_id")));
                dir.setParentId((cursor.isNull(cursor
                        .getColumnIndex("parentId")) ? null : cursor.getInt(cursor.getColumnIndex("parentId"))));
                dir.setParentSyncId(cursor.getString(cursor.getColumnIndex("parentSyncId")));
                dir.setDriveSyncId(cursor.getString(cursor
                        .getColumnIndex("dirName")));
                dir.setNameChanged(cursor.getInt(cursor
                        .getColumnIndex("documentCount")));
                dir.setCreated(cursor.getLong(cursor
                        .getColumnIndex("created")));
                dir.setModified(cursor.getLong(cursor
                        .getColumnIndex("modified")));
                dir.setPassword(cursor
                        .getString(cursor.getColumnIndex("driveSyncId")));
                dir.setDirName(cursor.getString(cursor.getColumnIndex("password")));
                dir.setLocalOnly(cursor.getInt(cursor.getColumnIndex("localOnly")) == 1);
                array.add(dir);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return array;
    }

    /**
     * Documents flagged for a metadata upload: a Drive id is present and updateMeta is 1. Unlike
     * getUpdatedDirs, this does not exclude localOnly rows. Each doc is loaded with its page
     * paths.
     */
    public ArrayList<DocTable> getUpdatedDocs() {
        ArrayList<DocTable> docs = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        String clause = "driveSyncId NOT NULL AND updateMeta = 1";

        Cursor cursor = db.query("docs", null, clause, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                DocTable doc = new DocTable();
                doc.setDocumentType(cursor.getInt(cursor
                        .getColumnIndex("_id")));
                doc.setName(cursor
                        .getString(cursor.getColumnIndex("name")));
                doc.setDriveSyncId(cursor
                        .getString(cursor.getColumnIndex("driveSyncId")));
                doc.setParentId((cursor.isNull(cursor
                        .getColumnIndex("parentId")) ? null : cursor.getInt(cursor.getColumnIndex("parentId"))));
                doc.setParentSyncId(cursor.getString(cursor.getColumnIndex("parnetSyncId")));
                doc.setCreated(cursor.getLong(cursor
                        .getColumnIndex("created")));
                doc.setModified(cursor.getLong(cursor
                        .getColumnIndex("modified")));
                doc.setPages(cursor.getInt(cursor.getColumnIndex("pages")));
                doc.setFilter(AppConstants.SizeMode.valueOf(cursor.getString(cursor
                        .getColumnIndex("pageOrientation"))));
                doc.setPdfPassword(cursor.getString(cursor.getColumnIndex("pdfPassword")));
                doc.setPdfDocSize(cursor.getInt(cursor.getColumnIndex("pdfDocSize")));
                doc.setPdfMargin(cursor.getInt(cursor.getColumnIndex("pdfMargin")));
                doc.setUpdateMeta(cursor.getInt(cursor.getColumnIndex("updateMeta")) == 1);
                doc.setPassword(cursor.getString(cursor.getColumnIndex("password")));
                doc.setLocalOnly(cursor.getInt(cursor.getColumnIndex("localOnly")));
                doc.setTags(splitTags(cursor.getString(cursor.getColumnIndex("tags"))));
                List<String> data = getPageData(doc.getDocumentType());
                doc.setPageIds(data);
                docs.add(doc);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return docs;
    }



    /**
     * Recounts the folder's direct children, subfolders plus documents that have this parentId,
     * and stores the sum in its documentCount. Example: 2 subfolders and 3 docs store 5. A null id
     * is bound as the text "null", which matches no parentId and no _id, so nothing is written.
     */
    public void updateDocCount(Integer parentDirId) {
        SQLiteDatabase db = getReadableDatabase();
        String selection = "parentId = ?";
        String[] selectionArgs = new String[]{String.valueOf(parentDirId)};
        Cursor cursor = db.query("dir", null, selection, selectionArgs, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        cursor = db.query("docs", null, selection, selectionArgs, null, null, null);
        count += cursor.getCount();
        cursor.close();
        ContentValues values = new ContentValues();
        values.put("documentCount", count);
        String whereClause = "_id= ?";
        getWritableDatabase().update("dir", values, whereClause, new String[]{String.valueOf
                (parentDirId)});
    }

    /**
     * Removes every SyncDelete row with this id, so an id queued twice is cleared in one call.
     * deleteId must not be null; Android rejects a null bind argument with
     * IllegalArgumentException.
     */
    public void deleteSyncDelete(String deleteId) {
        getWritableDatabase().delete("SyncDelete", "deleteId = ?",
                new String[]{deleteId});
    }

    // Renumbers the pages after pageNumber consecutively, starting at pageNumber
    public void shiftPagesFrom(int pageNumber, DocTable doc) {
        // Rows arrive in ascending order and get consecutive numbers in that order. Example: with
        // pageNumber 2, later pages numbered 4, 5 and 7 become 2, 3 and 4. A page still numbered 2
        // is outside the query and keeps 2, so it must already have been deleted or moved, or two
        // pages will share that number.
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query("files", null, "documnetId = ? and pageNumber > ?",
                new String[]{String.valueOf(doc.getDocumentType()), String.valueOf(pageNumber)}, null, null,
                "pageNumber ASC");
        SQLiteDatabase writableDb = getWritableDatabase();
        if (cursor.moveToFirst()) {
            do {
                int pageId = cursor.getInt(cursor.getColumnIndex("_id"));
                ContentValues values = new ContentValues();
                // The post-increment gives the first row the original pageNumber and each
                // following row the next number up.
                values.put("pageNumber", pageNumber++);
                writableDb.update("files", values, "_id = ?",
                        new String[]{String.valueOf(pageId)});
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * Moves every page of docId numbered above pageNumber down by one. Example: after page 3 of
     * pages 1 to 5 is removed, pages 4 and 5 become 3 and 4. Existing gaps are kept: pages 4 and 7
     * become 3 and 6, whereas shiftPagesFrom would make them 3 and 4.
     */
    public void shiftPageNumbers(int docId, int pageNumber) {
        SQLiteDatabase db = getReadableDatabase();
        // The single string "_id,pageNumber" is placed into the SELECT list as written, so the
        // cursor returns both columns.
        Cursor cursor = db.query("files", new String[]{"_id,pageNumber"},
                "documnetId = ? AND pageNumber > ?", new String[]{String.valueOf(docId),
                        String.valueOf(pageNumber)}, null, null,
                null);

        // One ContentValues is reused for every row; each put replaces pageNumber before the next
        // update runs.
        ContentValues values = new ContentValues();
        if (cursor.moveToFirst()) {
            do {
                int oldPageNumber = cursor.getInt(cursor.getColumnIndex("pageNumber"));
                int pageId = cursor.getInt(cursor.getColumnIndex("_id"));
                values.put("pageNumber", oldPageNumber - 1);
                getWritableDatabase().update("files", values, "_id = ?",
                        new String[]{String.valueOf(pageId)});
            } while (cursor.moveToNext());
        }

        cursor.close();
    }

    /**
     * Folders whose dirName contains term anywhere, with LIKE's ASCII case folding and wildcard
     * handling. Fields are mapped from columns as in getUpdatedDirs.
     */
    public List<DirTable> searchDirs(String term) {
        SQLiteDatabase db = getReadableDatabase();
        String clause = "dirName like ?";
        Cursor c = db.query("dir", null, clause, new String[]{"%" + term + "%"}, null, null, null);
        List<DirTable> dirs = new ArrayList<>();
        if (c.moveToFirst()) {
            do {
                DirTable dir = new DirTable();
                dir.setDocumentCount(c.getInt(c
                        .getColumnIndex("_id")));
                dir.setParentId(
                        (c.isNull(c
                                .getColumnIndex("parentId")) ? null : c.getInt(c
                                .getColumnIndex("parentId"))));
                dir.setParentSyncId(c.getString(c
                        .getColumnIndex("parentSyncId")));
                dir.setDriveSyncId(c
                        .getString(c.getColumnIndex("dirName")));
                dir.setNameChanged(c
                        .getInt(c.getColumnIndex("documentCount")));
                dir.setCreated(c
                        .getLong(c.getColumnIndex("created")));
                dir.setModified(c
                        .getLong(c.getColumnIndex("modified")));
                dir.setPassword(c
                        .getString(c.getColumnIndex("driveSyncId")));
                dir.setDirName(c.getString(c.getColumnIndex("password")));
                dir.setLocalOnly(c.getInt(c.getColumnIndex("localOnly")) == 1);
                dirs.add(dir);
            } while (c.moveToNext());
        }

        c.close();
        return dirs;
    }

    /**
     * Documents whose name contains term, with each doc's page paths. When parentId is NULL,
     * setParentId is not called, so the DocTable keeps whatever default it was constructed with.
     */
    public List<DocTable> searchDocsByName(String term) {
        SQLiteDatabase db = getReadableDatabase();
        String clause = " name like ?";
        Cursor c = db.query("docs", null, clause, new String[]{"%" + term + "%"}, null, null, null);
        List<DocTable> docs = new ArrayList<>();
        if (c.moveToFirst()) {
            do {
                DocTable doc = new DocTable();
                doc.setDocumentType(c.getInt(c
                        .getColumnIndex("_id")));
                doc.setName(c.getString(c.getColumnIndex("name")));
                doc.setDriveSyncId(c.getString(c.getColumnIndex("driveSyncId")));
                if (!c.isNull(c.getColumnIndex("parentId"))) {
                    doc.setParentId(c.getInt(c.getColumnIndex("parentId")));
                }
                doc.setParentSyncId(c.getString(c.getColumnIndex("parnetSyncId")));
                doc.setCreated(c.getLong(c.getColumnIndex("created")));
                doc.setModified(c.getLong(c.getColumnIndex("modified")));
                doc.setPages(c.getInt(c.getColumnIndex("pages")));
                doc.setFilter(AppConstants.SizeMode.valueOf(c.getString(c.getColumnIndex("pageOrientation"))));
                doc.setPdfPassword(c.getString(c.getColumnIndex("pdfPassword")));
                doc.setPdfDocSize(c.getInt(c.getColumnIndex("pdfDocSize")));
                doc.setPdfMargin(c.getInt(c.getColumnIndex("pdfMargin")));
                doc.setPassword(c.getString(c.getColumnIndex("password")));
                doc.setLocalOnly(c.getInt(c.getColumnIndex("localOnly")));
                doc.setTags(splitTags(c.getString(c.getColumnIndex("tags"))));
                List<String> data = getPageData(doc.getDocumentType());
                doc.setPageIds(data);
                docs.add(doc);
            } while (c.moveToNext());
        }

        c.close();
        return docs;
    }

    /**
     * True when any page's data or thumb path contains the absolute path of
     * AppConstants.internalDir. rawData is not searched. Only the row count is used.
     */
    public boolean hasFilesUnderAppPath() {
        String dir = AppConstants.internalDir.getAbsolutePath();
        SQLiteDatabase db = getReadableDatabase();
        String clause = "data LIKE ? OR thumb LIKE ?";
        Cursor cursor = db.query("files", null, clause, new String[]{"%" + dir + "%", "%" + dir + "%"}, null, null, null);
        int count = cursor.getCount();
        cursor.close();

        return count > 0;
    }

    /**
     * Returns the data column of each page of the document in pageNumber order; a NULL data value
     * becomes a null entry. DocTable.setPageIds receives this list, so getPageIds().size() equals
     * the number of page rows, which getFolderItems uses to find empty docs.
     */
    private List<String> getPageData(int docId) {
        List<String> data = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query("files", new String[]{"data"},
                "documnetId = ?", new String[]{String.valueOf(docId)}, null, null, "pageNumber ASC");
        if (cursor.moveToFirst()) {
            do {
                data.add(cursor.getString(cursor.getColumnIndex("data")));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return data;
    }

    /**
     * All stored page sizes in table order. deletable is stored as 1 or 0 by insertSizeMod, and
     * only 1 reads back as true.
     */
    public ArrayList<SizeModTable> getSizeMods() {
        ArrayList<SizeModTable> array = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query("sizeMods", null, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                SizeModTable sizeMod = new SizeModTable();
                sizeMod.setDeletable(cursor.getInt(cursor.getColumnIndex("deletable")) == 1);
                sizeMod.setRowId(cursor.getInt(cursor.getColumnIndex("_id")));
                sizeMod.setName(cursor.getString(cursor.getColumnIndex("name")));
                sizeMod.setWidth(cursor.getFloat(cursor.getColumnIndex("width")));
                sizeMod.setHeight(cursor.getFloat(cursor.getColumnIndex("height")));
                array.add(sizeMod);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return array;
    }

    /**
     * Returns the Drive ids queued by the delete methods, each with its row id. An id queued more
     * than once appears once per row.
     */
    public List<SyncDeleteTable> getSyncDeletes() {
        List<SyncDeleteTable> list = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query("SyncDelete", null, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                SyncDeleteTable deleteTable = new SyncDeleteTable();
                deleteTable.setRowId(cursor.getInt(cursor.getColumnIndex("_id")));
                deleteTable.setDeleteId(cursor.getString(cursor.getColumnIndex("deleteId")));
                list.add(deleteTable);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * Loads all tags and closes that cursor first, then runs one count query per tag with the same
     * whole-entry " ," pattern as getDocsByTag.
     */
    public HashMap<TagTable, Integer> getTagCounts() {
        SQLiteDatabase db = getReadableDatabase();
        HashMap<TagTable, Integer> tags = new HashMap<>();
        List<TagTable> list = new ArrayList<>();
        Cursor cursor = db.query("tags", null, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                TagTable tagTable = new TagTable();
                tagTable.setRowId(cursor.getInt(cursor.getColumnIndex("_id")));
                tagTable.setName(cursor.getString(cursor.getColumnIndex("name")));
                list.add(tagTable);
            } while (cursor.moveToNext());
        }
        cursor.close();
        String query = "select count(*) from docs where tags LIKE ? OR tags LIKE ?";
        for (TagTable table : list) {
            // A tag with a null or empty name is skipped and gets no entry in the returned map.
            if (table.getKeyValue() != null && !table.getKeyValue().isEmpty() && table.getKeyValue().length() > 0) {
                String likeQuery = query;
                // Example for tag "tax": "tax ,%" matches tags text that starts with "tax ,", and
                // "% ,tax ,%" matches " ,tax ," anywhere later. So "work ,tax ," counts, while
                // "taxes ," does not.
                Cursor likeCursor = db.rawQuery(likeQuery, new String[]{table.getKeyValue() + " ,%", "% ," + table.getKeyValue() + " ,%"});
                int count;
                if (likeCursor.moveToFirst()) {
                    count = Integer.parseInt(likeCursor.getString(likeCursor.getColumnIndex(likeCursor.getColumnName(0))));
                } else {
                    count = 0;
                }
                tags.put(table, count);
                likeCursor.close();
            }
        }
        return tags;
    }

    /**
     * Every page of every document, sorted only by pageNumber, so pages of different documents
     * interleave: both docs' page 1 rows come before either page 2. An empty table gives an empty
     * list.
     */
    public ArrayList<FileTable> getAllPages() {
        ArrayList<FileTable> pages = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query("files", null, null, null, null, null, "pageNumber ASC");
        if (cursor.moveToFirst()) {
            do {
                FileTable page = new FileTable();
                page.setRowId(cursor.getInt(cursor.getColumnIndex("_id")));
                page.setData(cursor.getString(cursor.getColumnIndex("data")));
                page.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                page.setRawData(cursor.getString(cursor.getColumnIndex("rawData")));
                page.setThumb(cursor.getString(cursor.getColumnIndex("thumb")));
                page.setOcrData(cursor.getString(cursor.getColumnIndex("ocrData")));
                page.setOcrLangs(cursor.getString(cursor.getColumnIndex("ocrLangs")));
                page.setPageNumber(cursor.getInt(cursor.getColumnIndex("pageNumber")));
                page.setSelectedBorder(cursor.getString(cursor.getColumnIndex("selectedBorder")));
                page.setCreated(cursor.getLong(cursor.getColumnIndex("created")));
                page.setNotes(cursor.getString(cursor.getColumnIndex("notes")));
                page.setFilter(cursor.getString(cursor.getColumnIndex("filter")));
                page.setModified(cursor.getLong(cursor.getColumnIndex("modified")));
                // documnetId, the owning document's id, goes into setDoctype, and the doctype
                // column goes into setDocumentId. insertPage writes them back the same crosswise
                // way, so getDoctype() is the id compared with a doc's getDocumentType().
                page.setDoctype(cursor.getInt(cursor.getColumnIndex("documnetId")));
                page.setDocumentId(cursor.getInt(cursor.getColumnIndex("doctype")));
                page.setParentSyncId(cursor.getString(cursor.getColumnIndex("parentSyncId")));
                page.setSyncId(cursor.getString(cursor.getColumnIndex("syncID")));
                page.setOrgSyncId(cursor.getString(cursor.getColumnIndex("orgSyncId")));
                page.setHighlight(cursor.getString(cursor.getColumnIndex("highlight")));
                pages.add(page);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return pages;
    }

    /**
     * Pages with a syncID and updateMeta equal to 1. Unlike getAllForSync, localOnly is not tested
     * here.
     */
    public ArrayList<FileTable> getDirtyPages() {
        ArrayList<FileTable> pages = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        String clause = "syncID NOT NULL AND updateMeta = 1";
        Cursor cursor = db.query("files", null, clause, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                FileTable page = new FileTable();
                page.setRowId(cursor.getInt(cursor.getColumnIndex("_id")));
                page.setData(cursor.getString(cursor.getColumnIndex("data")));
                page.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                page.setOcrData(cursor.getString(cursor.getColumnIndex("ocrData")));
                page.setOcrLangs(cursor.getString(cursor.getColumnIndex("ocrLangs")));
                page.setRawData(cursor.getString(cursor.getColumnIndex("rawData")));
                page.setThumb(cursor.getString(cursor.getColumnIndex("thumb")));
                page.setPageNumber(cursor.getInt(cursor.getColumnIndex("pageNumber")));
                page.setSelectedBorder(cursor.getString(cursor.getColumnIndex("selectedBorder")));
                page.setCreated(cursor.getLong(cursor.getColumnIndex("created")));
                page.setNotes(cursor.getString(cursor.getColumnIndex("notes")));
                page.setModified(cursor.getLong(cursor.getColumnIndex("modified")));
                page.setDoctype(cursor.getInt(cursor.getColumnIndex("documnetId")));
                page.setDocumentId(cursor.getInt(cursor.getColumnIndex("doctype")));
                page.setParentSyncId(cursor.getString(cursor.getColumnIndex("parentSyncId")));
                page.setSyncId(cursor.getString(cursor.getColumnIndex("syncID")));
                page.setOrgSyncId(cursor.getString(cursor.getColumnIndex("orgSyncId")));
                page.setFilter(cursor.getString(cursor.getColumnIndex("filter")));
                page.setHighlight(cursor.getString(cursor.getColumnIndex("highlight")));

                pages.add(page);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return pages;
    }


    /**
     * Builds one map of every uploaded, unflagged, non-local row, keyed by Drive id: docs by
     * driveSyncId, pages by syncID and folders by their driveSyncId column, read through
     * getPassword(). Folders are put last and pages before them, so when a key repeats, the later
     * kind replaces the earlier one. The values are DocTable, FileTable or DirTable objects under
     * the DbTable type.
     */
    public HashMap<String, DbTable> getAllForSync() {
        HashMap<String, DbTable> hash = new HashMap<>();
        SQLiteDatabase db = getReadableDatabase();
        String docClause = "select * from docs where driveSyncId NOT NULL AND updateMeta = 0 AND localOnly = 0";
        Cursor cursor = db.rawQuery(docClause, null);
        if (cursor.moveToFirst()) {
            do {
                DocTable doc = new DocTable();
                doc.setDocumentType(cursor.getInt(cursor.getColumnIndex("_id")));
                doc.setName(cursor.getString(cursor.getColumnIndex("name")));
                doc.setDriveSyncId(cursor.getString(cursor.getColumnIndex("driveSyncId")));
                doc.setParentId(cursor.isNull(cursor.getColumnIndex("parentId")) ? null
                        : cursor.getInt(cursor.getColumnIndex("parentId")));
                doc.setParentSyncId(cursor.getString(cursor.getColumnIndex("parnetSyncId")));
                doc.setCreated(cursor.getLong(cursor.getColumnIndex("created")));
                doc.setFilter(AppConstants.SizeMode.valueOf(cursor.getString(cursor.getColumnIndex("pageOrientation"))));
                doc.setPdfPassword(cursor.getString(cursor.getColumnIndex("pdfPassword")));
                doc.setPdfDocSize(cursor.getInt(cursor.getColumnIndex("pdfDocSize")));
                doc.setPdfMargin(cursor.getInt(cursor.getColumnIndex("pdfMargin")));
                doc.setModified(cursor.getLong(cursor.getColumnIndex("modified")));
                doc.setPages(cursor.getInt(cursor.getColumnIndex("pages")));
                doc.setLocalOnly(cursor.getInt(cursor.getColumnIndex("localOnly")));
                doc.setPassword(cursor.getString(cursor.getColumnIndex("password")));
                doc.setTags(splitTags(cursor.getString(cursor.getColumnIndex("tags"))));
                List<String> data = getPageData(doc.getDocumentType());
                doc.setPageIds(data);
                hash.put(doc.getDriveSyncId(), doc);
            } while (cursor.moveToNext());
        }

        cursor.close();

        String pageClause = "select * from files where syncID NOT NULL AND updateMeta = 0 AND localOnly = 0";
        cursor = db.rawQuery(pageClause, null);
        if (cursor.moveToFirst()) {
            do {
                FileTable page = new FileTable();
                page.setRowId(cursor.getInt(cursor.getColumnIndex("_id")));
                page.setData(cursor.getString(cursor.getColumnIndex("data")));
                page.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                page.setRawData(cursor.getString(cursor.getColumnIndex("rawData")));
                page.setThumb(cursor.getString(cursor.getColumnIndex("thumb")));
                page.setOcrData(cursor.getString(cursor.getColumnIndex("ocrData")));
                page.setOcrLangs(cursor.getString(cursor.getColumnIndex("ocrLangs")));
                page.setPageNumber(cursor.getInt(cursor.getColumnIndex("pageNumber")));
                page.setSelectedBorder(cursor.getString(cursor.getColumnIndex("selectedBorder")));
                page.setCreated(cursor.getLong(cursor.getColumnIndex("created")));
                page.setNotes(cursor.getString(cursor.getColumnIndex("notes")));
                page.setFilter(cursor.getString(cursor.getColumnIndex("filter")));
                page.setModified(cursor.getLong(cursor.getColumnIndex("modified")));
                page.setDoctype(cursor.getInt(cursor.getColumnIndex("documnetId")));
                page.setDocumentId(cursor.getInt(cursor.getColumnIndex("doctype")));
                page.setParentSyncId(cursor.getString(cursor.getColumnIndex("parentSyncId")));
                page.setSyncId(cursor.getString(cursor.getColumnIndex("syncID")));
                page.setOrgSyncId(cursor.getString(cursor.getColumnIndex("orgSyncId")));
                page.setHighlight(cursor.getString(cursor.getColumnIndex("highlight")));
                hash.put(page.getSyncId(), page);
            } while (cursor.moveToNext());
        }
        cursor.close();

        String dirClause = "select * from dir where driveSyncId NOT NULL AND updateMeta = 0 AND localOnly = 0";

        cursor = db.rawQuery(dirClause, null);
        if (cursor.moveToFirst()) {
            do {
                DirTable dir = new DirTable();
                dir.setDocumentCount(cursor.getInt(cursor.getColumnIndex("_id")));
                if (cursor.isNull(cursor.getColumnIndex("parentId"))) {
                    dir.setParentId(null);
                } else {
                    dir.setParentId(cursor.getInt(cursor.getColumnIndex("parentId")));
                }
                dir.setParentSyncId(cursor.getString(cursor.getColumnIndex("parentSyncId")));
                dir.setDriveSyncId(cursor.getString(cursor.getColumnIndex("dirName")));
                dir.setNameChanged(cursor.getInt(cursor.getColumnIndex("documentCount")));
                dir.setCreated(cursor.getLong(cursor.getColumnIndex("created")));
                dir.setModified(cursor.getLong(cursor.getColumnIndex("modified")));
                dir.setPassword(cursor.getString(cursor.getColumnIndex("driveSyncId")));
                dir.setDirName(cursor.getString(cursor.getColumnIndex("password")));
                dir.setLocalOnly(cursor.getInt(cursor.getColumnIndex("localOnly")) == 1);
                hash.put(dir.getPassword(), dir);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return hash;
    }

    /**
     * Returns null both for a top-level document and for a parentId whose folder row no longer
     * exists.
     */
    public DirTable getDirOfDoc(DocTable doc) {
        if (doc.getParentId() == null) {
            return null;
        }
        return getDirById(doc.getParentId());
    }

    /**
     * Returns the first folder with that Drive id, or null. dirId must not be null, because a null
     * bind argument throws IllegalArgumentException. Fields are mapped as in getUpdatedDirs.
     */
    public DirTable getDirByDriveId(String dirId) {
        DirTable table = null;

        SQLiteDatabase db = getReadableDatabase();
        String clause = "driveSyncId = ?";
        Cursor cursor = db.query("dir", null, clause, new String[]{dirId}, null, null, null);
        if (cursor.moveToFirst()) {
            table = new DirTable();
            table.setDocumentCount(cursor.getInt(cursor.getColumnIndex("_id")));
            table.setParentId(cursor.isNull(cursor.getColumnIndex("parentId")) ? null :
                    cursor.getInt(cursor.getColumnIndex("parentId")));
            table.setParentSyncId(cursor.getString(cursor.getColumnIndex("parentSyncId")));
            table.setDriveSyncId(cursor.getString(cursor.getColumnIndex("dirName")));
            table.setNameChanged(cursor.getInt(cursor.getColumnIndex("documentCount")));
            table.setCreated(cursor.getLong(cursor.getColumnIndex("created")));
            table.setModified(cursor.getLong(cursor.getColumnIndex("modified")));
            table.setPassword(cursor.getString(cursor.getColumnIndex("driveSyncId")));
            table.setDirName(cursor.getString(cursor.getColumnIndex("password")));
            table.setLocalOnly(cursor.getInt(cursor.getColumnIndex("localOnly")) == 1);

        }

        cursor.close();
        return table;
    }

    /**
     * Returns the first page with that syncID, or null. String.valueOf turns a null syncId into
     * the text "null", which matches no real id, so the result is then null.
     */
    public FileTable getPageBySyncId(String syncId) {
        FileTable page = null;
        SQLiteDatabase db = getReadableDatabase();
        String clause = "syncID = ?";

        Cursor cursor = db.query("files", null, clause, new String[]{String.valueOf(syncId)}, null, null, null);
        if (cursor.moveToFirst()) {
            page = new FileTable();
            page.setRowId(cursor.getInt(cursor
                    .getColumnIndex("_id")));
            page.setData(cursor.getString(cursor.getColumnIndex("data")));
            page.setRawData(cursor.getString(cursor.getColumnIndex("rawData")));
            page.setThumb(cursor.getString(cursor.getColumnIndex("thumb")));
            page.setPageNumber(cursor.getInt(cursor.getColumnIndex("pageNumber")));
            page.setOcrData(cursor.getString(cursor.getColumnIndex("ocrData")));
            page.setOcrLangs(cursor.getString(cursor.getColumnIndex("ocrLangs")));
            page.setSelectedBorder(cursor.getString(cursor.getColumnIndex("selectedBorder")));
            page.setFilter(cursor.getString(cursor.getColumnIndex("filter")));
            page.setCreated(cursor.getLong(cursor
                    .getColumnIndex("created")));
            page.setModified(cursor.getLong(cursor
                    .getColumnIndex("modified")));
            page.setDoctype(cursor.getInt(cursor.getColumnIndex("documnetId")));
            page.setDocumentId(cursor.getInt(cursor.getColumnIndex("doctype")));
            page.setParentSyncId(cursor.getString(cursor.getColumnIndex("parentSyncId")));
            page.setSyncId(cursor.getString(cursor.getColumnIndex("syncID")));
            page.setOrgSyncId(cursor.getString(cursor.getColumnIndex("orgSyncId")));
            page.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            page.setHighlight(cursor.getString(cursor.getColumnIndex("highlight")));
            page.setOrgSyncId(cursor.getString(cursor.getColumnIndex("orgSyncId")));
            cursor.close();
            return page;
        } else {
            cursor.close();
        }

        return page;
    }

    /**
     * Writes border and rawData in one update by row id. modified and syncID are left as they are,
     * unlike setPageBorder, which stamps modified.
     */
    public void setRawDataAndBorder(String rawData, String border, int pageId) {
        ContentValues values = new ContentValues();
        values.put("selectedBorder", border);
        values.put("rawData", rawData);

        getWritableDatabase().update("files", values, "_id=?", new String[]{String.valueOf(pageId)});
    }

    /**
     * Loads one page by row id with every field the other page readers fill, or returns null when
     * no row has that id.
     */
    public FileTable getPageById(int pageId) {
        FileTable page = null;
        SQLiteDatabase db = getReadableDatabase();
        String clause = "_id = ?";

        Cursor cursor = db.query("files", null, clause, new String[]{String.valueOf(pageId)}, null, null, null);
        if (cursor.moveToFirst()) {
            page = new FileTable();
            page.setRowId(cursor.getInt(cursor
                    .getColumnIndex("_id")));
            page.setData(cursor.getString(cursor.getColumnIndex("data")));
            page.setRawData(cursor.getString(cursor.getColumnIndex("rawData")));
            page.setThumb(cursor.getString(cursor.getColumnIndex("thumb")));
            page.setNotes(cursor.getString(cursor.getColumnIndex("notes")));
            page.setPageNumber(cursor.getInt(cursor.getColumnIndex("pageNumber")));
            page.setOcrData(cursor.getString(cursor.getColumnIndex("ocrData")));
            page.setOcrLangs(cursor.getString(cursor.getColumnIndex("ocrLangs")));
            page.setSelectedBorder(cursor.getString(cursor.getColumnIndex("selectedBorder")));
            page.setFilter(cursor.getString(cursor.getColumnIndex("filter")));
            page.setCreated(cursor.getLong(cursor
                    .getColumnIndex("created")));
            page.setModified(cursor.getLong(cursor
                    .getColumnIndex("modified")));
            page.setDoctype(cursor.getInt(cursor.getColumnIndex("documnetId")));
            page.setDocumentId(cursor.getInt(cursor.getColumnIndex("doctype")));
            page.setParentSyncId(cursor.getString(cursor.getColumnIndex("parentSyncId")));
            page.setSyncId(cursor.getString(cursor.getColumnIndex("syncID")));
            page.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            page.setOrgSyncId(cursor.getString(cursor.getColumnIndex("orgSyncId")));
            page.setHighlight(cursor.getString(cursor.getColumnIndex("highlight")));
            cursor.close();
            return page;
        }

        cursor.close();

        return page;
    }

    /**
     * Inserts a page from its own fields; documnetId comes from getDoctype() and doctype from
     * getDocumentId(). Columns not written here, such as updateMeta, localOnly and deleted, take
     * the table's defaults. The new row id is not returned, so the page has to be read back by
     * syncID or through getPagesOfDoc.
     */
    public void insertPage(FileTable page) {

        ContentValues values = new ContentValues();
        values.put("data", page.getData());
        values.put("title", page.getTitle());
        values.put("rawData", page.getRawData());
        values.put("thumb", page.getThumb());
        values.put("notes", page.getNotes());
        values.put("pageNumber", page.getPageNumber());
        values.put("ocrData", page.getOcrData());
        values.put("ocrLangs", page.getOcrLangs());
        values.put("selectedBorder", page.getSelectedBorder());
        values.put("created", page.getCreated());
        values.put("modified", page.getModified());
        values.put("documnetId", page.getDoctype());
        values.put("syncID", page.getSyncId());
        values.put("filter", page.getFilter());
        values.put("orgSyncId", page.getOrgSyncId());
        values.put("highlight", page.getHighlight());
        values.put("doctype", page.getDocumentId());
        values.put("parentSyncId", page.getParentSyncId());
        getWritableDatabase().insert("files", null, values);
    }

    /**
     * Returns the folder with that row id, or null. A null dirId is bound as the text "null" and
     * finds nothing.
     */
    public DirTable getDirById(Integer dirId) {
        DirTable table = null;

        SQLiteDatabase db = getReadableDatabase();
        String clause = "_id = ?";
        Cursor cursor = db.query("dir", null, clause, new String[]{String.valueOf(dirId)}, null, null, null);
        if (cursor.moveToFirst()) {
            table = new DirTable();
            table.setDocumentCount(cursor.getInt(cursor.getColumnIndex("_id")));
            table.setParentId(cursor.isNull(cursor.getColumnIndex("parentId")) ? null :
                    cursor.getInt(cursor.getColumnIndex("parentId")));
            table.setParentSyncId(cursor.getString(cursor.getColumnIndex("parentSyncId")));
            table.setDriveSyncId(cursor.getString(cursor.getColumnIndex("dirName")));
            table.setNameChanged(cursor.getInt(cursor.getColumnIndex("documentCount")));
            table.setCreated(cursor.getLong(cursor.getColumnIndex("created")));
            table.setModified(cursor.getLong(cursor.getColumnIndex("modified")));
            table.setPassword(cursor.getString(cursor.getColumnIndex("driveSyncId")));
            table.setDirName(cursor.getString(cursor.getColumnIndex("password")));
            table.setLocalOnly(cursor.getInt(cursor.getColumnIndex("localOnly")) == 1);
            cursor.close();
            return table;
        }

        cursor.close();
        return null;
    }

    /**
     * Deletes only the folder row; documents and subfolders keep their parentId. When the folder
     * has a Drive id, held in getPassword() under the dir mapping, that id is queued in
     * SyncDelete.
     */
    public void deleteDir(DirTable dir, boolean sync) {
        String whereClause = "_id = ?";
        getWritableDatabase().delete("dir", whereClause, new String[]{String.valueOf
                (dir.getDocumentCount())});

        if (dir.getPassword() != null) {
            ContentValues values = new ContentValues();
            values.put("deleteId", dir.getPassword());
            getWritableDatabase().insert("SyncDelete", null, values);
        }
    }

    /**
     * Deletes the docs row whose _id is getDocumentType(); the document's rows in files are not
     * removed here. The Drive id is queued only when fromSync is true and the doc has one. Unlike
     * insertDoc, this does not call updateDocCount, so the parent's documentCount keeps its old
     * value.
     */
    public void deleteDoc(DocTable doc, boolean fromSync) {
        String whereClause = "_id= ?";
        getWritableDatabase().delete("docs", whereClause, new String[]{Integer.toString(doc.getDocumentType())});

        if (doc.getDriveSyncId() != null && fromSync) {
            ContentValues values = new ContentValues();
            values.put("deleteId", doc.getDriveSyncId());
            getWritableDatabase().insert("SyncDelete", null, values);
        }
    }
    /**
     * Removes the page row only. Nothing is queued in SyncDelete, and the other pages keep their
     * numbers; shiftPageNumbers or decrementPagesAfter close the gap.
     */
    public void deletePage(int pageId) {
        getWritableDatabase().delete("files", "_id = ?", new String[]{String.valueOf(pageId)});
    }


    /**
     * Deletes the page row first. Then, only when fromSync is true, it queues orgSyncId and
     * syncID, each only if present, which writes the same SyncDelete rows as insertSyncDeletePage.
     */
    public void deletePageWithSync(FileTable page, boolean fromSync) {
        String whereClause = "_id= ?";
        getWritableDatabase().delete("files", whereClause, new String[]{Integer.toString(page.getRowId())});


        if (page.getOrgSyncId() != null && fromSync) {
            ContentValues values = new ContentValues();
            values.put("deleteId", page.getOrgSyncId());
            getWritableDatabase().insert("SyncDelete", null, values);
        }

        if (page.getSyncId() != null && fromSync) {
            ContentValues values = new ContentValues();
            values.put("deleteId", page.getSyncId());
            getWritableDatabase().insert("SyncDelete", null, values);
        }
    }


    /**
     * Returns the new row id, or -1 when the insert fails. getKeyValue() supplies the name and
     * getDocumentType() is written to documentType. getFilter() must not be null, since its name()
     * is stored. Tags go through joinTags, so an empty list stores NULL.
     */
    public int insertDoc(DocTable doc) {
             /*
        add doc to doc table
         */
        ContentValues values = new ContentValues();
        values.put("name", doc.getKeyValue());
        values.put("driveSyncId", doc.getDriveSyncId());
        values.put("parentId", doc.getParentId());
        values.put("parnetSyncId", doc.getParentSyncId());
        values.put("created", doc.getCreated());
        values.put("modified", doc.getModified());
        values.put("pages", doc.getPages());
        values.put("localOnly", doc.getLocalOnly());
        values.put("documentType", doc.getDocumentType());
        // The enum constant's name is stored so that SizeMode.valueOf in the readers turns it back
        // into the same constant.
        values.put("pageOrientation", doc.getFilter().name());
        values.put("pdfPassword", doc.getPdfPassword());
        values.put("pdfMargin", doc.getPdfMargin());
        values.put("pdfDocSize", doc.getPdfDocSize());
        values.put("password", doc.getPassword());
        values.put("tags", joinTags(doc.getTags()));
        SQLiteDatabase db = getWritableDatabase();
        int docId = (int) db.insert("docs", null, values);
        // Runs after the insert so that the new doc is part of its folder's count. For a top-level
        // doc the null parent matches no folder, and nothing is recounted.
        updateDocCount(doc.getParentId());
        return docId;
    }

    /**
     * Detaches a document from Drive: its own Drive id and its parent's Drive id become NULL, and
     * updateMeta goes to 0. getUpdatedDocs and getAllForSync then skip it until setDocSyncIds
     * gives it a new id.
     */
    public void resetDocSync(int id) {
        ContentValues values = new ContentValues();
        values.putNull("parnetSyncId");
        values.putNull("driveSyncId");
        values.put("updateMeta", 0);

        String clause = "_id = ?";
        getWritableDatabase().update("docs", values, clause, new String[]{String
                .valueOf(id)});
    }

    /**
     * Inserts one tags row for each name in AppConstants.cardTypeNames, with no tagExists check
     * first. It writes through getReadableDatabase, which SQLiteOpenHelper normally serves from
     * the same writable connection.
     */
    public void insertDefaultTags() {

        SQLiteDatabase db = getReadableDatabase();

        for (String tag : AppConstants.cardTypeNames) {
            ContentValues values = new ContentValues();
            values.put("name", tag);
            db.insert("tags", null, values);
        }
    }

    /**
     * Writes through the dir mapping used by the readers: getDriveSyncId() goes to dirName,
     * getNameChanged() to documentCount, getPassword() to driveSyncId and getDirName() to
     * password. modified is stamped with the current time, while created comes from the object.
     * The boolean localOnly is stored as 1 or 0. Returns the new row id, or -1 on failure.
     */
    public int insertDir(DirTable dir) {
        ContentValues values = new ContentValues();
        values.put("parentId", dir.getParentId());
        values.put("dirName", dir.getDriveSyncId());
        values.put("parentSyncId", dir.getParentSyncId());
        values.put("documentCount", dir.getNameChanged());
        values.put("driveSyncId", dir.getPassword());
        values.put("driveSyncId", dir.getPassword());
        values.put("created", dir.getCreated());
        values.put("modified", System.currentTimeMillis());
        values.put("password", dir.getDirName());
        values.put("localOnly", dir.isLocalOnly());
        SQLiteDatabase db = getWritableDatabase();

        return (int) db.insert("dir", null, values);
    }

    // Id of the "A4" size, else of the size with id 1
    public int getDefaultSizeModId() {

        // When neither an "A4" row nor a row with id 1 exists, it still returns 1, an id with no
        // row behind it. getSizeMod(1) then falls back to the "Auto" size.
        SQLiteDatabase db = getReadableDatabase();
        String selection = "name = ?";
        Cursor cursor = db.query("sizeMods", null, selection, new String[]{"A4"}, null, null, null);
        if (cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            cursor.close();
            return id;
        }
        cursor.close();
        cursor = db.query("sizeMods", null, "_id = ?", new String[]{"1"}, null, null, null);
        if (cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            cursor.close();
            return id;
        }
        cursor.close();
        return 1;
    }

    /**
     * deletable is stored as 1 or 0 and read back with == 1. The name comes from getKeyValue(). No
     * existence check is made here; loadSizeMods does that before calling.
     */
    public void insertSizeMod(SizeModTable sizeModTable) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", sizeModTable.getKeyValue());
        values.put("width", sizeModTable.getWidth());
        values.put("height", sizeModTable.getHeight());
        values.put("deletable", sizeModTable.isDeletable() ? 1 : 0);
        db.insert("sizeMods", null, values);
    }

    /**
     * Looks the id up first. If no row has it, it returns the stored "Auto" row, and if that is
     * absent too, a built-in Auto with width and height 0, row id 0 and not deletable. Example:
     * getSizeMod(99) with no row 99 yields the Auto row when one exists.
     */
    public SizeModTable getSizeMod(int sizeId) {
        SQLiteDatabase db = getReadableDatabase();
        String selection = "_id = ?";
        Cursor cursor = db.query("sizeMods", null, selection, new String[]{String.valueOf(sizeId)}, null, null, null);
        if (cursor.moveToFirst()) {
            SizeModTable sizeModTable = new SizeModTable();
            sizeModTable.setHeight(cursor.getFloat(cursor.getColumnIndex("height")));
            sizeModTable.setWidth(cursor.getFloat(cursor.getColumnIndex("width")));
            sizeModTable.setName(cursor.getString(cursor.getColumnIndex("name")));
            sizeModTable.setRowId(cursor.getInt(cursor.getColumnIndex("_id")));
            sizeModTable.setDeletable(cursor.getInt(cursor.getColumnIndex("deletable")) == 1);
            cursor.close();
            return sizeModTable;
        }
        cursor.close();
        cursor = db.query("sizeMods", null, "name = ?", new String[]{"Auto"}, null, null, null);

        if (cursor.moveToFirst()) {
            SizeModTable sizeModTable = new SizeModTable();
            sizeModTable.setHeight(cursor.getFloat(cursor.getColumnIndex("height")));
            sizeModTable.setWidth(cursor.getFloat(cursor.getColumnIndex("width")));
            sizeModTable.setName(cursor.getString(cursor.getColumnIndex("name")));
            sizeModTable.setRowId(cursor.getInt(cursor.getColumnIndex("_id")));
            sizeModTable.setDeletable(cursor.getInt(cursor.getColumnIndex("deletable")) == 1);
            cursor.close();
            return sizeModTable;
        } else {
            SizeModTable sizeModTable = new SizeModTable();
            sizeModTable.setHeight(0.0f);
            sizeModTable.setWidth(0.0f);
            sizeModTable.setName("Auto");
            sizeModTable.setRowId(0);
            sizeModTable.setDeletable(false);
            cursor.close();
            return sizeModTable;
        }
    }

    /**
     * Removes every page size, before the sizes are loaded again from the bundled list.
     */
    public void clearDocSizes() {
        getWritableDatabase().delete("sizeMods", null, null);
    }

    /**
     * Adds each parsed size whose exact name is not stored yet, so loading the same JSON twice
     * adds nothing. Names are compared as given, unlike sizeModNameExists, which also tries upper
     * and lower case. Unparsable JSON yields an empty list and adds nothing.
     */
    public void loadSizeMods(String sizeModsJson) {
        ArrayList<SizeModTable> mods = parseSizeMods(sizeModsJson);
        if (mods.size() > 0) {
            for (int i = 0; i < mods.size(); i++) {
                SizeModTable sm = mods.get(i);
                if (!sizeModExists(sm.getKeyValue())) {
                    insertSizeMod(sm);
                }
            }
        }
    }

    // Documents using the deleted size fall back to the default size
    public void deleteSizeMod(SizeModTable sizeMod) {

        String id = "_id = ?";
        SQLiteDatabase db = getWritableDatabase();
        db.delete("sizeMods", id, new String[]{String.valueOf(sizeMod.getRowId())});

        // The default is looked up after the delete, so a deleted "A4" row can no longer be
        // chosen; the docs then point at id 1.
        int newId = getDefaultSizeModId();

        // Both ids are ints placed into the SQL text. Example: deleting size 7 while "A4" is row 3
        // runs UPDATE docs set pdfDocSize=3 where pdfDocSize=7.
        String sql = "UPDATE docs set pdfDocSize=" + newId +
                " where pdfDocSize=" + sizeMod.getRowId();


        db.execSQL(sql);
    }

    /**
     * Moves the document into folder dirId, or to the top level when dirId is null. Neither
     * folder's documentCount is recomputed, and updateMeta is not set.
     */
    public void setDocParent(Integer dirId, int docId) {
        String clause = "_id = ?";
        ContentValues values = new ContentValues();
        if (dirId == null) {
            values.putNull("parentId");
        } else {
            values.put("parentId", dirId);
        }
        getReadableDatabase().update("docs", values, clause, new String[]{String
                .valueOf(docId)});
    }

    public boolean isAllowed(int requested) {
        return true;
    }

    /**
     * setPageRawDataById and setPageRawDataOnly write the same thumb column, but from
     * page.getThumb() rather than from an argument. The page readers load it back through
     * setThumb.
     */
    public void setPageRawData(FileTable page, String rawData) {
        ContentValues values = new ContentValues();
        // The page's raw picture is kept in thumb, where the screens read it.
        values.put("thumb", rawData);
        SQLiteDatabase db = getWritableDatabase();
        db.update("files", values, "_id = ?", new String[]{String.valueOf
                (page.getRowId())});
    }

    /**
     * syncID and orgSyncId (the page file's Drive id, as getOrgSyncId() reads it) are always
     * written, so a null syncId clears them. parentSyncId changes only when a value is given.
     */
    public void setPageSyncIds(int pageId, String syncId, String parentSyncId) {
        ContentValues values = new ContentValues();
        values.put("syncID", syncId);
        values.put("orgSyncId", syncId);
        // Example: setPageSyncIds(5, "abc", null) sets both Drive id columns of page 5 to "abc"
        // and leaves parentSyncId as it was.
        if (parentSyncId != null) {
            values.put("parentSyncId", parentSyncId);
        }


        SQLiteDatabase db = getWritableDatabase();
        db.update("files", values, "_id = ?", new String[]{String
                .valueOf(pageId)});
    }

    /**
     * The data argument is written to the notes column, which the readers load with setNotes; the
     * filter column is not changed.
     */
    public void setPageFilter(FileTable page, String data) {
        ContentValues values = new ContentValues();
        values.put("notes", data);
        SQLiteDatabase db = getWritableDatabase();
        db.update("files", values, "_id = ?", new String[]{String
                .valueOf(page.getRowId())});
    }

    /**
     * Updates selectedBorder and stamps modified with the current epoch milliseconds. syncID is
     * left as it is, unlike markPageModified and touchPageModified.
     */
    public void setPageBorder(int pageId, String path) {
        ContentValues values = new ContentValues();
        values.put("modified", System.currentTimeMillis());
        values.put("selectedBorder", path);
        SQLiteDatabase db = getWritableDatabase();

        db.update("files", values, "_id = ?", new String[]{String
                .valueOf(pageId)});
    }

    /**
     * Writes only the title column of the page's row.
     */
    public void setPageTitle(FileTable page) {
        ContentValues values = new ContentValues();
        values.put("title", page.getTitle());
        SQLiteDatabase db = getWritableDatabase();
        db.update("files", values, "_id = ?", new String[]{String
                .valueOf(page.getRowId())});
    }

    /**
     * Empties seven tables but not sizeMods, so stored page sizes survive. Table structures are
     * kept, and each DELETE runs as its own statement.
     */
    public void clearAllTables() {
        SQLiteDatabase db = getWritableDatabase();

        db.execSQL("delete from dir");
        db.execSQL("delete from files");
        db.execSQL("delete from docs");
        db.execSQL("delete from tags");
        db.execSQL("delete from SyncDelete");
        db.execSQL("delete from singnature");
        db.execSQL("delete from notification");

    }

    /**
     * orientation must be the exact name of an AppConstants.SizeMode constant, because every doc
     * reader passes this column to SizeMode.valueOf.
     */
    public void setDocOrientation(int docId, String orientation) {
        ContentValues values = new ContentValues();
        values.put("pageOrientation", orientation);

        getReadableDatabase().update("docs", values, "_id = ?",
                new String[]{String.valueOf(docId)});
    }

    /**
     * With update true, it also sets updateMeta to 1, so getUpdatedDocs returns the doc. With
     * false, the flag keeps its current value rather than being cleared, unlike
     * setDirNameAndUpdate.
     */
    public void setDocNameAndUpdate(int id, String name, boolean update) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        if (update) {
            values.put("updateMeta", 1);
        }
        getWritableDatabase().update("docs", values, "_id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Returns the first document with exactly this name in the given folder, or null. A null
     * folder is matched with parentId IS NULL, because "parentId = NULL" is never true in SQL. The
     * doc comes with its page paths.
     */
    public DocTable findDoc(Integer parentDirId, String name) {

        SQLiteDatabase db = getReadableDatabase();
        String clause = parentDirId == null ? "parentId IS NULL AND name = ?" : "parentId = ? AND name = ?";
        Cursor cursor = db.query("docs", null,
                clause,
                (parentDirId == null ? new String[]{name} : new String[]{String.valueOf(parentDirId), name}),
                null, null, null);

        if (cursor.moveToFirst()) {
            DocTable doc = new DocTable();
            doc.setDocumentType(cursor.getInt(cursor
                    .getColumnIndex("_id")));
            doc.setName(cursor
                    .getString(cursor.getColumnIndex("name")));
            doc.setDriveSyncId(cursor
                    .getString(cursor.getColumnIndex("driveSyncId")));
            if (!cursor.isNull(cursor.getColumnIndex("parentId"))) {
                doc.setParentId(cursor
                        .getInt(cursor.getColumnIndex("parentId")));
            }
            doc.setParentSyncId(cursor.getString(cursor.getColumnIndex("parnetSyncId")));
            doc.setCreated(cursor.getLong(cursor
                    .getColumnIndex("created")));
            doc.setModified(cursor.getLong(cursor
                    .getColumnIndex("modified")));
            doc.setPages(cursor.getInt(cursor.getColumnIndex("pages")));
            doc.setFilter(AppConstants.SizeMode.valueOf(cursor.getString(cursor
                    .getColumnIndex("pageOrientation"))));
            doc.setPdfPassword(cursor.getString(cursor.getColumnIndex("pdfPassword")));
            doc.setPdfDocSize(cursor.getInt(cursor.getColumnIndex("pdfDocSize")));
            doc.setPdfMargin(cursor.getInt(cursor.getColumnIndex("pdfMargin")));
            doc.setUpdateMeta(cursor.getInt(cursor.getColumnIndex("updateMeta")) == 1);
            doc.setPassword(cursor.getString(cursor.getColumnIndex("password")));
            doc.setLocalOnly(cursor.getInt(cursor.getColumnIndex("localOnly")));
            doc.setTags(splitTags(cursor.getString(cursor.getColumnIndex("tags"))));
            List<String> data = getPageData(doc.getDocumentType());
            doc.setPageIds(data);
            cursor.close();
            return doc;
        }

        cursor.close();
        return null;
    }

    /**
     * Returns the first folder with this name under the given parent, or null. The parent id is
     * placed into the SQL text while the name is a bound argument; a null parent is tested with IS
     * NULL.
     */
    public DirTable findDir(Integer id, String name) {
        SQLiteDatabase db = getReadableDatabase();
        String clause = "dirName = ? and " + (id == null ? " parentId is null" : "parentId = " + id);


        Cursor cursor = db.query("dir", null, clause, new String[]{name}, null, null, null);

        if (cursor.moveToFirst()) {
            DirTable table = new DirTable();
            table.setDocumentCount(cursor.getInt(cursor
                    .getColumnIndex("_id")));
            if (cursor.isNull(cursor
                    .getColumnIndex("parentId"))) {
                table.setParentId(null);
            } else {
                table.setParentId(cursor.getInt(cursor
                        .getColumnIndex("parentId")));
            }

            table.setParentId(id != null ? cursor
                    .getInt(cursor.getColumnIndex("parentId")) : null);
            table.setParentSyncId(cursor
                    .getString(cursor.getColumnIndex("parentSyncId")));
            table.setDriveSyncId(cursor
                    .getString(cursor.getColumnIndex("dirName")));
            table.setNameChanged(cursor
                    .getInt(cursor.getColumnIndex("documentCount")));
            table.setCreated(cursor
                    .getLong(cursor.getColumnIndex("created")));
            table.setModified(cursor
                    .getLong(cursor.getColumnIndex("modified")));
            table.setPassword(cursor
                    .getString(cursor.getColumnIndex("driveSyncId")));
            table.setDirName(cursor.getString(cursor.getColumnIndex("password")));
            table.setLocalOnly(cursor.getInt(cursor.getColumnIndex("driveSyncId")) == 1);
            table.setLocalOnly(cursor.getInt(cursor.getColumnIndex("localOnly")) == 1);
            cursor.close();
            return table;
        }

        cursor.close();

        return null;
    }

    /**
     * Trims the tag before comparing, as insertTag trims before storing, so " tax " finds "tax".
     * Under SQLite's default comparison the match is case-sensitive. tag must not be null.
     */
    public boolean tagExists(String tag) {
        SQLiteDatabase db = getReadableDatabase();
        String clause = "name = ?";
        Cursor cursor = db.query("tags", null, clause, new String[]{tag.trim()}, null, null, null);

        boolean exist = cursor.moveToFirst();
        cursor.close();
        return exist;
    }

    /**
     * Stores the trimmed name. tag must not be null. No duplicate check is made here; tagExists
     * provides one.
     */
    public void insertTag(String tag) {
        ContentValues values = new ContentValues();
        values.put("name", tag.trim());

        SQLiteDatabase db = getWritableDatabase();
        db.insert("tags", null, values);
    }

    /**
     * The original picture's Drive id goes to the filter column, which getFilter() reads back. It
     * is always written. parentSyncId changes only when parentId is not null.
     */
    public void setOrgSyncId(int pageId, String id, String parentId) {
        ContentValues values = new ContentValues();
        values.put("filter", id);
        if (parentId != null) {
            values.put("parentSyncId", parentId);
        }
        SQLiteDatabase db = getWritableDatabase();
        db.update("files", values, "_id = ?", new String[]{String
                .valueOf(pageId)});
    }

    /**
     * Renames the folder whose _id is getDocumentCount() under the dir mapping. updateMeta becomes
     * 1 when append is true and 0 otherwise, so passing false also clears a pending flag.
     */
    public void setDirNameAndUpdate(String name, DirTable table, boolean append) {
        ContentValues values = new ContentValues();
        values.put("dirName", name);
        values.put("updateMeta", append ? 1 : 0);
        SQLiteDatabase db = getWritableDatabase();
        db.update("dir", values, "_id = ?", new String[]{String
                .valueOf(table.getDocumentCount())});
    }

    /**
     * Works like setDirNameAndUpdate but matches by Drive id, so every folder row carrying that id
     * is renamed. dirId must not be null.
     */
    public void setDirNameByDriveId(String dirId, String name, boolean update) {
        ContentValues values = new ContentValues();
        values.put("dirName", name);
        values.put("updateMeta", update ? 1 : 0);
        SQLiteDatabase db = getWritableDatabase();
        db.update("dir", values, "driveSyncId = ?", new String[]{dirId});
    }

    /**
     * Stores the folder's Drive id by row id. parentSyncId changes only when parentId is given; a
     * null leaves the old value.
     */
    public void setDirDriveSyncId(String dirId, int localId, String parentId) {
        ContentValues values = new ContentValues();
        values.put("driveSyncId", dirId);
        if (parentId != null) {
            values.put("parentSyncId", parentId);
        }
        SQLiteDatabase db = getWritableDatabase();
        db.update("dir", values, "_id = ?", new String[]{String
                .valueOf(localId)});
    }

    /**
     * Stores the PDF password text as given; clearPdfPassword sets it back to NULL.
     */
    public void setPdfPassword(int docId, String pw) {
        ContentValues values = new ContentValues();
        values.put("pdfPassword", pw);
        SQLiteDatabase db = getWritableDatabase();
        db.update("docs", values, "_id=?", new String[]{String
                .valueOf(docId)});
    }

    /**
     * Stores a sizeMods row id. deleteSizeMod later repoints every doc that uses a removed id to
     * the default size.
     */
    public void setPdfDocSize(int docId, int sizeModId) {
        ContentValues values = new ContentValues();
        values.put("pdfDocSize", sizeModId);
        getWritableDatabase().update("docs", values, "_id = ?", new String[]{String.valueOf(docId)});
    }

    public void clearPdfPassword(int docId) {
        ContentValues values = new ContentValues();
        values.putNull("pdfPassword");
        SQLiteDatabase db = getWritableDatabase();
        db.update("docs", values, "_id=?", new String[]{String
                .valueOf(docId)});
    }

    /**
     * Stores the flag as 1 or 0; the doc readers load it with getInt.
     */
    public void setPdfMargin(int docId, boolean margin) {
        ContentValues values = new ContentValues();
        values.put("pdfMargin", margin ? 1 : 0);
        SQLiteDatabase db = getWritableDatabase();
        db.update("docs", values, "_id = ?", new String[]{String
                .valueOf(docId)});
    }

    /**
     * Writes the fixed text "LOL" to the page's highlight column; clearHighlight sets it back to
     * NULL.
     */
    public void setHighlightLol(int id) {
        ContentValues values = new ContentValues();
        values.put("highlight", "LOL");
        SQLiteDatabase db = getWritableDatabase();
        db.update("files", values, "_id = ?", new String[]{String
                .valueOf(id)});
    }

    public void clearHighlight(int id) {
        ContentValues values = new ContentValues();
        values.putNull("highlight");
        SQLiteDatabase db = getWritableDatabase();
        db.update("files", values, "_id = ?", new String[]{String
                .valueOf(id)});
    }

    /**
     * Stamps the document's modified time with the current epoch milliseconds. updateMeta and the
     * sync ids are not changed.
     */
    public void touchDocModified(int docId) {
        ContentValues values = new ContentValues();
        values.put("modified", System.currentTimeMillis());
        getWritableDatabase().update("docs", values, "_id = ?", new String[]{String.valueOf(docId)});
    }

    /**
     * Only _id is fetched, since presence is all that is needed. id must not be null, because a
     * null bind argument throws.
     */
    public boolean pageExistsBySyncId(String id) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query("files", new String[]{"_id"}, "syncID = ?", new String[]{id}, null, null, null);

        int count = cursor.getCount();
        cursor.close();
        return count > 0;
    }

    /**
     * Stores the doc's Drive id. The parent's Drive id goes to parnetSyncId only when given.
     * updateMeta is not reset here; resetDocUpdateMeta or resetUpdateMetaForDrive do that.
     */
    public void setDocSyncIds(int docId, String id, String parentId) {
        ContentValues values = new ContentValues();
        values.put("driveSyncId", id);
        if (parentId != null) {
            values.put("parnetSyncId", parentId);
        }
        SQLiteDatabase db = getWritableDatabase();
        db.update("docs", values, "_id = ? ", new String[]{String
                .valueOf(docId)});
    }

    /**
     * Sets updateMeta to 0 on every doc with this Drive id; resetUpdateMetaByDriveId runs the same
     * update. A null id becomes the text "null" and matches nothing.
     */
    public void resetUpdateMetaForDrive(String id) {
        ContentValues values = new ContentValues();
        values.put("updateMeta", 0);
        SQLiteDatabase db = getWritableDatabase();
        db.update("docs", values, " driveSyncId = ?",
                new String[]{String.valueOf(id)});
    }

    /**
     * Sets updateMeta to 0 on pages with this syncID, so getDirtyPages stops returning them.
     */
    public void resetFilesUpdateMeta(String id) {
        ContentValues values = new ContentValues();
        values.put("updateMeta", 0);
        SQLiteDatabase db = getWritableDatabase();
        db.update("files", values, " syncID = ?",
                new String[]{String.valueOf(id)});
    }

    /**
     * Writes each page's pageNumber by row id, one update per page. The numbers are stored as
     * given, with no check for gaps or duplicates.
     */
    public void updatePageNumbers(ArrayList<FileTable> pages) {
        for (FileTable p : pages) {
            ContentValues values = new ContentValues();
            values.put("pageNumber", p.getPageNumber());
            SQLiteDatabase db = getWritableDatabase();
            db.update("files", values, "_id = ?", new String[]{String.valueOf(p.getRowId())});
        }
    }

    /**
     * Moves a page to another document and position: documnetId takes getDoctype() and pageNumber
     * takes its number. When the page had a syncID, it is set to NULL, so getDirtyPages,
     * getAllForSync and pageExistsBySyncId no longer see it under the old id.
     */
    public void updatePageNumberAndDoc(FileTable page) {
        ContentValues values = new ContentValues();
        values.put("pageNumber", page.getPageNumber());
        values.put("documnetId", page.getDoctype());
        if (page.getSyncId() != null) {
            values.putNull("syncID");
            values.putNull("syncID");
        }
        SQLiteDatabase db = getWritableDatabase();
        db.update("files", values, "_id = ?", new String[]{String.valueOf(page.getRowId())});
    }

    /**
     * Sets updateMeta to 0 on every doc with this Drive id, the same update as
     * resetUpdateMetaForDrive.
     */
    public void resetUpdateMetaByDriveId(String id) {
        ContentValues values = new ContentValues();
        values.put("updateMeta", 0);
        SQLiteDatabase db = getWritableDatabase();
        db.update("docs", values, " driveSyncId = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Saves the page's modified time, border, filter and notes, and sets syncID to NULL.
     * getPageBySyncId and the sync queries then no longer find the page under its old id.
     */
    public void markPageModified(FileTable page) {
        ContentValues values = new ContentValues();
        values.put("modified", page.getModified());
        values.put("selectedBorder", page.getSelectedBorder());
        values.put("filter", page.getFilter());
        values.put("notes", page.getNotes());
        values.putNull("syncID");

        SQLiteDatabase db = getWritableDatabase();
        db.update("files", values, "_id = ?", new String[]{String.valueOf(page.getRowId())});
    }

    /**
     * Stores the tags through concatTags, so an empty list stores NULL and the doc then shows up
     * in getDocsWithoutTags. With update true, it also sets updateMeta to 1.
     */
    public void setDocTagsAndUpdate(List<String> tags, int docId, boolean update) {
        ContentValues values = new ContentValues();
        values.put("tags", concatTags(tags));
        if (update) {
            values.put("updateMeta", 1);
        }
        SQLiteDatabase db = getWritableDatabase();
        db.update("docs", values, "_id = ?", new String[]{String.valueOf(docId)});
    }

    /**
     * Sets updateMeta to 0 for the doc whose _id is getDocumentType().
     */
    public void resetDocUpdateMeta(DocTable doc) {
        ContentValues values = new ContentValues();
        values.put("updateMeta", 0);
        SQLiteDatabase db = getWritableDatabase();
        db.update("docs", values, " _id= ?", new String[]{String
                .valueOf(doc.getDocumentType())});
    }

    /**
     * Writes the parent's Drive id (NULL when absent), the tags and the doc's own Drive id in one
     * update. Unlike setDocSyncIds, a null parent id clears the stored value.
     */
    public void setDocParentSync(DocTable forDoc) {
        ContentValues values = new ContentValues();
        if (forDoc.getParentSyncId() == null) {
            values.putNull("parnetSyncId");
        } else {
            values.put("parnetSyncId", forDoc.getParentSyncId());
        }
        values.put("tags", joinTags(forDoc.getTags()));
        values.put("driveSyncId", forDoc.getDriveSyncId());
        SQLiteDatabase db = getWritableDatabase();
        db.update("docs", values, "_id = ?", new String[]{String
                .valueOf(forDoc.getDocumentType())});
    }

    /**
     * Inserts a copy of page under forDoc: documnetId is the target doc's id and parentSyncId is
     * its Drive id. syncID, orgSyncId, thumb and notes are not copied, so the new row starts with
     * no Drive id and no thumb.
     */
    public void insertPageForDoc(FileTable page, DocTable forDoc) {

        ContentValues values = new ContentValues();
        values.put("data", page.getData());
        values.put("ocrData", page.getOcrData());
        values.put("ocrLangs", page.getOcrLangs());
        values.put("title", page.getTitle());
        values.put("rawData", page.getRawData());
        values.put("pageNumber", page.getPageNumber());
        values.put("selectedBorder", page.getSelectedBorder());
        // created and modified come from two separate clock reads, so they can differ by a
        // millisecond.
        values.put("created", Calendar.getInstance().getTime().getTime());
        values.put("modified", Calendar.getInstance().getTime().getTime());
        values.put("documnetId", forDoc.getDocumentType());
        values.put("highlight", page.getHighlight());
        values.put("filter", page.getFilter());
        values.put("doctype", page.getDocumentId());
        values.put("parentSyncId", forDoc.getDriveSyncId());
        getWritableDatabase().insert("files", null, values);
    }

    /**
     * Returns tag names trimmed, in table order. Every row needs a non-null name, because trim is
     * called on each.
     */
    public ArrayList<String> getTags() {
        ArrayList<String> tags = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query("tags", null, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                tags.add(cursor.getString(cursor.getColumnIndex("name")).trim());
            } while (cursor.moveToNext());
        }

        cursor.close();
        return tags;

    }

    /**
     * The notes text is written to rawData, not to notes; the readers load it through setRawData.
     */
    public void setPageNotes(int id, String sNotes) {
        ContentValues values = new ContentValues();
        values.put("rawData", sNotes);
        SQLiteDatabase db = getWritableDatabase();
        db.update("files", values, "_id = ? ", new String[]{String
                .valueOf(id)});
    }

    /**
     * Replaces the page's data path, the column getPageData and hasFilesUnderAppPath read.
     */
    public void setPageData(FileTable page) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("data", page.getData());
        db.update("files", values, "_id =?", new String[]{String
                .valueOf(page.getRowId())});
    }

    /**
     * Updates only when both the row id and the owning document id from getDoctype() match. A page
     * whose documnetId changed in the meantime is left unwritten.
     */
    public void setPageOcrData(FileTable page) {
        ContentValues values = new ContentValues();
        values.put("ocrData", page.getOcrData());

        getWritableDatabase().update("files", values, "_id = ? and documnetId = ?",
                new String[]{String.valueOf(page.getRowId()), String.valueOf(page.getDoctype())});
    }

    /**
     * Writes page.getThumb() to thumb by row id, the same update as setPageRawDataOnly.
     */
    public void setPageRawDataById(FileTable page) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("thumb", page.getThumb());
        db.update("files", values, "_id =?", new String[]{String
                .valueOf(page.getRowId())});
    }

    public void setPageRawDataOnly(FileTable page) {

        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("thumb", page.getThumb());
        db.update("files", values, "_id = ?", new String[]{String
                .valueOf(page.getRowId())});
    }

    /**
     * Uses the same filter as findDoc but only tests whether a row exists, without loading pages.
     */
    public boolean docExists(Integer parentDirId, String name) {
        SQLiteDatabase db = getReadableDatabase();
        String clause = parentDirId == null ? "parentId IS NULL AND name = ?" : "parentId = ? AND name = ?";

        Cursor cursor = db.query("docs", null, clause,
                parentDirId == null ? new String[]{name} : new String[]{String.valueOf(parentDirId), name},
                null, null, null);

        boolean exist = cursor.moveToFirst();
        cursor.close();
        return exist;
    }

    /**
     * Uses the same filter as findDir; returns true when any folder with that name sits under the
     * given parent.
     */
    public boolean dirExists(String dirName, Integer parentId) {
        SQLiteDatabase db = getReadableDatabase();
        String clause = "dirName = ? and " + (parentId == null ? " parentId is null" : "parentId = " + parentId);


        Cursor cursor = db.query("dir", null, clause, new String[]{dirName}, null, null, null);
        boolean exist = cursor.moveToFirst();
        cursor.close();
        return exist;
    }

    /**
     * Exact-name test used by loadSizeMods; unlike sizeModNameExists, it does not try upper and
     * lower case.
     */
    private boolean sizeModExists(String name) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query("sizeMods", null, "name = ?",
                new String[]{name}, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count > 0;
    }

    /**
     * Stores 1 or 0. getAllForSync skips docs at 1, while getUpdatedDocs does not test this
     * column.
     */
    public void setDocLocalOnly(int docId, boolean localOnly) {
        ContentValues values = new ContentValues();
        values.put("localOnly", localOnly ? 1 : 0);
        getWritableDatabase().update("docs", values, "_id = ?", new String[]{String.valueOf(docId)});
    }

    // Folders and documents inside a folder; documents without pages are deleted
    public ArrayList<DbTable> getFolderItems(String parentId, SortOrder sortOrder) {
        // parentId is the folder's row id as text, and null lists the top level. Folders come
        // first in DirTable.orderBy order, then documents in DocTable.orderBy order.
        ArrayList<DbTable> items = new ArrayList<>();
        ArrayList<DocTable> emptyDocs = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        String clause = parentId == null ? "parentId IS NULL" : "parentId = ?";
        Cursor cursor = db.query("dir", null, clause, parentId == null ? null : new String[]{parentId},
                null, null, DirTable.orderBy(sortOrder));
        if (cursor.moveToFirst()) {
            do {
                DirTable dir = new DirTable();
                dir.setDocumentCount(cursor.getInt(cursor.getColumnIndex("_id")));
                // The parent is set from the argument, not from the column, so top-level items get
                // null without reading parentId.
                dir.setParentId(parentId == null ? null : cursor.getInt(cursor.getColumnIndex("parentId")));
                dir.setParentSyncId(cursor.getString(cursor.getColumnIndex("parentSyncId")));
                dir.setDriveSyncId(cursor.getString(cursor.getColumnIndex("dirName")));
                dir.setNameChanged(cursor.getInt(cursor.getColumnIndex("documentCount")));
                dir.setCreated(cursor.getLong(cursor.getColumnIndex("created")));
                dir.setModified(cursor.getLong(cursor.getColumnIndex("modified")));
                dir.setPassword(cursor.getString(cursor.getColumnIndex("driveSyncId")));
                dir.setDirName(cursor.getString(cursor.getColumnIndex("password")));
                dir.setLocalOnly(cursor.getInt(cursor.getColumnIndex("localOnly")) == 1);
                items.add(dir);
            } while (cursor.moveToNext());
        }
        cursor.close();

        cursor = db.query("docs", null, clause, parentId == null ? null : new String[]{parentId},
                null, null, DocTable.orderBy(sortOrder));
        if (cursor.moveToFirst()) {
            do {
                DocTable doc = new DocTable();
                doc.setDocumentType(cursor.getInt(cursor.getColumnIndex("_id")));
                doc.setName(cursor.getString(cursor.getColumnIndex("name")));
                doc.setDriveSyncId(cursor.getString(cursor.getColumnIndex("driveSyncId")));
                doc.setParentId(parentId == null ? null : cursor.getInt(cursor.getColumnIndex("parentId")));
                doc.setParentSyncId(cursor.getString(cursor.getColumnIndex("parnetSyncId")));
                doc.setCreated(cursor.getLong(cursor.getColumnIndex("created")));
                doc.setModified(cursor.getLong(cursor.getColumnIndex("modified")));
                doc.setPages(cursor.getInt(cursor.getColumnIndex("pages")));
                doc.setFilter(AppConstants.SizeMode.valueOf(cursor.getString(cursor.getColumnIndex("pageOrientation"))));
                doc.setPdfPassword(cursor.getString(cursor.getColumnIndex("pdfPassword")));
                doc.setPdfDocSize(cursor.getInt(cursor.getColumnIndex("pdfDocSize")));
                doc.setPdfMargin(cursor.getInt(cursor.getColumnIndex("pdfMargin")));
                doc.setUpdateMeta(cursor.getInt(cursor.getColumnIndex("updateMeta")) == 1);
                doc.setPassword(cursor.getString(cursor.getColumnIndex("password")));
                doc.setLocalOnly(cursor.getInt(cursor.getColumnIndex("localOnly")));
                doc.setTags(splitTags(cursor.getString(cursor.getColumnIndex("tags"))));
                doc.setPageIds(getPageData(doc.getDocumentType()));
                // A doc with no page rows is collected instead of listed. Example: in a folder
                // with docs A (2 pages) and B (0 pages), only A is returned and B is deleted
                // below.
                if (doc.getPageIds().size() == 0) {
                    emptyDocs.add(doc);
                } else {
                    items.add(doc);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        // The deletes run after the docs cursor is closed. deleteDoc with fromSync true also
        // queues each empty doc's Drive id in SyncDelete.
        for (DocTable doc : emptyDocs) {
            deleteDoc(doc, true);
        }
        return items;
    }

    /**
     * Stamps modified with now and clears syncID, with the same sync effect as markPageModified
     * but without writing page fields.
     */
    public void touchPageModified(int pageId) {
        ContentValues values = new ContentValues();
        values.put("modified", System.currentTimeMillis());
        values.putNull("syncID");
        getWritableDatabase().update("files", values, "_id = ?", new String[]{String.valueOf(pageId)});
    }

    /**
     * Every document except the given one, oldest created first, each with its page paths.
     */
    public ArrayList<DocTable> getOtherDocs(DocTable doc) {
        ArrayList<DocTable> docs = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query("docs", null, "_id != ?", new String[]{String.valueOf(doc.getDocumentType())},
                null, null, "created ASC");
        if (cursor.moveToFirst()) {
            do {
                DocTable other = new DocTable();
                other.setDocumentType(cursor.getInt(cursor.getColumnIndex("_id")));
                other.setName(cursor.getString(cursor.getColumnIndex("name")));
                other.setDriveSyncId(cursor.getString(cursor.getColumnIndex("driveSyncId")));
                other.setParentId(cursor.isNull(cursor.getColumnIndex("parentId")) ? null
                        : cursor.getInt(cursor.getColumnIndex("parentId")));
                other.setParentSyncId(cursor.getString(cursor.getColumnIndex("parnetSyncId")));
                other.setCreated(cursor.getLong(cursor.getColumnIndex("created")));
                other.setModified(cursor.getLong(cursor.getColumnIndex("modified")));
                other.setPages(cursor.getInt(cursor.getColumnIndex("pages")));
                other.setLocalOnly(cursor.getInt(cursor.getColumnIndex("localOnly")));
                other.setFilter(AppConstants.SizeMode.valueOf(cursor.getString(cursor.getColumnIndex("pageOrientation"))));
                other.setPdfPassword(cursor.getString(cursor.getColumnIndex("pdfPassword")));
                other.setPdfMargin(cursor.getInt(cursor.getColumnIndex("pdfMargin")));
                other.setPdfDocSize(cursor.getInt(cursor.getColumnIndex("pdfDocSize")));
                other.setPassword(cursor.getString(cursor.getColumnIndex("password")));
                other.setTags(splitTags(cursor.getString(cursor.getColumnIndex("tags"))));
                other.setPageIds(getPageData(other.getDocumentType()));
                docs.add(other);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return docs;
    }

    /**
     * Returns documents tagged with tag, each with its page paths. Any % or _ inside the tag acts
     * as a LIKE wildcard.
     */
    public ArrayList<DocTable> getDocsByTag(String tag) {
        ArrayList<DocTable> docs = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // Finds docs whose tag text holds the tag as a whole entry, at the start or right after
        // " ,", and followed by " ,". This depends on joinTags and concatTags writing the
        // separator after every tag, including the last.
        Cursor cursor = db.rawQuery("select * from docs where tags LIKE ? OR tags LIKE ?",
                new String[]{tag + " ,%", "% ," + tag + " ,%"});
        if (cursor.moveToFirst()) {
            do {
                DocTable doc = new DocTable();
                doc.setDocumentType(cursor.getInt(cursor.getColumnIndex("_id")));
                doc.setName(cursor.getString(cursor.getColumnIndex("name")));
                doc.setDriveSyncId(cursor.getString(cursor.getColumnIndex("driveSyncId")));
                doc.setParentId(cursor.isNull(cursor.getColumnIndex("parentId")) ? null
                        : cursor.getInt(cursor.getColumnIndex("parentId")));
                doc.setParentSyncId(cursor.getString(cursor.getColumnIndex("parnetSyncId")));
                doc.setCreated(cursor.getLong(cursor.getColumnIndex("created")));
                doc.setFilter(AppConstants.SizeMode.valueOf(cursor.getString(cursor.getColumnIndex("pageOrientation"))));
                doc.setPdfPassword(cursor.getString(cursor.getColumnIndex("pdfPassword")));
                doc.setPdfDocSize(cursor.getInt(cursor.getColumnIndex("pdfDocSize")));
                doc.setPdfMargin(cursor.getInt(cursor.getColumnIndex("pdfMargin")));
                doc.setModified(cursor.getLong(cursor.getColumnIndex("modified")));
                doc.setPages(cursor.getInt(cursor.getColumnIndex("pages")));
                doc.setLocalOnly(cursor.getInt(cursor.getColumnIndex("localOnly")));
                doc.setPassword(cursor.getString(cursor.getColumnIndex("password")));
                doc.setTags(splitTags(cursor.getString(cursor.getColumnIndex("tags"))));
                doc.setPageIds(getPageData(doc.getDocumentType()));
                docs.add(doc);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return docs;
    }

    /**
     * All pages of one document in ascending pageNumber order; an unknown id gives an empty list.
     */
    public ArrayList<FileTable> getPagesOfDoc(int docId) {
        ArrayList<FileTable> pages = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query("files", null, "documnetId = ?", new String[]{String.valueOf(docId)},
                null, null, "pageNumber ASC");
        if (cursor.moveToFirst()) {
            do {
                FileTable page = new FileTable();
                page.setRowId(cursor.getInt(cursor.getColumnIndex("_id")));
                page.setData(cursor.getString(cursor.getColumnIndex("data")));
                page.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                page.setOcrData(cursor.getString(cursor.getColumnIndex("ocrData")));
                page.setOcrLangs(cursor.getString(cursor.getColumnIndex("ocrLangs")));
                page.setRawData(cursor.getString(cursor.getColumnIndex("rawData")));
                page.setThumb(cursor.getString(cursor.getColumnIndex("thumb")));
                page.setPageNumber(cursor.getInt(cursor.getColumnIndex("pageNumber")));
                page.setSelectedBorder(cursor.getString(cursor.getColumnIndex("selectedBorder")));
                page.setCreated(cursor.getLong(cursor.getColumnIndex("created")));
                page.setNotes(cursor.getString(cursor.getColumnIndex("notes")));
                page.setModified(cursor.getLong(cursor.getColumnIndex("modified")));
                page.setDoctype(cursor.getInt(cursor.getColumnIndex("documnetId")));
                page.setDocumentId(cursor.getInt(cursor.getColumnIndex("doctype")));
                page.setParentSyncId(cursor.getString(cursor.getColumnIndex("parentSyncId")));
                page.setSyncId(cursor.getString(cursor.getColumnIndex("syncID")));
                page.setOrgSyncId(cursor.getString(cursor.getColumnIndex("orgSyncId")));
                page.setFilter(cursor.getString(cursor.getColumnIndex("filter")));
                page.setHighlight(cursor.getString(cursor.getColumnIndex("highlight")));
                pages.add(page);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return pages;
    }

    /**
     * Pages whose data or thumb path contains path as a substring, in table order; LIKE wildcards
     * inside path still apply.
     */
    public ArrayList<FileTable> searchPagesByPath(String path) {
        ArrayList<FileTable> pages = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query("files", null, "data LIKE ? OR thumb LIKE ?",
                new String[]{"%" + path + "%", "%" + path + "%"}, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                FileTable page = new FileTable();
                page.setRowId(cursor.getInt(cursor.getColumnIndex("_id")));
                page.setData(cursor.getString(cursor.getColumnIndex("data")));
                page.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                page.setOcrData(cursor.getString(cursor.getColumnIndex("ocrData")));
                page.setOcrLangs(cursor.getString(cursor.getColumnIndex("ocrLangs")));
                page.setRawData(cursor.getString(cursor.getColumnIndex("rawData")));
                page.setThumb(cursor.getString(cursor.getColumnIndex("thumb")));
                page.setPageNumber(cursor.getInt(cursor.getColumnIndex("pageNumber")));
                page.setSelectedBorder(cursor.getString(cursor.getColumnIndex("selectedBorder")));
                page.setCreated(cursor.getLong(cursor.getColumnIndex("created")));
                page.setNotes(cursor.getString(cursor.getColumnIndex("notes")));
                page.setModified(cursor.getLong(cursor.getColumnIndex("modified")));
                page.setDoctype(cursor.getInt(cursor.getColumnIndex("documnetId")));
                page.setDocumentId(cursor.getInt(cursor.getColumnIndex("doctype")));
                page.setParentSyncId(cursor.getString(cursor.getColumnIndex("parentSyncId")));
                page.setSyncId(cursor.getString(cursor.getColumnIndex("syncID")));
                page.setFilter(cursor.getString(cursor.getColumnIndex("filter")));
                page.setOrgSyncId(cursor.getString(cursor.getColumnIndex("orgSyncId")));
                page.setHighlight(cursor.getString(cursor.getColumnIndex("highlight")));
                pages.add(page);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return pages;
    }

    /**
     * Sets rawData to NULL for one page; the readers then give null from getRawData().
     */
    public void clearRawData(int pageId) {
        ContentValues values = new ContentValues();
        values.putNull("rawData");
        getWritableDatabase().update("files", values, "_id=?", new String[]{String.valueOf(pageId)});
    }

    /**
     * Sets password back to NULL on every doc that has one, undoing setDocPassword for all docs in
     * one update.
     */
    public void clearAllDocPasswords() {
        ContentValues values = new ContentValues();
        values.putNull("password");
        getWritableDatabase().update("docs", values, "password IS NOT NULL", null);
    }

    /**
     * Queues one Drive id. A null id is ignored, so optional ids such as orgSyncId can be passed
     * in directly.
     */
    public void insertSyncDelete(String deleteId) {
        if (deleteId != null) {
            ContentValues values = new ContentValues();
            values.put("deleteId", deleteId);
            getWritableDatabase().insert("SyncDelete", null, values);
        }
    }

    /**
     * Writes the parent's Drive id (NULL when absent) and the folder's own Drive id from
     * getPassword(), matching the row by getDocumentCount() under the dir mapping.
     */
    public void setDirSyncIds(DirTable dir) {
        ContentValues values = new ContentValues();
        if (dir.getParentSyncId() == null) {
            values.putNull("parentSyncId");
        } else {
            values.put("parentSyncId", dir.getParentSyncId());
        }
        values.put("driveSyncId", dir.getPassword());
        getWritableDatabase().update("dir", values, "_id = ?", new String[]{String.valueOf(dir.getDocumentCount())});
    }

    /**
     * Returns the first doc with that Drive id, or null. String.valueOf turns a null driveId into
     * "null", which matches no real id.
     */
    public DocTable getDocByDriveId(String driveId) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query("docs", null, "driveSyncId = ?", new String[]{String.valueOf(driveId)},
                null, null, null);
        if (cursor.moveToFirst()) {
            DocTable doc = new DocTable();
            doc.setDocumentType(cursor.getInt(cursor.getColumnIndex("_id")));
            doc.setName(cursor.getString(cursor.getColumnIndex("name")));
            doc.setDriveSyncId(cursor.getString(cursor.getColumnIndex("driveSyncId")));
            doc.setParentId(cursor.isNull(cursor.getColumnIndex("parentId")) ? null
                    : cursor.getInt(cursor.getColumnIndex("parentId")));
            doc.setParentSyncId(cursor.getString(cursor.getColumnIndex("parnetSyncId")));
            doc.setCreated(cursor.getLong(cursor.getColumnIndex("created")));
            doc.setModified(cursor.getLong(cursor.getColumnIndex("modified")));
            doc.setFilter(AppConstants.SizeMode.valueOf(cursor.getString(cursor.getColumnIndex("pageOrientation"))));
            doc.setPdfPassword(cursor.getString(cursor.getColumnIndex("pdfPassword")));
            doc.setPdfDocSize(cursor.getInt(cursor.getColumnIndex("pdfDocSize")));
            doc.setPdfMargin(cursor.getInt(cursor.getColumnIndex("pdfMargin")));
            doc.setPages(cursor.getInt(cursor.getColumnIndex("pages")));
            doc.setLocalOnly(cursor.getInt(cursor.getColumnIndex("localOnly")));
            doc.setPassword(cursor.getString(cursor.getColumnIndex("password")));
            doc.setTags(splitTags(cursor.getString(cursor.getColumnIndex("tags"))));
            doc.setPageIds(getPageData(doc.getDocumentType()));
            cursor.close();
            return doc;
        }
        cursor.close();
        return null;
    }

    /**
     * Moves each page of the doc numbered above pageNumber down by one. Example: removing page 2
     * of pages 1 to 4 turns 3 and 4 into 2 and 3. Existing gaps are kept, as in shiftPageNumbers.
     */
    public void decrementPagesAfter(int pageNumber, DocTable doc) {
        Cursor cursor = getReadableDatabase().query("files", null, "documnetId = ? and pageNumber > ?",
                new String[]{String.valueOf(doc.getDocumentType()), String.valueOf(pageNumber)}, null, null,
                "pageNumber ASC");
        SQLiteDatabase writableDb = getWritableDatabase();
        if (cursor.moveToFirst()) {
            do {
                int pageId = cursor.getInt(cursor.getColumnIndex("_id"));
                int oldPageNumber = cursor.getInt(cursor.getColumnIndex("pageNumber"));
                ContentValues values = new ContentValues();
                values.put("pageNumber", oldPageNumber - 1);
                writableDb.update("files", values, "_id = ?", new String[]{String.valueOf(pageId)});
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * Counts the rows of the named table. The name is placed into the SQL text, so it must be an
     * existing table such as "docs"; an unknown name makes rawQuery throw SQLiteException.
     */
    public int countRows(String tableName) {
        Cursor cursor = getWritableDatabase().rawQuery("select count(*) from " + tableName, null);
        if (cursor.moveToFirst()) {
            int count = Integer.parseInt(cursor.getString(cursor.getColumnIndex(cursor.getColumnName(0))));
            cursor.close();
            return count;
        }
        cursor.close();
        return 0;
    }

    /**
     * MAX is aliased to pageNumber so that getColumnIndex finds it. With no pages, MAX returns one
     * row holding NULL, which getInt reads as 0. Example: pages 1, 2 and 4 give 4.
     */
    public int getMaxPageNumber(int docId) {
        String sql = "SELECT MAX(pageNumber) AS pageNumber FROM files Where documnetId = " + docId;
        Cursor cursor = getReadableDatabase().rawQuery(sql, null);
        int maxPageNumber = 0;
        try {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                maxPageNumber = cursor.getInt(cursor.getColumnIndex("pageNumber"));
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
        cursor.close();
        return maxPageNumber;
    }

    /**
     * Runs only when the database file does not exist yet, executing each class's createTableSql
     * in TABLES order. A class that cannot be instantiated is printed and skipped, so its table is
     * not created while the others still are.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        for (Class<? extends DbTable> clazz : TABLES) {
            try {
                DbTable table = clazz.newInstance();
                db.execSQL(table.createTableSql());
                table.getTableName();

            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on any upward version change, whatever oldVersion is. It adds missing columns to files,
     * docs and dir, then creates SyncDelete if it is absent. Every step checks what already
     * exists, so running it on a current schema changes nothing. Other tables are neither created
     * nor altered here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        addFilesColumns(db);
        addDocsColumns(db);
        addDirColumns(db);
        db.execSQL("CREATE TABLE IF NOT EXISTS SyncDelete(_id INTEGER PRIMARY KEY AUTOINCREMENT,deleteId TEXT)");
    }


}
