/*
 * Two-value kind that FileEntry uses to tell folders from documents.
 */
package app.model;

public enum EntryType {
    FOLDER,
    DOCUMENT;
}
