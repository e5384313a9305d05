/*
 * getInstance hands out one static TraceSpan built with a fixed tag and a null second argument.
 * Its start, end and close calls have empty bodies, so using it records nothing.
 */
package app.telemetry.model;

/**
 * A {@link TraceSpan} whose recording methods do nothing.
 */
public final class UnusedTrace extends TraceSpan {
  private UnusedTrace(String str) {
    super("unusedTag", null);
  }

  /**
   * Created once at class load; getInstance returns this same object on every call.
   */
  private static final UnusedTrace UNUSED_INSTANCE = new UnusedTrace("unusedTag");

  @Override
  public final void close() {
  }

  public static UnusedTrace getInstance() {
    return UNUSED_INSTANCE;
  }

  @Override
  public final void recordEnd(long timestamp) {
  }

  @Override
  public final void recordStart(long timestamp) {
  }

  /**
   * Returns this object, so getSelf yields the shared instance itself.
   */
  @Override
  public final TraceSpan getSelf() {
    return this;
  }
}
