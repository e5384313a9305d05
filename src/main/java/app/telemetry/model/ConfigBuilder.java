/*
 * Stores a limit and builds a FieldIndexImpl from it, always paired with the fixed DEFAULT mode.
 */
package app.telemetry.model;

public final class ConfigBuilder {

  private int limit;
  private final ConfigMode mode = ConfigMode.DEFAULT;

  public final ConfigBuilder setLimit(int limit) {
    this.limit = limit;
    return this;
  }

  public final FieldIndex build() {
    return new FieldIndexImpl(limit, mode);
  }
}
