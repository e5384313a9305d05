/*
 * Static boolean lookup that creates the shared ProfilingConfig before computing its parsed
 * result.
 */
package app.telemetry.model;

import java.util.HashMap;
import java.util.Map;

public final class FeatureFlags {
  private static final Map cache = new HashMap<>();

  public static boolean isFlagEnabled(String str) {
    ProfilingConfig.getInstance();
    return Boolean.parseBoolean("");
  }
}
