/*
 * Holds the log level, INFO by default, and whether logging stays on in release builds, off by
 * default; every constructor chains into the two-argument one.
 */
package moengage.core.config;

import moengage.core.LogLevel;

public class LogConfig {

  @LogLevel
  public int level = LogLevel.INFO;

  // Disabled by default for release build type.
  public boolean isEnabledForReleaseBuild = false;

  public LogConfig() {
    this(LogLevel.INFO);
  }

  public LogConfig(@LogLevel int level) {
    this(level, false);
  }

  /**
   * The level is not range-checked, since the LogLevel annotation is not checked at runtime.
   */
  public LogConfig(@LogLevel int level, boolean isEnabledForReleaseBuild) {
    this.level = level;
    this.isEnabledForReleaseBuild = isEnabledForReleaseBuild;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("(level=");
    sb.append(this.level);
    sb.append(", isEnabledForReleaseBuild=");
    sb.append(this.isEnabledForReleaseBuild);
    sb.append(')');
    return sb.toString();
  }
}
