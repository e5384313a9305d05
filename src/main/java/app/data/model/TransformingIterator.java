/*
 * Passes the list iterator to IteratorWrapperBase and maps values through the transformer held by
 * the given ListWrapper, reading that transformer again on each transform call.
 */
package app.data.model;

import java.util.ListIterator;

public final class TransformingIterator extends IteratorWrapperBase {
    public final ListWrapper delegate;

    public TransformingIterator(ListWrapper list, ListIterator listIterator) {
        super(listIterator);
        this.delegate = list;
    }

    @Override
    public final Object transform(Object obj) {
        return this.delegate.transformer.transform(obj);
    }
}
