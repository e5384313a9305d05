/*
 * Models one row of the "SyncDelete" table, which holds only a deleteId string, with the SQL that
 * creates and drops it; instances compare and hash by that id.
 */
package app.data.model2;

@SuppressWarnings("all")
public class SyncDeleteTable extends DbTable {
    public static final String TABLE_NAME = "SyncDelete";
    private String deleteId;
    private int rowId;

    @Override
    public String dropTableSql() {
        return "DROP TABLE IF EXISTS " + TABLE_NAME;
    }

    @Override
    public String createTableSql() {
        return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "deleteId TEXT"
                + ")";
    }

    @Override
    public String getKeyValue() {
        // Returns the table name, not a column value, so every row gives the same key.
        return TABLE_NAME;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    public String getDeleteId() {
        return deleteId;
    }

    // Equal to the given object when it equals the delete id (typically a String)
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        return this.deleteId.equals(o);
    }

    public int getRowId() {
        return rowId;
    }

    public void setDeleteId(String deleteId) {
        this.deleteId = deleteId;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }


    @Override
    public int hashCode() {
        // Uses the String hash of deleteId, so an instance and its id String share a hash code, in
        // line with equals accepting that String.
        return this.deleteId.hashCode();
    }
}
