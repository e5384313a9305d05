/*
 * Base list iterator whose add and set always throw UnsupportedOperationException, so elements
 * can't be inserted or replaced during list iteration.
 */
package app.telemetry.model;

import java.util.Iterator;


import java.util.ListIterator;

public abstract class ImmutableListIterator extends ReadOnlyIterator
    implements ListIterator, Iterator {

  @Override
  @Deprecated
  public final void add(Object e) {
    throw new UnsupportedOperationException();
  }

  @Override
  @Deprecated
  public final void set(Object e) {
    throw new UnsupportedOperationException();
  }
}
