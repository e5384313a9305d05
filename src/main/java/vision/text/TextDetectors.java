package vision.text;

import c.b.h0;

import vision.text.device.DeviceTextDetectorFactory;

/** Public class for creating TextRecognizers. */
public class TextDetectors {
  private TextDetectors() {}

  /** Create a detector given the text detector creation options. */
  @h0
  public static TextRecognizer create(@h0 TextRecognizerOptions options) {
    // Resolves DeviceTextDetectorFactory through d.e.g.a.f.j and hands it the options unchanged.
    return d.e.g.a.f.j.c().a(DeviceTextDetectorFactory.class).a(options);
  }
}
