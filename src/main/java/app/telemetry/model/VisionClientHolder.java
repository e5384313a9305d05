package app.telemetry.model;

public final class VisionClientHolder {
  @androidx.annotation.Nullable
  private static ClientFactory factory;
  
  /**
   * Synchronized on the class, so concurrent callers create and share one factory.
   */
  public static synchronized EventLogger getClient(final ClientOptions clientOptions) {
    if (VisionClientHolder.factory == null) {
      VisionClientHolder.factory = new ClientFactory(null);
    }
    return (EventLogger) VisionClientHolder.factory.b(clientOptions);
  }
  
  public static synchronized EventLogger getCommonClient(final String name) {
    // The name argument is not read; every call asks for the "vision-common" client.
    return getClient(ClientOptions.forName("vision-common").build());
  }
}
