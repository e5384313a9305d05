/*
 * Read-only set view over an ImmutableMap. Membership and size come from the map, while copying
 * and iteration come from a separate collection supplied at construction.
 */
package app.telemetry.model;

import java.util.Iterator;

public final class MapKeySet extends ImmutableSet {

  private final transient ImmutableMap map;
  private final transient ImmutableCollection entryList;

  public MapKeySet(ImmutableMap map, ImmutableCollection entryList) {
    this.map = map;
    this.entryList = entryList;
  }

  @Override
  public final int copyInto(Object[] objArr, int i) {
    return entryList.copyInto(objArr, i);
  }

  @Override
  public final boolean contains(@javax.annotation.CheckForNull Object obj) {
    // A key counts as present only when map.get returns non-null for it.
    return map.get(obj) != null;
  }

  @Override
  public final ReadOnlyIterator unmodifiableIterator() {
    // Iteration comes from entryList while size comes from the map, so the two must hold the same
    // number of items.
    return entryList.listIterator(0);
  }

  @Override
  public final Iterator iterator() {
    return entryList.listIterator(0);
  }

  @Override
  public final int size() {
    return map.size();
  }
}
