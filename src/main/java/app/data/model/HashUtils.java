package app.data.model;

public final class HashUtils {
    /**
     * Spreads the bits of the object's hash code (0 for null), so that keys whose hashes differ
     * only in the high bits fall in different buckets.
     */
    public static int smearedHash(@javax.annotation.CheckForNull Object o) {
        int h = o == null ? 0 : o.hashCode();
        return 0x1b873593 * Integer.rotateLeft(h * 0xcc9e2d51, 15);
    }
}
