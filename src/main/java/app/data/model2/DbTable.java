package app.data.model2;

/**
 * Base of the row classes: each one gives its table's name, the SQL that creates and drops it,
 * and the value that names a row.
 */
public abstract class DbTable {

    public abstract String createTableSql();

    public abstract String dropTableSql();

    public abstract String getKeyValue();

    public abstract String getTableName();
}
