/*
 * A video content entry tagged Type.YOUTUBE that stores one URL, given at construction and
 * replaceable through setUrl.
 */
package app.pdf.info;

public class VideoContent extends ContentItem {
    private String url;

    public VideoContent(String str) {
        this.url = str;
    }

    @Override 
    public Type getType() {
        return Type.YOUTUBE;
    }

    
    public String getUrl() {
        return this.url;
    }

    
    public void setUrl(String str) {
        this.url = str;
    }
}
