/*
 * Holds one row of the "docs" table with the SQL that creates and drops it, and builds the ORDER
 * BY text for document lists. Values pass through plain setters and getters, with two exceptions:
 * setPdfMargin also sets hidden, and setDeleted(int) turns a stored integer into the boolean that
 * getDeletedValue turns back. localOnly stays an int here, and the sort builder names the name
 * column where the directory model names dirName.
 */
package app.data.model2;

import app.util.AppConstants;
import app.util.SortOrder;

import java.io.Serializable;
import java.util.List;

/**
 * Row model for the "docs" table. tags is a List here but a single TEXT column in the schema.
 * filter, pageIds and deleted have no column of their own; hidden is the PDF margin flag, set
 * from pdfMargin.
 */
@SuppressWarnings("all")
public class DocTable extends DbTable implements Serializable {
    /**
     * Shared by the drop and create SQL and by getTableName, so all three follow any change to it.
     */
    public static final String TABLE_NAME = "docs";
    private List<String> tags;
    private int pages;
    private boolean deleted;
    private long created;
    private int pdfDocSize;
    private List<String> pageIds;
    private boolean updateMeta;
    private String name;
    private String driveSyncId;
    private long modified;
    private int nameChanged;
    private String parentSyncId;
    private String pdfPassword;
    private int pdfMargin;
    private AppConstants.SizeMode filter;
    private String pageOrientation;
    /**
     * Held as the raw stored int with no conversion, so a value such as 2 is kept as 2.
     */
    private int localOnly;
    private int documentType;
    private Integer parentId;
    private String password;
    private boolean hidden;

    // ORDER BY clause for the given sort order; any order without its own case sorts by newest modification
    public static String orderBy(SortOrder tableInfo) {
        // A null order returns null instead of a clause.
        if (tableInfo != null) {
            switch (tableInfo) {
                case ASC_MODIFIED_TIME:
                    return "modified ASC";
                // Although written in the middle, this branch is taken only for orders no case
                // names, and since every branch returns, none falls through.
                default:
                    return "modified DESC";
                case ASC_CREATION_TIME:
                    return "created ASC";
                case DESC_CREATION_TIME:
                    return "created DESC";
                case DESC_DOC_NAME:
                    return "name DESC";
                case ASC_DOC_NAME:
                    return "name ASC";
            }
        }
        return null;
    }

    public void setPageOrientation(String pageOrientation) {
        this.pageOrientation = pageOrientation;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public void setPageIds(List<String> pageIds) {
        this.pageIds = pageIds;
    }

    public void setNameChanged(int nameChanged) {
        this.nameChanged = nameChanged;
    }

    public void setDriveSyncId(String driveSyncId) {
        this.driveSyncId = driveSyncId;
    }

    /**
     * Any nonzero value, such as 1 or 2, marks the document deleted; the directory model counts
     * only exactly 1.
     */
    public void setDeleted(int deleted) {
        this.deleted = deleted != 0;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setModified(long modified) {
        this.modified = modified;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFilter(AppConstants.SizeMode filter) {
        this.filter = filter;
    }

    public void setLocalOnly(int localOnly) {
        this.localOnly = localOnly;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public void setParentSyncId(String parentSyncId) {
        this.parentSyncId = parentSyncId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPdfDocSize(int pdfDocSize) {
        this.pdfDocSize = pdfDocSize;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setPdfPassword(String pdfPassword) {
        this.pdfPassword = pdfPassword;
    }

    /**
     * Order matters: a later setHidden overrides the value set here, and a later setPdfMargin
     * resets it, so a margin of 10 sets hidden and 0 clears it.
     */
    public void setPdfMargin(int pdfMargin) {
        this.pdfMargin = pdfMargin;
        this.hidden = pdfMargin != 0;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setUpdateMeta(boolean updateMeta) {
        this.updateMeta = updateMeta;
    }

    public void setDocumentType(int documentType) {
        this.documentType = documentType;
    }

    @Override
    public String dropTableSql() {
        return "DROP TABLE IF EXISTS " + TABLE_NAME;
    }

    @Override
    public String createTableSql() {
        // IF NOT EXISTS makes this a no-op on an existing table, so schema changes here reach only
        // new databases; nameChanged, updateMeta, pdfMargin and localOnly default to 0, so an
        // insert that omits them reads back as unset.
        return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "name TEXT,driveSyncId TEXT,"
                + "parentId INTEGER,parnetSyncId TEXT,"
                + "created INTEGER,"
                + "modified INTEGER,"
                + "pages INTEGER,"
                + "password TEXT,"
                + "tags TEXT,"
                + "nameChanged INTEGER DEFAULT 0, "
                + "updateMeta INTEGER DEFAULT 0,"
                + "pageOrientation TEXT,"
                + "pdfPassword TEXT,"
                + "pdfMargin INTEGER DEFAULT 0,"
                + "pdfDocSize INTEGER,"
                + "documentType INTEGER,"
                + "localOnly INTEGER DEFAULT 0,"
                + "deletedOn INTEGER" +
                ")";
    }

    @Override
    public String getKeyValue() {
        // The key value is the document name, so two documents with the same name return equal
        // keys.
        return name;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    public String getPageOrientation() {
        return pageOrientation;
    }

    public long getCreated() {
        return created;
    }

    public int getPages() {
        return pages;
    }

    /**
     * Returns the held list itself, so a caller that changes it changes this object's page ids
     * too.
     */
    public List<String> getPageIds() {
        return pageIds;
    }

    public int getNameChanged() {
        return nameChanged;
    }

    public String getDriveSyncId() {
        return driveSyncId;
    }

    public long getModified() {
        return modified;
    }

    public AppConstants.SizeMode getFilter() {
        return filter;
    }

    public int getLocalOnly() {
        return localOnly;
    }

    public Integer getParentId() {
        return parentId;
    }

    public String getParentSyncId() {
        return parentSyncId;
    }

    public String getPassword() {
        return password;
    }

    public int getPdfDocSize() {
        return pdfDocSize;
    }

    public String getPdfPassword() {
        return pdfPassword;
    }

    public int getPdfMargin() {
        return pdfMargin;
    }

    /**
     * Returns the held list itself, as getPageIds does.
     */
    public List<String> getTags() {
        return tags;
    }

    public int getDocumentType() {
        return documentType;
    }

    public boolean isDeleted() {
        return deleted;
    }

    /**
     * Gives isDeleted as 1 or 0, the integer form that setDeleted(int) reads back as the same
     * flag.
     */
    public int getDeletedValue() {
        return isDeleted() ? 1 : 0;
    }

    public boolean isHidden() {
        return hidden;
    }


    public boolean isUpdateMeta() {
        return updateMeta;
    }
}
