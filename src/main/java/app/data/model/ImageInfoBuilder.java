package app.data.model;

/** Builds the image part of a detection event. */
public final class ImageInfoBuilder extends EventFields {
    public final ImageInfoBuilder a(ImageFormatType value) {
        put("imageFormat", value);
        return this;
    }

    public final ImageInfoBuilder b(int value) {
        put("imageByteSize", value);
        return this;
    }

    public final EventFields d() {
        return this;
    }
}
