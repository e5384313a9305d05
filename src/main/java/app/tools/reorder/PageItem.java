/*
 * Holds a page number paired with a label. The no-argument constructor leaves the number at 0 and
 * the label null until the setters run.
 */
package app.tools.reorder;

public class PageItem {

    private int pageNumber;
    private String label;
    public PageItem(){
    }
    public PageItem(int pageNumber,String label){
        this.pageNumber=pageNumber;
        this.label=label;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public String getLabel() {
        return label;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
