package vision.text;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.Executor;

/** Configuration for the feature text detector. */
public interface TextRecognizerOptions {

  /** Whether the thick model is used. */
  @com.google.android.gms.common.annotation.KeepForSdk
  boolean isThickModel();

  /** What model type should be loaded. */
  @com.google.android.gms.common.annotation.KeepForSdk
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

  @com.google.android.gms.common.annotation.KeepForSdk
  @NonNull
  String getModelDirectory();

  @NonNull
  @com.google.android.gms.common.annotation.KeepForSdk
  String getLanguageHint();

  /** May return null. */
  @com.google.android.gms.common.annotation.KeepForSdk
  @Nullable
  Executor getExecutor();

  @com.google.android.gms.common.annotation.KeepForSdk
  @NonNull
  String getModelFileName();

  /**
   * Passed as the first argument to the usage logger on every detection.
   */
  @com.google.android.gms.common.annotation.KeepForSdk
  int getSource();
}
