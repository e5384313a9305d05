/*
 * Exposes a single shared instance, a_4, whose encode writes nothing.
 */
package d.e.a.b.k.l;

public final class n1 extends NoFieldEncoder {
    public static final n1 a_4 = new n1();
}
