/*
 * Exposes a single shared instance, a_4, whose encode writes nothing.
 */
package d.e.a.b.k.l;

public final class k1 extends NoFieldEncoder {
    public static final k1 a_4 = new k1();
}
