/*
 * Shows one card's source image scaled into a frame, with a four-corner polygon on top for
 * cropping. The host activity supplies the card by the position stored in the fragment arguments.
 * The card's text is the image file path, and its label is comma-separated corner coordinates in
 * source pixels. Its start and end values act as width and height for the full-image corners used
 * when the label is short. Corners move between source pixels and the scaled preview bitmap, so
 * most methods need showImage to have run first; it runs from a runnable posted after layout.
 */
package d.f.a.p.crop;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.model.TextItem;

import com.quarerix.docscanner.views.PolygonViewToggle;

import in.insomniactech.proscanner.R;

import java.util.HashMap;
import java.util.Map;

public class CardSelectionFragment extends Fragment {
    private Bitmap sourceBitmap;

    public interface CardProvider {
        public TextItem getCard(int position);

    }

    /**
     * Reads keys 0 to 3 as "x,y," pairs and drops the final comma. For example, corners (0,0),
     * (100,0), (0,50) and (100,50) give "0.0,0.0,100.0,0.0,0.0,50.0,100.0,50.0". All four keys
     * must be present, or the get returns null and throws.
     */
    private String pointsToString(Map<Integer, PointF> pointMap){
        StringBuilder str = new StringBuilder();
        for (int i=0;i<4;i++){
            str.append(pointMap.get(i).x+","+pointMap.get(i).y+",");
        }
        return str.toString().substring(0, str.toString().length() - 1);
    }

    private CardProvider host;
    private TextItem card;
    private int position;
    private static final String POS_ARGS_KEY = "pos_args";

