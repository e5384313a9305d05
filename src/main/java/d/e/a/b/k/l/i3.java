/*
 * Exposes a single shared instance, a_4, whose encode writes nothing.
 */
package d.e.a.b.k.l;

public final class i3 extends NoFieldEncoder {
    public static final i3 a_4 = new i3();
}
