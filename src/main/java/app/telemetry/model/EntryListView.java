/*
 * Presents the entries of a RegularImmutableEntrySet as an indexed, read-only list. The set keeps
 * keys and values alternating in one flat array, and each entry object is built from that array
 * when it is read.
 */
package app.telemetry.model;

import com.google.common.base.Preconditions;

import java.util.AbstractMap;

public final class EntryListView extends ImmutableCollection {

  public final RegularImmutableEntrySet source;

  public EntryListView(RegularImmutableEntrySet source) {
    super();
    this.source = source;
  }

  @Override
  public final Object get(int index) {
    // Any index outside 0 to size-1 raises IndexOutOfBoundsException before the doubled index
    // reaches the array.
    Preconditions.checkElementIndex(index, RegularImmutableEntrySet.sizeOf(source), "index");

    RegularImmutableEntrySet ref = source;
    // keys and values alternate in the backing array
    index += index;

    // Entry i reads slots 2i and 2i+1. For example, index 3 gives the key at 6 and the value at 7.
    Object k = RegularImmutableEntrySet.entriesOf(ref)[index];
    // Calling getClass fails fast with NullPointerException on a null key or value.
    k.getClass();
    Object v = RegularImmutableEntrySet.entriesOf(ref)[index + 1];
    v.getClass();
    return new AbstractMap.SimpleImmutableEntry<>(k, v);
  }

  @Override
  public final int size() {
    return RegularImmutableEntrySet.sizeOf(source);
  }
}
