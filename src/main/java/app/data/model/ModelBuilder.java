/*
 * Collects a Detector, then passes the builder itself to ImageInfo, whose detector can be read
 * through the static getDetector.
 */
package app.data.model;

public final class ModelBuilder {

    private Detector detector;

    /**
     * Returns this for chaining; if it is never called, build still runs with a null detector.
     */
    public final ModelBuilder setDetector(Detector detector) {
        this.detector = detector;
        return this;
    }

    public final ImageInfo build() {
        return new ImageInfo(this, null);
    }

    public static Detector getDetector(ModelBuilder builder) {
        return builder.detector;
    }

}
