/*
 * Declares a private no-argument constructor and a public constructor taking a ConfigSource.
 */
package app.telemetry.model;

public final class ConfigHolder {

  private ConfigHolder() {
  }

  public ConfigHolder(ConfigSource configSource) {
  }
}
