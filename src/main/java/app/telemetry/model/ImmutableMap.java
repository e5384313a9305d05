/*
 * Declares a read-only map reduced to get, which may return null, and size.
 */
package app.telemetry.model;

/** A read-only map. */
public abstract class ImmutableMap {
    @javax.annotation.CheckForNull
    public abstract Object get(@javax.annotation.CheckForNull Object key);

    public abstract int size();
}
