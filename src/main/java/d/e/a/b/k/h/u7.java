/*
 * Its constructor takes a name and a version and stores neither.
 */
package d.e.a.b.k.h;

public final class u7 {
    public u7(String name, int version) {
    }
}
