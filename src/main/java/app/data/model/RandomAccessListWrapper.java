/*
 * Presents a list whose get and remove pass the stored element through the transformer, while size
 * and clear act on the wrapped list directly. Because nothing is copied, the view always shows the
 * delegate's current contents. Add and set are not overridden, so AbstractList rejects them.
 */
package app.data.model;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.List;
import java.util.Objects;
import java.util.RandomAccess;

/** A transformed view of a random-access list: each element is transformed when it is read. */
public final class RandomAccessListWrapper extends AbstractList implements RandomAccess, Serializable {
    private final List delegate;
    private final Transformer transformer;

    public RandomAccessListWrapper(List delegate, Transformer transformer) {
        this.delegate = Objects.requireNonNull(delegate);
        this.transformer = Objects.requireNonNull(transformer);
    }

    @Override
    public Object get(int index) {
        return transformer.transform(delegate.get(index));
    }

    @Override
    public Object remove(int index) {
        return transformer.transform(delegate.remove(index));
    }

    @Override
    public void clear() {
        delegate.clear();
    }

    @Override
    public int size() {
        return delegate.size();
    }
}
