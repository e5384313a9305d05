/*
 * Carries one row of the "files" table and the SQL that creates and drops it. Most fields pass
 * through setters and getters as given; deleted alone is a boolean, converted from the INTEGER
 * form by setDeleted(int) and back by getDeletedValue, while updateMeta and localOnly stay raw
 * ints. getKeyValue exposes title, and unlike the directory and document models the class has no
 * ORDER BY helper.
 */
package app.data.model2;

import java.io.Serializable;

/**
 * Row model for the "files" table. SQLite column names are case-insensitive, so the syncID column
 * matches syncId. rowId has no column of its own.
 */
@SuppressWarnings("all")
public class FileTable extends DbTable implements Serializable {
    /**
     * Used by the drop and create SQL and by getTableName.
     */
    public static final String TABLE_NAME = "files";

    private int localOnly;
    private String ocrLangs;
    private String notes;
    private String rawData;
    private String orgSyncId;
    private String filter;
    private String highlight;
    private String thumb;
    private String ocrData;
    private String title;
    private int doctype;
    private String syncId;
    private long created;
    private String data;
    private String parentSyncId;
    private int updateMeta;
    private long modified;
    private boolean deleted;
    private String selectedBorder;
    /**
     * An int, unlike the long created and modified, so it holds values only up to 2147483647.
     */
    private int deletedOn;
    private int pageNumber;
    private int documentId;
    private int rowId;


    /**
     * 1 when deleted, otherwise 0, the form the deleted column stores.
     */
    public int getDeletedValue() {
        return deleted ? 1 : 0;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDeletedOn(int deletedOn) {
        this.deletedOn = deletedOn;
    }

    /**
     * Stored as given, unlike the directory model, which turns the same column into a boolean.
     */
    public void setUpdateMeta(int updateMeta) {
        this.updateMeta = updateMeta;
    }

    public void setDocumentId(int documentId) {
        this.documentId = documentId;
    }

    public void setDoctype(int doctype) {
        this.doctype = doctype;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setSyncId(String syncId) {
        this.syncId = syncId;
    }

    /**
     * Any nonzero value, such as 1 or 2, counts as deleted.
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

    public void setRawData(String rawData) {
        this.rawData = rawData;
    }

    public void setOcrData(String ocrData) {
        this.ocrData = ocrData;
    }

    public void setParentSyncId(String parentSyncId) {
        this.parentSyncId = parentSyncId;
    }

    public void setHighlight(String highlight) {
        this.highlight = highlight;
    }

    public String getHighlight() {
        return highlight;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setOcrLangs(String ocrLangs) {
        this.ocrLangs = ocrLangs;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setSelectedBorder(String selectedBorder) {
        this.selectedBorder = selectedBorder;
    }

    public void setOrgSyncId(String orgSyncId) {
        this.orgSyncId = orgSyncId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLocalOnly(int localOnly) {
        this.localOnly = localOnly;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    @Override
    public String dropTableSql() {
        // IF EXISTS keeps the drop from failing when the table is absent.
        return "DROP TABLE IF EXISTS " + TABLE_NAME;
    }

    @Override
    public String createTableSql() {
        // IF NOT EXISTS leaves an existing table untouched, so columns added here reach only new
        // databases; only deleted, updateMeta and localOnly default to 0, so pageNumber, doctype
        // and deletedOn are NULL when an insert leaves them out.
        return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "data TEXT,"
                + "thumb TEXT,"
                + "syncID TEXT,"
                + "orgSyncId TEXT,"
                + "filter TEXT,"
                + "highlight TEXT,"
                + "rawData TEXT,"
                + "pageNumber INTEGER,"
                + "selectedBorder TEXT,"
                + "created INTEGER,"
                + "modified INTEGER,"
                + "doctype INTEGER,"
                + "notes TEXT,"
                + "title TEXT,"
                + "ocrData TEXT,"
                + "ocrLangs TEXT,"
                + "documnetId INTEGER,"
                + "parentSyncId TEXT,"
                + "deletedOn INTEGER,"
                + "deleted INTEGER DEFAULT 0,"
                + "updateMeta INTEGER DEFAULT 0,"
                + "localOnly INTEGER DEFAULT 0"
                + ")";
    }

    @Override
    public String getKeyValue() {
        // The key value is the title, so it is null until setTitle gives one, and rows with equal
        // titles share a key.
        return title;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    public long getCreated() {
        return created;
    }

    public String getData() {
        return data;
    }

    public int getDeletedOn() {
        return deletedOn;
    }

    public int getUpdateMeta() {
        // Returns the raw int as stored, with no boolean conversion.
        return updateMeta;
    }

    public int getDocumentId() {
        return documentId;
    }

    public int getDoctype() {
        return doctype;
    }

    public String getNotes() {
        return notes;
    }

    public String getSyncId() {
        return syncId;
    }

    public long getModified() {
        return modified;
    }

    public String getRawData() {
        return rawData;
    }

    public String getOcrData() {
        return ocrData;
    }

    public String getParentSyncId() {
        return parentSyncId;
    }

    public String getFilter() {
        return filter;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public String getOcrLangs() {
        return ocrLangs;
    }

    public String getThumb() {
        return thumb;
    }

    public String getSelectedBorder() {
        return selectedBorder;
    }

    public String getOrgSyncId() {
        return orgSyncId;
    }

    public String getTitle() {
        return title;
    }

    public int getLocalOnly() {
        // Raw int as stored, like getUpdateMeta.
        return localOnly;
    }

    public int getRowId() {
        return rowId;
    }


    public boolean isDeleted() {
        return deleted;
    }


}
