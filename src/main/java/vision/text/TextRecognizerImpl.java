/*
 * Maps each TextRecognizer entry point onto the inherited MobileVisionBase calls: InputImage and
 * MlImage go to processBase, and buffers, media images and bitmaps go to the matching process
 * overload. The constructor receives the detection task and executor that
 * DeviceTextDetectorFactory chooses. Every method returns the Task that the base class gives back,
 * without adding work of its own.
 */
package vision.text;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.Image;

import com.google.android.gms.tasks.Task;
import com.google.android.odml.image.MlImage;
import com.google.mlkit.common.sdkinternal.MLTask;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.common.internal.MobileVisionBase;

import java.nio.ByteBuffer;
import java.util.concurrent.Executor;

/** The TextRecognizer: runs its detection task through ML Kit's MobileVisionBase. */
public class TextRecognizerImpl extends MobileVisionBase<TextResult> implements TextRecognizer {
  /**
   * The factory passes a new DeviceTextDetector as the task, together with either the options'
   * executor or the worker thread executor.
   */
  public TextRecognizerImpl(MLTask<TextResult, InputImage> task, Executor executor) {
    super(task, executor);
  }

  @Override
  public Task<TextResult> processImage(InputImage visionImage) {
    return processBase(visionImage);
  }

  @Override
  public Task<TextResult> processFrame(MlImage visionFrame) {
    return processBase(visionFrame);
  }

  @Override
  public Task<TextResult> detectBuffer(ByteBuffer imageBuffer, int width, int height, int encodingFormat, int rotation) {
    // The base overload takes rotation before the encoding format, so the last two arguments are
    // swapped here. Keep this order if either signature changes.
    return process(imageBuffer, width, height, rotation, encodingFormat);
  }

  @Override
  public Task<TextResult> detectImage(Image image, int rotation) {
    return process(image, rotation);
  }

  @Override
  public Task<TextResult> detectImageWithMatrix(Image image, int rotation, Matrix originalTransformationMatrix) {
    // The caller's transformation matrix is passed on unchanged, along with the rotation.
    return process(image, rotation, originalTransformationMatrix);
  }

  @Override
  public Task<TextResult> detectBitmap(Bitmap bitmap, int rotation) {
    return process(bitmap, rotation);
  }

  @Override
  public int getImageFormat() {
    return FORMAT_4;
  }
}
