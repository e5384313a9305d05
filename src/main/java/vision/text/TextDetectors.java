package vision.text;

import androidx.annotation.NonNull;

import vision.text.device.DeviceTextDetectorFactory;

/** Public class for creating TextRecognizers. */
public class TextDetectors {
  private TextDetectors() {}

  /** Create a detector given the text detector creation options. */
  @NonNull
  public static TextRecognizer create(@NonNull TextRecognizerOptions options) {
    // Resolves DeviceTextDetectorFactory through MlKitContext and hands it the options unchanged.
    return com.google.mlkit.common.sdkinternal.MlKitContext.getInstance().get(DeviceTextDetectorFactory.class).create(options);
  }
}
