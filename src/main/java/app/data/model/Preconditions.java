/*
 * Argument checks that throw with messages naming the bad input.
 */
package app.data.model;

public final class Preconditions {
    /**
     * Returns i unchanged when it is zero or more; checkNonNegative(-3, "size") throws "size
     * cannot be negative but was: -3".
     */
    public static int checkNonNegative(int i, String str) {
        if (i < 0) {
            throw new IllegalArgumentException(new StringBuilder(str.length() + 40).append(str).append(" cannot be negative but was: ").append(i).toString());
        }
        return i;
    }

    /**
     * The key is checked first, so a null key with a null value reports "null key in entry:
     * null=null".
     */
    public static void checkEntryNotNull(Object key, Object value) {
        if (key == null) {
            String str = "null key in entry: null=";
            String valueText = String.valueOf(value);
            throw new NullPointerException(valueText.length() != 0 ? str.concat(valueText) : new String(str));
        } else if (value == null) {
            String keyText = key.toString();
            throw new NullPointerException(new StringBuilder(keyText.length() + 26).append("null value in entry: ").append(keyText).append("=null").toString());
        }
    }
}
