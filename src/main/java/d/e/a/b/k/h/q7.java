/*
 * Its constructor takes a name and a version and stores neither.
 */
package d.e.a.b.k.h;

public final class q7 {
    public q7(String name, int version) {
    }
}
