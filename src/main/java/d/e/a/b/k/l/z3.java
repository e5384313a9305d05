/*
 * Exposes a single shared instance, a_4, whose encode writes nothing.
 */
package d.e.a.b.k.l;

public final class z3 extends NoFieldEncoder {
    public static final z3 a_4 = new z3();
}
