/*
 * Models one row of the "sizeMods" table, a named width and height with a deletable flag, plus the
 * SQL that creates and drops it; rows can be built with the four-value constructor or filled
 * through setters.
 */
package app.data.model2;

@SuppressWarnings("all")
public class SizeModTable extends DbTable {
    public static final String TABLE_NAME = "sizeMods";

    private String name;

    private boolean deletable;
    private float width;
    private float height;
    private int rowId;

    /**
     * Leaves name null, width and height 0 and deletable false until the setters run.
     */
    public SizeModTable() {
    }

    /**
     * Sets everything except rowId, which stays 0 until setRowId; width comes before height in the
     * arguments.
     */
    public SizeModTable(String name, float width, float height, boolean deletable) {
        this.width = width;
        this.height = height;
        this.name = name;
        this.deletable = deletable;
    }

    @Override
    public String dropTableSql() {
        return "DROP TABLE IF EXISTS " + TABLE_NAME;
    }

    @Override
    public String createTableSql() {
        // width and height go to REAL columns, while deletable, a boolean here, goes to an INTEGER
        // column with no default.
        return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "name TEXT,"
                + "deletable INTEGER,"
                + "width REAL,"
                + "height REAL"
                + ")";
    }

    @Override
    public String getKeyValue() {
        return name;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    public float getHeight() {
        return height;
    }

    public int getRowId() {
        return rowId;
    }

    public float getWidth() {
        return width;
    }

    public boolean isDeletable() {
        return deletable;
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setWidth(float width) {
        this.width = width;
    }
}
