package vision.text;

import androidx.annotation.NonNull;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.tasks.Task;

import vision.detector.Detector;

/** An interface to the text detector. It detects and returns a list of text annotations. */
public interface TextRecognizer extends Detector<TextResult> {

  /**
   * Detects the input frame, returning detected text.
   *
   * @param visionImage the image which will be processed.
   * @return a Task that will resolve when detection has completed, either successfully (result
   *     containing detected text), or unsuccessfully (exception).
   */
  @NonNull
  Task<TextResult> processImage(@NonNull com.google.mlkit.vision.common.InputImage visionImage);

  /**
   * Detects the input image frame, returning detected text asynchronously.
   *
   * @param visionFrame the visionFrame which will be processed.
   * @return a Task that will resolve when detection has completed, either successfully (result
   *     containing detected text), or unsuccessfully (exception).
   */
  @NonNull
  Task<TextResult> processFrame(@NonNull com.google.android.odml.image.MlImage visionFrame);

  /** Cleanup method, (on Android) will be called when the corresponding activity is destroyed. */
  @Override
  @OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_DESTROY)
  void close();
}
