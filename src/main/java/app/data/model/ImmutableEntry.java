/*
 * Fixed key-value pair whose fields are set once, in the constructor. setValue throws
 * UnsupportedOperationException, so the entry cannot be changed through the Map.Entry interface.
 */
package app.data.model;

import java.io.Serializable;

public final class ImmutableEntry extends MapEntryBase implements Serializable {
    public final Object key;
    public final Object value;

    public ImmutableEntry(final Object key, final Object value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final Object getKey() {
        return this.key;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final Object setValue(final Object o) {
        throw new UnsupportedOperationException();
    }
}
