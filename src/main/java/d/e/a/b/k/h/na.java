/*
 * An empty final class that declares no fields or methods.
 */
package d.e.a.b.k.h;

public final class na {
}
