package vision.text.device;

import android.graphics.Bitmap;

import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.common.internal.ImageConvertUtils;

/** Turns an InputImage of any format into the upright bitmap that the engines read. */
final class EngineImages {
  private EngineImages() {}

  static Bitmap upright(InputImage image) throws MlKitException {
    return ImageConvertUtils.getInstance().getUpRightBitmap(image);
  }
}
