/*
 * Abstract Set base that provides value-based equality and hashing, takes its iterator from i_4,
 * and keeps a lazily built, cached x9 of its elements.
 */
package d.e.a.b.k.l;

import java.util.Spliterator;


import java.util.Iterator;
import java.util.Set;

public abstract class aa extends t9 implements Set {

  @javax.annotation.CheckForNull private transient x9 b;

  @Override
  public final boolean equals(@javax.annotation.CheckForNull Object object) {
    boolean result = true;
    // The same object is equal; another Set is equal when the sizes match and this set contains
    // all of its elements.
    if (object != this && object != this) {
      if (object instanceof Set) {
        Set other = (Set) object;
        try {
          if (size() == other.size() && containsAll(other)) {
            return true;
          }
        } catch (NullPointerException | ClassCastException ignored) {
        }
      }
      result = false;
    }
    return result;
  }

  @Override
  public final int hashCode() {
    return SetHashCodes.of(this);
  }

  @Override
  public abstract UnmodifiableIterator i_4();

  @Override
  public Iterator iterator() {
    return i_4();
  }

  /**
   * Builds the x9 on the first call and reuses it afterwards; because the field is transient, it
   * is null again after deserialization and gets rebuilt.
   */
  public final x9 m() {
    x9 list = this.b;
    if (list == null) {
      list = n();
      this.b = list;
    }
    return list;
  }

  public x9 n() {
    // Snapshots the current elements via toArray.
    return x9.n(toArray());
  }

  @Override
  public Spliterator spliterator() {
    return Set.super.spliterator();
  }
}
