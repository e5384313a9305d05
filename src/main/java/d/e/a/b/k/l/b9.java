package d.e.a.b.k.l;

import java.util.concurrent.Callable;

/**
 * Looks up the key given at construction each time it is called.
 */
public final class b9 implements Callable {

  public final String a;

  public b9(String key) {
    this.a = key;
  }

  @Override
  public final Object call() {
    String key = this.a;
    // Reading the field forces d9 to be initialized before the lookup.
    int ignored = d9.m;
    return com.google.android.gms.common.internal.LibraryVersion.getInstance().getVersion(key);
  }
}
