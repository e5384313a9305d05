/*
 * Exposes a single shared instance, a_4, whose encode writes nothing.
 */
package d.e.a.b.k.l;

public final class p4 extends NoFieldEncoder {
    public static final p4 a_4 = new p4();
}
