/*
 * Mutable holder that pairs a title and a PdfTool value with three ints: position, page count and
 * icon resource. Every setter replaces the stored value without any checks.
 */
package app.tools;

public class ToolItem {
    private int position,pageCount,iconRes;
    private String title;
    private PdfTool tool;

    /**
     * The argument order is title, tool, position, pageCount, iconRes, which differs from the
     * field declaration order, so take care with the three int parameters.
     */
    public ToolItem(String title,PdfTool tool,int position, int pageCount,int iconRes){
        this.title = title;
        this.tool = tool;
        this.position = position;
        this.pageCount=pageCount;
        this.iconRes=iconRes;
    }

    public int getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public PdfTool getTool() {
        return tool;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTool(PdfTool tool) {
        this.tool = tool;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }
}
