/*
 * Holds no members, and its private constructor prevents any instance.
 */
package vision.text;

public final class TextUtils2 {

  private TextUtils2() {}
}
