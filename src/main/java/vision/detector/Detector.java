package vision.detector;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.Image;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleObserver;

import com.google.android.gms.tasks.Task;

import java.io.Closeable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.ByteBuffer;

/** An interface to all the detectors. */
public interface Detector<DetectionResultT> extends Closeable, LifecycleObserver {
  /**
   * Format codes 1 to 7 are plain ints. ResultCode lists no values, so nothing checks that
   * getImageFormat returns one of them.
   */
  @com.google.android.gms.common.annotation.KeepForSdk
  int FORMAT_1 = 1;

  @com.google.android.gms.common.annotation.KeepForSdk
  int FORMAT_2 = 2;

  @com.google.android.gms.common.annotation.KeepForSdk
  int FORMAT_3 = 3;

  @com.google.android.gms.common.annotation.KeepForSdk
  int FORMAT_4 = 4;

  @com.google.android.gms.common.annotation.KeepForSdk
  int FORMAT_5 = 5;

  @com.google.android.gms.common.annotation.KeepForSdk
  int FORMAT_6 = 6;

  /**
   * Any new format code has to be handled by each implementation's getImageFormat and by the
   * detect methods that take an encodingFormat.
   */
  @com.google.android.gms.common.annotation.KeepForSdk
  int FORMAT_7 = 7;

  /** Annotation for the value returned by {@link #getImageFormat()}. */
  @com.google.android.gms.common.annotation.KeepForSdk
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
  @NonNull
  @com.google.android.gms.common.annotation.KeepForSdk
  Task<DetectionResultT> detectBuffer(
      @NonNull ByteBuffer imageBuffer,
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
  @NonNull
  @com.google.android.gms.common.annotation.KeepForSdk
  Task<DetectionResultT> detectImage(@NonNull Image image, int rotation);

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
  @NonNull
  @com.google.android.gms.common.annotation.KeepForSdk
  Task<DetectionResultT> detectImageWithMatrix(
      @NonNull Image image,
      int rotation,
      @NonNull Matrix originalTransformationMatrix);

  /**
   * Detects the input frame, returning the detected result.
   *
   * @param bitmap A non-null bitmap that does detection.
   * @param rotation the rotation number associated with {@code bitmap}.
   * @return returns a task that's listenable to when the detection has completed. If successful,
   *     the DetectionResult will be returned in the resulting task.
   */
  @NonNull
  @com.google.android.gms.common.annotation.KeepForSdk
  Task<DetectionResultT> detectBitmap(@NonNull Bitmap bitmap, int rotation);

  /**
   * @return the supported image format for this detector.
   */
  @com.google.android.gms.common.annotation.KeepForSdk
  @ResultCode
  int getImageFormat();
}
