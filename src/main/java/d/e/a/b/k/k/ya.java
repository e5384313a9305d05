/*
 * Abstract chained setter contract: a through f each take one value and return a ya for chaining,
 * and g returns the resulting za.
 */
package d.e.a.b.k.k;

public abstract class ya {

  public abstract ya a(s7 status);

  public abstract ya b(m7 errorCode);

  public abstract ya c(int size);

  public abstract ya d(com.google.mlkit.common.sdkinternal.ModelType type);

  public abstract ya e(boolean enabled);

  public abstract ya f(boolean active);

  public abstract za g();
}
