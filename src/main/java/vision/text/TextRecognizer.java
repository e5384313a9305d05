package vision.text;

import c.b.h0;
import c.s.s;

import d.e.a.b.q.m;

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
  @h0
  m<TextResult> processImage(@h0 d.e.g.b.a.a visionImage);

  /**
   * Detects the input image frame, returning detected text asynchronously.
   *
   * @param visionFrame the visionFrame which will be processed.
   * @return a Task that will resolve when detection has completed, either successfully (result
   *     containing detected text), or unsuccessfully (exception).
   */
  @h0
  m<TextResult> processFrame(@h0 d.e.a.d.a.h_2 visionFrame);

  /** Cleanup method, (on Android) will be called when the corresponding activity is destroyed. */
  @Override
  @s(c.s.h_2.a.ON_DESTROY)
  void close();
}
