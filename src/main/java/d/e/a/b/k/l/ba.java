/*
 * Array-backed x9 whose visible length is d_4, which may be shorter than the array; e is a shared
 * empty instance.
 */
package d.e.a.b.k.l;

public final class ba extends x9 {

  public static final x9 e = new ba(new Object[0], 0);
  public final transient Object[] c;
  private final transient int d_4;

  public ba(Object[] elements, int length) {
    this.c = elements;
    this.d_4 = length;
  }

  @Override
  public final int b(Object[] dst, int offset) {
    // Copies the d_4 visible elements and returns that count.
    System.arraycopy(c, 0, dst, 0, d_4);
    return d_4;
  }

  @Override
  public final int c() {
    return d_4;
  }

  @Override
  public final int f() {
    return 0;
  }

  @Override
  public final Object get(int index) {
    // With length 3 over a 5-slot array, index 3 throws IndexOutOfBoundsException even though c[3]
    // exists; a null element throws NullPointerException via getClass.
    com.google.common.base.Preconditions.checkElementIndex(index, d_4, "index");
    Object result = this.c[index];
    result.getClass();
    return result;
  }

  @Override
  public final Object[] j() {
    // Returns the backing array itself, so any write to it shows through this list.
    return c;
  }

  @Override
  public final int size() {
    return d_4;
  }
}
