/*
 * Turns image measurements into an ImageInfoRecord and hands it to ConfigRegistry.log, tagged
 * either EventType.INPUT_IMAGE_CONSTRUCTION or EventType.ODML_IMAGE. Both public methods take the
 * same arguments and share buildImageInfoRecord, which converts the caller's start time into an
 * elapsed duration. Both are annotated to run on a worker thread.
 */
package app.telemetry.model;

import android.os.SystemClock;
import androidx.annotation.WorkerThread;

public final class ImageEventLogger {

  @WorkerThread
  public static void logInputImageConstruction(ConfigRegistry configRegistry, int imageWidth,
      int imageHeight, long startTimeMs, int imageSource, int imageByteSize, int imageFormat,
      int rotationDegrees) {
    ImageInfoRecord imageInfoRecord = buildImageInfoRecord(
        imageWidth, imageHeight, startTimeMs, imageSource, imageByteSize, imageFormat, rotationDegrees);
    configRegistry.log(imageInfoRecord, EventType.INPUT_IMAGE_CONSTRUCTION);
  }

  @WorkerThread
  public static void logOdmlImage(ConfigRegistry configRegistry, int imageWidth,
      int imageHeight, long startTimeMs, int imageSource, int imageByteSize, int imageFormat,
      int rotationDegrees) {
    ImageInfoRecord imageInfoRecord = buildImageInfoRecord(
        imageWidth, imageHeight, startTimeMs, imageSource, imageByteSize, imageFormat, rotationDegrees);
    configRegistry.log(imageInfoRecord, EventType.ODML_IMAGE);
  }

  // The recorded duration runs from startTimeMs (elapsed realtime) until now.
  private static ImageInfoRecord buildImageInfoRecord(
      int imageWidth, int imageHeight, long startTimeMs, int imageSource, int imageByteSize,
      int imageFormat, int rotationDegrees) {
    // Arguments are reordered to match the record constructor, where format comes before source
    // and the duration replaces the start time; for example, startTimeMs 1000 with elapsedRealtime
    // 1250 gives durationMs 250.
    return new ImageInfoRecord(imageWidth, imageHeight, imageFormat, imageSource, imageByteSize,
        SystemClock.elapsedRealtime() - startTimeMs, rotationDegrees);
  }
}
