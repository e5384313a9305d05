/*
 * Exposes a single shared instance, a_4, whose encode writes nothing.
 */
package d.e.a.b.k.l;

public final class o2 extends NoFieldEncoder {
    public static final o2 a_4 = new o2();
}
