/*
 * Exposes a single shared instance, a_4, whose encode writes nothing.
 */
package d.e.a.b.k.l;

public final class e2 extends NoFieldEncoder {
    public static final e2 a_4 = new e2();
}
