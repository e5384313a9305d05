/*
 * Exposes a single shared instance, a_4, whose encode writes nothing.
 */
package d.e.a.b.k.l;

public final class n4 extends NoFieldEncoder {
    public static final n4 a_4 = new n4();
}
