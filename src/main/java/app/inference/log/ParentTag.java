/*
 * Empty class whose constructor accepts a nullable tag and discards it.
 */
package app.inference.log;

public class ParentTag {
    public ParentTag(@androidx.annotation.Nullable Object tag) {
    }
}
