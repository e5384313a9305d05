/*
 * Runs on-device text recognition as an MLTask and logs every run that ends with a result or an
 * MlKitException. load, run and release are synchronized on the instance and forward to one
 * DetectionEngine chosen in the constructor. Each run measures its latency, and logDetection then
 * sends a per-image event, an aggregated event on the worker-thread executor and a usage record.
 * createImageLogEvent and createResultLogEvent build the log records for those events. The static
 * firstRun flag marks the first successful run after a load as a cold call.
 */
package vision.text.device;

import android.content.Context;
import android.graphics.ImageFormat;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.GuardedBy;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import com.google.android.gms.common.GoogleApiAvailabilityLight;
import app.data.model.InferenceCommonLogEventBuilder;
import app.data.model.AggregatedDetectionEventBuilder;
import app.data.model.AggregationKeyBuilder;
import app.data.model.AggregationKey;
import app.data.model.EventLoggerHolder;
import app.data.model.EventLogger;
import app.data.model.UsageLogger;
import app.data.model.AggregatedLogTask;
import app.data.model.DetectorModelType;
import app.data.model.DetectionErrorCode;
import app.data.model.DetectionEventName;
import app.data.model.MlKitLogEventBuilder;
import app.data.model.LatencyStats;
import app.data.model.ImageDetectionEventBuilder;
import app.data.model.ImageInfoBuilder;
import app.data.model.ImageDetectionEvent;
import app.data.model.ImageFormatType;
import app.data.model.DetectorOptionsBuilder;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.common.sdkinternal.MLTask;
import com.google.mlkit.common.sdkinternal.MLTaskExecutor;
import com.google.mlkit.common.sdkinternal.MlKitContext;
import com.google.mlkit.common.sdkinternal.TaskQueue;
import vision.text.TextRecognizerOptions;
import vision.text.TextResult;

/** On-device text detection task that logs each detection run. */
public class DeviceTextDetector extends MLTask<TextResult, com.google.mlkit.vision.common.InputImage> {
  /**
   * Static and shared by every instance. load sets it true, and run clears it only after a
   * successful detection has been logged, so a failed run leaves the next one still counted as
   * cold.
   */
  @VisibleForTesting
  public static boolean firstRun = true;
  /**
   * Static, so every instance passes the same TaskQueue to the superclass.
   */
  @com.google.android.gms.common.annotation.KeepForSdk
  private static final TaskQueue sharedQueue = new TaskQueue();
  /**
   * Records usage with wall-clock start and end times, which logDetection reconstructs.
   */
  private final UsageLogger usageLogger;
  private final TextRecognizerOptions options;
  /**
   * Only touched inside the synchronized load, run and release.
   */
  @NonNull @GuardedBy("this") private final DetectionEngine engine;
  /**
   * Looked up by the options' model directory, and receives both the per-image and the aggregated
   * events.
   */
  private final EventLogger eventScheduler;
  /**
   * Reads the format and byte size of each input image for createImageLogEvent.
   */
  private static final com.google.mlkit.vision.common.internal.ImageUtils imageInfoUtils = com.google.mlkit.vision.common.internal.ImageUtils.getInstance();

  public DeviceTextDetector(@NonNull MlKitContext mlKitContext, @NonNull TextRecognizerOptions options) {
    super(sharedQueue);
    this.eventScheduler = EventLoggerHolder.getLogger(options.getModelDirectory());
    Context context = mlKitContext.getApplicationContext();
    // LegacyEngine is chosen only when getApkVersion is below 204700000 and the thick model is
    // not requested. Every other case uses ModelEngine.
    this.engine = GoogleApiAvailabilityLight.getInstance().getApkVersion(context) < 204700000 && !options.isThickModel()
        ? new LegacyEngine(context) : new ModelEngine(context, options);
    // Uses the application context of the global MlKitContext, not that of the mlKitContext
    // argument.
    this.usageLogger = UsageLogger.create(MlKitContext.getInstance().getApplicationContext());
    this.options = options;
  }

