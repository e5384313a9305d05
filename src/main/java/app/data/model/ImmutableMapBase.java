package app.data.model;

/**
 * A read-only map with its key set, entry set and value list.
 */
public abstract class ImmutableMapBase {
    @javax.annotation.CheckForNull
    public abstract Object get(@javax.annotation.CheckForNull Object key);

    public abstract int size();

    public abstract ImmutableCollection asList();

    public abstract ImmutableCollectionBase createKeySet();

    public abstract ImmutableCollectionBase createEntrySet();
}
