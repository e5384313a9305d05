/*
 * Describes one row of the "dir" table and the SQL that creates and drops it, carrying column
 * values through plain setters and getters. deleted and updateMeta sit in INTEGER 0/1 columns but
 * are held as booleans, so the int setters and getUpdateMetaValue convert at that boundary.
 * orderBy builds ORDER BY text from the dirName, created and modified columns. hidden has no
 * column in this schema.
 */
package app.data.model2;

import app.util.SortOrder;

import java.io.Serializable;

@SuppressWarnings("all")
public class DirTable extends DbTable implements Serializable {

    /**
     * Used by the drop and create SQL and by getTableName, so changing it points all three at a
     * different table.
     */
    public static final String TABLE_NAME = "dir";

    /**
     * Kept as the raw int of the nameChanged INTEGER column, which defaults to 0, rather than
     * turned into a boolean.
     */
    private int nameChanged;
    private int documentCount;
    private boolean deleted;
    private boolean updateMeta = false;
    private boolean localOnly;
    private String password;
    private String dirName;
    private String driveSyncId;
    private Integer parentId;
    private String parentSyncId;
    private long deletedOn;
    private boolean hidden;
    private long created;
    private long modified;


    // ORDER BY clause for the given sort order; any order without its own case sorts by newest modification
    public static String orderBy(SortOrder tableInfo) {
        // A null order yields null rather than a clause, so the caller gets no sort column back.
        if (tableInfo != null) {
            switch (tableInfo) {
                case ASC_MODIFIED_TIME:
                    return "modified ASC";
                // The default sits among the cases yet is taken only for a value no case names;
                // each branch returns, so nothing falls through to the cases below it.
                default:
                    return "modified DESC";
                case ASC_CREATION_TIME:
                    return "created ASC";
                case DESC_CREATION_TIME:
                    return "created DESC";
                case DESC_DOC_NAME:
                    return "dirName DESC";
                case ASC_DOC_NAME:
                    return "dirName ASC";
            }
        }
        return null;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Reads the INTEGER column form: any nonzero value, such as 1 or 2, becomes true and only 0
     * becomes false.
     */
    public void setUpdateMeta(int updateMeta) {
        this.updateMeta = updateMeta != 0;
    }

    public void setUpdateMeta(boolean updateMeta) {
        this.updateMeta = updateMeta;
    }

    public void setDeletedOn(long deletedOn) {
        this.deletedOn = deletedOn;
    }

    public void setLocalOnly(boolean localOnly) {
        this.localOnly = localOnly;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public void setParentSyncId(String parentSyncId) {
        this.parentSyncId = parentSyncId;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setDocumentCount(int documentCount) {
        this.documentCount = documentCount;
    }

    @Override
    public String dropTableSql() {
        // IF EXISTS keeps the drop from failing when the table is already gone.
        return "DROP TABLE IF EXISTS " + TABLE_NAME;
    }

    @Override
    public String createTableSql() {
        // IF NOT EXISTS lets this run on an existing database without error but leaves that table
        // as it was, so columns added here appear only in a newly created table.
        return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "dirName TEXT,parentId INTEGER,"
                + "parentSyncId TEXT,"
                + "documentCount INTEGER DEFAULT 0,"
                + "driveSyncId TEXT,"
                + "created INTEGER,"
                + "modified INTEGER,"
                + "nameChanged INTEGER DEFAULT 0,"
                + "password TEXT,"
                + "deletedOn INTEGER,"
                + "deleted INTEGER DEFAULT 0,"
                + "localOnly INTEGER DEFAULT 0,"
                + "updateMeta INTEGER DEFAULT 0"
                + ")";
    }

    @Override
    public String getKeyValue() {
        // The key value is driveSyncId, so it is null for a directory whose sync id was never set.
        return driveSyncId;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    public long getCreated() {
        return created;
    }

    public long getModified() {
        return modified;
    }

    public String getDriveSyncId() {
        return driveSyncId;
    }

    public int getNameChanged() {
        return nameChanged;
    }


    public String getPassword() {
        return password;
    }

    /**
     * Turns the flag back into the 0 or 1 stored in the updateMeta column.
     */
    public int getUpdateMetaValue() {
        return updateMeta ? 1 : 0;
    }


    public long getDeletedOn() {
        return deletedOn;
    }

    public Integer getParentId() {
        return parentId;
    }

    public String getParentSyncId() {
        return parentSyncId;
    }

    public String getDirName() {
        return dirName;
    }

    public int getDocumentCount() {
        return documentCount;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isUpdateMeta() {
        return updateMeta;
    }

    public boolean isLocalOnly() {
        return localOnly;
    }

    public boolean isHidden() {
        return hidden;
    }


    public void setCreated(long created) {
        this.created = created;
    }

    /**
     * Only exactly 1 marks the directory deleted; 0 or any other number, such as 2, leaves it not
     * deleted, unlike setUpdateMeta(int), which takes any nonzero value as true.
     */
    public void setDeleted(int deleted) {
        this.deleted = deleted == 1;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setModified(long modified) {
        this.modified = modified;
    }

    public void setDriveSyncId(String driveSyncId) {
        this.driveSyncId = driveSyncId;
    }

    public void setNameChanged(int nameChanged) {
        this.nameChanged = nameChanged;
    }

}
