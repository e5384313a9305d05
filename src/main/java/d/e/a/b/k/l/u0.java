/*
 * Exposes a single shared instance, a_4, whose encode writes nothing.
 */
package d.e.a.b.k.l;

public final class u0 extends NoFieldEncoder {
    public static final u0 a_4 = new u0();
}
