/*
 * Exposes a single shared instance, a_4, whose encode writes nothing.
 */
package d.e.a.b.k.l;

public final class l4 extends NoFieldEncoder {
    public static final l4 a_4 = new l4();
}
