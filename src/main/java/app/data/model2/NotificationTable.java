/*
 * Models one row of the "notification" table with the SQL that creates and drops it, and defines
 * value equality over its stored fields. equals and hashCode use the same five fields, rowId,
 * title, message, created and read, and both skip target, so two notifications differing only in
 * target are equal. target, a PdfInfo, has no column in the schema.
 */
package app.data.model2;

import app.pdf.info.PdfInfo;

import java.util.Objects;

@SuppressWarnings("all")
public class NotificationTable extends DbTable {
    public static final String TABLE_NAME = "notification";

    private String message;
    private String title;
    private PdfInfo target;
    private long created;
    /**
     * No DEFAULT is given for the read column, so an insert that omits it stores NULL.
     */
    private int read;
    private int rowId;

    @Override
    public String dropTableSql() {
        return "DROP TABLE IF EXISTS " + TABLE_NAME;
    }

    @Override
    public String createTableSql() {
        return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "title TEXT,"
                + "message TEXT,"
                + "created INTEGER,"
                + "read INTEGER"
                + ")";
    }

    @Override
    public String getKeyValue() {
        return title;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    public long getCreated() {
        return created;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof, so a subclass instance never equals a
        // NotificationTable.
        if (o == null || getClass() != o.getClass()) return false;
        NotificationTable that = (NotificationTable) o;
        return rowId == that.rowId &&
                created == that.created &&
                read == that.read &&
                Objects.equals(title, that.title) &&
                Objects.equals(message, that.message);
    }

    public int getRowId() {
        return rowId;
    }

    public String getMessage() {
        return message;
    }

    public PdfInfo getTarget() {
        return target;
    }

    @Override
    public int hashCode() {
        // Built from the fields equals compares, so changing any of them after the object enters a
        // hash set or map leaves it under a stale hash.
        return Objects.hash(rowId, title, message, created, read);
    }

    public int getRead() {
        return read;
    }

    public String getTitle() {
        return title;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTarget(PdfInfo target) {
        this.target = target;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
