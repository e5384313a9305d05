/*
 * Holds one detection's latency, error code and image so that its log event can be built later,
 * when the logger calls create. create hands those saved values to the detector's
 * createImageLogEvent.
 */
package vision.text.device;

import app.data.model.LogEventSource;
import app.data.model.LogRecord;
import app.data.model.DetectionErrorCode;
import com.google.mlkit.vision.common.InputImage;

/** Builds the per-image event of one detection run when the logger asks for it. */
final class DetectionLogTask implements LogEventSource {
  private final DeviceTextDetector detector;
  private final long latencyMs;
  private final DetectionErrorCode errorCode;
  /**
   * The image stays referenced until the logger calls create.
   */
  private final InputImage image;

  DetectionLogTask(DeviceTextDetector detector, long latencyMs, DetectionErrorCode errorCode, InputImage image) {
    this.detector = detector;
    this.latencyMs = latencyMs;
    this.errorCode = errorCode;
    this.image = image;
  }

  @Override
  public LogRecord create() {
    return detector.createImageLogEvent(latencyMs, errorCode, image);
  }
}
