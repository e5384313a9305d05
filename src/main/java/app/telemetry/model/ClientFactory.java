/*
 * Builds app.data.model.EventLogger instances keyed by LoggerSettings, as a LazyInstanceMap
 * subclass. create takes the application context and SharedPrefManager from the MlKitContext
 * singleton, wraps the settings in a ClearcutBackend, and names the logger after the settings'
 * library name.
 */
package app.telemetry.model;

import android.content.Context;

import com.google.mlkit.common.sdkinternal.MlKitContext;

public final class ClientFactory extends com.google.mlkit.common.sdkinternal.LazyInstanceMap {
  private ClientFactory() {
  }

  public ClientFactory(ClientOptionsHolder holder) {
  }

  @Override
  public final Object create(Object o) {
    // The key must be a LoggerSettings, or this cast throws ClassCastException.
    app.data.model.LoggerSettings clientOptions = (app.data.model.LoggerSettings) o;
    MlKitContext sdkContext = MlKitContext.getInstance();
    Context context = MlKitContext.getInstance().getApplicationContext();
    app.data.model.ClearcutBackend clientConfig = new app.data.model.ClearcutBackend(context, clientOptions);
    String name = clientOptions.libraryName();
    Context applicationContext = sdkContext.getApplicationContext();
    com.google.mlkit.common.sdkinternal.SharedPrefManager component = sdkContext.get(com.google.mlkit.common.sdkinternal.SharedPrefManager.class);
    return new app.data.model.EventLogger(applicationContext, component, clientConfig, name);
  }
}
