/*
 * Empty final class, which u4 registers with the encoder p0.a_4.
 */
package d.e.a.b.k.l;

public final class t {
}
