/*
 * Callback set for a polygon editor. It carries status messages with a mode and a continue count,
 * maps of corner points keyed by integer, and single-point down, move and up events. It also
 * covers editability, card lookup by position, bitmap replacement, point updates and reset.
 */
package app.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.PointF;

import app.model.PointMapping;

import java.util.Map;

public interface PolygonCallback {
    public void onMessage(int status, int mode, int continueCount, String message);

    public void onPointsSet(Map<Integer, PointF> pointFMap);

    public void onPointMoved(PointF newPoint);

    public void onPointDown(PointF newPoint);

    public void onPointUp(PointF point);

    public void setEditable(boolean b);

    public PointMapping getCardAt(int position);

    public void setBitmap2(Bitmap bitmap);

    public void updatePoints(Map<Integer, PointF> pointFMap);

    public void reset();
}
