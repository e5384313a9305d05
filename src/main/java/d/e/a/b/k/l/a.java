/*
 * Declares an empty, non-final base class that other classes here extend.
 */
package d.e.a.b.k.l;

public class a {}
