/*
 * Provides an overlay for adjusting a four-cornered crop selection on top of an image. Four corner
 * handles and four edge handles are child ImageViews, and the handles' top-left positions are the
 * only geometry state. dispatchDraw draws the lines, shades everything outside the quadrilateral
 * and re-centres each edge handle between its two corners. Dragging a corner moves that corner
 * alone, and dragging an edge handle slides its two corners together. While canMove is set, a drag
 * that starts inside the shape moves all four corners. When a handle is released, the line colour
 * is set from a corner-angle check.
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

import in.insomniactech.proscanner.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static java.lang.Math.abs;
import static java.lang.Math.atan2;
import static java.lang.Math.max;
import static java.lang.Math.min;
import static java.lang.Math.toDegrees;

public class PolygonViewToggle extends FrameLayout {
    /**
     * End x of the horizontal ray used by isPointInPolygon, which runs from the touch point to
     * this x; edges lying entirely beyond it are never crossed.
     */
    public static int MAX_RAY_X = 10000;
    public Context context;
    public Paint cropPaint;
    public float lastTouchX;
    public float lastTouchY;
    public Paint shadePaint;
    /**
     * Set to this in init before initPaints runs, because initPaints invalidates through it; the
     * inner listeners reach the view through getSelfView.
     */
    private PolygonViewToggle selfView;
    private ImageView topLeft;
    private ImageView topRight;
    private ImageView bottomLeft;
    private ImageView bottomRight;
    private ImageView leftEdge;
    private ImageView topEdge;
    private ImageView bottomEdge;
    private ImageView rightEdge;
    private Paint linePaint;
    private boolean visible = false;
    /**
     * Margin added to a handle's x or y in the right and bottom bounds checks of shiftCorners; it
     * stays 0 unless setPadValue is called.
     */
    private int padValue = 0;
    /**
     * Gates onTouchEvent, so whole-shape dragging works only after show2 or
     * setCanMoveSelection(true); handle dragging is not gated by it.
     */
    private boolean canMove = false;
    /**
     * Parsed once and given to shadePaint, which drawRectOverlay uses to fill the area outside the
     * quadrilateral.
     */
    private final int shadeColor = Color.parseColor("#4F000000");
    /**
     * May be null, so every call site checks it; only corner handles report to it, while edge
     * handles never do.
     */
    private OnMoveListener moveListener;

    public PolygonViewToggle(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public PolygonViewToggle(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public PolygonViewToggle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public static PolygonViewToggle getSelfView(PolygonViewToggle animatedPolygonView) {
        return animatedPolygonView.selfView;
    }

    public static Paint getLinePaint(PolygonViewToggle animatedPolygonView) {
        return animatedPolygonView.linePaint;
    }

    public static OnMoveListener getMoveListener(PolygonViewToggle animatedPolygonView) {
        return animatedPolygonView.moveListener;
    }

    /**
     * Moves all four corners by the same offset for whole-shape dragging, and each axis is
     * cancelled independently. For example, if dx would push a corner past the left edge but dy is
     * fine, the shape still moves vertically.
     */
    private void shiftCorners(float dx, float dy) {
        Map<Integer, ImageView> map_points = getSortedImageView();
        // if any point would go out of bounds, don't move along that axis
        if (isOutOfBoundsX(map_points, dx)) {
            dx = 0;
        }
        if (isOutOfBoundsY(map_points, dy)) {
            dy = 0;
        }

        // The deltas are last minus current touch position, so subtracting them makes the corners
        // follow the finger.
        map_points.get(0).setX(map_points.get(0).getX() - dx);
        map_points.get(0).setY(map_points.get(0).getY() - dy);
        map_points.get(1).setX(map_points.get(1).getX() - dx);
        map_points.get(1).setY(map_points.get(1).getY() - dy);
        map_points.get(2).setX(map_points.get(2).getX() - dx);
        map_points.get(2).setY(map_points.get(2).getY() - dy);
        map_points.get(3).setX(map_points.get(3).getX() - dx);
        map_points.get(3).setY(map_points.get(3).getY() - dy);
    }

    /**
     * Checks the interior angle at each corner, using the keys produced by sortPoints (0 top-left,
     * 1 top-right, 2 bottom-left, 3 bottom-right). Each corner is measured against its two
     * neighbours on the perimeter: 0 against 1 and 2, 1 against 0 and 3, 2 against 0 and 3, and 3
     * against 1 and 2. The first corner that fails shows a toast and ends the check.
     */
    private boolean hasValidAngles(Map<Integer, PointF> map) {
        PointF p1 = new PointF();
        PointF p2 = new PointF();
        PointF p3 = new PointF();

        // The loop count comes from the map size, so only keys 0 to 3 are ever examined.
        for (int i = 0; i < map.size(); i++) {
            switch (i) {
                case 0:
                    p3 = map.get(0);
                    p1 = map.get(1);
                    p2 = map.get(2);
                    break;

                case 1:
                    p3 = map.get(1);
                    p1 = map.get(0);
                    p2 = map.get(3);
                    break;

                case 2:
                    p3 = map.get(2);
                    p1 = map.get(0);
                    p2 = map.get(3);
                    break;

                case 3:
                    p3 = map.get(3);
                    p1 = map.get(1);
                    p2 = map.get(2);
                    break;
            }
            // Both vectors start at the corner p3, so the result is the angle between the two
            // edges that meet there.
            float cornerAngle = angleBetween(p3, p1, p3, p2);

            // A corner is accepted only from 60 to 125 degrees inclusive, so a 90-degree corner
            // passes and a 130-degree corner fails.
            if (cornerAngle < 60 || cornerAngle > 125) {
                Toast.makeText(context, R.string.can_t_crop_image, Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    /**
     * Reorders the sorted corners to 0, 2, 3, 1 (top-left, bottom-left, bottom-right, top-right),
     * so neighbouring array entries are joined by an edge, as isPointInPolygon needs.
     */
    private PointF[] getPointsArray() {
        Map<Integer, PointF> points = getPoints();
        return new PointF[]{points.get(0), points.get(2), points.get(3), points.get(1)};
    }

    /**
     * Returns the corner views themselves, keyed like sortPoints, so shiftCorners can move
     * whichever view sits in each position even after the user has crossed them over.
     */
    private Map<Integer, ImageView> getSortedImageView() {
        ArrayList<ImageView> imageViewsList = new ArrayList<>();
        imageViewsList.add(topLeft);
        imageViewsList.add(topRight);
        imageViewsList.add(bottomLeft);
        imageViewsList.add(bottomRight);

        // The points are added in the same order as the views, because sortViews maps an index in
        // this list to the view at the same index.
        ArrayList<PointF> corners = new ArrayList<>();
        corners.add(new PointF(topLeft.getX(), topLeft.getY()));
        corners.add(new PointF(topRight.getX(), topRight.getY()));
        corners.add(new PointF(bottomLeft.getX(), bottomLeft.getY()));
        corners.add(new PointF(bottomRight.getX(), bottomRight.getY()));

        Map<Integer, ImageView> map = sortViews(corners, imageViewsList);
        return map;
    }

    /**
     * x minus y is largest for the top-right corner and smallest for the bottom-left one, which is
     * how sortPoints tells them apart.
     */
    private ArrayList<Float> diffCoordinates(List<PointF> list) {
        ArrayList<Float> coordinates = new ArrayList<>();
        for (PointF point : list) {
            coordinates.add(point.x - point.y);
        }

        return coordinates;
    }

    /**
     * Each handle is wrap-content sized with 10 px padding around the circle drawable. The corner
     * listener is attached here, and init replaces it on the four edge handles.
     */
    private ImageView createCornerView(int x, int y) {
        ImageView imageView = new ImageView(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageView.setPadding(10, 10, 10, 10);
        imageView.setLayoutParams(layoutParams);
        imageView.setImageResource(R.drawable.circle);
        imageView.setX(x);
        imageView.setY(y);
        // Raises every handle above the lines and shading drawn in dispatchDraw.
        imageView.setZ(10);
        imageView.setOnTouchListener(new CornerTouchListener());
        return imageView;
    }

    /**
     * x plus y is smallest for the top-left corner and largest for the bottom-right one;
     * sortPoints relies on this.
     */
    private ArrayList<Float> sumCoordinates(List<PointF> list) {
        ArrayList<Float> coordinates = new ArrayList<>();
        for (PointF point : list) {
            coordinates.add(point.x + point.y);
        }

        return coordinates;
    }

    /**
     * Reports true if any corner would end up left of 0 or have its x plus padValue past the view
     * width after subtracting dx. The handle's own width is not included.
     */
    private boolean isOutOfBoundsX(Map<Integer, ImageView> list, float dx) {
        for (Integer i : list.keySet()) {
            // Truncated to int, so a position of -0.5 becomes 0 and still counts as in bounds.
            int x = (int) (list.get(i).getX() - dx);
            if (x < 0 || x + padValue > getWidth()) {
                return true;
            }
        }
        return false;
    }

    private boolean isOutOfBoundsY(Map<Integer, ImageView> list, float dy) {
        for (Integer i : list.keySet()) {
            int y = (int) (list.get(i).getY() - dy);
            if (y < 0 || y + padValue > getHeight()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs from every constructor, before layout, so getWidth and getHeight are still 0 here and
     * every handle starts at or near the origin. The edge handles are placed properly on the first
     * dispatchDraw.
     */
    private void init() {
        selfView = this;
        initPaints();
        topLeft = createCornerView(0, 0);
        topRight = createCornerView(getWidth(), 0);
        bottomLeft = createCornerView(0, getHeight());
        bottomRight = createCornerView(getWidth(), getHeight());

        leftEdge = createCornerView(0, getHeight() / 2);
        // Edge handles keep references to the two corners they move; for example, the left edge
        // moves topLeft and bottomLeft.
        leftEdge.setOnTouchListener(new EdgeTouchListener(topLeft, bottomLeft));

        topEdge = createCornerView(0, getWidth() / 2);
        topEdge.setOnTouchListener(new EdgeTouchListener(topLeft, topRight));

        bottomEdge = createCornerView(0, getHeight() / 2);
        bottomEdge.setOnTouchListener(new EdgeTouchListener(bottomLeft, bottomRight));

        rightEdge = createCornerView(0, getHeight() / 2);
        rightEdge.setOnTouchListener(new EdgeTouchListener(topRight, bottomRight));

        addView(topLeft);
        addView(topRight);
        addView(leftEdge);
        addView(topEdge);
        addView(bottomEdge);
        addView(rightEdge);
        addView(bottomLeft);
        addView(bottomRight);

        // Handles stay hidden until show2 is called.
        setVisibilityButtons(INVISIBLE);
    }

    private void initPaints() {
        linePaint = new Paint();
        linePaint.setColor(getResources().getColor(R.color.selection_correct));
        linePaint.setStrokeWidth(4f);
        linePaint.setAntiAlias(true);
        cropPaint = new Paint();
        // The quadrilateral itself is drawn with a fully transparent colour, so only the shading
        // outside it shows.
        cropPaint.setColor(Color.TRANSPARENT);
        cropPaint.setAntiAlias(true);
        selfView.invalidate();

        shadePaint = new Paint();
        shadePaint.setColor(shadeColor);
        shadePaint.setAntiAlias(true);
    }

    /**
     * Ray-casting test: it counts how many polygon edges cross the horizontal ray from P to
     * MAX_RAY_X. An odd count means P is inside. Polygons with fewer than three points always give
     * false.
     */
    private boolean isPointInPolygon(PointF[] polygon, int polygonLength, PointF P) {
        if (polygonLength < 3) {
            return false;
        }
        PointF rayEnd = new PointF(MAX_RAY_X, P.y);
        int countIntersect = 0, next;
        // Visits every edge once, from vertex i to vertex next; the loop stops after the closing
        // edge from the last vertex back to vertex 0.
        for (int i = 0; ; ) {
            next = (i + 1) % polygonLength;
            if (doLinesIntersect(polygon[i], polygon[next], P, rayEnd)) {
                // If P is collinear with an edge the ray touches, the crossing count is
                // unreliable, so the answer is simply whether P lies on that edge.
                if (orientation(polygon[i], P, polygon[next]) == 0) {
                    return isOnSegment(polygon[i], P, polygon[next]);
                }

                countIntersect++;
            }
            if (next == 0) {
                break;
            }
            i = next;
        }
        return countIntersect % 2 == 1;
    }

    /**
     * Tests whether the shape is close to an axis-aligned rectangle. The top and bottom edges must
     * have a slope below 0.35, and the left and right edges an inverse slope (dx/dy) below 0.35,
     * all measured in percent of the view size. For example, a top edge that rises 10% of the
     * height over 50% of the width gives 0.2 and passes.
     */
    private boolean isNearRectangle(Map<Integer, PointF> points) {
        final double maxSlope = 0.35;

        // 0 to 1 is the top edge and 0 to 2 the left edge; 2 to 3 is the bottom edge and 1 to 3
        // the right edge.
        float slope01 = getSlope(points.get(1), points.get(0));
        float sInverse01 = getInverseSlope(points.get(2), points.get(0));

        float slope32 = getSlope(points.get(3), points.get(2));
        float sInverse32 = getInverseSlope(points.get(3), points.get(1));

        float biggestSlope = Math.max(slope01, slope32);
        float biggestSInverse = Math.max(sInverse01, sInverse32);

        // return similar orientation and inverse orientation to approx 90 degrees
        return biggestSlope < maxSlope && biggestSInverse < maxSlope;
    }

    /**
     * Expects keys 0 to 3 in sortPoints order; the values become each handle's top-left position,
     * not its centre.
     */
    private void setPointsCoordinates(Map<Integer, PointF> points) {
        topLeft.setX(points.get(0).x);
        topLeft.setY(points.get(0).y);

        topRight.setX(points.get(1).x);
        topRight.setY(points.get(1).y);

        bottomLeft.setX(points.get(2).x);
        bottomLeft.setY(points.get(2).y);

        bottomRight.setX(points.get(3).x);
        bottomRight.setY(points.get(3).y);
    }

    private void setVisibilityButtons(int v) {
        topLeft.setVisibility(v);
        topRight.setVisibility(v);
        leftEdge.setVisibility(v);
        topEdge.setVisibility(v);
        bottomEdge.setVisibility(v);
        rightEdge.setVisibility(v);
        bottomLeft.setVisibility(v);
        bottomRight.setVisibility(v);
    }

    /**
     * Takes the sign of the cross product of p1 to p2 and p2 to p3: 0 means collinear, while 1 and
     * 2 stand for the two turning directions.
     */
    public static int orientation(PointF p1, PointF p2, PointF p3) {
        // The product is truncated to int, so any cross product between -1 and 1 is treated as
        // collinear.
        int o = (int) ((p2.y - p1.y) * (p3.x - p2.x) - (p3.y - p2.y) * (p2.x - p1.x));
        if (o == 0) {
            return 0;
        }
        return (o > 0) ? 1 : 2;
    }

    @Override
    public void attachViewToParent(View child, int index, ViewGroup.LayoutParams params) {
        super.attachViewToParent(child, index, params);
    }

    /**
     * Measures each vector's direction with atan2, with x negated (centre minus point), and
     * returns the absolute difference in degrees, folded back. For example, a vector pointing
     * right (180 degrees here) and one pointing down (90 degrees) give 90.
     */
    public float angleBetween(PointF center, PointF curr, PointF tail, PointF head) {
        float a1 = (float) atan2(curr.y - center.y, center.x - curr.x);
        float a2 = (float) atan2(head.y - tail.y, tail.x - head.x);

        float angle = (float) abs(toDegrees(a1 - a2));
        // Raw differences above 144 are replaced by 360 minus the value. For example, 270 becomes
        // 90 and 150 becomes 210, which then fails the range check in hasValidAngles.
        return angle > 144 ? 360.0f - angle : angle;
    }

    /**
     * Lines and shading are drawn first so the handle children painted by super.dispatchDraw sit
     * on top. Edge handles are re-centred on every frame, so they follow any corner move that
     * triggered an invalidate.
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        drawLines(canvas, linePaint);
        drawRectOverlay(canvas);

        // Half way between the two corners' top-left positions: b - (b - a) / 2 equals (a + b) /
        // 2.
        leftEdge.setX(bottomLeft.getX() - (((bottomLeft.getX() - topLeft.getX()) / 2)));
        leftEdge.setY(bottomLeft.getY() - (((bottomLeft.getY() - topLeft.getY()) / 2)));

        rightEdge.setX(bottomRight.getX() - (((bottomRight.getX() - topRight.getX()) / 2)));
        rightEdge.setY(bottomRight.getY() - (((bottomRight.getY() - topRight.getY()) / 2)));

        bottomEdge.setX(bottomRight.getX() - (((bottomRight.getX() - bottomLeft.getX()) / 2)));
        bottomEdge.setY(bottomRight.getY() - (((bottomRight.getY() - bottomLeft.getY()) / 2)));

        topEdge.setX(topRight.getX() - (((topRight.getX() - topLeft.getX()) / 2)));
        topEdge.setY(topRight.getY() - (((topRight.getY() - topLeft.getY()) / 2)));

        super.dispatchDraw(canvas);
    }

    /**
     * Standard segment intersection test built on orientation. The segments cross if each
     * segment's endpoints lie on opposite sides of the other, or if an endpoint is collinear with
     * the other segment and inside its bounding box.
     */
    public Boolean doLinesIntersect(PointF L1P1, PointF L1P2, PointF L2P1, PointF L2P2) {
        int o1 = orientation(L1P1, L1P2, L2P1);
        int o2 = orientation(L1P1, L1P2, L2P2);
        int o3 = orientation(L2P1, L2P2, L1P1);
        int o4 = orientation(L2P1, L2P2, L1P2);

        return (o1 != o2) && (o3 != o4) ||
                (o1 == 0 && isOnSegment(L1P1, L2P1, L1P2)) ||
                (o2 == 0 && isOnSegment(L1P1, L2P2, L1P2)) ||
                (o3 == 0 && isOnSegment(L2P1, L1P1, L2P2)) ||
                (o4 == 0 && isOnSegment(L2P1, L1P2, L2P2));
    }

    /**
     * Takes a fresh snapshot of the four handles' top-left positions, keyed by sortPoints, so the
     * keys follow where the handles are now rather than which handle is which.
     */
    public Map<Integer, PointF> getPoints() {
        List<PointF> points = new ArrayList<>();
        points.add(new PointF(topLeft.getX(), topLeft.getY()));
        points.add(new PointF(topRight.getX(), topRight.getY()));
        points.add(new PointF(bottomLeft.getX(), bottomLeft.getY()));
        points.add(new PointF(bottomRight.getX(), bottomRight.getY()));
        return sortPoints(points);
    }

    /**
     * Assigns positions by coordinate sums and differences. For (0,0), (100,0), (0,100),
     * (100,100), the sums are 0, 100, 100, 200 and the differences are 0, 100, -100, 0. That gives
     * 0 = (0,0), 1 = (100,0), 2 = (0,100) and 3 = (100,100).
     */
    public Map<Integer, PointF> sortPoints(List<PointF> pointFList) {
        ArrayList<Float> sumDiff = sumCoordinates(pointFList);
        ArrayList<Float> diffDiff = diffCoordinates(pointFList);
        Map<Integer, PointF> orderedPoints = new HashMap<>();
        // indexOf returns the first match on ties, so with repeated extreme values the same point
        // can be stored under two keys.
        orderedPoints.put(0, pointFList.get(sumDiff.indexOf(Collections.min(sumDiff))));
        orderedPoints.put(2, pointFList.get(diffDiff.indexOf(Collections.min(diffDiff))));
        orderedPoints.put(1, pointFList.get(diffDiff.indexOf(Collections.max(diffDiff))));
        orderedPoints.put(3, pointFList.get(sumDiff.indexOf(Collections.max(sumDiff))));
        return orderedPoints;
    }

    /**
     * Uses the same sum and difference ranking as sortPoints but returns the view at each winning
     * index; the two lists must be the same length and in the same order.
     */
    public Map<Integer, ImageView> sortViews(List<PointF> pointFList, List<ImageView> pointFViews) {
        ArrayList<Float> sumDiff = sumCoordinates(pointFList);
        ArrayList<Float> diffDiff = diffCoordinates(pointFList);
        Map<Integer, ImageView> orderedViews = new HashMap<>();
        orderedViews.put(0, pointFViews.get(sumDiff.indexOf(Collections.min(sumDiff))));
        orderedViews.put(2, pointFViews.get(diffDiff.indexOf(Collections.min(diffDiff))));
        orderedViews.put(1, pointFViews.get(diffDiff.indexOf(Collections.max(diffDiff))));
        orderedViews.put(3, pointFViews.get(sumDiff.indexOf(Collections.max(sumDiff))));
        return orderedViews;
    }

    /**
     * Handles whole-shape dragging, and only when canMove is set. Returning false on a down
     * outside the shape means the rest of that gesture is not delivered here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canMove) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                PointF point = new PointF(event.getX(), event.getY());
                // The hit test uses the handles' top-left positions, so the area it checks is
                // offset from the drawn lines by half a handle.
                if (isPointInPolygon(getPointsArray(), 4, point)) {
                    lastTouchX = event.getX();
                    lastTouchY = event.getY();
                    return true;
                }
                // -1 marks that no drag is in progress.
                lastTouchX = -1;
                lastTouchY = -1;

                return false;
            }

            case MotionEvent.ACTION_UP: {
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                // A movement delta between consecutive events. lastTouchX and lastTouchY are
                // updated after each shift, so motion builds up step by step.
                float deltaX = lastTouchX - event.getX();
                float deltaY = lastTouchY - event.getY();
                shiftCorners(deltaX, deltaY);

                lastTouchX = event.getX();
                lastTouchY = event.getY();

                invalidate();
                break;
            }

            default:
                return true;
        }
        return true;
    }

    public boolean isCanMoveSelection() {
        return canMove;
    }

    /**
     * Changes only whether dragging inside the shape is allowed; handle visibility is left as it
     * is.
     */
    public void setCanMoveSelection(boolean moveSelection) {
        this.canMove = moveSelection;
    }

    public void setOnMoveListner(OnMoveListener listener) {
        this.moveListener = listener;
    }

    public void setPadValue(int value) {
        this.padValue = value;
    }

    /**
     * Ignores maps that do not have exactly four entries. It places the handles, then colours the
     * lines by isValidCrop, which may also show a toast.
     */
    public void setPoints(Map<Integer, PointF> pointFMap) {
        if (pointFMap.size() == 4) {
            setPointsCoordinates(pointFMap);
            // The line colour is the only visual sign of an invalid selection.
            getLinePaint(this).setColor(isValidCrop(pointFMap) ? getResources().getColor(R.color.selection_correct) : getResources().getColor(R.color.orange));
            this.invalidate();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * Has the side effect of showing a toast when an angle fails, through hasValidAngles.
     */
    public boolean isValidCrop(Map<Integer, PointF> points) {
        // check that every corner angle is within bounds
        if (!hasValidAngles(points)) {
            return false;
        }
        return true;
    }

    // this is a helper function for do lines intersect
    public boolean isOnSegment(PointF P1, PointF P2, PointF P3) {
        // Checks only that P2 lies inside the bounding box of P1 and P3, which is enough when the
        // three points are already known to be collinear.
        return (P2.x <= max(P1.x, P3.x) &&
                P2.x >= min(P1.x, P3.x) &&
                P2.y <= max(P1.y, P3.y) &&
                P2.y >= min(P1.y, P3.y));
    }

    /**
     * Returns the absolute slope from w to v, with coordinates expressed as percent of the view
     * height and width. For example, in a 100 by 100 view, w=(0,0) and v=(50,10) give 10/50 = 0.2.
     */
    public float getSlope(PointF w, PointF v) {
        try {
            float yw = ((w.y / getHeight()) * 100);
            float yv = ((v.y / getHeight()) * 100);
            float xv = ((v.x / getWidth()) * 100);
            float xw = ((w.x / getWidth()) * 100);
            float ySlope = yv - yw;
            float xSlope = xv - xw;
            float slope = ySlope / xSlope;

            // A vertical segment divides by zero and gives infinity, which is reported as 0. A
            // zero-length segment gives NaN, which is returned as it is.
            if (Float.isInfinite(slope)) {
                return 0.0f;
            }
            return abs(slope);
        } catch (Exception ex) {
            return 0.0f;
        }
    }

    /**
     * Same as getSlope but divides dx by dy, so a perfectly vertical edge gives 0 and a horizontal
     * one, being infinite, is also reported as 0.
     */
    public float getInverseSlope(PointF w, PointF v) {
        try {
            float yw = ((w.y / getHeight()) * 100);
            float yv = ((v.y / getHeight()) * 100);
            float xw = ((w.x / getWidth()) * 100);
            float xv = ((v.x / getWidth()) * 100);

            float ySlope = yv - yw;
            float xSlope = xv - xw;
            float slope = xSlope / ySlope;

            if (Float.isInfinite(slope)) {
                return 0.0f;
            }
            return abs(slope);
        } catch (Exception ex) {
            return 0.0f;
        }
    }

    /**
     * Shows all eight handles and turns on whole-shape dragging together.
     */
    public void show2() {
        visible = true;
        canMove = true;
        setVisibilityButtons(VISIBLE);
        this.invalidate();
    }

    /**
     * Hides the handles and turns off whole-shape dragging; corner positions are kept.
     */
    public void hide() {
        visible = false;
        canMove = false;
        setVisibilityButtons(INVISIBLE);
        this.invalidate();
    }

    /**
     * Connects the centres of the handles (top-left plus half the size) along the left, top, right
     * and bottom edges. Half sizes use integer division.
     */
    private void drawLines(Canvas canvas, Paint paint) {
        canvas.drawLine(topLeft.getX() + (topLeft.getWidth() / 2), topLeft.getY() + (topLeft.getHeight() / 2), bottomLeft.getX() + (bottomLeft.getWidth() / 2), bottomLeft.getY() + (bottomLeft.getHeight() / 2), paint);
        canvas.drawLine(topLeft.getX() + (topLeft.getWidth() / 2), topLeft.getY() + (topLeft.getHeight() / 2), topRight.getX() + (topRight.getWidth() / 2), topRight.getY() + (topRight.getHeight() / 2), paint);
        canvas.drawLine(topRight.getX() + (topRight.getWidth() / 2), topRight.getY() + (topRight.getHeight() / 2), bottomRight.getX() + (bottomRight.getWidth() / 2), bottomRight.getY() + (bottomRight.getHeight() / 2), paint);
        canvas.drawLine(bottomLeft.getX() + (bottomLeft.getWidth() / 2), bottomLeft.getY() + (bottomLeft.getHeight() / 2), bottomRight.getX() + (bottomRight.getWidth() / 2), bottomRight.getY() + (bottomRight.getHeight() / 2), paint);
    }

    /**
     * Shades everything outside the quadrilateral by combining a full-canvas rectangle with the
     * corner path under the EVEN_ODD rule, so the area inside both is left unfilled.
     */
    private void drawRectOverlay(Canvas canvas) {
        Path stencilPath = new Path();
        stencilPath.moveTo(0, 0);
        stencilPath.lineTo(canvas.getWidth(), 0);
        stencilPath.lineTo(canvas.getWidth(), canvas.getHeight());
        stencilPath.lineTo(0, canvas.getHeight());
        // The fill type belongs to stencilPath and also applies to the contour added from
        // rectPath.
        stencilPath.setFillType(Path.FillType.EVEN_ODD);

        Path rectPath = new Path();
        // Each vertex is the handle's centre moved 2 px up and left.
        rectPath.moveTo(topLeft.getX() + (topLeft.getWidth() / 2) - 2, topLeft.getY() + (topLeft.getHeight() / 2) - 2);
        rectPath.lineTo(topRight.getX() + (topRight.getWidth() / 2) - 2, topRight.getY() + (topRight.getHeight() / 2) - 2);
        rectPath.lineTo(bottomRight.getX() + (bottomRight.getWidth() / 2) - 2, bottomRight.getY() + (bottomRight.getHeight() / 2) - 2);
        rectPath.lineTo(bottomLeft.getX() + (bottomLeft.getWidth() / 2) - 2, bottomLeft.getY() + (bottomLeft.getHeight() / 2) - 2);
        stencilPath.addPath(rectPath);
        // With EVEN_ODD, the inside of rectPath is covered twice and counts as outside, so it gets
        // no shade.
        canvas.drawPath(stencilPath, shadePaint);
        canvas.drawPath(rectPath, cropPaint);
    }

    /**
     * Drags a single corner handle. The position is tracked in parent coordinates in viewOrigin,
     * while touchDown is in the handle's own coordinates.
     */
    public class CornerTouchListener implements OnTouchListener {
        public PointF touchDown;
        public PointF viewOrigin;

        private CornerTouchListener() {
            touchDown = new PointF();
            viewOrigin = new PointF();
        }

        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // Event coordinates are relative to the handle itself, and the handle moves
                    // during the drag, so each later event's offset from touchDown is a small
                    // step.
                    touchDown.x = event.getX();
                    touchDown.y = event.getY();
                    viewOrigin = new PointF(v.getX(), v.getY());
                    if (getMoveListener(PolygonViewToggle.this) != null) {
                        getMoveListener(PolygonViewToggle.this).onMoveStart(viewOrigin);
                    }
                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    // The step since the last event, because the handle has already been moved to
                    // the previous finger position.
                    PointF moveToPoint = new PointF(event.getX() - touchDown.x, event.getY() - touchDown.y);
                    // Skips the whole event if the handle would touch or cross any edge of the
                    // overlay, so it always stays fully inside. For example, with a width of 1000,
                    // a handle 60 wide at x=930 moved 20 gives 1010, which is at least 1000, so
                    // nothing happens.
                    if (((viewOrigin.x + moveToPoint.x) + ((float) v.getWidth())) >= ((float) getSelfView(PolygonViewToggle.this).getWidth()) || ((viewOrigin.y + moveToPoint.y) + ((float) v.getHeight())) >= ((float) getSelfView(PolygonViewToggle.this).getHeight()) || viewOrigin.x + moveToPoint.x <= 0 || viewOrigin.y + moveToPoint.y <= 0) {
                        break;
                    }
                    v.setX((int) (viewOrigin.x + moveToPoint.x));
                    v.setY((int) (viewOrigin.y + moveToPoint.y));
                    // Re-read after the int-truncating setX and setY, so the next step starts from
                    // the position actually applied.
                    viewOrigin = new PointF(v.getX(), v.getY());
                    if (getMoveListener(PolygonViewToggle.this) != null) {
                        getMoveListener(PolygonViewToggle.this).onMove(new PointF(v.getX(), v.getY()));
                    }
                    break;
                }

                case MotionEvent.ACTION_UP: {
                    // Validity is checked only on release, so the line colour does not change
                    // while dragging.
                    getLinePaint(PolygonViewToggle.this).setColor(isValidCrop(getPoints()) ? getResources().getColor(R.color.selection_correct) : getResources().getColor(R.color.orange));
                    if (getMoveListener(PolygonViewToggle.this) != null) {
                        getMoveListener(PolygonViewToggle.this).onMoveEnd(new PointF(v.getX(), v.getY()));
                    }
                    break;
                }
            }
            // Every event redraws, so the lines and the edge-handle positions track the handle.
            getSelfView(PolygonViewToggle.this).invalidate();

            return true;
        }
    }

    /**
     * Drags an edge handle, which slides its two corners together along one axis only. It does not
     * report to the move listener.
     */
    public class EdgeTouchListener implements OnTouchListener {
        public PointF touchDown;
        public PointF viewOrigin;
        private ImageView cornerA;
        private ImageView cornerB;

        public EdgeTouchListener(ImageView cornerA, ImageView cornerB) {
            touchDown = new PointF();
            viewOrigin = new PointF();
            this.cornerA = cornerA;
            this.cornerB = cornerB;
        }

        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    touchDown.x = event.getX();
                    touchDown.y = event.getY();
                    viewOrigin = new PointF(v.getX(), v.getY());
                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    // The step since the last event, measured like the corner listener's, because
                    // the handle is moved each time.
                    PointF moveToPoint = new PointF(event.getX() - touchDown.x, event.getY() - touchDown.y);

                    // the edge is more horizontal than vertical, so it moves vertically
                    if (abs(cornerA.getX() - cornerB.getX()) > abs(cornerA.getY() - cornerB.getY())) {
                        // The bounds test uses both corners and the edge handle's size.
                        if (cornerB.getY() + moveToPoint.y + ((float) v.getHeight()) >= ((float) getSelfView(PolygonViewToggle.this).getHeight()) || cornerB.getY() + moveToPoint.y <= 0 || cornerA.getY() + moveToPoint.y + ((float) v.getHeight()) >= ((float) getSelfView(PolygonViewToggle.this).getHeight()) || cornerA.getY() + moveToPoint.y <= 0) {
                            break;
                        }
                        // The handle itself moves only on the active axis; dispatchDraw then
                        // re-centres it between the two corners.
                        v.setY((int) (viewOrigin.y + moveToPoint.y));
                        viewOrigin = new PointF(v.getX(), v.getY());
                        // Both corners get the same step added to their current positions, so the
                        // edge keeps its length and tilt.
                        cornerB.setY((int) (cornerB.getY() + moveToPoint.y));
                        cornerA.setY((int) (cornerA.getY() + moveToPoint.y));
                        // else the edge is more vertical than horizontal, so it moves horizontally
                    } else {
                        if (cornerB.getX() + moveToPoint.x + ((float) v.getWidth()) >= ((float) getSelfView(PolygonViewToggle.this).getWidth()) || cornerB.getX() + moveToPoint.x <= 0 || cornerA.getX() + moveToPoint.x + ((float) v.getWidth()) >= ((float) getSelfView(PolygonViewToggle.this).getWidth()) || cornerA.getX() + moveToPoint.x <= 0) {
                            break;
                        }
                        v.setX((int) (viewOrigin.x + moveToPoint.x));
                        viewOrigin = new PointF(v.getX(), v.getY());
                        cornerB.setX((int) (cornerB.getX() + moveToPoint.x));
                        cornerA.setX((int) (cornerA.getX() + moveToPoint.x));
                    }

                    break;
                }

                case MotionEvent.ACTION_UP: {
                    // Recolours the lines on release using the same angle check as the corner
                    // handles.
                    getLinePaint(PolygonViewToggle.this).setColor(isValidCrop(getPoints()) ? getResources().getColor(R.color.selection_correct) : getResources().getColor(R.color.orange));
                    break;
                }
            }
            getSelfView(PolygonViewToggle.this).invalidate();

            return true;
        }
    }

    /**
     * Each callback receives the dragged corner handle's top-left position in the overlay's
     * coordinates.
     */
    public interface OnMoveListener {
        void onMove(PointF pointFMovePointF);

        void onMoveEnd(PointF pointFMovePointF);

        void onMoveStart(PointF pointFMovePointF);
    }
}
