/*
 * Compares two possibly null objects for equality.
 */
package app.data.model;

public final class ObjectUtils extends ObjectBase {
    /**
     * The same reference, including both null, gives true, and a null a against a non-null b gives
     * false. Otherwise a.equals(b) decides, so ("x", null) gives false through String.equals.
     */
    public static boolean equalsNullSafe(@javax.annotation.CheckForNull Object a, @javax.annotation.CheckForNull Object b) {
        if (a != b) {
            if (a == null) {
                return false;
            }
            if (!a.equals(b)) {
                return false;
            }
        }
        return true;
    }
}
