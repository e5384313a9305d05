/*
 * Wraps the delegate list's ListIterator for a ListWrapper and runs each element through that
 * wrapper's transformer in transform.
 */
package app.data.model;

import java.util.ListIterator;

public final class ListIteratorWrapper extends IteratorWrapperBase {
    public final ListWrapper list;

    public ListIteratorWrapper(ListWrapper list, ListIterator iterator) {
        super(iterator);
        this.list = list;
    }

    @Override
    public final Object transform(Object object) {
        return list.transformer.transform(object);
    }
}
