package app.util;

import android.graphics.PointF;

import java.util.Map;

public class PointSerializer {

    /**
     * Corners 0 to 3 (top-left, top-right, bottom-left, bottom-right) as "x0,y0,x1,y1,x2,y2,x3,y3",
     * the form a page's selected border is stored in.
     */
    public static String serialize(Map<Integer, PointF> corners) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < corners.size(); i++) {
            PointF point = corners.get(i);
            if (i > 0) {
                sb.append(',');
            }
            sb.append(point.x).append(',').append(point.y);
        }
        return sb.toString();
    }
}
