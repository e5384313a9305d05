/*
 * Presents a RegularImmutableSet's flat array as a list of immutable key-value entries, reading
 * keys and values from alternating slots.
 */
package app.data.model;

import com.google.common.base.Preconditions;

import java.util.AbstractMap;

public final class EntryList extends ImmutableList {
    public final RegularImmutableSet source;

    public EntryList(final RegularImmutableSet source) {
        this.source = source;
    }

    @Override
    public final Object get(final int n) {
        Preconditions.checkElementIndex(n, RegularImmutableSet.getSize(this.source), "index");
        final RegularImmutableSet source = this.source;
        // Entry n spans two slots. For n = 3 the key is at index 6 and the value at index 7.
        final int n2 = n << 1;
        final Object obj = RegularImmutableSet.getArray(source)[n2];
        // Calling getClass on a null slot throws NullPointerException, so an entry is never built
        // with a null key or value.
        obj.getClass();
        final Object obj2 = RegularImmutableSet.getArray(source)[n2 + 1];
        obj2.getClass();
        return new AbstractMap.SimpleImmutableEntry(obj, obj2);
    }

    @Override
    public final int size() {
        return RegularImmutableSet.getSize(this.source);
    }
}
