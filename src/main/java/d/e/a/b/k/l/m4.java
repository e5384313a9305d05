/*
 * Exposes a single shared instance, a_4, whose encode writes nothing.
 */
package d.e.a.b.k.l;

public final class m4 extends NoFieldEncoder {
    public static final m4 a_4 = new m4();
}
