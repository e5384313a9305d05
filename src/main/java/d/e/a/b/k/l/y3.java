/*
 * Exposes a single shared instance, a_4, whose encode writes nothing.
 */
package d.e.a.b.k.l;

public final class y3 extends NoFieldEncoder {
    public static final y3 a_4 = new y3();
}
