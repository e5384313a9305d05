/*
 * Holds nothing: its constructor ignores both the builder and the tag.
 */
package app.data.model;

public final class ImageInfo {
    public ImageInfo(ModelBuilder builder, Object tag) {
    }
}
