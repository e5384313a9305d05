package vision.text.device;

/** Names a model type code for the log events, after TextRecognizerOptions' MODEL_TYPE_ constants. */
final class ModelTypeNames {
  private ModelTypeNames() {}

  static String of(int modelType) {
    return "MODEL_TYPE_" + modelType;
  }
}
