package vision.text.device;

import android.graphics.Point;
import android.graphics.Rect;

import app.data.model.Bounds;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/** Utility classes that are related to geometry. */
public final class GeometryUtils {
  /** Compute the axis-aligned bounding box from a list of points. */
  public static Rect computeBoundingRect(List points) {
    // Starts at the extremes so the first point sets every edge. An empty list yields
    // Rect(MAX_VALUE, MAX_VALUE, MIN_VALUE, MIN_VALUE).
    int top = Integer.MAX_VALUE;
    int bottom = Integer.MIN_VALUE;
    int left = Integer.MAX_VALUE;
    int right = Integer.MIN_VALUE;
    Iterator iterator = points.iterator();
    while (iterator.hasNext()) {
      Point point = (Point) iterator.next();
      left = Math.min(left, point.x);
      right = Math.max(right, point.x);
      top = Math.min(top, point.y);
      bottom = Math.max(bottom, point.y);
    }
    return new Rect(left, top, right, bottom);
  }

  /** Compute the four corners of a rotated box. */
  public static List computeCorners(Bounds bounds) {
    Point[] points = new Point[4];
    // The angle is in degrees. With left=10, top=20, width=100, height=30, angle=0, the corners are
    // (10,20), (110,20), (110,50) and (10,50).
    double sin = Math.sin(Math.toRadians(bounds.angle));
    double cos = Math.cos(Math.toRadians(bounds.angle));
    points[0] = new Point(bounds.left, bounds.top);
    // The int casts truncate toward zero, so rotated corners can be off by up to one pixel.
    points[1] = new Point((int) (points[0].x + bounds.width * cos), (int) (points[0].y + bounds.width * sin));
    points[2] = new Point((int) (points[1].x - bounds.height * sin), (int) (points[1].y + bounds.height * cos));
    points[3] = new Point(points[0].x + (points[2].x - points[1].x), points[0].y + (points[2].y - points[1].y));
    return Arrays.asList(points);
  }

}
