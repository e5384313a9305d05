package vision.text.device;

import android.content.Context;
import android.graphics.ImageFormat;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.GuardedBy;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import com.google.android.gms.common.GoogleApiAvailabilityLight;
import app.data.model.a9;
import app.data.model.b3;
import app.data.model.c3;
import app.data.model.f3;
import app.data.model.ScanClient;
import app.data.model.ScannerImpl;
import app.data.model.UsageLogger;
import app.data.model.fc;
import app.data.model.i9;
import app.data.model.j9;
import app.data.model.l9;
import app.data.model.m9;
import app.data.model.s8;
import app.data.model.ta;
import app.data.model.v8;
import app.data.model.va;
import app.data.model.w8;
import app.data.model.wa;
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
   * This is static, so all detectors share it. Every load sets it, each successful detect clears
   * it, and every log event reports it.
   */
  @VisibleForTesting
  public static boolean firstRun = true;
  /**
   * Static, so every instance passes the same TaskQueue to the superclass.
   */
  @com.google.android.gms.common.annotation.KeepForSdk
  private static final TaskQueue sharedQueue = new TaskQueue();
  private final UsageLogger usageLogger;
  private final TextRecognizerOptions options;
  @NonNull @GuardedBy("this") private final DetectionEngine engine;
  private final ScannerImpl eventScheduler;
  private static final com.google.mlkit.vision.common.internal.ImageUtils imageInfoUtils = com.google.mlkit.vision.common.internal.ImageUtils.getInstance();

  public DeviceTextDetector(@NonNull MlKitContext mlKitContext, @NonNull TextRecognizerOptions options) {
    super(sharedQueue);
    this.eventScheduler = ScanClient.scan(options.getModelDirectory());
    Context context = mlKitContext.getApplicationContext();
    // LegacyEngine is chosen only when getApkVersion is below 204700000 and the thick model is
    // not requested. Every other case uses ModelEngine.
    this.engine = GoogleApiAvailabilityLight.getInstance().getApkVersion(context) < 204700000 && !options.isThickModel()
        ? new LegacyEngine(context) : new ModelEngine(context, options);
    this.usageLogger = UsageLogger.create(MlKitContext.getInstance().getApplicationContext());
    this.options = options;
  }

  @WorkerThread
  private final void logDetection(j9 errorCode, long startTimeMs, com.google.mlkit.vision.common.InputImage visionImage) {
    long currentTimeMs = SystemClock.elapsedRealtime();
    // elapsedRealtime is monotonic, so wall-clock changes cannot distort the measured latency.
    long latencyMs = currentTimeMs - startTimeMs;
    DetectionLogTask detectionLogTask = new DetectionLogTask(this, latencyMs, errorCode, visionImage);
    this.eventScheduler.log(detectionLogTask, l9.ON_DEVICE_TEXT_DETECT);
    c3 aggregatedLogEventBuilder = new c3();
    aggregatedLogEventBuilder.a(errorCode);
    aggregatedLogEventBuilder.b(firstRun);
    wa modelBuilder = new wa();
    modelBuilder.a(ModelTypeNames.of(this.options.getModelType()));
    aggregatedLogEventBuilder.c(modelBuilder.c());
    f3 aggregatedLogEvent = aggregatedLogEventBuilder.d();
    LogEventFactory logEventFactory = new LogEventFactory(this);
    MLTaskExecutor.workerThreadExecutor()
            .execute(
                    new fc(
                            this.eventScheduler,
                            l9.AGGREGATED_ON_DEVICE_TEXT_DETECTION,
                            aggregatedLogEvent,
                            latencyMs,
                            logEventFactory,
                            null));
    // The usage logger takes wall-clock times, so the start is back-computed. For example, now
    // 10000 with latency 250 logs a start of 9750.
    currentTimeMs = System.currentTimeMillis();
    this.usageLogger.logUsage(
        this.options.getSource(),
        errorCode.zza(),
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
    // Set before loading, so the next detection after a load is logged as a first run.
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
      // Logged before firstRun is cleared, so the first successful run after a load reports
      // firstRun true.
      this.logDetection(j9.NO_ERROR, startTime, visionImage);
      firstRun = false;
      return result;
    } catch (MlKitException gse) {
      int errorCode = gse.getErrorCode();
      j9 clientErrorCode = j9.UNKNOWN_ERROR;
      // Only code 14 is reported as MODEL_NOT_DOWNLOADED. Every other code becomes UNKNOWN_ERROR.
      if (errorCode == MlKitException.UNAVAILABLE) {
        clientErrorCode = j9.MODEL_NOT_DOWNLOADED;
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
  public final app.data.model.TextResult createImageLogEvent(
          long latencyInMs, j9 errorCode, com.google.mlkit.vision.common.InputImage visionImage) {
    ta nonThickOcrLogEventBuilder = new ta();
    a9 inferenceLogBuilder = new a9();
    inferenceLogBuilder.c(latencyInMs);
    inferenceLogBuilder.d(errorCode);
    inferenceLogBuilder.e(firstRun);
    inferenceLogBuilder.a(Boolean.TRUE);
    inferenceLogBuilder.b(Boolean.TRUE);
    nonThickOcrLogEventBuilder.d(inferenceLogBuilder.f());
    int format = imageInfoUtils.getMobileVisionImageFormat(visionImage);
    int imageByteSize = imageInfoUtils.getMobileVisionImageSize(visionImage);
    w8 imageFormatType;
    switch(format) {
      case ImageFormat.NV16:
        imageFormatType = w8.NV16;
          break;
        case ImageFormat.NV21:
          imageFormatType = w8.NV21;
          break;
        case ImageFormat.YV12:
          imageFormatType = w8.YV12;
          break;
        case ImageFormat.YUV_420_888:
          imageFormatType = w8.YUV_420_888;
            break;
        // -1 marks a bitmap input
        case com.google.mlkit.vision.common.InputImage.IMAGE_FORMAT_BITMAP:
            imageFormatType = w8.BITMAP;
            break;
        default:
            imageFormatType = w8.UNKNOWN_FORMAT;
            break;
    }
    v8 nonThickOcrImageOptionsBuilder = new v8();
    nonThickOcrImageOptionsBuilder.a(imageFormatType);
    nonThickOcrImageOptionsBuilder.b(imageByteSize);
    nonThickOcrLogEventBuilder.c(nonThickOcrImageOptionsBuilder.d());
    wa nonThickOcrDetectorBuilder = new wa();
    nonThickOcrDetectorBuilder.a(ModelTypeNames.of(options.getModelType()));
    nonThickOcrLogEventBuilder.e(nonThickOcrDetectorBuilder.c());
    va nonThickOcrLogEvent = nonThickOcrLogEventBuilder.f();
    m9 paramBuilder = new m9();
    paramBuilder.e(options.isThickModel() ? i9.TYPE_THICK : i9.TYPE_THIN);
    paramBuilder.g(nonThickOcrLogEvent);
    return app.data.model.TextResult.create(paramBuilder);
  }

  public final app.data.model.TextResult createResultLogEvent(
          f3 aggregatedLogEvent,
          int eventCount,
          s8 latencyStats) {
    m9 paramBuilder = new m9();
    paramBuilder.e(options.isThickModel() ? i9.TYPE_THICK : i9.TYPE_THIN);
    b3 resultBuilder = new b3();
    resultBuilder.a(eventCount);
    resultBuilder.c(aggregatedLogEvent);
    resultBuilder.b(latencyStats);
    paramBuilder.d(resultBuilder.e());
    return app.data.model.TextResult.create(paramBuilder);
  }
}
