/*
 * Exposes a single shared instance, a_4, whose encode writes nothing.
 */
package d.e.a.b.k.l;

public final class e1 extends NoFieldEncoder {
    public static final e1 a_4 = new e1();
}
