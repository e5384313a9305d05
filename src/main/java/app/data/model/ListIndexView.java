/*
 * Iterates an ImmutableList from a start position, handing size and start to IndexedIterator and
 * fetching each element by index.
 */
package app.data.model;

public final class ListIndexView extends IndexedIterator {
    private final ImmutableList source;

    public ListIndexView(ImmutableList list, int position) {
        super(list.size(), position);
        this.source = list;
    }

    @Override
    public final Object get(int index) {
        return this.source.get(index);
    }
}
