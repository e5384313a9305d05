/*
 * Records an image's format and byte size as named event fields. build returns this same builder
 * rather than a copy, so later setter calls still change it.
 */
package app.data.model;

/** Builds the image part of a detection event. */
public final class ImageInfoBuilder extends EventFields {
    public final ImageInfoBuilder setImageFormat(ImageFormatType value) {
        put("imageFormat", value);
        return this;
    }

    public final ImageInfoBuilder setImageByteSize(int value) {
        put("imageByteSize", value);
        return this;
    }

    public final EventFields build() {
        return this;
    }
}