  /**
   * Called from run with a start time taken from SystemClock.elapsedRealtime, so the latency
   * ignores wall-clock changes. The usage record needs wall-clock times, so it sets the end to
   * System.currentTimeMillis and the start to the end minus the latency. For example, a latency of
   * 40 ms with an end of 1000040 gives a start of 1000000. firstRun is read here before run clears
   * it.
   */
  @WorkerThread
  private final void logDetection(DetectionErrorCode errorCode, long startTimeMs, com.google.mlkit.vision.common.InputImage visionImage) {
    long currentTimeMs = SystemClock.elapsedRealtime();
    long latencyMs = currentTimeMs - startTimeMs;
    DetectionLogTask detectionLogTask = new DetectionLogTask(this, latencyMs, errorCode, visionImage);
    this.eventScheduler.log(detectionLogTask, DetectionEventName.ON_DEVICE_TEXT_DETECT);
    // The aggregation key groups events by error code, cold-call flag and model type name, while
    // the latency travels beside the key rather than inside it.
    AggregationKeyBuilder aggregatedLogEventBuilder = new AggregationKeyBuilder();
    aggregatedLogEventBuilder.setErrorCode(errorCode);
    aggregatedLogEventBuilder.setIsColdCall(firstRun);
    DetectorOptionsBuilder modelBuilder = new DetectorOptionsBuilder();
    modelBuilder.setModelType(ModelTypeNames.of(this.options.getModelType()));
    aggregatedLogEventBuilder.setOptions(modelBuilder.build());
    AggregationKey aggregatedLogEvent = aggregatedLogEventBuilder.build();
    LogEventFactory logEventFactory = new LogEventFactory(this);
    // The aggregated event is handed to the worker-thread executor rather than logged on the
    // calling thread.
    MLTaskExecutor.workerThreadExecutor()
            .execute(
                    new AggregatedLogTask(
                            this.eventScheduler,
                            DetectionEventName.AGGREGATED_ON_DEVICE_TEXT_DETECTION,
                            aggregatedLogEvent,
                            latencyMs,
                            logEventFactory,
                            null));
    currentTimeMs = System.currentTimeMillis();
    this.usageLogger.logUsage(
        this.options.getSource(),
        errorCode.statusCode(),
            currentTimeMs - latencyMs, currentTimeMs);
  }

  @WorkerThread
  @Override
  public final synchronized void release() {
    // Synchronized like run(), so releasing the engine never overlaps a running detection.
    this.engine.release();
  }

  @WorkerThread
  @Override
  public final synchronized void load() throws MlKitException {
    // Each load resets the cold-call flag, so the first successful detection after a reload is
    // logged as cold again.
    firstRun = true;
    this.engine.load();
  }

  @WorkerThread
  @NonNull
  @Override
  public final synchronized TextResult run(
          @NonNull com.google.mlkit.vision.common.InputImage visionImage) throws MlKitException {
    long startTime = SystemClock.elapsedRealtime();
    try {
      TextResult result = this.engine.detect(visionImage);
      // Logging comes before firstRun is cleared, so this run is still recorded as cold when it
      // was the first.
      this.logDetection(DetectionErrorCode.NO_ERROR, startTime, visionImage);
      firstRun = false;
      return result;
    } catch (MlKitException gse) {
      int errorCode = gse.getErrorCode();
      DetectionErrorCode clientErrorCode = DetectionErrorCode.UNKNOWN_ERROR;
      // Only UNAVAILABLE is told apart, as MODEL_NOT_DOWNLOADED, and every other MlKitException
      // code is logged as UNKNOWN_ERROR.
      if (errorCode == MlKitException.UNAVAILABLE) {
        clientErrorCode = DetectionErrorCode.MODEL_NOT_DOWNLOADED;
      }
      this.logDetection(clientErrorCode, startTime, visionImage);
      // Rethrown after logging, so the caller sees the failure. Only MlKitException is caught; any
      // other exception skips logging.
      throw gse;
    }
  }

