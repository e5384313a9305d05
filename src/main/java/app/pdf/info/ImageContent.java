/*
 * An image content entry that holds a file path and a caption, both changeable through setters,
 * and always reports Type.IMAGE.
 */
package app.pdf.info;

public class ImageContent extends ContentItem {
    private String caption;
    private String imagePath;

    public ImageContent() {
    }

    /**
     * The first argument becomes the image path and the second the caption, so swapping them mixes
     * up the two fields.
     */
    public ImageContent(String str, String str2) {
        this.imagePath = str;
        this.caption = str2;
    }

    @Override 
    public Type getType() {
        return Type.IMAGE;
    }

    public String getCaption() {
        return this.caption;
    }

    public String getPath() {
        return this.imagePath;
    }

    public void setCaption(String str) {
        this.caption = str;
    }

    public void setPath(String str) {
        this.imagePath = str;
    }
}
