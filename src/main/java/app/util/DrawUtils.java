/*
 * Collects static helpers for Android views and canvases: a keyboard resizer that shrinks an
 * activity's content view to the visible part of the window, drawing calls for rectangles, lines,
 * dots and arrows, and the vector math behind them. drawArrow builds both of its triangles by
 * passing the arrow's direction through rotateVector, which rotates and rescales it.
 * calculateAngle, rotatePoint and scaleRect are standalone geometry. The only state is held by
 * each SoftKeyboardResizer, which stays alive through the layout listener it registers.
 */
package app.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;

public class DrawUtils {

    public static void empty(String[] array) {
    }


    /**
     * Keeps the content view's height matched to the visible window area. The registered listener
     * holds the only reference, so the instance lives as long as the view tree observer keeps that
     * listener.
     */
    public static class SoftKeyboardResizer{
        /**
         * Visible bottom seen at the last adjustment. It starts at 0, so the first layout pass
         * with a nonzero bottom always sets a height.
         */
        private int lastVisibleBottom;
        private FrameLayout.LayoutParams contentParams;
        private View contentView;

        private SoftKeyboardResizer(Window window) {
            // The content view must already be set. The content parent is cast to FrameLayout, and
            // its first child must exist and carry FrameLayout.LayoutParams, or the casts and
            // calls below throw.
            FrameLayout contentParent = (FrameLayout) window.findViewById(android.R.id.content);
            contentView = contentParent.getChildAt(0);

            ViewTreeObserver vto = contentView.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    handleLayoutChange(SoftKeyboardResizer.this);
                }
            });

            contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        }

        private int getVisibleBottom() {
            Rect r = new Rect();
            contentView.getWindowVisibleDisplayFrame(r);
            return r.bottom;
        }

        /**
         * Acts only when the visible bottom has moved. With root height 2000 and visible bottom
         * 1200, 800 px are hidden, which is more than 500, so the height becomes 1200. A bottom of
         * 1900 hides only 100 px, so the height returns to the full 2000.
         */
        private void adjustContentHeight() {
            int visibleBottom = getVisibleBottom();

            if (visibleBottom != lastVisibleBottom) {
                int screenHeight = contentView.getRootView().getHeight();
                int bottomHidden = screenHeight - visibleBottom;

                if (bottomHidden > screenHeight / 4) {
                    contentParams.height = screenHeight - bottomHidden;
                } else {
                    contentParams.height = screenHeight;
                }

                contentView.requestLayout();
                lastVisibleBottom = visibleBottom;
            }
        }

        public static void handleLayoutChange(SoftKeyboardResizer softKeyboardResizer) {
            softKeyboardResizer.adjustContentHeight();
        }
    }

    public static void enableKeyboardResize(Window window) {
        new SoftKeyboardResizer(window);
    }

    //<editor-fold desc="DRAWING METHODS">
    /////////////////////////////////////////////// DRAWING METHODS and UTILS /////////////////////////////////

    /**
     * Draws a rectangle between two corner points given in any order.
     */
    public static void drawRectangle(Canvas canvas, float dx1, float dy1, float dx2, float dy2, Paint paint) {
        // Sorts the corners so drawRect gets left ≤ right and top ≤ bottom. Equal coordinates fall
        // into the else branches and give a zero-width or zero-height rectangle.
        float xLeft, xRight, yTop, yBottom;

        if(dx1 < dx2) {
            if (dy1 < dy2) {
                canvas.drawRect(dx1, dy1, dx2, dy2, paint);
                return;
            } else {
                xLeft = dx1;
                xRight = dx2;
                yTop = dy2;
                yBottom = dy1;
            }
        } else {
            if (dy1 < dy2) {
                xLeft = dx2;
                xRight = dx1;
                yTop = dy1;
                yBottom = dy2;
            } else {

                xLeft = dx2;
                xRight = dx1;
                yTop = dy2;
                yBottom = dy1;
            }
        }

        canvas.drawRect(xLeft, yTop, xRight, yBottom, paint);
    }

    public static void drawLine(Canvas canvas, float X1, float Y1, float X2, float Y2, Paint paint) {
        canvas.drawLine(X1, Y1, X2, Y2, paint);
    }

    public static void drawDot(Canvas canvas, float cx, float cy, float radius, Paint paint) {
        canvas.drawCircle(cx, cy, radius, paint);
    }

    /**
     * Draws two closed triangle paths with the given paint. The first is a thin tail wedge from
     * the start point to two base points just behind the tip, and the second is a wider head at
     * the tip. Each pair of base points comes from rotating the direction vector by ±angle,
     * rescaling it to headSize and subtracting it from the tip.
     */
    public static void drawArrow(Canvas canvas, float x0, float y0, float x, float y, Paint paint) {
        float dx = x - x0, dy = y - y0;
        float strokeWidth = paint.getStrokeWidth();
        double pointX = x, pointY = y;
        // With strokeWidth 20, angleA = atan(0.25) ≈ 0.245 rad and headSize = sqrt(25 + 400) − 5 ≈
        // 15.6. The tail's base points therefore sit about 15 px back along the shaft and about
        // 3.8 px to either side.
        double angleA = Math.atan( (strokeWidth / 4) / strokeWidth), anglePP;
        double headSize = Math.sqrt( (strokeWidth / 4.0) * (strokeWidth / 2.0) / 2 + (double) strokeWidth * strokeWidth );
        headSize -= 5;
        double[] point_C = rotateVector(dx, dy, angleA, true, headSize);
        double[] point_D = rotateVector(dx, dy, -angleA, true, headSize);
        float x_C = (float) (pointX - point_C[0]), y_C = (float) (pointY- point_C[1]);
        float x_D = (float) (pointX - point_D[0]), y_D = (float) (pointY-point_D[1]);


        Path tail = new Path();
        tail.moveTo(x0, y0);
        tail.lineTo(x_C, y_C);
        tail.lineTo(x_D, y_D);
        tail.close();
        canvas.drawPath(tail, paint);


        pointX = x;
        pointY = y;
        // With strokeWidth 20, anglePP = atan(0.5) ≈ 0.464 rad and headSize = sqrt(500) ≈ 22.4.
        // The head's base points lie 20 px back from the tip and 10 px to either side.
        anglePP = Math.atan( (strokeWidth / 2) / strokeWidth);
        headSize =  Math.sqrt( (strokeWidth / 2.0) * (strokeWidth / 2.0) + (double) strokeWidth * strokeWidth );
        point_C = rotateVector(dx, dy, anglePP, true, headSize);
        point_D = rotateVector(dx, dy, -anglePP, true, headSize);
        x_C = (float) (pointX - point_C[0]);
        y_C = (float) (pointY- point_C[1]);
        x_D = (float) (pointX - point_D[0]);
        y_D = (float) (pointY-point_D[1]);

        tail = new Path();
        tail.moveTo(x, y);
        tail.lineTo(x_C, y_C);
        tail.lineTo(x_D, y_D);
        tail.close();

        canvas.drawPath(tail, paint);
    }


    /**
     * Returns the direction from (x0, y0) to (x, y) in degrees within [0, 360), measured from +x
     * toward +y. Because atan only covers −90 to 90, the branches fix the quadrant: dx −1, dy 1
     * gives −45 and then 135, and dx 1, dy −1 gives 315. Axis directions are set directly, and a
     * zero-length vector returns 0.
     */
    public static float calculateAngle(float x0, float y0, float x, float y) {
        float dx = x - x0;
        float dy = y - y0;
        float angle = (float) Math.atan(dy/dx);
        angle = (float) (angle / (2 * Math.PI) * 360);
        if(dx >= 0 && dy == 0) {
            angle = 0;
        } else if( dx < 0 && dy == 0) {
            angle = 180;
        } else if( dx == 0 && dy > 0) {
            angle = 90;
        } else if( dx == 0 && dy < 0) {
            angle = 270;
        } else if( dx > 0 && dy > 0) {
            // first quadrant: angle is already correct
        } else if( dx < 0 && dy > 0) {
            angle = 180 + angle;
        } else if( dx < 0 && dy < 0) {
            angle = 180 + angle;
        } else if( dx > 0 && dy < 0) {
            angle = 360 + angle;
        }

        return angle;
    }
    //</editor-fold>

    //<editor-fold desc="HELPER METHODS">
    /////////////////////////////////////////////// HELPER METHODS and UTILS /////////////////////////////////
    public static PointF rotatePoint(PointF pt, float degrees, float x, float y, float centerX, float centerY) {
        // Writes the result into pt and returns that same object. Multiples of 360 skip the trig
        // and copy (x, y) unchanged. Rotating (10, 0) by 90 about the origin yields about (0, 10).
        if(degrees % 360 == 0) {
            pt.x = x;
            pt.y = y;
            return pt;
        }

        double h = x - centerX, k = y - centerY;
        double angle = (float) (degrees * Math.PI / 180);
        pt.x = (float) (h * Math.cos(angle) - k * Math.sin(angle) + centerX);
        pt.y = (float) (h * Math.sin(angle) + k * Math.cos(angle) + centerY);
        return pt;
    }

    /**
     * Rotates (x, y) by angle radians. With changeLength set, the result is rescaled to length
     * size, which gives NaN components for a zero input vector.
     */
    public static double[] rotateVector(float x, float y, double angle, boolean changeLength, double size) {
        double h = x, k = y;
        double[] pt = new double[2];
        pt[0]= h * Math.cos(angle) - k * Math.sin(angle);
        pt[1] = h * Math.sin(angle) + k * Math.cos(angle);

        if(changeLength) {
            double newMagnitude = Math.sqrt( (pt[0] * pt[0]) + (pt[1] * pt[1]));
            pt[0] = (pt[0] / newMagnitude) * size;
            pt[1] = (pt[1] / newMagnitude) * size;
        }
        return pt;
    }

    /**
     * Moves each edge toward or away from the center by scaleValue, and the + 0.5 before the int
     * cast rounds non-negative results. With left 10, right 30, center 20 and scale 2, left = 0.5
     * → 0 and right = 40.5 → 40.
     */
    public static void scaleRect(Rect rect, float scaleValue, float centerX, float centerY) {
        rect.left = (int) (centerX - (centerX - rect.left) * scaleValue + 0.5f);
        rect.right = (int) (centerX - (centerX - rect.right )  * scaleValue + 0.5f);

        rect.top = (int) (centerY - (centerY - rect.top )* scaleValue + 0.5f);
        rect.bottom = (int) (centerY - (centerY - rect.bottom )* scaleValue + 0.5f);
    }
    //</editor-fold>

}
