/*
 * Each create call wraps a fresh DeviceTextDetector for the given options in a new
 * TextRecognizerImpl. The only state is the MlKitContext that TextRegistrar's component supplies.
 */
package vision.text.device;

import com.google.mlkit.common.sdkinternal.MLTaskExecutor;
import com.google.mlkit.common.sdkinternal.MlKitContext;

import java.util.concurrent.Executor;

import vision.text.TextRecognizer;
import vision.text.TextRecognizerImpl;
import vision.text.TextRecognizerOptions;

/** Makes a recognizer that runs a DeviceTextDetector on the options' executor or ML Kit's worker. */
public class DeviceTextDetectorFactory {
  private final MlKitContext context;

  public DeviceTextDetectorFactory(MlKitContext context) {
    this.context = context;
  }

  public TextRecognizer create(TextRecognizerOptions options) {
    Executor executor = options.getExecutor();
    // A null executor, as in DEFAULT_OPTIONS, falls back to ML Kit's worker thread executor.
    return new TextRecognizerImpl(new DeviceTextDetector(context, options),
        executor != null ? executor : MLTaskExecutor.workerThreadExecutor());
  }
}
