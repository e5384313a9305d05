/*
 * Empty final class, which u4 registers with the encoder i2.a_4.
 */
package d.e.a.b.k.l;

public final class s5 {
}
