/*
 * Carries seven read-only image values for a log event: one long timestamp and six ints, each with
 * its own getter.
 */
package app.telemetry.model;

/** The image fields of a log event, in the order that ImageInfoEncoder reads them. */
public final class ImageMetadata {
    private final long timestamp;
    private final int mode;
    private final int config;
    private final int width;
    private final int depth;
    private final int height;
    private final int channels;

    /**
     * The order is timestamp, mode, config, width, depth, height, channels. Depth sits between
     * width and height, so a caller passing width, height, depth swaps two ints without any
     * compile error.
     */
    public ImageMetadata(long timestamp, int mode, int config, int width, int depth, int height, int channels) {
        this.timestamp = timestamp;
        this.mode = mode;
        this.config = config;
        this.width = width;
        this.depth = depth;
        this.height = height;
        this.channels = channels;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final int getMode() {
        return mode;
    }

    public final int getConfig() {
        return config;
    }

    public final int getWidth() {
        return width;
    }

    public final int getDepth() {
        return depth;
    }

    public final int getHeight() {
        return height;
    }

    public final int getChannels() {
        return channels;
    }
}
