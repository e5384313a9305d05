/*
 * Draws an adjustable four-corner crop outline over a rectangular area: four corner handles, four
 * edge-midpoint handles, the edges between the corners and a dimmed overlay outside the outline.
 * The handles are child ImageViews, and their X/Y positions are the only record of the outline.
 * The touch listeners and onTouchEvent write these positions, while dispatchDraw reads them, draws
 * the lines and overlay, and re-centres the midpoint handles. On each finger lift and in
 * setPoints, the corners are angle-checked; the result sets selectionValid and the line colour,
 * and only a valid outline can be dragged as a whole by touching inside it. Call setBounds before
 * any drag, because clamping and the coordinates that getPoints reports are measured against
 * minX/minY.
 */
package com.quarerix.docscanner.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import app.model.PointPair;
import app.util.AppConstants;

import in.insomniactech.proscanner.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class PolygonViewMiddlePoint extends FrameLayout{

    /**
     * Edge colour. It is set to selection_correct or orange after every validation, so it always
     * shows the result of the last check.
     */
    private Paint linePaint;
    /**
     * Corner handles. Their view positions (top-left of each image, relative to this layout) are
     * the outline's state; sortCorners may assign them other roles than their names.
     */
    private volatile ImageView topLeftCorner,
            topRightCorner,
            bottomLeftCorner,
            bottomRightCorner;

    /**
     * Edge handles. Each moves the two corners of its edge; dispatchDraw puts it back at the
     * middle of those corners on every draw.
     */
    private volatile ImageView rightMidHandle,bottomMidHandle,leftMidHandle,topMidHandle;
    private int padValue = 0;
    private boolean canMoveSelection = true;
    private OnMoveListener moveListener;
    public Context context;
    /**
     * Clamp range for corner positions, set by setBounds and 0 until then. getPoints and setPoints
     * use offsets from minX/minY.
     */
    private int minX, maxX, minY, maxY;
    private PolygonViewMiddlePoint self;
    /**
     * X of the far end of the horizontal ray that isPointInPolygon casts to the right of the touch
     * point.
     */
    public static int RAY_END_X = 10000;
    public Paint overlayPaint, cutoutPaint;
    /**
     * Result of the last angle check. onTouchEvent lets the whole outline be dragged only while
     * this is true.
     */
    private boolean selectionValid;
    /**
     * Black with a 0x4F alpha channel, used as the dimming outside the outline.
     */
    private final int overlayColor = Color.parseColor("#4F000000");
    /**
     * Ensures the "can't move" toast is shown at most once per gesture; it is reset on ACTION_DOWN
     * and ACTION_UP.
     */
    private boolean invalidMessageShown = false;
    /**
     * Finger position from the previous whole-outline drag event. ACTION_DOWN sets it to -1 when
     * the touch falls outside the outline.
     */
    public float lastTouchX;
    public float lastTouchY;

    /**
     * Each of the three constructors saves the context and then builds the paints and all eight
     * handles, so the handles exist before the first layout pass.
     */
    public PolygonViewMiddlePoint(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public PolygonViewMiddlePoint(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public PolygonViewMiddlePoint(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Creates a circle ImageView at (x, y) with elevation 10 so it sits above the drawn lines.
     * Only corner handles get a listener here, and they start INVISIBLE. initViews attaches a
     * MidPointTouchListener to each midpoint handle after creating it.
     */
    private ImageView createHandle(int x , int y,int id, AppConstants.PointType type){
        ImageView handle = new ImageView(context);
        handle.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        handle.setImageResource(R.drawable.circle);
        handle.setX(x);
        handle.setY(y);
        handle.setZ(10);

        if (type == AppConstants.PointType.CORNER_POINT){
            handle.setVisibility(View.INVISIBLE);
            handle.setOnTouchListener(new PolygonViewMiddlePoint.CornerTouchListener());
        }
        return handle;
    }

    /**
     * At construction time getWidth()/getHeight() are still 0, so every handle starts at or near
     * the origin; useful positions come only from setPoints or from drags. Each midpoint listener
     * receives the two corners of its own edge, and it moves the second of the two first.
     */
    private void initViews() {
        self = this;
        initPaints();
        topLeftCorner = createHandle(0, 0,  R.id.point1,AppConstants.PointType.CORNER_POINT);
        topRightCorner =  createHandle(this.getWidth(), 0, R.id.point2, AppConstants.PointType.CORNER_POINT);
        bottomLeftCorner = createHandle(0, this.getHeight(),R.id.point3,AppConstants.PointType.CORNER_POINT);
        bottomRightCorner = createHandle(this.getWidth(), this.getHeight(),R.id.point4,AppConstants.PointType.CORNER_POINT);
        leftMidHandle = createHandle(0, this.getHeight()/2, R.id.mid13,AppConstants.PointType.MIDPOINt);
        leftMidHandle.setOnTouchListener(new PolygonViewMiddlePoint.MidPointTouchListener(bottomLeftCorner, topLeftCorner));
        topMidHandle =createHandle(0, this.getWidth()/2, R.id.mid12,AppConstants.PointType.MIDPOINt);
        topMidHandle.setOnTouchListener(new PolygonViewMiddlePoint.MidPointTouchListener(topRightCorner, topLeftCorner));
        bottomMidHandle =createHandle(0, this.getHeight()/2, R.id.mid134,AppConstants.PointType.MIDPOINt);
        bottomMidHandle.setOnTouchListener(new PolygonViewMiddlePoint.MidPointTouchListener(bottomLeftCorner, bottomRightCorner));
        rightMidHandle =createHandle(0, this.getHeight()/2, R.id.mid24,AppConstants.PointType.MIDPOINt);
        rightMidHandle.setOnTouchListener(new PolygonViewMiddlePoint.MidPointTouchListener(topRightCorner, bottomRightCorner));
        addView(topLeftCorner);
        addView(topRightCorner);
        addView(bottomLeftCorner);
        addView(bottomRightCorner);
        addView(leftMidHandle);
        addView(topMidHandle);
        addView(bottomMidHandle);
        addView(rightMidHandle);
    }

    /**
     * linePaint strokes the edges, overlayPaint dims the outside of the outline and cutoutPaint is
     * fully transparent.
     */
    private void initPaints() {
        linePaint = new Paint();
        linePaint.setColor(getResources().getColor(R.color.selection_correct));
        linePaint.setStrokeWidth(4);
        linePaint.setAntiAlias(true);

        cutoutPaint = new Paint();
        cutoutPaint.setColor(Color.TRANSPARENT);
        cutoutPaint.setAntiAlias(true);

        overlayPaint = new Paint();
        overlayPaint.setColor(overlayColor);
        overlayPaint.setAntiAlias(true);
    }

    public void setBounds(int left, int top, int right, int bottom) {
        minX = left;
        minY = top;
        maxX = right;
        maxY = bottom;
    }

    /**
     * Converts both points to percentages of the view's height and width and returns |Δy% / Δx%|.
     * Example in a 100×100 view: (0,0) to (50,10) gives 10/50 = 0.2. Points with equal x give an
     * infinite slope, which is returned as 0.
     */
    public float getVerticalSlope(PointF source, PointF destination) {
        try {
            float heightPercentagex = source.y / getHeight() * 100;
            float heightPercentagey = destination.y / getHeight() * 100;
            float widthPercentagex = source.x / getWidth() * 100;
            float widthPercentagey = destination.x / getWidth() * 100;
            float slope = (heightPercentagey - heightPercentagex) / (widthPercentagey - widthPercentagex);

            return Float.isInfinite(slope) ? 0 : Math.abs(slope);
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * The same as getVerticalSlope with the axes swapped: |Δx% / Δy%|. Points with equal y give an
     * infinite slope, which is returned as 0.
     */
    public float getHorizontalSlope(PointF source, PointF destination) {
        try {
            float heightPercentagex = source.x / getWidth() * 100;
            float heightPercentagey = destination.x / getWidth() * 100;
            float widthPercentagex = source.y / getHeight() * 100;
            float widthPercentagey = destination.y / getHeight() * 100;
            float slope = (heightPercentagey - heightPercentagex) / (widthPercentagey - widthPercentagex);

            return Float.isInfinite(slope) ? 0 : Math.abs(slope);
        } catch (Exception ex) {
            return 0;
        }
    }

    @Override
    public void attachViewToParent(View child, int index, ViewGroup.LayoutParams params) {

        super.attachViewToParent(child, index, params);
    }

    /**
     * Order matters here. The edges and the overlay are painted first, and super.dispatchDraw then
     * paints the children, so the handles sit on top. Every endpoint is a handle's centre (getX +
     * width/2).
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        canvas.drawLine(topLeftCorner.getX() + topLeftCorner.getWidth() / 2,
                topLeftCorner.getY() + topLeftCorner.getHeight() / 2,
                bottomLeftCorner.getX() + bottomLeftCorner.getWidth() / 2,
                bottomLeftCorner.getY() + bottomLeftCorner.getHeight() / 2,
                linePaint);

        canvas.drawLine(topLeftCorner.getX() + topLeftCorner.getWidth() / 2,
                topLeftCorner.getY() + topLeftCorner.getHeight() / 2,
                topRightCorner.getX() + topRightCorner.getWidth() / 2,
                topRightCorner.getY() + topRightCorner.getHeight() / 2,
                linePaint);

        canvas.drawLine(topRightCorner.getX() + topRightCorner.getWidth() / 2,
                topRightCorner.getY() + topRightCorner.getHeight() / 2,
                bottomRightCorner.getX() + bottomRightCorner.getWidth() / 2,
                bottomRightCorner.getY() + bottomRightCorner.getHeight() / 2,
                linePaint);

        canvas.drawLine(bottomLeftCorner.getX() + bottomLeftCorner.getWidth() / 2,
                bottomLeftCorner.getY() + bottomLeftCorner.getHeight() / 2,
                bottomRightCorner.getX() + bottomRightCorner.getWidth() / 2,
                bottomRightCorner.getY() + bottomRightCorner.getHeight() / 2,
                linePaint);

        // The full-canvas rectangle uses the EVEN_ODD fill. Once scanPath is added, the area
        // inside the outline is covered twice and becomes a hole, so only the outside is dimmed.
        Path backgroundPath = new Path();
        backgroundPath.moveTo(0, 0);
        backgroundPath.lineTo(canvas.getWidth(), 0);
        backgroundPath.lineTo(canvas.getWidth(), canvas.getHeight());
        backgroundPath.lineTo(0, canvas.getHeight());
        backgroundPath.setFillType(Path.FillType.EVEN_ODD);

        Path scanPath = new Path();

        // The inner outline is shifted 2 px up and to the left of the handle centres.
        float portion = (float) 2;
        scanPath.moveTo((float) (topLeftCorner.getX() + topLeftCorner.getWidth() / 2) - portion,
                (float) (topLeftCorner.getY() + topLeftCorner.getHeight() / 2) - portion);
        scanPath.lineTo((float) (topRightCorner.getX() + topRightCorner.getWidth() / 2) - portion,
                (float) (topRightCorner.getY() + topRightCorner.getHeight() / 2) - portion);
        scanPath.lineTo((float) (bottomRightCorner.getX() + bottomRightCorner.getWidth() / 2) - portion,
                (float) (bottomRightCorner.getY() + bottomRightCorner.getHeight() / 2) - portion);
        scanPath.lineTo((float) (bottomLeftCorner.getX() + bottomLeftCorner.getWidth() / 2) - portion,
                (float) (bottomLeftCorner.getY() + bottomLeftCorner.getHeight() / 2) - portion);

        backgroundPath.addPath(scanPath);
        canvas.drawPath(backgroundPath, overlayPaint);
        canvas.drawPath(scanPath, cutoutPaint);

        // Each midpoint handle moves to the average of its two corners' positions: b - (b - a)/2 =
        // (a + b)/2. For example, left corners at y 100 and 300 put the left handle at y 200. The
        // handles are moved before super.dispatchDraw, so the new positions appear in this same
        // frame.
        leftMidHandle.setX(bottomLeftCorner.getX()-(bottomLeftCorner.getX()-topLeftCorner.getX())/2);
        leftMidHandle.setY(bottomLeftCorner.getY()-(bottomLeftCorner.getY()-topLeftCorner.getY())/2);

        rightMidHandle.setX(bottomRightCorner.getX()-(bottomRightCorner.getX()-topRightCorner.getX())/2);
        rightMidHandle.setY(bottomRightCorner.getY()-(bottomRightCorner.getY()-topRightCorner.getY())/2);

        bottomMidHandle.setX(bottomRightCorner.getX()-(bottomRightCorner.getX()-bottomLeftCorner.getX())/2);
        bottomMidHandle.setY(bottomRightCorner.getY()-(bottomRightCorner.getY()-bottomLeftCorner.getY())/2);

        topMidHandle.setX(topRightCorner.getX()-(topRightCorner.getX()-topLeftCorner.getX())/2);
        topMidHandle.setY(topRightCorner.getY()-(topRightCorner.getY()-topLeftCorner.getY())/2);

        super.dispatchDraw(canvas);
    }

    /**
     * Reports the corners relative to minX/minY, as absolute differences, and then sorts them into
     * the 0 1 / 2 3 layout. Example: minX 20 and a corner at x 120 gives 100; a corner at x 15
     * would report 5.
     */
    public Map<Integer, PointF> getPoints() {
        List<PointF> pointFS = Arrays.asList(new PointF(Math.abs(topLeftCorner.getX() - minX), Math.abs(topLeftCorner.getY() - minY)),
                new PointF(Math.abs(topRightCorner.getX() - minX), Math.abs(topRightCorner.getY() - minY)),
                new PointF(Math.abs(bottomLeftCorner.getX() - minX), Math.abs(bottomLeftCorner.getY() - minY)),
                new PointF(Math.abs(bottomRightCorner.getX() - minX), Math.abs(bottomRightCorner.getY() - minY)));
        return sortCorners(pointFS);

    }

    /**
     * Reorders the sorted corners to 0, 2, 3, 1 (top-left, bottom-left, bottom-right, top-right).
     * This walks around the outline, so each pair of neighbouring entries (with wrap-around) is an
     * edge, which is what isPointInPolygon expects. The points are in this view's own coordinates,
     * the same frame as MotionEvent x/y in onTouchEvent.
     */
    private PointF[] getPointsArray() {
        Map<Integer, PointF> pointFSortedList = getPointsWithout();
        PointF[] pagePoints = new PointF[]{
                pointFSortedList.get(0), pointFSortedList.get(2),
                pointFSortedList.get(3), pointFSortedList.get(1)
        };
        return pagePoints;
    }

    /**
     * Same as getPoints, but without subtracting minX/minY.
     */
    private Map<Integer, PointF> getPointsWithout() {
        List<PointF> pointFS = Arrays.asList(new PointF(topLeftCorner.getX(), topLeftCorner.getY()),
                new PointF(topRightCorner.getX(), topRightCorner.getY()),
                new PointF(bottomLeftCorner.getX(), bottomLeftCorner.getY()),
                new PointF(bottomRightCorner.getX(), bottomRightCorner.getY()));
        return sortCorners(pointFS);
    }
    /**
     * Sorts the handle views themselves by their current positions. Key 0 is whichever handle is
     * now top-left, not necessarily topLeftCorner. Both lists are built in the same handle order
     * so that their indices match.
     */
    private Map<Integer, ImageView> getSortedImageView() {
        List<ImageView> pointFS = Arrays.asList(topLeftCorner, topRightCorner, bottomLeftCorner, bottomRightCorner);
        List<PointF> pointFSAll = Arrays.asList(new PointF(topLeftCorner.getX(), topLeftCorner.getY()),
                new PointF(topRightCorner.getX(), topRightCorner.getY()),
                new PointF(bottomLeftCorner.getX(), bottomLeftCorner.getY()),
                new PointF(bottomRightCorner.getX(), bottomRightCorner.getY()));
        return sortCornerViews(pointFSAll, pointFS);
    }

    /**
     * Expects keys 0 to 3 meaning top-left, top-right, bottom-left and bottom-right, as offsets
     * from minX/minY. A missing key returns null from get and throws on .x.
     */
    private void setPointsCoordinates(Map<Integer, PointF> pointsMap) {
        //Update line coordinates
        topLeftCorner.setX(pointsMap.get(0).x + minX);
        topLeftCorner.setY(pointsMap.get(0).y + minY);

        topRightCorner.setX(pointsMap.get(1).x + minX);
        topRightCorner.setY(pointsMap.get(1).y + minY);

        bottomLeftCorner.setX(pointsMap.get(2).x + minX);
        bottomLeftCorner.setY(pointsMap.get(2).y + minY);

        bottomRightCorner.setX(pointsMap.get(3).x + minX);
        bottomRightCorner.setY(pointsMap.get(3).y + minY);
    }

    // Builds the edges around the touched corner and checks the opposite edges for parallelism
    private void checkCornerLines(View view) {
        PointPair firstLine;
        PointPair secondLine;
        switch (view.getId()) {
            case R.id.point1:
                firstLine = new PointPair(new PointF(topLeftCorner.getX(), topLeftCorner.getY()), new PointF(topRightCorner.getX(), topRightCorner.getY()));
                new PointPair(new PointF(topLeftCorner.getX(), topLeftCorner.getY()), new PointF(bottomLeftCorner.getX(), bottomLeftCorner.getY()));
                new PointPair(new PointF(bottomRightCorner.getX(), bottomRightCorner.getY()), new PointF(topRightCorner.getX(), topRightCorner.getY()));
                secondLine = new PointPair(new PointF(bottomRightCorner.getX(), bottomRightCorner.getY()), new PointF(bottomLeftCorner.getX(), bottomLeftCorner.getY()));
                break;
            case R.id.point2:
                firstLine = new PointPair(new PointF(topRightCorner.getX(), topRightCorner.getY()), new PointF(topLeftCorner.getX(), topLeftCorner.getY()));
                new PointPair(new PointF(topRightCorner.getX(), topRightCorner.getY()), new PointF(bottomRightCorner.getX(), bottomRightCorner.getY()));
                new PointPair(new PointF(bottomLeftCorner.getX(), bottomLeftCorner.getY()), new PointF(topLeftCorner.getX(), topLeftCorner.getY()));
                secondLine = new PointPair(new PointF(bottomLeftCorner.getX(), bottomLeftCorner.getY()), new PointF(bottomRightCorner.getX(), bottomRightCorner.getY()));
                break;
            case R.id.point3:
                new PointPair(new PointF(bottomLeftCorner.getX(), bottomLeftCorner.getY()), new PointF(topLeftCorner.getX(), topLeftCorner.getY()));
                new PointPair(new PointF(bottomLeftCorner.getX(), bottomLeftCorner.getY()), new PointF(bottomRightCorner.getX(), bottomRightCorner.getY()));
                new PointPair(new PointF(topRightCorner.getX(), topRightCorner.getY()), new PointF(topLeftCorner.getX(), topLeftCorner.getY()));
                new PointPair(new PointF(topRightCorner.getX(), topRightCorner.getY()), new PointF(bottomRightCorner.getX(), bottomRightCorner.getY()));
                return;
            case R.id.point4:
                new PointPair(new PointF(bottomRightCorner.getX(), bottomRightCorner.getY()), new PointF(topRightCorner.getX(), topRightCorner.getY()));
                new PointPair(new PointF(bottomRightCorner.getX(), bottomRightCorner.getY()), new PointF(bottomLeftCorner.getX(), bottomLeftCorner.getY()));
                new PointPair(new PointF(topLeftCorner.getX(), topLeftCorner.getY()), new PointF(topRightCorner.getX(), topRightCorner.getY()));
                new PointPair(new PointF(topLeftCorner.getX(), topLeftCorner.getY()), new PointF(bottomLeftCorner.getX(), bottomLeftCorner.getY()));
                return;
            default:
                return;
        }
        linesNotParallel(firstLine.getStart(), firstLine.getEnd(), secondLine.getStart(), secondLine.getEnd());
        linesNotParallel(firstLine.getStart(), firstLine.getEnd(), secondLine.getStart(), secondLine.getEnd());
    }

    /**
     * Measures the angle between the direction firstPoint→midPoint and the direction
     * lastPoint→endPoint. Both use atan2 of (Δy, negated Δx), so the x flip does not change the
     * difference. The absolute difference lies in 0–360; values above 144 become 360 - degree.
     * Example: vertex (0,0) with neighbours (100,0) and (0,100) gives atan2 values of 180° and
     * 90°, so the result is 90. A raw 270 also folds to 90, while a raw 150 becomes 210.
     */
    public float getAngle(PointF firstPoint, PointF midPoint, PointF lastPoint, PointF endPoint) {
        float degree = 0;
        degree = (float) Math.abs(Math.toDegrees(
                (float) Math.atan2(midPoint.y - firstPoint.y, firstPoint.x - midPoint.x) -
                        (float) Math.atan2(endPoint.y - lastPoint.y, lastPoint.x - endPoint.x)));
        return degree > 144 ? 360 - degree : degree;
    }

    /**
     * This is the orientation test. When each segment's endpoints lie on opposite sides of the
     * other segment, the segments cross. Otherwise they touch only if a collinear endpoint
     * (orientation 0) falls within the other segment's bounding box.
     */
    public Boolean segmentsIntersect(PointF point, PointF point2, PointF point3, PointF point4) {
        int o1 = orientation(point, point2, point3);
        int o2 = orientation(point, point2, point4);
        int o3 = orientation(point3, point4, point);
        int o4 = orientation(point3, point4, point2);

        if (o1 != o2 && o3 != o4) return true;

        if (o1 == 0 && isOnSegment(point, point3, point2)) return true;
        if (o2 == 0 && isOnSegment(point, point4, point2)) return true;
        if (o3 == 0 && isOnSegment(point3, point, point4)) return true;
        if (o4 == 0 && isOnSegment(point3, point2, point4)) return true;

        return false;
    }

    /**
     * Returns the sign of the cross product of p→q and q→r: 0 for collinear, 1 for positive, 2 for
     * negative. The value is truncated to int, so |val| < 1 counts as collinear. Example: p(0,0),
     * q(1,0), r(1,1) gives 0·0 - 1·1 = -1, so the result is 2.
     */
    public static int orientation(PointF p, PointF q, PointF r) {
        float val = (q.y - p.y) * (r.x - q.x) -
                (q.x - p.x) * (r.y - q.y);

        if ((int) val == 0) return 0; // collinear

        return (int) val > 0 ? 1 : 2; // clock or counterclock wise
    }

    /**
     * Only tests whether q lies inside the bounding box of p and r. It means "on the segment" only
     * when the caller has already found the three points collinear.
     */
    public boolean isOnSegment(PointF p, PointF q, PointF r) {
        if (q.x <= Math.max(p.x, r.x) && q.x >= Math.min(p.x, r.x) &&
                q.y <= Math.max(p.y, r.y) && q.y >= Math.min(p.y, r.y)) {
            return true;
        }

        return false;
    }

    /**
     * Checks each corner of the 0 1 / 2 3 layout against its two neighbours: 0 with 1 and 2, 1
     * with 0 and 3, 2 with 0 and 3, 3 with 1 and 2. The first angle outside 60–125 shows a toast
     * and returns false. An empty map skips the loop and returns true. setPoints passes its map
     * here unsorted, so its keys must already follow this layout.
     */
    private boolean validateAngles(Map<Integer, PointF> pointFMap) {

        PointF vertex = null,
                firstNeighbor = null,
                secondNeighbor = null;
        for (int i = 0; i < pointFMap.size(); i++) {
            switch (i) {
                case 0:
                    vertex = pointFMap.get(0);
                    firstNeighbor = pointFMap.get(1);
                    secondNeighbor = pointFMap.get(2);
                    break;
                case 1:
                    vertex = pointFMap.get(1);
                    firstNeighbor = pointFMap.get(0);
                    secondNeighbor = pointFMap.get(3);
                    break;
                case 2:
                    vertex = pointFMap.get(2);
                    firstNeighbor = pointFMap.get(0);
                    secondNeighbor = pointFMap.get(3);
                    break;
                case 3:
                    vertex = pointFMap.get(3);
                    firstNeighbor = pointFMap.get(1);
                    secondNeighbor = pointFMap.get(2);
                    break;
            }

            // Passing vertex twice makes both directions start at the vertex, so the result is the
            // interior angle, folded as getAngle does.
            float angle = this.getAngle(vertex, firstNeighbor, vertex, secondNeighbor);
            if (angle < 60 || angle > 125) {
                Toast.makeText(context, R.string.can_t_crop_image, Toast.LENGTH_SHORT).show();
                return false;
            }

        }
        return true;
    }

    /**
     * Only corner drags fire these callbacks, with the handle position given relative to
     * minX/minY. onMoveStart fires on down, onMove after each move that changed the position, and
     * onMoveEnd on lift. Midpoint drags fire none.
     */
    public interface OnMoveListener {
        void onMoveStart(PointF p);

        void onMoveEnd(PointF p);

        void onMove(PointF p);
    }

    /**
     * The top-left corner has the smallest x+y and the bottom-right the largest. The top-right has
     * the largest x−y and the bottom-left the smallest. Example: (10,10), (200,20), (15,300),
     * (210,310) have sums 20, 220, 315, 520 and differences 0, 180, -285, -100. That gives
     * 0=(10,10), 3=(210,310), 1=(200,20) and 2=(15,300).
     */
    public Map<Integer, PointF> sortCorners(List<PointF> pointFList) {
        // 0 1
        // 2 3

        ArrayList<Float> sumArray = getSums(pointFList);
        ArrayList<Float> diffArray = getDifferences(pointFList);

        HashMap<Integer, PointF> pointFSortedList = new HashMap<Integer, PointF>();

        // indexOf returns the first match, so on ties the earlier list entry wins. On a strongly
        // rotated quadrilateral one point can take two keys; the points then keep their list
        // order, which is the handles' roles. An empty list makes Collections.min throw.
        pointFSortedList.put(0, pointFList.get(sumArray.indexOf(Collections.min(sumArray))));
        pointFSortedList.put(2, pointFList.get(diffArray.indexOf(Collections.min(diffArray))));
        pointFSortedList.put(1, pointFList.get(diffArray.indexOf(Collections.max(diffArray))));
        pointFSortedList.put(3, pointFList.get(sumArray.indexOf(Collections.max(sumArray))));

        if (new HashSet<PointF>(pointFSortedList.values()).size() < 4) { //if not all corners found
            for (int i = 0; i < pointFList.size(); i++) {
                pointFSortedList.put(i, pointFList.get(i));
            }
        }

        return pointFSortedList;
    }
    /**
     * Applies the same sum/difference rule as sortCorners to pointFList, but returns the views at
     * the matching indices, so the two lists must stay index-aligned. If the four picks are not
     * all different views, the views keep their list order.
     */
    public Map<Integer, ImageView> sortCornerViews(List<PointF> pointFList, List<ImageView> pointFSorted) {
        // 0 1
        // 2 3

        ArrayList<Float> sumArray = getSums(pointFList);
        ArrayList<Float> diffArray = getDifferences(pointFList);

        HashMap<Integer, ImageView> pointFSortedList = new HashMap<Integer, ImageView>();

        pointFSortedList.put(0, pointFSorted.get(sumArray.indexOf(Collections.min(sumArray))));
        pointFSortedList.put(2, pointFSorted.get(diffArray.indexOf(Collections.min(diffArray))));
        pointFSortedList.put(1, pointFSorted.get(diffArray.indexOf(Collections.max(diffArray))));
        pointFSortedList.put(3, pointFSorted.get(sumArray.indexOf(Collections.max(sumArray))));

        if (new HashSet<ImageView>(pointFSortedList.values()).size() < 4) { //if not all corners found
            for (int i = 0; i < pointFSorted.size(); i++) {
                pointFSortedList.put(i, pointFSorted.get(i));
            }
        }

        return pointFSortedList;
    }
    /**
     * Gives x+y for each point, in list order, as the key for top-left versus bottom-right.
     */
    private ArrayList<Float> getSums(List<PointF> pointFList) {
        ArrayList<Float> sumList = new ArrayList<Float>();
        for (PointF pointF : pointFList) {
            sumList.add(pointF.x + pointF.y);
        }
        return sumList;
    }

    /**
     * Gives x−y for each point, in list order, as the key for top-right versus bottom-left.
     */
    private ArrayList<Float> getDifferences(List<PointF> pointFList) {
        ArrayList<Float> diffList = new ArrayList<Float>();
        for (PointF pointF : pointFList) {
            diffList.add(pointF.x - pointF.y);
        }
        return diffList;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);
    }

    /**
     * Each corner handle has its own instance, so the drag state below belongs to that one handle.
     */
    public class CornerTouchListener implements View.OnTouchListener {
        public PointF touchOffset = new PointF();
        public PointF lastPosition = new PointF();
        private boolean moved = false;
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int eventAction = event.getAction();
            switch (eventAction) {
                case MotionEvent.ACTION_DOWN:
                    //get offset between pointer location and top left corner of selected corner
                    touchOffset.x = event.getX();
                    touchOffset.y = event.getY();
                    lastPosition = new PointF(v.getX(), v.getY());
                    if (moveListener != null)
                        moveListener.onMoveStart(new PointF(v.getX() - minX, v.getY() - minY));

                    break;
                case MotionEvent.ACTION_MOVE:
                    // Each axis is clamped on its own. A move that stays strictly inside (min,
                    // max) is applied and truncated to int. A move past a bound snaps to that
                    // bound, but only if the handle is not already there. Example: maxX 500,
                    // handle at 490, +20 gives 510, so the handle goes to 500; a handle already at
                    // 500 stays put. The clamp applies to the handle's top-left, not its centre.
                    PointF movePoint = new PointF(event.getX() - touchOffset.x, event.getY() - touchOffset.y);
                    if ((lastPosition.x + movePoint.x) < maxX && (lastPosition.x + movePoint.x) > minX) {
                        v.setX((int) (lastPosition.x + movePoint.x));
                        lastPosition = new PointF(v.getX(), v.getY());
                        moved = true;
                    } else if (((lastPosition.x + movePoint.x) > maxX) && (lastPosition.x < maxX)) {
                        v.setX(maxX);
                        lastPosition = new PointF(v.getX(), v.getY());
                        moved = true;
                    } else if (((lastPosition.x + movePoint.x) < minX) && (lastPosition.x > minX)) {
                        v.setX(minX);
                        lastPosition = new PointF(v.getX(), v.getY());
                        moved = true;
                    }

                    if ((lastPosition.y + movePoint.y) < maxY && (lastPosition.y + movePoint.y) > minY) {
                        v.setY((int) (lastPosition.y + movePoint.y));
                        lastPosition = new PointF(v.getX(), v.getY());
                        moved = true;
                    } else if (((lastPosition.y + movePoint.y) > maxY) && (lastPosition.y < maxY)) {
                        v.setY(maxY);
                        lastPosition = new PointF(v.getX(), v.getY());
                        moved = true;
                    } else if (((lastPosition.y + movePoint.y) < minY) && (lastPosition.y > minY)) {
                        v.setY(minY);
                        lastPosition = new PointF(v.getX(), v.getY());
                        moved = true;
                    }

                    // onMove fires only when at least one axis actually changed; the flag is then
                    // reset for the next event.
                    if (moved && moveListener != null) {
                        moveListener.onMove(new PointF(v.getX() - minX,
                                v.getY() - minY));
                    }
                    moved = false;
                    break;
                case MotionEvent.ACTION_UP:
                    // On lift the whole outline is re-validated. The result controls both the edge
                    // colour and whether onTouchEvent will allow a whole-outline drag; an invalid
                    // result also shows the toast from validateAngles.
                    int color = 0;
                    if (isValidSelection(getPoints())) {
                        PolygonViewMiddlePoint.this.selectionValid = true;
                        color = getResources().getColor(R.color.selection_correct);
                    } else {
                        PolygonViewMiddlePoint.this.selectionValid = false;
                        color = getResources().getColor(R.color.orange);
                    }
                    linePaint.setColor(color);
                    if (moveListener != null) {
                        moveListener.onMoveEnd(new PointF(v.getX() - minX, v.getY() - minY));
                    }
                    break;
                default:
                    break;
            }
            // Every event ends with invalidate, so dispatchDraw redraws the edges and re-centres
            // the midpoint handles from the new corner positions.
            PolygonViewMiddlePoint.this.invalidate();
            // Returning true on ACTION_DOWN is needed for this listener to receive the rest of the
            // gesture.
            return true;
        }
    }
    /**
     * moveXPixel is the amount to subtract from every x. Each corner's next x is predicted;
     * corners strictly inside (minX, maxX) are ignored. For a corner that would reach or pass a
     * bound, the delta is x minus that bound, so subtracting it lands the corner exactly on the
     * bound. Example: minX 0, corner at 5, move 10 gives a next x of -5 and a delta of 5, so every
     * corner shifts by 5 and the shape is kept. If no corner escapes, the move is returned
     * unchanged.
     */
    private float getXSnapDelta(Map<Integer, ImageView> fourLeftPoint, float moveXPixel) {

        int nearestXDelta = Integer.MAX_VALUE;

        for (int leftX : fourLeftPoint.keySet()) {
            int nextX = (int) (fourLeftPoint.get(leftX).getX() - moveXPixel);
            if (nextX > minX && nextX < maxX) {
                continue;
            }
            // Of several escaping corners, the delta of smallest magnitude is kept. The result is
            // truncated to int.
            int xSnapDelta = nextX < minX ? (int) (fourLeftPoint.get(leftX).getX() - minX) : (nextX > maxX ? (int) (fourLeftPoint.get(leftX).getX() - maxX) : Integer.MAX_VALUE);

            if (Math.abs(xSnapDelta) < Math.abs(nearestXDelta)) {
                nearestXDelta = xSnapDelta;
            }
        }

        if (nearestXDelta != Integer.MAX_VALUE) {
            return nearestXDelta;
        } else {
            return moveXPixel;
        }
    }

    /**
     * The same as getXSnapDelta for y, with minY/maxY. A result other than moveYPixel is truncated
     * to int.
     */
    private float getYSnapDelta(Map<Integer, ImageView> fourLeftPoint, float moveYPixel) {

        int nearestYDelta = Integer.MAX_VALUE;


        for (int leftY : fourLeftPoint.keySet()) {
            int nextY = (int) (fourLeftPoint.get(leftY).getY() - moveYPixel);
            if (nextY > minY && nextY < maxY) {
                continue;
            }
            int ySnapDelta = nextY < minY ? (int) (fourLeftPoint.get(leftY).getY() - minY) : (nextY > maxY ? (int) (fourLeftPoint.get(leftY).getY() - maxY) : Integer.MAX_VALUE);

            if (Math.abs(ySnapDelta) < Math.abs(nearestYDelta)) {
                nearestYDelta = ySnapDelta;
            }
        }

        if (nearestYDelta != Integer.MAX_VALUE) {
            return nearestYDelta;
        } else {
            return moveYPixel;
        }
    }
    /**
     * Drags one edge by moving both of its corners along a single axis. If the corners are farther
     * apart in x than in y, the edge is treated as horizontal and only y changes; otherwise only x
     * changes.
     */
    public class MidPointTouchListener implements View.OnTouchListener {
        private volatile  ImageView firstCorner, secondCorner;

        public volatile  PointF touchOffset = new PointF();
        public volatile PointF lastPosition = new PointF();

        public MidPointTouchListener(ImageView firstCor, ImageView secondCor) {
            firstCorner = firstCor;
            secondCorner = secondCor;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int eventAction = event.getAction();
            switch (eventAction) {
                case MotionEvent.ACTION_DOWN:

                    //get offset between pointer location and top left corner of selected corner
                    touchOffset.x = event.getX();
                    touchOffset.y = event.getY();
                    lastPosition = new PointF(v.getX(), v.getY());

                    break;
                case MotionEvent.ACTION_MOVE:

                    PointF movePoint = new PointF(event.getX() - this.touchOffset.x, event.getY() - this.touchOffset.y);

                    // 1 means a mostly horizontal edge (move y); 2 means a mostly vertical edge
                    // (move x). This is recomputed on every event from the corners' current
                    // positions.
                    int orientation = Math.abs(this.firstCorner.getX()-this.secondCorner.getX()) > Math.abs(this.firstCorner.getY()-this.secondCorner.getY())?1 : 2;

                    if(orientation == 1) {
                        // Each corner is checked on its own against the bounds, which here include
                        // the upper bound. A corner past a bound snaps to it instead, and the
                        // handle is not moved in that case. Example: corners at y 10 and 12, minY
                        // 0, move -11: one goes to 1 and the other is clamped to 0, so the edge
                        // tilts slightly.
                        if ((secondCorner.getY() + movePoint.y) <= maxY && (secondCorner.getY() + movePoint.y) > minY) {
                            v.setY((int) (lastPosition.y + movePoint.y));
                            lastPosition = new PointF(v.getX(), v.getY());
                            secondCorner.setY((int) (secondCorner.getY() + movePoint.y));
                        } else if (((secondCorner.getY() + movePoint.y) > maxY) && (secondCorner.getY() < maxY)) {
                            secondCorner.setY(maxY);

                        } else if (((secondCorner.getY() + movePoint.y) < minY) && (secondCorner.getY() > minY)) {
                            secondCorner.setY(minY);

                        }


                        if ((firstCorner.getY() + movePoint.y) <= maxY && (firstCorner.getY() + movePoint.y) > minY) {
                            v.setY((int) (lastPosition.y + movePoint.y));
                            lastPosition = new PointF(v.getX(), v.getY());
                            firstCorner.setY((int) (firstCorner.getY() + movePoint.y));
                        } else if (((firstCorner.getY() + movePoint.y) > maxY) && (firstCorner.getY() < maxY)) {
                            firstCorner.setY(maxY);
                        } else if (((firstCorner.getY() + movePoint.y) < minY) && (firstCorner.getY() > minY)) {
                            firstCorner.setY(minY);
                        }
                    }else {
                        // Same as the branch above, applied to x and minX/maxX for a mostly
                        // vertical edge.
                        if ((secondCorner.getX()+movePoint.x) <=maxX && (secondCorner.getX()+movePoint.x) >minX) {
                            v.setX((int) (lastPosition.x+movePoint.x));
                            lastPosition = new PointF(v.getX(), v.getY());
                            secondCorner.setX( (int) (secondCorner.getX()+movePoint.x));
                        }else  if( ((secondCorner.getX()+movePoint.x) >maxX) &&(secondCorner.getX() <maxX) ){
                            secondCorner.setX(maxX);
                        }else   if (((secondCorner.getX()+movePoint.x) <minX)&& (secondCorner.getX() >minX)){
                            secondCorner.setX(minX);
                        }


                        if ((firstCorner.getX()+movePoint.x) <=maxX && (firstCorner.getX()+movePoint.x) >minX) {
                            v.setX((int) (lastPosition.x+movePoint.x));
                            lastPosition = new PointF(v.getX(), v.getY());
                            firstCorner.setX( (int) (firstCorner.getX()+movePoint.x));
                        }else  if( ((firstCorner.getX()+movePoint.x) >maxX) &&(firstCorner.getX() <maxX) ){
                            firstCorner.setX(maxX);
                        }else   if (((firstCorner.getX()+movePoint.x) <minX)&& (firstCorner.getX() >minX)){
                            firstCorner.setX(minX);
                        }
                    }



                    break;
                case MotionEvent.ACTION_UP:
                    // Same re-validation as in the corner listener: it sets selectionValid and the
                    // edge colour. No move callbacks are fired.
                    int color = 0;
                    if (isValidSelection(getPoints())) {
                        PolygonViewMiddlePoint.this.selectionValid = true;
                        color = getResources().getColor(R.color.selection_correct);
                    } else {
                        PolygonViewMiddlePoint.this.selectionValid = false;
                        color = getResources().getColor(R.color.orange);
                    }
                    linePaint.setColor(color);

                    break;
                default:
                    // Other actions return without invalidating.
                    return true;
            }
            PolygonViewMiddlePoint.this.invalidate();
            return true;
        }
    }
    /**
     * Receives touches that no handle took. It handles dragging the whole outline, and only while
     * canMoveSelection is set; otherwise it returns false for every event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (!canMoveSelection) {
            return false;
        }
        int eventAction = event.getAction();

        switch (eventAction) {
            case MotionEvent.ACTION_DOWN:
                invalidMessageShown = false;
                PointF eventPoint = new PointF(event.getX(), event.getY());
                // Returning false for a touch outside the outline means the rest of that gesture
                // is not delivered to this view.
                boolean isInPolygon = this.isPointInPolygon(this.getPointsArray(), 4, eventPoint);

                if (isInPolygon) {
                    this.lastTouchX = event.getX();
                    this.lastTouchY = event.getY();
                    return true;
                }else {
                    this.lastTouchX = -1;
                    this.lastTouchY = -1;
                    return false;
                }

            case MotionEvent.ACTION_MOVE:

                if (selectionValid) { // if it's a valid polygon allow moving the whole selection

                    // Calculate the distance moved
                    final float dx = lastTouchX - event.getX();
                    final float dy = lastTouchY - event.getY();
                    final float dxMoved = event.getX();
                    final float dyMoved = event.getY();

                    moveSelection(dx, dy);

                    lastTouchX = event.getX();
                    lastTouchY = event.getY();

                    invalidate();
                    return true;
                } else { // if not a valid selection don't allow moving the selection
                    // A drag on an invalid outline shows one toast per gesture and moves nothing.
                    if (!invalidMessageShown) {
                        invalidMessageShown = true;
                        Toast.makeText(context, "Can't move invalid selection", Toast.LENGTH_SHORT).show();
                    }
                    return false;
                }
            case MotionEvent.ACTION_UP:
                final float dxMoved = event.getX();
                final float dyMoved = event.getY();
                invalidMessageShown = false;
                return true;
            default:
                return true;
        }
    }

    // Checks that both pairs of opposite edges are close to axis-aligned
    private boolean isAxisAligned(Map<Integer, PointF> rotatedRect) {

        float yslope12 = this.getVerticalSlope(rotatedRect.get(1), rotatedRect.get(0));
        float yslope34 = this.getVerticalSlope(rotatedRect.get(3), rotatedRect.get(2));
        float xslope13 = this.getHorizontalSlope(rotatedRect.get(2), rotatedRect.get(0));
        float xslope24 = this.getHorizontalSlope(rotatedRect.get(3), rotatedRect.get(1));

        float xSlope = Math.max(xslope13, xslope24);
        float ySlope = Math.max(yslope12, yslope34);

        if (ySlope < 0.35 && xSlope < 0.35) return true;
        return false;
    }


    /**
     * Casts a ray from p to (RAY_END_X, p.y) and counts how many outline edges it crosses; an odd
     * count means p is inside. pagePoly must list the vertices in walking order, as getPointsArray
     * provides.
     */
    private boolean isPointInPolygon(PointF[] pagePoly, int n, PointF p) {
        // Returns true if the Point p lies
        // inside the polygon[] with n vertices
        // There must be at least 3 vertices in polygon[]
        if (n < 3) return false;

        // Create a point for line segment from p to infinite
        PointF extreme = new PointF(RAY_END_X, p.y);

        // Count intersections of the above line
        // with sides of polygon
        int count = 0, i = 0;
        // The do-while visits the edges 0→1, 1→2 and so on up to (n-1)→0, then stops when next
        // wraps back to 0.
        do {
            int next = (i + 1) % n;

            // Check if the line segment from 'p' to
            // 'extreme' intersects with the line
            // segment from 'polygon[i]' to 'polygon[next]'
            if (segmentsIntersect(pagePoly[i], pagePoly[next], p, extreme)) {
                // If the point 'p' is collinear with line
                // segment 'i-next', then check if it lies
                // on segment. If it lies, return true, otherwise false
                if (orientation(pagePoly[i], p, pagePoly[next]) == 0)
                    return isOnSegment(pagePoly[i], p, pagePoly[next]);

                count++;
            }
            i = next;
        } while (i != 0);

        // Return true if count is odd, false otherwise
        return count % 2 == 1;
    }

    /**
     * Returns true when the 2D cross product of the two direction vectors is non-zero. Example:
     * directions (1,0) and (2,0) give 0, which means parallel. Both lines use the same sign
     * convention for dx and dy, so only a zero result matters.
     */
    private boolean linesNotParallel(PointF line1start, PointF line1end, PointF line2start, PointF line2end) {

        double dy1 = line1end.y - line1start.y;
        double dx1 = line1start.x - line1end.x;


        double dy2 = line2end.y - line2start.y;
        float dx2 = line2start.x - line2end.x;


        double first = (dy1 * dx2) - (dy2 * dx1);

        if (first != 0) {
            return true;
        }
        return false;
    }

    /**
     * Subtracts the same, possibly snapped, delta from all four corners, so the outline moves
     * without changing shape and the nearest escaping corner stops exactly on the bound.
     */
    private void moveSelection(float dx, float dy) {
        Map<Integer, ImageView> fourLeftPointsFromGreater = this.getSortedImageView();
        float possibleXSnapDelta = this.getXSnapDelta(fourLeftPointsFromGreater, dx); // If there is a corner x at maxX or minX then snap
        float possibleYSnapDelta = this.getYSnapDelta(fourLeftPointsFromGreater, dy); // If there is a corner y at maxY or minY then snap

        // set all four corners
        fourLeftPointsFromGreater.get(0).setX(fourLeftPointsFromGreater.get(0).getX() - possibleXSnapDelta);
        fourLeftPointsFromGreater.get(0).setY(fourLeftPointsFromGreater.get(0).getY() - possibleYSnapDelta);

        fourLeftPointsFromGreater.get(1).setX(fourLeftPointsFromGreater.get(1).getX() - possibleXSnapDelta);
        fourLeftPointsFromGreater.get(1).setY(fourLeftPointsFromGreater.get(1).getY() - possibleYSnapDelta);

        fourLeftPointsFromGreater.get(2).setX(fourLeftPointsFromGreater.get(2).getX() - possibleXSnapDelta);
        fourLeftPointsFromGreater.get(2).setY(fourLeftPointsFromGreater.get(2).getY() - possibleYSnapDelta);

        fourLeftPointsFromGreater.get(3).setX(fourLeftPointsFromGreater.get(3).getX() - possibleXSnapDelta);
        fourLeftPointsFromGreater.get(3).setY(fourLeftPointsFromGreater.get(3).getY() - possibleYSnapDelta);
    }

    /**
     * Turns off only the whole-outline drag in onTouchEvent; the handle listeners do not check
     * this flag.
     */
    public void setCanMoveSelection(boolean canMoveSelection) {
        this.canMoveSelection = canMoveSelection;
    }

    public void setOnMoveListner(OnMoveListener moveListner) {
        this.moveListener = moveListner;
    }

    public void setPadValue(int padding) {
        padValue = padding;
    }

    /**
     * Expects exactly 4 entries in the 0 1 / 2 3 layout, as offsets from minX/minY; maps of any
     * other size are ignored. The points are placed and validated, and the colour and
     * selectionValid are updated without any sorting.
     */
    public void setPoints(Map<Integer, PointF> pointsMap) {
        if (pointsMap.size() == 4) {
            setPointsCoordinates(pointsMap);
            int color = 0;
            if (isValidSelection(pointsMap)) {
                PolygonViewMiddlePoint.this.selectionValid = true;
                color = getResources().getColor(R.color.selection_correct);
            } else {
                PolygonViewMiddlePoint.this.selectionValid = false;
                color = getResources().getColor(R.color.orange);
            }
            linePaint.setColor(color);
            invalidate();

        }

    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    public boolean canMoveSelection() {
        return canMoveSelection;
    }

    /**
     * Validity depends only on the corner angles. A failing check also shows a toast, so each call
     * can be seen by the user.
     */
    public boolean isValidSelection(Map<Integer, PointF> pointsMap) {
        return validateAngles(pointsMap);
    }
}
