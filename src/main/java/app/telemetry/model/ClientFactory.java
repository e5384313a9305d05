package app.telemetry.model;

import android.content.Context;

import d.e.g.a.f.j;

public final class ClientFactory extends d.e.g.a.f.f_2 {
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
    j sdkContext = j.c();
    Context context = j.c().b();
    ClientConfig clientConfig = new ClientConfig(context, clientOptions);
    String name = clientOptions.getName();
    Context applicationContext = sdkContext.b();
    d.e.g.a.f.p component = sdkContext.a(d.e.g.a.f.p.class);
    return new EventLogger(applicationContext, component, clientConfig, name);
  }
}