    /**
     * The position goes into the arguments Bundle, so the framework restores it when it recreates
     * the fragment.
     */
    public static CardSelectionFragment newInstance(int position) {
        CardSelectionFragment frag = new CardSelectionFragment();
        Bundle args = new Bundle();
        args.putInt(POS_ARGS_KEY, position);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Key 0 is (0,0), 1 is (w,0), 2 is (0,h) and 3 is (w,h). Callers use it both in source pixels
     * (the parse fallback) and in preview pixels (applyMode and getCropStatus).
     */
    private Map<Integer, PointF> defaultCorners(int w, int h) {
        Map<Integer, PointF> pointFMap = new HashMap<>();
        pointFMap.put(0, new PointF(0, 0));
        pointFMap.put(1, new PointF(w, 0));
        pointFMap.put(2, new PointF(0, h));
        pointFMap.put(3, new PointF(w, h));
        return pointFMap;
    }

    /**
     * A label with fewer than eight comma-separated parts gets the full-image corners. Otherwise
     * eight numbers are read as x,y pairs for keys 0 to 3, and a non-numeric part throws
     * NumberFormatException.
     */
    private Map<Integer, PointF> parseCorners(String[] coords, int w, int h) {
        // Parts past the eighth are ignored.
        if (coords.length < 8) {
            return defaultCorners(w, h);
        } else {
            Map<Integer, PointF> pointFMap = new HashMap<>();
            pointFMap.put(0, new PointF(Float.parseFloat(coords[0]), Float.parseFloat(coords[1])));
            pointFMap.put(1, new PointF(Float.parseFloat(coords[2]), Float.parseFloat(coords[3])));
            pointFMap.put(2, new PointF(Float.parseFloat(coords[4]), Float.parseFloat(coords[5])));
            pointFMap.put(3, new PointF(Float.parseFloat(coords[6]), Float.parseFloat(coords[7])));
            return pointFMap;
        }
    }

    private FrameLayout sourceFrame;
    private ImageView imageView;
    private PolygonViewToggle polygonView;
    private Bitmap resultBitmap;

    /**
     * ScaleToFit.CENTER keeps the aspect ratio, and createBitmap sizes the result to the scaled
     * rectangle. For example, 2000 by 1000 in a 1000 by 800 frame scales by 0.5 to 1000 by 500.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, int containerWidth, int containerHeight) {
        Matrix m = new Matrix();
        m.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(0, 0, containerWidth, containerHeight), Matrix.ScaleToFit.CENTER);
        Bitmap scaledImage = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        return scaledImage;
    }

    private void showImage(Bitmap bitmap) {
        // resultBitmap's size defines preview space for every conversion below, so it must be set
        // before the corners are mapped.
        resultBitmap = scaleBitmap(bitmap, sourceFrame.getWidth(), sourceFrame.getHeight());
        imageView.setImageBitmap(resultBitmap);
        resultBitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();

        // The stored corners are in source pixels and are mapped to the preview before the polygon
        // view gets them.
        Map<Integer, PointF> pointFMap = toPreviewSpace(parseCorners(card.getLabel().split(","), card.getStart(), card.getEnd()));
        polygonView.setPoints(pointFMap);
        polygonView.setVisibility(View.VISIBLE);
        // The polygon view is the bitmap size plus padding, centered. For example, a 1000 by 500
        // preview with padding 20 gives 1020 by 520.
        int padding = (int) getResources().getDimension(R.dimen.scanPadding);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(resultBitmap.getWidth() + padding, resultBitmap.getHeight() + padding);
        layoutParams.gravity = Gravity.CENTER;

        polygonView.setLayoutParams(layoutParams);
        polygonView.setPadValue(padding);
    }

    /**
     * Keys are read as 0 up to size minus one, so the map must use contiguous keys from 0.
     */
    private Map<Integer, PointF> toSourceSpace(Map<Integer, PointF> pointFMap) {
        Map<Integer, PointF> out = new HashMap<>();
        for (int i = 0; i < pointFMap.keySet().size(); i++) {
            PointF f = pointFMap.get(i);
            PointF np = new PointF(previewToSourceX(f.x), previewToSourceY(f.y));
            out.put(i, np);
        }
        return out;
    }

    private float sourceToPreviewX(float f) {
        return f / (float) sourceBitmap.getWidth() * resultBitmap.getWidth();
    }

    /**
     * Scales by the source-to-preview width ratio. For example, preview x 500 with a preview width
     * of 1000 and a source width of 2000 gives 1000.
     */
    private float previewToSourceX(float f) {
        return f / resultBitmap.getWidth() * sourceBitmap.getWidth();
    }

    private float sourceToPreviewY(float f) {
        return f / (float) sourceBitmap.getHeight() * resultBitmap.getHeight();
    }

    private float previewToSourceY(float f) {
        return f / resultBitmap.getHeight() * sourceBitmap.getHeight();
    }

    private Map<Integer, PointF> toPreviewSpace(Map<Integer, PointF> pointFMap) {
        Map<Integer, PointF> out = new HashMap<>();
        for (int i = 0; i < pointFMap.keySet().size(); i++) {
            PointF f = pointFMap.get(i);
            PointF np = new PointF(sourceToPreviewX(f.x), sourceToPreviewY(f.y));
            out.put(i, np);
        }
        return out;
    }

    /**
     * Hides the polygon and detaches its move listener, so drags no longer reach the activity.
     */
    public void resetPolygon() {
        polygonView.hide();
        polygonView.setOnMoveListner(null);
    }

    /**
     * Returns the current polygon in source pixels, in the same comma format that parseCorners
     * reads from a card label.
     */
    public String getSourcePointsString() {
        return pointsToString(toSourceSpace(polygonView.getPoints()));
    }

    // 1547 when the polygon still spans the whole image, 1784 otherwise
    public int getCropStatus() {
        // The comparison is on the string forms, so it is exact: moving any corner even slightly
        // away from the preview's full-image corners gives 1784.
        return pointsToString(polygonView.getPoints()).equals(pointsToString(defaultCorners(resultBitmap.getWidth(), resultBitmap.getHeight())))?1547:1784;
    }

    public Bitmap getResultBitmap(){
        return this.resultBitmap;
    }

    public boolean isPointsValid() {
        return polygonView.isValidCrop(polygonView.getPoints());
    }

    /**
     * If the file cannot be decoded, nothing is shown and resultBitmap stays unset, so methods
     * that read it need a successful load first.
     */
    public void loadSourceBitmap() {
        String path = card.getText();
        sourceBitmap = BitmapFactory.decodeFile(path);
        if (sourceBitmap == null) {
            return;
        }
        showImage(sourceBitmap);
    }

    public void enableEditing() {
        // The activity must implement PolygonViewToggle.OnMoveListener, or this cast throws
        // ClassCastException.
        polygonView.show2();
        polygonView.setOnMoveListner((PolygonViewToggle.OnMoveListener) getActivity());
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity must implement CardProvider, or this cast throws ClassCastException.
        host = (CardProvider) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.card_selection_fragment, container, false);

        // The arguments must come from newInstance; without them, getArguments returns null here.
        this.position = getArguments().getInt(POS_ARGS_KEY);
        card = host.getCard(position);

        sourceFrame = root.findViewById(R.id.sourceFrame);
        imageView = root.findViewById(R.id.imageView);
        polygonView = root.findViewById(R.id.polyView);

        // This runs after layout because, before layout, sourceFrame reports zero width and
        // height, which scaleBitmap would scale into.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                loadSourceBitmap();
            }
        });
        return root;
    }

    // 1784 restores the card's stored corners, anything else the full image
    public void applyMode(int oldMode) {
        Map<Integer, PointF> pointFMap;
        // This branch re-reads the label each time, so any polygon drag since loading is replaced
        // by the stored corners.
        if (oldMode == 1784) {
            pointFMap = toPreviewSpace(parseCorners(card.getLabel().split(","), card.getStart(), card.getEnd()));
        } else {
            // These corners are already in preview pixels, so no conversion is applied, unlike the
            // label branch.
            pointFMap = defaultCorners(resultBitmap.getWidth(), resultBitmap.getHeight());
        }
        polygonView.setPoints(pointFMap);
    }
}
