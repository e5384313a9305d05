package app.inference.log;

/** Looks up the value of a key. */
public interface KeyTable {
    @javax.annotation.CheckForNull
    Object get(@javax.annotation.CheckForNull Object key);
}
