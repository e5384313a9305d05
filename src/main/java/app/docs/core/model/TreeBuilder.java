package app.docs.core.model;

/**
 * What the bookmark editor knows of the document whose outline it edits: its title and page count.
 */
public class TreeBuilder {
    private String title;
    private int pageCount;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDocument(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getPageCount() {
        return pageCount;
    }
}
