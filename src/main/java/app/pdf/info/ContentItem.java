/*
 * Abstract base for document content entries; each subclass reports its kind through getType.
 */
package app.pdf.info;

public abstract class ContentItem {

    public enum Type {
        IMAGE,
        YOUTUBE
    }

    public abstract Type getType();
}
