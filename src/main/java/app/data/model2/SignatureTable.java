/*
 * Models one row of the singnature table, holding a name, a path and a createdAt time, with the
 * SQL that creates and drops it.
 */
package app.data.model2;

import java.io.Serializable;

@SuppressWarnings("all")
public class SignatureTable extends DbTable implements Serializable {
    public static final String TABLE_NAME = "singnature";

    private String path;
    private String name;

    private long createdAt;
    /**
     * rowId has no column; the schema's _id is separate.
     */
    private int rowId;

    @Override
    public String dropTableSql() {
        // The table name is written out here and in createTableSql instead of using TABLE_NAME, so
        // all three must change together.
        return "DROP TABLE IF EXISTS singnature";
    }

    @Override
    public String createTableSql() {
        return
                "CREATE TABLE IF NOT EXISTS singnature("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "name TEXT,"
                        + "path TEXT,"
                        + "createdAt INTEGER"
                        + ")";
    }

    @Override
    public String getKeyValue() {
        // The key value is the name, null until setName is called.
        return name;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public int getRowId() {
        return rowId;
    }

    public String getPath() {
        return path;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
