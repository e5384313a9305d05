/*
 * Shared singleton transformer that returns its input cast to a byte array, unchanged.
 */
package app.telemetry.model;

public final class ByteArrayTransformer implements com.google.android.datatransport.Transformer {

  public static final ByteArrayTransformer INSTANCE = new ByteArrayTransformer();

  private ByteArrayTransformer() {
  }

  @Override
  public final Object apply(Object obj) {
    // Input that is not a byte array makes this cast throw ClassCastException.
    return (byte[]) obj;
  }
}
