package vision.text;

import c.b.h0;
import c.b.i0;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.Executor;

/** Configuration for the feature text detector. */
public interface TextRecognizerOptions {

  /** Whether the thick model is used. */
  @d.e.a.b.g.w.a
  boolean isThickModel();

  /** What model type should be loaded. */
  @d.e.a.b.g.w.a
  @ModelType
  int getModelType();

  /**
   * Model type codes 1 to 5. ModelType lists no values, so nothing checks that getModelType
   * returns one of them.
   */
  int MODEL_TYPE_1 = 1;

  int MODEL_TYPE_2 = 2;

  int MODEL_TYPE_3 = 3;

  int MODEL_TYPE_4 = 4;

  int MODEL_TYPE_5 = 5;

  /** Values returned by {@link #getModelType()}. */
  @Retention(RetentionPolicy.CLASS)
  @interface ModelType {}

  @d.e.a.b.g.w.a
  @h0
  String getModelDirectory();

  @h0
  @d.e.a.b.g.w.a
  String getLanguageHint();

  /** May return null. */
  @d.e.a.b.g.w.a
  @i0
  Executor getExecutor();

  @d.e.a.b.g.w.a
  @h0
  String getModelFileName();

  /**
   * Passed as the first argument to the usage logger on every detection.
   */
  @d.e.a.b.g.w.a
  int getSource();
}
