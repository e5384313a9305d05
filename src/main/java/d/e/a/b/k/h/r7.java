/*
 * Its constructor takes a name and a version and stores neither.
 */
package d.e.a.b.k.h;

public final class r7 {
    public r7(String name, int version) {
    }
}
