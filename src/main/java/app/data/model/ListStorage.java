package app.data.model;

import java.util.List;
import java.util.Map;
import java.util.RandomAccess;

/**
 * A multimap kept as a map from each key to the collection of its values, with a count of all
 * values; the views of one key's values keep both in step.
 */
public abstract class ListStorage {
    private final Map map;
    private int totalSize;

    protected ListStorage(Map map) {
        this.map = map;
    }

    public static Map getMap(ListStorage storage) {
        return storage.map;
    }

    public static void incrementSize(ListStorage storage) {
        storage.totalSize++;
    }

    public static void decrementSize(ListStorage storage) {
        storage.totalSize--;
    }

    public static void addToSize(ListStorage storage, int count) {
        storage.totalSize += count;
    }

    public static void subtractFromSize(ListStorage storage, int count) {
        storage.totalSize -= count;
    }

    /**
     * A view of one key's list (or of a part of it, under parent).
     */
    public final List wrapList(Object key, List list, @javax.annotation.CheckForNull KeyedCollection parent) {
        return list instanceof RandomAccess ? new RandomAccessList(this, key, list, parent) : new CheckedListView(this, key, list, parent);
    }
}
