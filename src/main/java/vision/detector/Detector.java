package vision.detector;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.Image;

import c.b.h0;
import c.s.k;

import d.e.a.b.q.m;

import java.io.Closeable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.ByteBuffer;

/** An interface to all the detectors. */
public interface Detector<DetectionResultT> extends Closeable, k {
  /**
   * Format codes 1 to 7 are plain ints. ResultCode lists no values, so nothing checks that
   * getImageFormat returns one of them.
   */
  @d.e.a.b.g.w.a
  int FORMAT_1 = 1;

  @d.e.a.b.g.w.a
  int FORMAT_2 = 2;

  @d.e.a.b.g.w.a
  int FORMAT_3 = 3;

  @d.e.a.b.g.w.a
  int FORMAT_4 = 4;

  @d.e.a.b.g.w.a
  int FORMAT_5 = 5;

  @d.e.a.b.g.w.a
  int FORMAT_6 = 6;

  /**
   * Any new format code has to be handled by each implementation's getImageFormat and by the
   * detect methods that take an encodingFormat.
   */
  @d.e.a.b.g.w.a
  int FORMAT_7 = 7;

  /** Annotation for the value returned by {@link #getImageFormat()}. */
  @d.e.a.b.g.w.a
  @Retention(RetentionPolicy.CLASS)
  @interface ResultCode {}

  /**
   * Detects the input frame, returning the detected result.
   *
   * @param imageBuffer the image buffer that does detection.
   * @param width the width of the input image.
   * @param height the height of the input image.
   * @param encodingFormat the image format encoding parameter.
   * @param rotation the rotation number associated with {@code imageBuffer}.
   * @return returns a task that's listenable to when the detection has completed. If successful,
   *     the DetectionResult will be returned in the resulting task.
   */
  @h0
  @d.e.a.b.g.w.a
  m<DetectionResultT> detectBuffer(
      @h0 ByteBuffer imageBuffer,
      int width,
      int height,
      int encodingFormat,
      int rotation);

  /**
   * Detects the input frame, returning the detected result.
   *
   * @param image the image that does detection.
   * @param rotation the rotation number associated with {@code image}.
   * @return returns a task that's listenable to when the detection has completed. If successful,
   *     the DetectionResult will be returned in the resulting task.
   */
  @h0
  @d.e.a.b.g.w.a
  m<DetectionResultT> detectImage(@h0 Image image, int rotation);

  /**
   * Detects the input frame with the given transformation matrix, returning the detected result.
   *
   * @param image the image that does detection.
   * @param rotation the rotation number associated with {@code image}.
   * @param originalTransformationMatrix the transformation matrix. This value must not be
   *     {@code null}.
   * @return returns a task that's listenable to when the detection has completed. If successful,
   *     the DetectionResult will be returned in the resulting task.
   */
  @h0
  @d.e.a.b.g.w.a
  m<DetectionResultT> detectImageWithMatrix(
      @h0 Image image,
      int rotation,
      @h0 Matrix originalTransformationMatrix);

  /**
   * Detects the input frame, returning the detected result.
   *
   * @param bitmap A non-null bitmap that does detection.
   * @param rotation the rotation number associated with {@code bitmap}.
   * @return returns a task that's listenable to when the detection has completed. If successful,
   *     the DetectionResult will be returned in the resulting task.
   */
  @h0
  @d.e.a.b.g.w.a
  m<DetectionResultT> detectBitmap(@h0 Bitmap bitmap, int rotation);

  /**
   * @return the supported image format for this detector.
   */
  @d.e.a.b.g.w.a
  @ResultCode
  int getImageFormat();
}
