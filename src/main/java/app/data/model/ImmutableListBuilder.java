/*
 * Collects elements through add, which returns the builder for chaining, and turns them into an
 * ImmutableList with build.
 */
package app.data.model;

public final class ImmutableListBuilder extends ArrayBuilderBase {
    public ImmutableListBuilder() {
        super(4);
    }

    public ImmutableListBuilder(final int n) {
        super(4);
    }

    public final ImmutableListBuilder add(final Object o) {
        super.addElement(o);
        return this;
    }

    public final ImmutableList build() {
        // This flag is set before the contents array is handed to the new list.
        this.forceCopy = true;
        return ImmutableList.createFromArray(this.contents, this.size);
    }
}
