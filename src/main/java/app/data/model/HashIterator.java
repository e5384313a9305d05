package app.data.model;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks a CompactHashMap's entries in index order; elementAt gives what each index yields. A
 * change to the map other than through this iterator makes it throw.
 */
public abstract class HashIterator implements Iterator {
    private final CompactHashMap map;
    private int expectedMetadata;
    private int currentIndex;
    private int indexToRemove = -1;

    public HashIterator(CompactHashMap map, @javax.annotation.CheckForNull Object unused) {
        this.map = map;
        expectedMetadata = CompactHashMap.metadataOf(map);
        currentIndex = map.firstEntryIndex();
    }

    public abstract Object elementAt(int position);

    @Override
    public final boolean hasNext() {
        return currentIndex >= 0;
    }

    @Override
    public final Object next() {
        checkForModification();
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        indexToRemove = currentIndex;
        Object result = elementAt(currentIndex);
        currentIndex = map.nextEntryIndex(currentIndex);
        return result;
    }

    @Override
    public final void remove() {
        checkForModification();
        if (indexToRemove < 0) {
            throw new IllegalStateException();
        }
        expectedMetadata += 32;
        map.remove(CompactHashMap.keyAt(map, indexToRemove));
        // The last entry moved into the removed index, so the walk goes on from there.
        currentIndex--;
        indexToRemove = -1;
    }

    private void checkForModification() {
        if (CompactHashMap.metadataOf(map) != expectedMetadata) {
            throw new ConcurrentModificationException();
        }
    }
}
