/*
 * Built from two ints and a boolean.
 */
package d.e.a.b.k.h;

public final class n3 {
    public n3(int first, int second, boolean flag) {
    }
}
