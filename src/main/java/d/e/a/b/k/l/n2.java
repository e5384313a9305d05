/*
 * Exposes a single shared instance, a_4, whose encode writes nothing.
 */
package d.e.a.b.k.l;

public final class n2 extends NoFieldEncoder {
    public static final n2 a_4 = new n2();
}
