/*
 * Models one row of the "tags" table, a name and a rowId, with the SQL that creates and drops it.
 * Equality, hashing and toString all go by the name, so two tags with different row ids but the
 * same name are equal.
 */
package app.data.model2;

import java.util.Objects;

@SuppressWarnings("all")
public class TagTable extends DbTable {
    public static final String TABLE_NAME = "tags";
    private String name;
    private int rowId;

    public TagTable(){}
    public TagTable(int rowId, String name) {
        this.rowId = rowId;
        this.name = name;
    }

    @Override
    public String dropTableSql() {
        return "DROP TABLE IF EXISTS " + TABLE_NAME;
    }


    @Override
    public String createTableSql() {
        return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "name TEXT"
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

    public int getRowId() {
        return rowId;
    }

    // A tag also equals a String holding its name
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        // Checked before the class test so a String can match; it calls name.equals, so the tag's
        // name must be set.
        if(o instanceof String)return this.name.equals(o);
        if (getClass() != o.getClass()) return false;
        TagTable tagTable = (TagTable) o;
        return Objects.equals(name, tagTable.name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    @Override
    public int hashCode() {
        // Objects.hash wraps the name in an array, so a null name still hashes, to 31.
        return Objects.hash(name);
    }
    @Override
    public String toString() {
        return name;
    }
}
