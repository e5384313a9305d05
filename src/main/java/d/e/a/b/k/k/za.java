/*
 * Abstract read-only view of seven values, where h supplies a ka whose values all start from a
 * known default before any caller changes them.
 */
package d.e.a.b.k.k;

public abstract class za {

  /** Returns a builder preset with default values. */
  public static ya h() {
    ka builder = new ka();
    // h is called on ka itself because ya declares no setter for this string value.
    builder.h("NA");
    builder.f(false);
    builder.e(false);
    builder.d(com.google.mlkit.common.sdkinternal.ModelType.UNKNOWN);
    builder.b(m7.NO_ERROR);
    builder.a(s7.UNKNOWN_STATUS);
    builder.c(0);
    return builder;
  }

  public abstract int a();

  public abstract com.google.mlkit.common.sdkinternal.ModelType b();

  public abstract m7 c();

  public abstract s7 d();

  public abstract String e();

  public abstract boolean f();

  public abstract boolean g();
}
