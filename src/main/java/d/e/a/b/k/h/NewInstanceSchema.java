/*
 * A marker type with no methods; NewInstanceSchemas returns its implementations.
 */
package d.e.a.b.k.h;

public interface NewInstanceSchema {
}
