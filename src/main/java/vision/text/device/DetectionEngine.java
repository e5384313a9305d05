package vision.text.device;

import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.common.InputImage;

import vision.text.TextResult;

/** The recognition engine behind DeviceTextDetector: loaded once, then run per image. */
interface DetectionEngine {
  void load() throws MlKitException;

  void release();

  TextResult detect(InputImage image) throws MlKitException;
}
