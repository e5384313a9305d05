/*
 * Wraps a list in a view that passes its elements through a Transformer. It chooses
 * RandomAccessListWrapper when the list implements RandomAccess and ListWrapper otherwise, so an
 * ArrayList takes the first path and a LinkedList the second.
 */
package app.data.model;

import java.util.List;
import java.util.RandomAccess;

public final class ListFactory {
    public static List wrap(List list, Transformer transformer) {
        if (list instanceof RandomAccess) {
            return new RandomAccessListWrapper(list, transformer);
        }
        return new ListWrapper(list, transformer);
    }
}
