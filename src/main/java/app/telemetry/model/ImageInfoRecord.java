/*
 * Immutable holder for one image event, with seven public final fields set once by the constructor
 * in the order ImageEventLogger.buildImageInfoRecord passes them. durationMs is the only long
 * field; the others are ints.
 */
package app.telemetry.model;

public final class ImageInfoRecord {

  public final int imageWidth;

  public final int imageHeight;

  public final int imageFormat;

  public final int imageSource;

  public final int imageByteSize;

  public final long durationMs;

  public final int rotationDegrees;

  public ImageInfoRecord(int imageWidth, int imageHeight, int imageFormat, int imageSource,
      int imageByteSize, long durationMs, int rotationDegrees) {
    this.imageWidth = imageWidth;
    this.imageHeight = imageHeight;
    this.imageFormat = imageFormat;
    this.imageSource = imageSource;
    this.imageByteSize = imageByteSize;
    this.durationMs = durationMs;
    this.rotationDegrees = rotationDegrees;
  }
}
