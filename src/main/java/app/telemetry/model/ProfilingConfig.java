/*
 * Lazily created single shared instance. getInstance is synchronized, so concurrent first calls
 * still build only one object.
 */
package app.telemetry.model;

import androidx.annotation.Nullable;

public final class ProfilingConfig {
  private static @Nullable ProfilingConfig instance;

  private ProfilingConfig() {
  }

  public static synchronized ProfilingConfig getInstance() {
    if (instance == null) {
      instance = new ProfilingConfig();
    }
    return instance;
  }

  public static final boolean isDevProfilingEnabled() {
    // Passes a fixed flag name to FeatureFlags.isFlagEnabled, which itself calls getInstance.
    return FeatureFlags.isFlagEnabled("mlkit-dev-profiling");
  }

}
