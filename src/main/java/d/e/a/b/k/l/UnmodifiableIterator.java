package d.e.a.b.k.l;

import java.util.function.Consumer;


import java.util.Iterator;

/** An iterator that does not support {@link #remove}. */
public abstract class UnmodifiableIterator implements Iterator {

  @Override
  public void forEachRemaining(Consumer consumer) {
    // Uses the library's default loop over hasNext() and next(), so subclasses need supply only
    // those two.
    Iterator.super.forEachRemaining(consumer);
  }

  @Deprecated
  @Override
  public final void remove() {
    // Final, so no subclass can turn removal back on.
    throw new UnsupportedOperationException();
  }
}