  /**
   * Builds the per-image event. Format and byte size come from the image itself, not from the
   * options.
   */
  public final app.data.model.LogRecord createImageLogEvent(
          long latencyInMs, DetectionErrorCode errorCode, com.google.mlkit.vision.common.InputImage visionImage) {
    ImageDetectionEventBuilder nonThickOcrLogEventBuilder = new ImageDetectionEventBuilder();
    // Latency, error code and cold flag vary per run, while both auto-manage flags are always
    // TRUE.
    InferenceCommonLogEventBuilder inferenceLogBuilder = new InferenceCommonLogEventBuilder();
    inferenceLogBuilder.setDurationMs(latencyInMs);
    inferenceLogBuilder.setErrorCode(errorCode);
    inferenceLogBuilder.setIsColdCall(firstRun);
    inferenceLogBuilder.setAutoManageModelOnBackground(Boolean.TRUE);
    inferenceLogBuilder.setAutoManageModelOnLowMemory(Boolean.TRUE);
    nonThickOcrLogEventBuilder.setInferenceCommonLogEvent(inferenceLogBuilder.build());
    int format = imageInfoUtils.getMobileVisionImageFormat(visionImage);
    int imageByteSize = imageInfoUtils.getMobileVisionImageSize(visionImage);
    ImageFormatType imageFormatType;
    // Maps the platform ImageFormat constants and the bitmap marker onto the logging enum, and any
    // other value becomes UNKNOWN_FORMAT.
    switch(format) {
      case ImageFormat.NV16:
        imageFormatType = ImageFormatType.NV16;
          break;
        case ImageFormat.NV21:
          imageFormatType = ImageFormatType.NV21;
          break;
        case ImageFormat.YV12:
          imageFormatType = ImageFormatType.YV12;
          break;
        case ImageFormat.YUV_420_888:
          imageFormatType = ImageFormatType.YUV_420_888;
            break;
        // -1 marks a bitmap input
        case com.google.mlkit.vision.common.InputImage.IMAGE_FORMAT_BITMAP:
            imageFormatType = ImageFormatType.BITMAP;
            break;
        default:
            imageFormatType = ImageFormatType.UNKNOWN_FORMAT;
            break;
    }
    ImageInfoBuilder nonThickOcrImageOptionsBuilder = new ImageInfoBuilder();
    nonThickOcrImageOptionsBuilder.setImageFormat(imageFormatType);
    nonThickOcrImageOptionsBuilder.setImageByteSize(imageByteSize);
    nonThickOcrLogEventBuilder.setImageInfo(nonThickOcrImageOptionsBuilder.build());
    DetectorOptionsBuilder nonThickOcrDetectorBuilder = new DetectorOptionsBuilder();
    nonThickOcrDetectorBuilder.setModelType(ModelTypeNames.of(options.getModelType()));
    nonThickOcrLogEventBuilder.setDetectorOptions(nonThickOcrDetectorBuilder.build());
    ImageDetectionEvent nonThickOcrLogEvent = nonThickOcrLogEventBuilder.build();
    MlKitLogEventBuilder paramBuilder = new MlKitLogEventBuilder();
    // Thick or thin comes from isThickModel, while the detector options above carry the named
    // model type.
    paramBuilder.setModelType(options.isThickModel() ? DetectorModelType.TYPE_THICK : DetectorModelType.TYPE_THIN);
    paramBuilder.setOnDeviceTextDetectionLogEvent(nonThickOcrLogEvent);
    return app.data.model.LogRecord.create(paramBuilder);
  }

  /**
   * Wraps a finished aggregation (its key, the number of events it covers and their latency
   * statistics) in a record tagged thick or thin, as createImageLogEvent does.
   */
  public final app.data.model.LogRecord createResultLogEvent(
          AggregationKey aggregatedLogEvent,
          int eventCount,
          LatencyStats latencyStats) {
    MlKitLogEventBuilder paramBuilder = new MlKitLogEventBuilder();
    paramBuilder.setModelType(options.isThickModel() ? DetectorModelType.TYPE_THICK : DetectorModelType.TYPE_THIN);
    AggregatedDetectionEventBuilder resultBuilder = new AggregatedDetectionEventBuilder();
    resultBuilder.setEventCount(eventCount);
    resultBuilder.setLogEventKey(aggregatedLogEvent);
    resultBuilder.setLatencyStats(latencyStats);
    paramBuilder.setAggregatedOnDeviceTextDetectionLogEvent(resultBuilder.build());
    return app.data.model.LogRecord.create(paramBuilder);
  }
}
