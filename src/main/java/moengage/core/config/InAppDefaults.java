/*
 * Default in-app values: status bar hidden and JavaScript enabled, both true. It also holds a
 * fixed set of three activity class names that InAppSettings adds to its opt-out names.
 */
package moengage.core.config;

import kotlin.collections.SetsKt;

import java.util.Set;

public final class InAppDefaults {

  /**
   * Default status Bar Hidden for in-App
   */
  public static final boolean DEFAULT_SHOULD_HIDE_STATUS_BAR_STATE = true;

  public static final boolean DEFAULT_JAVASCRIPT_ENABLED_STATE = true;

  /**
   * Returns the shared static set itself, not a copy, typed as a raw Set.
   */
  public static final Set getDefaultOptOutActivities() {
    return defaultOptOutActivities;
  }

  private static final Set<String> defaultOptOutActivities = SetsKt.setOf("com.moengage.pushbase.activities.PushTracker",
          "com.moengage.pushbase.activities.SnoozeTracker",
          "com.moengage.jalriro.internal.IntegrationVerificationActivity");
}
