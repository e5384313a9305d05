package app.telemetry.model;

import android.content.Context;

import com.google.mlkit.common.sdkinternal.MlKitContext;

public final class ClientFactory extends com.google.mlkit.common.sdkinternal.LazyInstanceMap {
  private ClientFactory() {
  }

  /**
   * The holder argument is never read, so null is accepted.
   */
  public ClientFactory(ClientOptionsHolder holder) {
  }

  @Override
  public final Object a(Object o) {
    // Builds a new EventLogger on every call, named after the given options.
    ClientOptions clientOptions = (ClientOptions) o;
    MlKitContext sdkContext = MlKitContext.getInstance();
    Context context = MlKitContext.getInstance().b();
    ClientConfig clientConfig = new ClientConfig(context, clientOptions);
    String name = clientOptions.getName();
    Context applicationContext = sdkContext.b();
    com.google.mlkit.common.sdkinternal.SharedPrefManager component = sdkContext.a(com.google.mlkit.common.sdkinternal.SharedPrefManager.class);
    return new EventLogger(applicationContext, component, clientConfig, name);
  }
}
