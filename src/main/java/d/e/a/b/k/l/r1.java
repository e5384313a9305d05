/*
 * Exposes a single shared instance, a_4, whose encode writes nothing.
 */
package d.e.a.b.k.l;

public final class r1 extends NoFieldEncoder {
    public static final r1 a_4 = new r1();
}
