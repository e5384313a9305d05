package app.data.model;

/**
 * A read-only set; getList keeps the list that asList makes.
 */
public abstract class ImmutableCollectionBase extends ImmutableCollection {
    @javax.annotation.CheckForNull
    private transient ImmutableList list;

    public ImmutableList asList() {
        return ImmutableList.copyOf(toArray());
    }

    public final ImmutableList getList() {
        if (list == null) {
            list = asList();
        }
        return list;
    }
}
