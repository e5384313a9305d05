/*
 * Hands out EventLogger clients from one lazily created, class-wide ClientFactory, under the class
 * lock. getCommonClient always asks for the client keyed by settings named vision-common.
 */
package app.telemetry.model;

public final class VisionClientHolder {
  @androidx.annotation.Nullable
  private static ClientFactory factory;
  
  public static synchronized app.data.model.EventLogger getClient(final app.data.model.LoggerSettings clientOptions) {
    // The check and the creation both run under the static lock, so concurrent first calls create
    // only one factory.
    if (VisionClientHolder.factory == null) {
      VisionClientHolder.factory = new ClientFactory(null);
    }
    return (app.data.model.EventLogger) VisionClientHolder.factory.get(clientOptions);
  }
  
  public static synchronized app.data.model.EventLogger getCommonClient(final String name) {
    return getClient(app.data.model.LoggerSettings.create("vision-common").build());
  }
}
