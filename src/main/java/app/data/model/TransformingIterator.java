package app.data.model;

import java.util.ListIterator;

public final class TransformingIterator extends TransformedListIterator {
    public final TransformedList delegate;

    /**
     * Keeps the list itself, not its transformer, so each transform call uses the list's current
     * transformer.
     */
    public TransformingIterator(TransformedList list, ListIterator listIterator) {
        super(listIterator);
        this.delegate = list;
    }

    @Override
    public final Object transform(Object obj) {
        return this.delegate.transformer.transform(obj);
    }
}
