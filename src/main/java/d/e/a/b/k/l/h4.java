/*
 * Exposes a single shared instance, a_4, whose encode writes nothing.
 */
package d.e.a.b.k.l;

public final class h4 extends NoFieldEncoder {
    public static final h4 a_4 = new h4();
}
