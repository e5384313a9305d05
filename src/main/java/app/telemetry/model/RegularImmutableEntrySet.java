/*
 * Immutable entry set for an ImmutableMap whose entries sit in a flat array of alternating keys
 * and values. The static accessors sizeOf and entriesOf let EntryListView read that array and
 * count. createImmutableList supplies that view, and copying and iteration here go through
 * asImmutableList.
 */
package app.telemetry.model;

import java.util.Iterator;
import java.util.Map;

public final class RegularImmutableEntrySet extends ImmutableSet {

  private final transient ImmutableMap map;
  private final transient Object[] entryArray;
  private final transient int size;

  public RegularImmutableEntrySet(ImmutableMap mapObj, Object[] entryArray, int i, int size) {
    map = mapObj;
    this.entryArray = entryArray;
    // Size counts entries, not slots, so EntryListView reads up to slot 2*size-1 of entryArray.
    this.size = size;
  }

  public static int sizeOf(RegularImmutableEntrySet regularEntrySet) {
    return regularEntrySet.size;
  }

  public static Object[] entriesOf(RegularImmutableEntrySet regularEntrySet) {
    return regularEntrySet.entryArray;
  }

  @Override
  public final int copyInto(Object[] objArr, int i) {
    return asImmutableList().copyInto(objArr, i);
  }

  @Override
  public final boolean contains(@javax.annotation.CheckForNull Object obj) {
    // An entry is contained only when its value is non-null and equals the map's value for its
    // key. For example, (a,1) matches only if map.get(a) equals 1, and any non-entry object gives
    // false.
    if (obj instanceof Map.Entry) {
      Map.Entry entry = (Map.Entry) obj;
      Object key = entry.getKey();
      Object value = entry.getValue();
      if (value != null && value.equals(map.get(key))) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final ReadOnlyIterator unmodifiableIterator() {
    return asImmutableList().listIterator(0);
  }

  @Override
  public final Iterator iterator() {
    return asImmutableList().listIterator(0);
  }

  @Override
  public final ImmutableCollection createImmutableList() {
    return new EntryListView(this);
  }

  @Override
  public final int size() {
    return size;
  }
}
