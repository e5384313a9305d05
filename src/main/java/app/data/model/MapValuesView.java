/*
 * A live Collection of a map's values. Size, emptiness, membership and clear go straight to the
 * backing map, and iteration wraps the entry-set iterator in EntryValueIterator. Each removal
 * first tries the AbstractCollection path through that iterator. If it throws
 * UnsupportedOperationException, a fallback works through keys instead.
 */
package app.data.model;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.Spliterator;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Stream;

/**
 * An implementation of {@link Map#values()}
 */
public final class MapValuesView<K, V> extends AbstractCollection<V> implements Collection<V> {
  public final Map<K, V> backingMap;

  public MapValuesView(Map<K, V> backingMap) {
    this.backingMap = backingMap;
  }

  @Override
  public final void clear() {
    backingMap.clear();
  }

  @Override
  public final boolean contains(@javax.annotation.CheckForNull Object o) {
    return this.backingMap.containsValue(o);
  }

  @Override
  public void forEach(Consumer<? super V> action) {
    super.forEach(action);
  }

  @Override
  public final boolean isEmpty() {
    return backingMap.isEmpty();
  }

  @Override
  public final Iterator<V> iterator() {
    return new EntryValueIterator(this.backingMap.entrySet().iterator());
  }

  @Override
  public Stream<V> parallelStream() {
    return super.parallelStream();
  }

  @Override
  public final boolean remove(@javax.annotation.CheckForNull Object o) {
    try {
      return super.remove(o);
    } catch (UnsupportedOperationException e) {
      // Removes only the first entry, in entry-set order, whose value matches.
      for (Map.Entry<K, V> entry: backingMap.entrySet()) {
        if (ObjectUtils.equalsNullSafe(o, entry.getValue())) {
          backingMap.remove(entry.getKey());
          return true;
        }
      }
      return false;
    }
  }

  @Override
  public final boolean removeAll(java.util.Collection<?> collection) {
    // A null collection is rejected at once rather than only after the first attempt fails.
    Objects.requireNonNull(collection);
    try {
      return super.removeAll(collection);
    } catch (UnsupportedOperationException e) {
      // Keys are gathered first and removed through the key set afterwards, so the entry set is
      // not changed while it is being iterated.
      Set<K> toRemove = new HashSet<>();
      for (Map.Entry<K, V> entry : backingMap.entrySet()) {
        if (collection.contains(entry.getValue())) {
          toRemove.add(entry.getKey());
        }
      }
      return backingMap.keySet().removeAll(toRemove);
    }
  }

  @Override
  public boolean removeIf(Predicate<? super V> filter) {
    return super.removeIf(filter);
  }

  @Override
  public final boolean retainAll(java.util.Collection<?> collection) {
    Objects.requireNonNull(collection);
    try {
      return super.retainAll(collection);
    } catch (UnsupportedOperationException e) {
      // Retaining every key whose value is in the collection keeps all entries that share such a
      // value; keys whose values are missing are removed.
      Set<K> toRetain = new HashSet<>();
      for (Map.Entry<K, V> entry : backingMap.entrySet()) {
        if (collection.contains(entry.getValue())) {
          toRetain.add(entry.getKey());
        }
      }
      return backingMap.keySet().retainAll(toRetain);
    }
  }

  @Override
  public final int size() {
    return backingMap.size();
  }

  @Override
  public Spliterator<V> spliterator() {
    return super.spliterator();
  }

  @Override
  public Stream<V> stream() {
    return super.stream();
  }
}
