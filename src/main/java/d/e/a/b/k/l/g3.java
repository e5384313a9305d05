/*
 * Exposes a single shared instance, a_4, whose encode writes nothing.
 */
package d.e.a.b.k.l;

public final class g3 extends NoFieldEncoder {
    public static final g3 a_4 = new g3();
}
