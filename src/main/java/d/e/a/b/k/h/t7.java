/*
 * Its constructor takes a name and a version and stores neither.
 */
package d.e.a.b.k.h;

public final class t7 {
    public t7(String name, int version) {
    }
}
