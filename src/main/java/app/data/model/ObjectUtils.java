package app.data.model;

public final class ObjectUtils extends ObjectBase {
    /**
     * True for the same reference, including both null. Otherwise a null a gives false, else
     * a.equals(b).
     */
    public static boolean equalsNullSafe(@e.a.a Object a, @e.a.a Object b) {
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
