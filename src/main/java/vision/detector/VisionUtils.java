/*
 * Holds no members, and its private constructor prevents any instances.
 */
package vision.detector;

public final class VisionUtils {

  private VisionUtils() {}
}
