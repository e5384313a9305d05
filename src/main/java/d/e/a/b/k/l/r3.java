/*
 * Exposes a single shared instance, a_4, whose encode writes nothing.
 */
package d.e.a.b.k.l;

public final class r3 extends NoFieldEncoder {
    public static final r3 a_4 = new r3();
}
