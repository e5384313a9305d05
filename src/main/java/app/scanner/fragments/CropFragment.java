/*
 * Lets the user drag a four-corner crop polygon over one scanned page and reports each change to
 * the hosting activity, which must implement PolygonCallback. The page file at document.getName()
 * is decoded into originalBitmap and scaled into workingBitmap to fit sourceFrame. The polygon
 * works in working-bitmap pixels, while points sent to or read from the host are in
 * original-bitmap pixels, converted by the to*X and to*Y helpers. Loading runs on a background
 * thread and then draws on the UI thread, and rotateImage rewrites the file and reloads through
 * the same path.
 */
package app.scanner.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.quarerix.docscanner.views.PolygonViewAllTouch;

import app.model.PointMapping;
import app.ui.adapter.PolygonCallback;
import app.util.AppConstants;
import app.util.AppUtils;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class CropFragment extends Fragment implements PolygonViewAllTouch.MoveListener {
    private static final String ARG_POSITION = "POSITION";
    private static final String ARG_FLAG = "szi";
    private ImageView imageView;
    private PolygonViewAllTouch polygonView;
    private FrameLayout sourceFrame;
    private PolygonCallback listener;
    /**
     * originalBitmap is the full decoded file and workingBitmap is its fit-to-frame copy; both are
     * replaced on each reload, and the coordinate helpers divide by their sizes, so both must be
     * loaded before any point is converted.
     */
    private Bitmap originalBitmap, workingBitmap;
    private int position;
    private PointMapping document;
    /**
     * Read from the ARG_FLAG argument; when true, showCropOverlay also passes workingBitmap to
     * listener.setBitmap2 once the polygon is shown.
     */
    private boolean flag;

    @Override
    public void onDragStart(PointF p) {
        listener.reset();
        listener.onPointMoved(p);
    }

    @Override
    public void onDragEnd(PointF p) {
        // The polygon reports working-bitmap coordinates, so they are scaled back to the original
        // image before the host gets them; the same map goes to both onPointsSet and updatePoints.
        Map<Integer, PointF> points = rescalePoints(polygonView.getPoints());
        listener.onPointsSet(points);
        listener.updatePoints(points);
        listener.onPointDown(p);
    }

    @Override
    public void onDragMove(PointF p) {
        listener.onPointUp(p);
    }

    @Override
    public void onPressStart() {
        // While a press is in progress the host is set to not editable, and onPressEnd sets it
        // back to editable.
        listener.setEditable(false);
    }

    @Override
    public void onPressEnd() {
        listener.setEditable(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = (PolygonCallback) activity;
    }

    private Map<Integer, PointF> computeCornerPoints(PointMapping document) {
        // In AUTO mode the document's resolved points, which are in original pixels, are scaled
        // into working-bitmap pixels; any other mode shows the corners of the whole image. The
        // loop reads keys 0 through size-1, so the map must be keyed by consecutive indexes
        // starting at 0.
        if ((document.getMode() == AppConstants.SelectionMode.AUTO)) {
            Map<Integer, PointF> p = new HashMap<>();
            for (int i = 0; i < document.resolvePoints().keySet().size(); i++) {
                PointF pp = document.resolvePoints().get(i);
                p.put(i, new PointF(toWorkingX(pp.x), toWorkingY(pp.y)));
            }
            return p;
        } else {
            return defaultCornerPoints(workingBitmap);
        }
    }

    // Applies the 2x3 affine matrix to the point
    private PointF transformPoint(PointF src, Mat mat) {
        // Computes x' = a*x + b*y + c from row 0 and y' = d*x + e*y + f from row 1. For example,
        // rows [0, 1, 0] and [-1, 0, 10] map (2, 3) to (3, 8).
        double xA_ = 0.0;
        xA_ += src.x * mat.get(0, 0)[0];
        xA_ += src.y * mat.get(0, 1)[0];
        xA_ += mat.get(0, 2)[0];

        double xA_y_ = 0.0;
        xA_y_ += src.x * mat.get(1, 0)[0];
        xA_y_ += src.y * mat.get(1, 1)[0];
        xA_y_ += mat.get(1, 2)[0];

        return new PointF((float) xA_, (float) xA_y_);
    }

    private Map<Integer, PointF> rescalePoints(Map<Integer, PointF> points) {
        // Reverses the scaling done in computeCornerPoints, and like it expects keys 0 to size-1.
        Map<Integer, PointF> p = new HashMap<>();
        for (int i = 0; i < points.keySet().size(); i++) {
            PointF pp = points.get(i);
            p.put(i, new PointF(toOriginalX(pp.x), toOriginalY(pp.y)));
        }
        return p;
    }

    private float toWorkingX(float x) {
        // Scales by the width ratio. For example, with a 3000-pixel-wide original and a
        // 750-pixel-wide working bitmap, x = 1500 becomes 375 here, and toOriginalX turns it back
        // into 1500.
        return (x / originalBitmap.getWidth()) * workingBitmap.getWidth();
    }

    private float toOriginalX(float x) {
        return (x / workingBitmap.getWidth()) * originalBitmap.getWidth();
    }

    private float toWorkingY(float y) {
        return (y / originalBitmap.getHeight()) * workingBitmap.getHeight();
    }

    private float toOriginalY(float y) {
        return (y / workingBitmap.getHeight()) * originalBitmap.getHeight();
    }

    private String pointsToString(Map<Integer, PointF> points) {
        // Writes the points in key order as "x,y,x,y,..." and drops the last comma, e.g. {0:(1,2),
        // 1:(3,4)} gives "1.0,2.0,3.0,4.0".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < points.keySet().size(); i++) {
            sb.append(points.get(i).x + "," + points.get(i).y + ",");
        }
        String str = sb.toString();
        return sb.toString().substring(0, str.length() - 1);
    }

    public static Fragment newInstance(int position, boolean isSelectAll) {
        CropFragment imageFragment = new CropFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        args.putBoolean(ARG_FLAG, isSelectAll);
        imageFragment.setArguments(args);
        return imageFragment;
    }

    private Map<Integer, PointF> defaultCornerPoints(Bitmap bitmap) {
        // The indexes run top-left, top-right, bottom-left, bottom-right, and together cover the
        // whole bitmap.
        Map<Integer, PointF> pointFMap = new HashMap<>();
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        pointFMap.put(0, new PointF(0, 0));
        pointFMap.put(1, new PointF(w, (float) 0));
        pointFMap.put(2, new PointF((float) 0, h));
        pointFMap.put(3, new PointF(w, h));
        return pointFMap;
    }

    private Bitmap scaleBitmap(Bitmap bitmap, int wantWidth, int wantHeight) {
        // ScaleToFit.CENTER keeps the aspect ratio by using the smaller of the two ratios, and
        // createBitmap returns only the scaled size without the centring offset. For example,
        // 3000x4000 fitted into a 1000x1000 frame gives 750x1000.
        Matrix m = new Matrix();
        m.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(0, 0, wantWidth, wantHeight), Matrix.ScaleToFit.CENTER);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    private int padding;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (PolygonCallback) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.image_segment_fragment, container, false);
        padding = (int) getResources().getDimension(R.dimen.scanPadding);
        sourceFrame = (FrameLayout) view.findViewById(R.id.sourceFrame);
        position = getArguments().getInt(ARG_POSITION);
        flag = getArguments().getBoolean(ARG_FLAG, false);
        document = listener.getCardAt(position);
        imageView = (ImageView) view.findViewById(R.id.imageView);
        polygonView = (PolygonViewAllTouch) view.findViewById(R.id.polyView);
        polygonView.setOnMoveListner(this);
        // Loading is posted so that it runs after layout, when sourceFrame has a real size to
        // scale to.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                reloadBitmap();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewDestroyed = false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void applyMode(AppConstants.SelectionMode mode) {
        Map<Integer, PointF> points;
        if (mode == AppConstants.SelectionMode.SELECT_ALL) {
            // SELECT_ALL always resets the polygon to the full-image corners. Any other mode
            // recomputes the points from the host's current card, which shows AUTO points only
            // when that card is in AUTO mode.
            points = defaultCornerPoints(workingBitmap);
            polygonView.setPoints(points);
        } else {
            polygonView.setPoints(computeCornerPoints(listener.getCardAt(position)));
        }
    }

    public int getPosition() {
        return position;
    }

    public Bitmap getCurrentBitmap() {
        return workingBitmap;
    }

    public void reloadBitmap() {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    // Decoding and scaling happen off the UI thread; the fields are assigned here
                    // and read by showCropOverlay on the UI thread. When the fragment is detached,
                    // getActivity() is null and nothing is loaded.
                    originalBitmap = BitmapFactory.decodeFile(document.getName());
                    workingBitmap = scaleBitmap(originalBitmap, sourceFrame.getWidth(), sourceFrame.getHeight());
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showCropOverlay(workingBitmap);
                        }
                    });
                }

            }
        });
        t.start();
    }

    public void rotateImage() {

        // Runs on the calling thread. It rotates originalBitmap 90 degrees with OpenCV, moves the
        // stored auto and manual points with the same matrix, adds 90 to the card's rotation,
        // overwrites the image file and then reloads.
        Mat m = new Mat();
        Mat rotated = new Mat();
        Utils.bitmapToMat(originalBitmap, m);

        Point x = new Point(((originalBitmap.getWidth() - 1) / (float) 2), ((originalBitmap.getWidth() - 1) / (float) 2));
        Mat rotationMat = Imgproc.getRotationMatrix2D(x, 90, 1);

        // The output size swaps width and height so the turned page fits, e.g. 3000x4000 becomes
        // 4000x3000.
        Imgproc.warpAffine(m, rotated, rotationMat, new Size(originalBitmap.getHeight(), originalBitmap.getWidth()));
        if (document.getAutoPoints() != null) {
            HashMap<Integer, PointF> pointFMap = new HashMap<>();
            for (int i = 0; i < document.getAutoPoints().size(); i++) {
                PointF p = listener.getCardAt(position).getAutoPoints().get(i);
                p = transformPoint(p, rotationMat);
                pointFMap.put(i, p);
            }
            // After a turn, a stored index can sit at a different corner, so the moved points go
            // through AppUtils.sortCorners before they are stored on the card.
            pointFMap = AppUtils.sortCorners(pointFMap);
            listener.getCardAt(position).setAutoPoints(pointFMap);
        }
        if (document.getManualPoints() != null) {
            HashMap<Integer, PointF> pointFMap = new HashMap<>();
            for (int i = 0; i < document.getManualPoints().size(); i++) {
                PointF p = listener.getCardAt(position).getManualPoints().get(i);
                p = transformPoint(p, rotationMat);
                pointFMap.put(i, p);
            }
            pointFMap = AppUtils.sortCorners(pointFMap);
            listener.getCardAt(position).setManualPoints(pointFMap);
        }
        listener.getCardAt(position).setRotation(listener.getCardAt(position).getRotation() + 90);
        originalBitmap.recycle();
        originalBitmap = Bitmap.createBitmap(rotated.cols(), rotated.rows(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(rotated, originalBitmap);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(new File(document.getName()));
            // The rotated image is written back over the source file as a JPEG at quality 80, so
            // the next reloadBitmap decodes the rotated page. A write failure is only logged.
            originalBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Tells the host the new original width and height and gives it the auto points as a
        // comma-separated string.
        listener.onMessage(position, originalBitmap.getWidth(), originalBitmap.getHeight(), pointsToString(document.getAutoPoints()));

        reloadBitmap();
    }

    private boolean viewDestroyed = false;

    private void showCropOverlay(final Bitmap bitmap) {
        imageView.setImageBitmap(workingBitmap);
        // The 100 ms delay gives the image view time to lay out the new bitmap before its window
        // position and size are read.
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int imLoc[] = new int[2];
                imageView.getLocationInWindow(imLoc);
                int polyLoc[] = new int[2];
                polygonView.getLocationInWindow(polyLoc);
                Map<Integer, PointF> pointFMap = computeCornerPoints(listener.getCardAt(position));
                // x comes from sourceFrame's x, and y from the window gap between the image view
                // and the polygon view. Each is reduced by a quarter of the padding, so a padding
                // of 40 subtracts 10 (integer division).
                int x = (int) (sourceFrame.getX() - padding / 4);
                int y = imLoc[1] - padding / 4 - polyLoc[1];
                polygonView.setBounds(x, y, imageView.getWidth() + x, imageView.getHeight() + y);
                polygonView.setPoints(pointFMap);
                polygonView.setVisibility(View.VISIBLE);
                if (flag) {
                    listener.setBitmap2(workingBitmap);
                }
            }
        }, 100);
    }
}
