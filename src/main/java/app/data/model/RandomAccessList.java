/*
 * CheckedListView that also implements RandomAccess, which signals that indexed access is fast.
 * All four constructor arguments go straight to the superclass.
 */
package app.data.model;

import java.util.List;
import java.util.RandomAccess;

public final class RandomAccessList extends CheckedListView implements RandomAccess {
    public RandomAccessList(final ListStorage listStorage, final Object o, final List list, final KeyedCollection collectionAdapter) {
        super(listStorage, o, list, collectionAdapter);
    }
}
