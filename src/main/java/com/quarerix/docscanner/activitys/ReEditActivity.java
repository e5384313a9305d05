/*
 * Lets the user re-crop and re-filter a page that was already scanned, then writes the result to
 * the page's data file and database row. The image is decoded on a worker thread and shown fitted
 * to the source frame, and a PolygonView holds four draggable corners in view pixels. Confirming
 * the selection warps the page by those corners on a background thread, optionally animated, and
 * prepareEffects builds the filter preview state. Filter taps pass through EffectClickListener,
 * EffectApplyTask and EffectUiUpdate, which reach private state through the static accessors at
 * the end. Saving repeats the crop, filter and brightness steps at full resolution on another
 * thread.
 */
package com.quarerix.docscanner.activitys;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.DatabaseHelper;
import app.data.model2.FileTable;
import app.util.AppUtils;
import app.util.ProgressDialogHelper;
import app.util.AppConstants;
import app.util.ScaledFontActivity;
import com.quarerix.docscanner.lib.DocLib;
import com.quarerix.docscanner.views.CircleZoomView;
import com.quarerix.docscanner.views.PolygonView;
import com.xw.repo.BubbleSeekBar;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

/**
 * Serves as its own click, corner-drag and seek-bar listener, and run() is the body of the crop
 * thread started by the selection button.
 */
public class ReEditActivity extends ScaledFontActivity implements View.OnClickListener, PolygonView.PolygonListener, Runnable, BubbleSeekBar.OnProgressChangedListener {
    /**
     * Page row taken from the "file" extra; getThumb names the image that is edited and getData
     * names the file the result is written to.
     */
    private FileTable document;
    public File imageFile;
    /**
     * SELECTION while corners are edited and EFFECT once prepareEffects has shown the filter
     * screen; onBackPressed reads it to step back rather than leave.
     */
    private volatile EditMode currentMode = EditMode.SELECTION;
    private RelativeLayout parentMain, zoomParent;
    public PolygonView polygonView;
    private ImageView capturedImage, selectButton;
    private DatabaseHelper store;
    /**
     * Full-resolution page; corner points move between its pixels and viewBitmap's by the ratio of
     * their sizes, so both sizes matter to every conversion.
     */
    private Bitmap originalBitmap;
    public Bitmap thumbnail;
    /**
     * Copy of originalBitmap fitted to sourceFrame; its size defines the view coordinate space in
     * which the polygon points live.
     */
    private Bitmap viewBitmap;
    private CircleZoomView zoomView;
    private FrameLayout sourceFrame;
    private ImageView backButton, rotateLeftButton, rotateRightButton, resetButton, selectionButton;
    /**
     * Rotate button that was disabled when a rotation began; showBitmapWithPoints enables it again
     * once the new image is laid out.
     */
    private View pendingRotateView;
    private DecimalFormat decimalFormat = new DecimalFormat("00.00");

    private LinearLayout progressMenu, cropSelectionMenu;
    private LinearLayout filterSelectionMenu;
    private LinearLayout imageConfigLayout;
    private ProgressBar progressBar;
    private TextView progressText;
    private TextView imageConfigText;
    private TextView docTitle;
    private BubbleSeekBar contrastBar, brightnessBar, sharpnessBar;

    public boolean autoDetect;
    public Handler uiHandler;
    private RecyclerView effectList;
    private ImageView effectImageView;
    /**
     * effectBitmap is reused for every brightness or contrast redraw and is sized like previewMat;
     * filteredBitmap holds the cropped page before any filter.
     */
    private Bitmap effectBitmap, filteredBitmap;

    /**
     * sourceMat is the crop fitted to the image view, filterMat is sourceMat with the chosen
     * filter, and previewMat is filterMat after brightness and contrast, shown through
     * effectBitmap.
     */
    private Mat sourceMat, previewMat, filterMat;
    /**
     * A 30% copy of the fitted crop that the adapter filters to make list thumbnails;
     * prepareEffects fills it.
     */
    public Mat thumbnailMat = new Mat();
    /**
     * Corners of the stored border in view pixels; returned as the start selection when
     * auto-detect is on, and rotated along with the image.
     */
    private Map<Integer, PointF> savedPoints;
    private EditMode editMode;

    /**
     * Selected filter position in effectNames, which is also the index passed to DocLib and to
     * AppConstants.filterNames.
     */
    private int effectIndex;
    /**
     * scanPadding in pixels; a quarter of it offsets the polygon bounds from the image's window
     * position.
     */
    private int padding;
    /**
     * Cleared by EffectClickListener and set again by EffectUiUpdate, so only one filter
     * computation runs at a time.
     */
    private volatile boolean clickEnabled = true;
    /**
     * Filtered thumbnails keyed by list position; returnToSelection clears it because a new crop
     * makes them stale.
     */
    public HashMap<Integer, Bitmap> thumbnailCache = new HashMap<>();

    /**
     * The list length sets the item count. Positions match the filter indices passed to DocLib and
     * to AppConstants.filterNames when saving.
     */
    public final String[] effectNames = {"No Shadow", "Orignal", "Lighten", "Magic Colors", "Gray", "B&W", "B&W2", "WhiteWash", "Written"};
    /**
     * One listener serves every list item, and the item's tag tells it which filter was tapped.
     */
    private View.OnClickListener filterClickListener = new EffectClickListener(this);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        padding = (int) getResources().getDimension(R.dimen.scanPadding);
        store = DatabaseHelper.getInstance(this);
        setContentView(R.layout.re_editor_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().hide();
        document = (FileTable) getIntent().getSerializableExtra("file");
        // Without a page row there is nothing to edit, so the activity cancels and returns before
        // any view is wired.
        if (document == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // Maps the filter name stored in the notes back to a position; applyAndSave stores
        // AppConstants.filterNames[effectIndex], so the name round-trips.
        effectIndex = AppConstants.indexOfFilter(document.getNotes());
        imageFile = new File(document.getThumb());

        docTitle = findViewById(R.id.docTitle);
        docTitle.setOnClickListener(this);
        progressText = findViewById(R.id.progressTxt);
        effectImageView = findViewById(R.id.effectImageView);
        imageConfigLayout = findViewById(R.id.imageConfigCont);
        imageConfigLayout.setVisibility(View.GONE);

        progressMenu = findViewById(R.id.menuProgress);
        cropSelectionMenu = findViewById(R.id.menuCropSelection);
        filterSelectionMenu = findViewById(R.id.menufilterSelection);

        imageConfigText = findViewById(R.id.imageConfigText);

        docTitle = findViewById(R.id.docTitle);


        brightnessBar = findViewById(R.id.seekBrightness);
        contrastBar = findViewById(R.id.seekContrast);
        sharpnessBar = findViewById(R.id.seekSharpness);


        brightnessBar.setOnProgressChangedListener(this);
        contrastBar.setOnProgressChangedListener(this);
        sharpnessBar.setOnProgressChangedListener(this);

        progressBar = findViewById(R.id.progress);
        resetButton = findViewById(R.id.resetEffect);
        resetButton.setOnClickListener(this);
        // Bound to the main looper, so the crop and preview steps can post UI work from worker
        // threads.
        uiHandler = new Handler(getMainLooper());
        // Auto-detect defaults to on when the preference has never been written.
        autoDetect = AppUtils.getPrefBoolean(this, AppConstants.autoDKey, true);
        parentMain = findViewById(R.id.parentMain);

        zoomParent = findViewById(R.id.zoomParent);
        zoomView = findViewById(R.id.zoomView);
        sourceFrame = findViewById(R.id.sourceFrame);
        polygonView = findViewById(R.id.polyView);
        polygonView.setOnMoveListner(this);
        capturedImage = findViewById(R.id.capturedImage);
        effectList = findViewById(R.id.effectContainers);
        cropSelectionMenu = findViewById(R.id.menuCropSelection);

        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);
        rotateLeftButton = findViewById(R.id.rotateLeft);
        rotateRightButton = findViewById(R.id.rotateRight);
        rotateRightButton.setOnClickListener(this);

        rotateLeftButton.setOnClickListener(this);
        selectButton = findViewById(R.id.select);
        selectButton.setImageResource(autoDetect ? R.drawable.auto_detect_enabled : R.drawable.auto_detect_disabled);


        selectButton.setOnClickListener(this);
        selectionButton = findViewById(R.id.selection);
        selectionButton.setOnClickListener(this);
        // Posting waits for layout, so sourceFrame reports its real width and height when the
        // loader fits the bitmap to it.
        sourceFrame.post(new Runnable() {
            public void run() {
                final Runnable imageLoader = new Runnable() {
                    public void run() {
                        // Decoding and fitting run on the worker thread; only displaying the image
                        // goes back to the UI thread.
                        originalBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                        if (originalBitmap != null) {
                            viewBitmap = fitBitmap(ReEditActivity.this, originalBitmap, sourceFrame.getWidth(), sourceFrame.getHeight());
                            capturedImage.post(new Runnable() {
                                public void run() {
                                    displayCapturedImage(ReEditActivity.this, originalBitmap);
                                }
                            });
                        } else {
                            // A file that cannot be decoded ends the activity after a short toast.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(ReEditActivity.this, R.string.unable_to_read_image_file, Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            });
                        }
                    }
                };
                new Thread(imageLoader).start();
            }
        });

        // Horizontal strip of filter items; the adapter binds one item per entry of effectNames.
        effectList.setHasFixedSize(true);
        effectList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        effectList.setAdapter(new EffectAdapter());
        setupSystemUiListener();
    }


    /**
     * Binds one item per filter, with a thumbnail made by running that filter on thumbnailMat.
     */
    public class EffectAdapter extends RecyclerView.Adapter<EffectViewHolder> {
        public EffectAdapter() {
        }


        @Override
        @NonNull
        public EffectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new EffectViewHolder(LayoutInflater.from(ReEditActivity.this).inflate(R.layout.effect_viewholder, parent, false));
        }


        @Override
        public void onBindViewHolder(@NonNull EffectViewHolder viewHolder, final int i) {
            Bitmap thumb = null;
            // A cached thumbnail is reused; otherwise the filter runs during binding, on the UI
            // thread, and the result is cached under its position.
            if (thumbnailCache.containsKey(i)) {
                viewHolder.thumbnailView.setImageBitmap(thumbnailCache.get(i));
            } else {
                Mat output1 = new Mat();
                DocLib.applyFilter(i, thumbnailMat.nativeObj, output1.nativeObj);
                thumb = Bitmap.createBitmap((int) output1.size().width, (int) output1.size().height, Bitmap.Config.ARGB_8888);
                Utils.matToBitmap(output1, thumb, false);
                viewHolder.thumbnailView.setImageBitmap(thumb);
                thumbnailCache.put(i, thumb);
            }
            // Only position 0 shows the beta label.
            if (i == 0) {
                viewHolder.betaLabel.setVisibility(View.VISIBLE);
            } else {
                viewHolder.betaLabel.setVisibility(View.GONE);
            }
            viewHolder.nameText.setText(effectNames[i]);
            // The tag carries the position that EffectClickListener casts back to Integer.
            viewHolder.itemLayout.setTag(i);
            viewHolder.itemLayout.setOnClickListener(filterClickListener);
            // The selected filter gets the dark primary background; EffectUiUpdate notifies both
            // the old and new positions so both items rebind.
            viewHolder.itemLayout.setBackgroundColor(effectIndex == i ? ContextCompat.getColor(ReEditActivity.this, R.color.colorPrimaryDark) : Color.TRANSPARENT);

        }

        @Override
        public int getItemCount() {
            return effectNames.length;
        }
    }

    public class EffectViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnailView;
        public TextView nameText, betaLabel;
        public RelativeLayout itemLayout;

        public EffectViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnailView = itemView.findViewById(R.id.image);
            nameText = itemView.findViewById(R.id.text);
            itemLayout = itemView.findViewById(R.id.parent);
            betaLabel = itemView.findViewById(R.id.beta);
        }
    }


    /**
     * Required by the seek bar listener interface; nothing happens here or in
     * getProgressOnActionUp.
     */
    @Override
    public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUserTouch) {

    }


    @Override
    public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int i, float floatValue) {
    }


    @Override
    public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
        // Nothing is rendered unless the user moved the bar.
        if (fromUser) {
            // Brightness and contrast both redraw from filterMat into previewMat, so moves never
            // stack on earlier adjustments, and each move reads both bars. Offset is progress − 50
            // and contrast factor progress × 2 / 100: bars at 50 and 50 give 0 and 1.0, and 80 and
            // 75 give 30 and 1.5.
            switch (bubbleSeekBar.getId()) {
                case R.id.seekBrightness:
                    imageConfigText.setText(String.format(getString(R.string.brightness), progress));
                    DocLib.changeBrightness(filterMat.nativeObj, previewMat.nativeObj, brightnessBar.getProgress() - 50, contrastBar.getProgress() * 2 / 100f, 1 / 2f);
                    Utils.matToBitmap(previewMat, effectBitmap);
                    effectImageView.setImageBitmap(effectBitmap);
                    return;
                case R.id.seekContrast:
                    imageConfigText.setText(String.format(getString(R.string.contrast), progress));
                    DocLib.changeBrightness(filterMat.nativeObj, previewMat.nativeObj, brightnessBar.getProgress() - 50, contrastBar.getProgress() * 2 / 100f, 1 / 2f);
                    Utils.matToBitmap(previewMat, effectBitmap);
                    effectImageView.setImageBitmap(effectBitmap);
                    return;
                // Sharpness only updates its label; no image step reads sharpnessBar's progress.
                case R.id.seekSharpness:
                    imageConfigText.setText(String.format(getString(R.string.sharpness), progress));
                    return;
                default:
                    return;
            }
        }
    }


    @Override
    public void onBackPressed() {
        // On the filter screen, back returns to corner editing; otherwise the default back
        // behavior applies.
        if (this.currentMode == EditMode.EFFECT) {
            returnToSelection();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void run() {
        // Body of the crop thread, so both branches run off the UI thread and post their UI work.
        // The "animate_crop" preference, false by default, picks the animated path.
        boolean animateCrop = AppUtils.getPrefBoolean(this, "animate_crop", false);
        if (animateCrop) {
            animateCrop();
        } else {
            warpOriginalByCrop();
        }
    }

    private void returnToSelection() {
        polygonView.setVisibility(View.VISIBLE);
        capturedImage.setVisibility(View.VISIBLE);
        effectImageView.setVisibility(View.INVISIBLE);
        imageConfigLayout.setVisibility(View.GONE);
        switchMenu(cropSelectionMenu);
        // Thumbnails depend on the crop, so clearing the cache makes the next filter screen
        // recompute them from the new thumbnailMat.
        thumbnailCache.clear();
        this.currentMode = EditMode.SELECTION;
    }

    private void updateZoomPosition(PointF point) {
        RelativeLayout.LayoutParams zoomParams = (RelativeLayout.LayoutParams) zoomParent.getLayoutParams();
        // Both horizontal rules are removed first so exactly one of them applies to the zoom
        // panel.
        zoomParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
        zoomParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        zoomParams.addRule(getZoomAlignRule(point));
        zoomParent.setLayoutParams(zoomParams);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.doneFinish:
                // Saving runs on a worker thread behind a dialog that cannot be canceled; the
                // activity finishes with RESULT_OK only when applyAndSave returns true.
                final ProgressDialogHelper dialog = new ProgressDialogHelper(this);
                dialog.setMessage(getString(R.string.please_wait_saving_files));
                dialog.setCancelable(false);
                dialog.show();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        boolean saved = applyAndSave();
                        dialog.dismiss();
                        setResult(saved ? RESULT_OK : RESULT_CANCELED);
                        finish();
                    }
                }).start();

                break;

            case R.id.back:
                onBackPressed();
                break;

            case R.id.rotateLeft:
                // The button stays disabled until showBitmapWithPoints enables it through
                // pendingRotateView. Setting that field after rotateOriginal still works, because
                // the read happens in a runnable posted 100 ms later.
                view.setEnabled(false);
                rotateOriginal(-90);
                pendingRotateView = view;
                break;

            case R.id.rotateRight:
                view.setEnabled(false);
                rotateOriginal(90);
                pendingRotateView = view;
                break;

            case R.id.select:
                // Toggles and persists auto-detect, then resets the polygon to the saved border
                // when it is on, or to the full displayed image when it is off.
                autoDetect = !autoDetect;
                AppUtils.commitBooleanPref(this, AppConstants.autoDKey, autoDetect);
                selectButton.setImageResource(autoDetect ? R.drawable.auto_detect_enabled : R.drawable.auto_detect_disabled);
                Map<Integer, PointF> initialPoints = getInitialPoints(((BitmapDrawable) capturedImage.getDrawable()).getBitmap());
                polygonView.setPoints(initialPoints);
                break;

            case R.id.selection:
                // The polygon is hidden while the crop thread runs; run() then replaces the image
                // view with the filter screen.
                if (polygonView.isValidSelection(polygonView.getPoints())) {
                    polygonView.setVisibility(View.INVISIBLE);
                    new Thread(this).start();
                } else {
                    Toast.makeText(ReEditActivity.this, R.string.invalid_selection_unable_to_crop, Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.backFilterSelection:
                returnToSelection();
                break;
            case R.id.equalise:
                // Swaps between the filter strip and the brightness and contrast panel.
                if (imageConfigLayout.getVisibility() == View.VISIBLE) {
                    imageConfigLayout.setVisibility(View.GONE);
                    effectList.setVisibility(View.VISIBLE);
                } else {
                    effectList.setVisibility(View.GONE);
                    imageConfigLayout.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.resetEffect:
                // Bars return to 50, unlike setSeekBarDefaults, which puts sharpness at 100.
                centerSeekBars();
                resetEffects();
                break;
            default:
                break;
        }
    }

    private void resetEffects() {

    }

    /**
     * Crops the full-resolution original by the polygon corners on the crop thread, then builds
     * the filter preview state.
     */
    private void warpOriginalByCrop() {
        Mat input = new Mat();
        Mat cropped = new Mat();
        Utils.bitmapToMat(originalBitmap, input);
        Map<Integer, PointF> points = polygonView.getPoints();

        // Corners go in as x0,y0,x1,y1,x2,y2,x3,y3 in original-image pixels; toImageSpace rescales
        // the PointF it is given in place.
        float[] coordinates = new float[8];
        int i = 0;

        while (i < 4) {
            PointF pointF = points.get(i);
            pointF = toImageSpace(pointF);
            coordinates[i * 2] = pointF.x;
            coordinates[(i * 2) + 1] = pointF.y;
            i++;
        }
        // The output aspect ratio comes from the corners and the source size. applyAndSave computes
        // it the same way.
        float aspectRatio = DocLib.getFinalAspectRario(coordinates, originalBitmap.getWidth(), originalBitmap.getHeight());
        DocLib.appyViewTrasformWithAspectRatio(coordinates, input.nativeObj, cropped.nativeObj, aspectRatio);
        // filteredBitmap keeps the full-size crop; prepareEffects then fits it to the image view.
        filteredBitmap = Bitmap.createBitmap(cropped.cols(), cropped.rows(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(cropped, filteredBitmap);
        prepareEffects();
    }

    /**
     * Example: a 4000-pixel-wide original shown 1000 wide maps x = 2000 to 500.
     */
    private float toViewX(float bitmapX) {
        return bitmapX / originalBitmap.getWidth() * viewBitmap.getWidth();
    }

    private float toViewY(float bitmapY) {
        return bitmapY / originalBitmap.getHeight() * viewBitmap.getHeight();
    }

    /**
     * Inverse of toViewSpace. It overwrites and returns the same PointF, so a caller that must
     * keep the view point passes a copy, as rotateOriginal does for savedPoints. Example: view
     * 1000x750 and original 4000x3000 turn (250, 100) into (1000, 400).
     */
    private PointF toImageSpace(PointF pointF) {
        pointF.x = (pointF.x / viewBitmap.getWidth() * originalBitmap.getWidth());
        pointF.y = (pointF.y / viewBitmap.getHeight() * originalBitmap.getHeight());
        return pointF;
    }

    /**
     * Keys are read as 0 to size − 1, so the map must hold exactly the corner indices starting at
     * 0.
     */
    private Map<Integer, PointF> toImageSpacePoints(Map<Integer, PointF> pointFMap) {
        HashMap<Integer, PointF> pointFHashMap = new HashMap<>();
        for (int i = 0; i < pointFMap.keySet().size(); i++) {
            pointFHashMap.put(i, toImageSpace(pointFMap.get(i)));
        }
        return pointFHashMap;
    }

    /**
     * Rescales in place like toImageSpace, multiplying by the viewBitmap size over the
     * originalBitmap size.
     */
    private PointF toViewSpace(PointF pointF) {
        pointF.x = (pointF.x / originalBitmap.getWidth() * viewBitmap.getWidth());
        pointF.y = (pointF.y / originalBitmap.getHeight() * viewBitmap.getHeight());
        return pointF;
    }

    private HashMap<Integer, PointF> toViewSpacePoints(Map<Integer, PointF> pointFMap) {
        HashMap<Integer, PointF> pointFHashMap = new HashMap<>();
        for (int i = 0; i < pointFMap.size(); i++) {
            pointFHashMap.put(i, toViewSpace(pointFMap.get(i)));
        }
        return pointFHashMap;
    }

    private Map<Integer, PointF> getCurrentPoints() {
        return polygonView.getPoints();
    }

    // Applies a 2x3 affine matrix to the point, clamping negative results to 0.
    private PointF transformPoint(PointF pointF, Mat transform) {
        // Example: rows (1, 0, −10) and (0, 1, 5) map (4, 2) to (−6, 7), which is returned as (0,
        // 7).
        double x = (pointF.x * transform.get(0, 0)[0]) + (pointF.y * transform.get(0, 1)[0]) + transform.get(0, 2)[0];
        double y = (pointF.x * transform.get(1, 0)[0]) + (pointF.y * transform.get(1, 1)[0]) + transform.get(1, 2)[0];
        return new PointF(x > 0 ? (float) x : 0, y > 0 ? (float) y : 0);
    }

    /**
     * Rotates the original by the given angle, writes it over imageFile and carries both the live
     * polygon and savedPoints through the same affine matrix. It runs on the UI thread from the
     * rotate buttons.
     */
    public void rotateOriginal(int angle) {
        Mat rgbaMat = new Mat();
        Mat rotated = new Mat();
        Utils.bitmapToMat(originalBitmap, rgbaMat);
        Mat affine = new Mat();
        DocLib.getRotationMatrix(originalBitmap.getWidth(), originalBitmap.getHeight(), angle, affine.nativeObj);
        // Output size swaps width and height, as a quarter turn needs: 4000x3000 becomes
        // 3000x4000.
        Imgproc.warpAffine(rgbaMat, rotated, affine, new Size(originalBitmap.getHeight(), originalBitmap.getWidth()));
        int index = 0;
        HashMap<Integer, PointF> rotatedPoints = new HashMap<>();

        // Points are mapped to image space with the old bitmap sizes, so this must happen before
        // originalBitmap and viewBitmap are replaced below.
        Map<Integer, PointF> currentPoints = getCurrentPoints();
        while (index < currentPoints.size()) {
            PointF point = currentPoints.get(index);
            point = toImageSpace(point);
            point = transformPoint(point, affine);
            rotatedPoints.put(index, point);
            index++;
        }
        HashMap<Integer, PointF> rotatedSaved = new HashMap<>();
        if (savedPoints != null) {
            for (int s = 0; s < savedPoints.size(); s++) {
                // savedPoints are copied first, since toImageSpace would otherwise rewrite the
                // stored corners in place.
                rotatedSaved.put(s, transformPoint(toImageSpace(new PointF(savedPoints.get(s).x, savedPoints.get(s).y)), affine));
            }
        }
        // Rotation changes which corner sits where, so the corners are sorted back into index
        // order.
        currentPoints = AppUtils.sortCorners(rotatedPoints);
        // The old bitmap is recycled only after its pixels are in rgbaMat and its size has been
        // used for every point.
        originalBitmap.recycle();
        originalBitmap = Bitmap.createBitmap(rotated.cols(), rotated.rows(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(rotated, originalBitmap);
        // The rotated page overwrites the source file as JPEG at quality 100; a write failure is
        // only logged and the on-screen rotation stays.
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
            originalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // showBitmapWithPoints replaces viewBitmap at once, so the saved corners below convert
        // with the new view size and the new original size.
        showBitmapWithPoints(originalBitmap, currentPoints);
        if (savedPoints != null) {
            savedPoints = AppUtils.sortCorners(toViewSpacePoints(rotatedSaved));
        }
    }

    /**
     * Rotates with an android.graphics.Matrix straight from the file, replaces originalBitmap,
     * writes the JPEG back and reuses the current points as they are.
     */
    private void rotateImageFile(int angle) {
        Bitmap rotated = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
        Matrix rotator = new Matrix();

        rotator.postRotate(angle);
        Map<Integer, PointF> points = getCurrentPoints();
        Bitmap rotatedBitmap = Bitmap.createBitmap(rotated, 0, 0, rotated.getWidth(), rotated.getHeight(), rotator, true);
        try {
            this.originalBitmap = rotatedBitmap;
            FileOutputStream stream = new FileOutputStream(imageFile.getAbsolutePath());
            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            showBitmapWithPoints(rotatedBitmap, points);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the first four contour points as corners 0 to 3; an array shorter than four throws
     * ArrayIndexOutOfBoundsException.
     */
    private Map<Integer, PointF> pointsToMap(Bitmap bitmap, Point[] contours) {
        Map<Integer, PointF> pointFMap = new HashMap<>();
        pointFMap.put(0, new PointF((float) contours[0].x, (float) contours[0].y));
        pointFMap.put(1, new PointF((float) contours[1].x, (float) contours[1].y));
        pointFMap.put(2, new PointF((float) contours[2].x, (float) contours[2].y));
        pointFMap.put(3, new PointF((float) contours[3].x, (float) contours[3].y));
        return pointFMap;
    }

    /**
     * Returns the points DocLib writes into contoursMat for the largest rectangular document it
     * finds, in DocLib's order.
     */
    private Point[] detectDocumentCorners(Bitmap bitmap) {
        Mat imageMat = new Mat();
        MatOfPoint2f contoursMat = new MatOfPoint2f();
        Mat gaussianMat = new Mat();
        Utils.bitmapToMat(bitmap, imageMat);
        DocLib.getLargestRectDocument(imageMat.nativeObj, contoursMat.nativeObj, gaussianMat.nativeObj);
        Bitmap bitmap2 = Bitmap.createBitmap(gaussianMat.cols(), gaussianMat.rows(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(gaussianMat, bitmap2);
        return contoursMat.toArray();
    }

    /**
     * Indices 0 to 3 are top-left, top-right, bottom-left and bottom-right, in whatever space the
     * bitmap's size defines.
     */
    private Map<Integer, PointF> fullImageCorners(Bitmap bitmap) {
        HashMap<Integer, PointF> hashMap = new HashMap<>();
        hashMap.put(0, new PointF(0.0f, 0.0f));
        hashMap.put(1, new PointF((float) bitmap.getWidth(), 0.0f));
        hashMap.put(2, new PointF(0.0f, (float) bitmap.getHeight()));
        hashMap.put(3, new PointF((float) bitmap.getWidth(), (float) bitmap.getHeight()));
        return hashMap;
    }

    /**
     * The image is scaled to fit inside maxWidth by maxHeight with its aspect ratio kept.
     * Example: 4000x3000 into 1080x1500 scales by 0.27 to 1080x810.
     */
    private Bitmap fitBitmapToSize(Bitmap bitmap, int maxWidth, int maxHeight) {
        Matrix matrix = new Matrix();
        matrix.setRectToRect(new RectF(0.0f, 0.0f, (float) bitmap.getWidth(), (float) bitmap.getHeight()), new RectF(0.0f, 0.0f, (float) maxWidth, (float) maxHeight), Matrix.ScaleToFit.CENTER);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private Map<Integer, PointF> getInitialPoints(Bitmap bitmap) {
        // With auto-detect on this returns the stored border in view space; otherwise it returns
        // the full corners of the given bitmap.
        if (this.autoDetect) {
            return savedPoints;
        }
        return fullImageCorners(bitmap);
    }

    /**
     * Shows a new page and places the polygon on it; points arrive in original-image pixels and
     * are set in view pixels.
     */
    private void showBitmapWithPoints(Bitmap bitmap, Map<Integer, PointF> points) {
        viewBitmap = fitBitmapToSize(bitmap, sourceFrame.getWidth(), sourceFrame.getHeight());
        capturedImage.setImageBitmap(viewBitmap);
        // The 100 ms delay lets the ImageView lay out the new bitmap, so its window position and
        // size are current when the bounds are computed.
        capturedImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmapImage = ((BitmapDrawable) capturedImage.getDrawable()).getBitmap();
                int[] imgLoc = new int[2];
                capturedImage.getLocationInWindow(imgLoc);

                int[] origin = new int[2];
                polygonView.getLocationInWindow(origin);

                // Bounds start a quarter of padding before the image, and top is made relative to
                // the polygon's own window y. Example: image at (40, 300), polygon at y 200 and
                // padding 32 give left 32 and top 92.
                int left = imgLoc[0] - padding / 4;
                int top = imgLoc[1] - padding / 4 - origin[1];

                int right = left + capturedImage.getWidth();
                int bottom = top + capturedImage.getHeight();
                polygonView.setBounds(left, top, right, bottom);
                polygonView.setPoints(AppUtils.sortCorners(convertToViewSpace(ReEditActivity.this, points)));
                polygonView.setVisibility(View.VISIBLE);
                zoomView.setBitmap(bitmapImage);
                // Enabling the button here ends the rotate cycle that onClick began.
                if (pendingRotateView != null) {
                    pendingRotateView.setEnabled(true);
                    pendingRotateView = null;
                }

            }
        }, 100);
    }

    /**
     * Static bridge used from the delayed runnable; it rescales the given PointF objects in place.
     */
    public static HashMap convertToViewSpace(ReEditActivity reEditActivity, Map map) {
        return reEditActivity.toViewSpacePoints(map);
    }

    /**
     * Writes the cropped, filtered and adjusted page to the document's data file, then updates the
     * stored border and filter. It runs on the save thread and returns false if writing fails.
     */
    private boolean applyAndSave() {
        Map<Integer, PointF> corners = polygonView.getPoints();
        Map<Integer, PointF> viewPoints = new HashMap<>();
        // Corners are converted to original pixels in place before the full-size warp, as in
        // warpOriginalByCrop.
        for (int i = 0; i < corners.keySet().size(); i++) {
            viewPoints.put(i, toImageSpace(corners.get(i)));
        }
        Mat original = new Mat();
        Mat transformed = new Mat();
        Utils.bitmapToMat(originalBitmap, original);
        DocLib.appyViewTrasformWithAspectRatio(pointsToFloats(viewPoints), original.nativeObj, transformed.nativeObj, DocLib.getFinalAspectRario(pointsToFloats(viewPoints), originalBitmap.getWidth(), originalBitmap.getHeight()));
        // The chosen filter runs in place, with the warped Mat as both source and destination.
        DocLib.applyFilter(effectIndex, transformed.nativeObj, transformed.nativeObj);
        // Uses the same brightness and contrast formulas as onProgressChanged, so the file matches
        // the preview settings; sharpness is not applied.
        DocLib.changeBrightness(transformed.nativeObj, transformed.nativeObj, brightnessBar.getProgress() - 50, contrastBar.getProgress() * 2 / 100f, 1 / 2f);
        File out = new File(document.getData());
        try {
            // Any old output is removed before compressFileForPreset writes the new file, and that
            // call also receives the filter index.
            if (out.exists())
                out.delete();

            DocLib.compressFileForPreset(transformed.nativeObj, out.getAbsolutePath(), effectIndex);
            // Database rows change only after the file write has returned; an exception there or
            // in these updates makes the method return false.
            store.setPageBorder(document.getRowId(), pointsToString(toImageSpacePoints(polygonView.getPoints())));
            store.touchDocModified(document.getDoctype());
            store.setPageFilter(document, AppConstants.filterNames[effectIndex]);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Flattens corners 0 to n − 1 into x0,y0,x1,y1 and so on; four corners give eight floats.
     */
    private float[] pointsToFloats(Map<Integer, PointF> points) {
        float[] floatPoints = new float[points.size() * 2];
        int i = 0;

        for (int index = 0; index < points.keySet().size(); index++) {
            PointF pf = points.get(index);
            floatPoints[i] = pf.x;
            floatPoints[i + 1] = pf.y;
            i = i + 2;
        }

        return floatPoints;
    }

    private int getZoomAlignRule(PointF center) {
        // vertHalf is a quarter of the view height. The panel goes right only for a point in the
        // top quarter and left half. Example for an 800x1200 view: (200, 100) gives RIGHT, while
        // (600, 100) and (200, 500) give LEFT.
        int vertHalf = viewBitmap.getHeight() / 4;
        if (center.y < vertHalf) {
            int horzHalf = viewBitmap.getWidth() / 2;
            if (center.x > horzHalf) {
                return RelativeLayout.ALIGN_PARENT_LEFT;
            }
            return RelativeLayout.ALIGN_PARENT_RIGHT;
        }
        return RelativeLayout.ALIGN_PARENT_LEFT;
    }

    /**
     * Joins corners as "x0,y0,x1,y1,..." and drops the trailing comma, which is the format
     * parsePoints reads back. An empty map makes substring(0, −1) throw.
     */
    private String pointsToString(Map<Integer, PointF> points) {
        StringBuilder builder = new StringBuilder();

        for (int index = 0; index < points.keySet().size(); index++) {
            PointF pf = points.get(index);
            builder.append(String.valueOf(pf.x) + "," + pf.y + ",");
        }

        return builder.toString().substring(0, builder.toString().length() - 1);
    }

    /**
     * 50 is neutral for the formulas in onProgressChanged: brightness offset 0 and contrast factor
     * 1.0.
     */
    private void centerSeekBars() {
        brightnessBar.setProgress(50);
        contrastBar.setProgress(50);
        sharpnessBar.setProgress(50);
    }


    /**
     * While a corner is dragged, the zoom panel is shown, follows the point and switches side;
     * onMoveEnd hides it.
     */
    @Override
    public void onMoveStart(PointF point) {
        updateZoomPosition(point);
        zoomParent.setVisibility(View.VISIBLE);
        zoomView.setZoomLocation(point);
        float x = point.x;
    }

    @Override
    public void onMove(PointF point) {
        updateZoomPosition(point);
        zoomView.setZoomLocation(point);
        float x = point.x;
    }

    @Override
    public void onMoveEnd(PointF pointF) {
        zoomParent.setVisibility(View.GONE);
        float x = pointF.x;
    }

    /**
     * Fewer than three fields, including the one-element array built for a null border, fall back
     * to the full viewBitmap. Otherwise eight image-space numbers in pointsToString order are
     * scaled to view space; three to seven fields throw.
     */
    private Map<Integer, PointF> parsePoints(String[] border) {
        if (border.length < 3) {
            return fullImageCorners(viewBitmap);
        }
        HashMap<Integer, PointF> result = new HashMap<>();
        result.put(0, new PointF(toViewX(Float.parseFloat(border[0])), toViewY(Float.parseFloat(border[1]))));
        result.put(1, new PointF(toViewX(Float.parseFloat(border[2])), toViewY(Float.parseFloat(border[3]))));
        result.put(2, new PointF(toViewX(Float.parseFloat(border[4])), toViewY(Float.parseFloat(border[5]))));
        result.put(3, new PointF(toViewX(Float.parseFloat(border[6])), toViewY(Float.parseFloat(border[7]))));
        return result;
    }

    /**
     * Displays viewBitmap after the first load and sets the polygon to the stored border; this is
     * where savedPoints is first filled.
     */
    private void showCapturedImage(final Bitmap bitmapImage) {
        capturedImage.setImageBitmap(viewBitmap);
        capturedImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmapImage = ((BitmapDrawable) capturedImage.getDrawable()).getBitmap();
                zoomView.setBitmap(viewBitmap);
                int[] imgLoc = new int[2];
                capturedImage.getLocationInWindow(imgLoc);
                int[] origin = new int[2];
                polygonView.getLocationInWindow(origin);

                // A null border becomes a single empty field, so parsePoints falls back to the
                // full corners.
                String[] border = document.getSelectedBorder() == null ? new String[]{""} : document.getSelectedBorder().split(",");
                savedPoints = parsePoints(border);
                int left = imgLoc[0] - padding / 4;
                int top = imgLoc[1] - padding / 4 - origin[1];
                int right = left + capturedImage.getWidth();
                int bottom = top + capturedImage.getHeight();
                polygonView.setBounds(left, top, right, bottom);
                polygonView.setPoints(savedPoints);
                polygonView.setVisibility(View.VISIBLE);
            }
        }, 100);
    }

    /**
     * Shows exactly one of the three menus. The filter case also rebinds the whole list, so
     * thumbnails come from the current thumbnailMat, and it leaves the action bar unchanged.
     */
    private void switchMenu(LinearLayout root) {
        switch (root.getId()) {
            case R.id.menuCropSelection: {
                cropSelectionMenu.setVisibility(View.VISIBLE);
                progressMenu.setVisibility(View.GONE);
                effectList.setVisibility(View.GONE);
                filterSelectionMenu.setVisibility(View.GONE);
                getSupportActionBar().hide();
            }
            break;
            case R.id.menuProgress: {
                cropSelectionMenu.setVisibility(View.GONE);
                progressMenu.setVisibility(View.VISIBLE);
                effectList.setVisibility(View.GONE);
                filterSelectionMenu.setVisibility(View.GONE);
                getSupportActionBar().hide();
            }
            break;
            case R.id.menufilterSelection: {
                cropSelectionMenu.setVisibility(View.GONE);
                progressMenu.setVisibility(View.GONE);
                effectList.setVisibility(View.VISIBLE);
                effectList.getAdapter().notifyDataSetChanged();
                filterSelectionMenu.setVisibility(View.VISIBLE);
            }
            break;
            default:break;

        }
    }

    /**
     * Recomputes the polygon bounds from the image's current window position, with the same
     * offsets as showBitmapWithPoints, and reapplies the existing points after system UI changes
     * shift the layout.
     */
    private void alignPolygonToImage() {
        int[] imgLoc = new int[2];
        capturedImage.getLocationInWindow(imgLoc);
        int[] origin = new int[2];
        polygonView.getLocationInWindow(origin);
        Map<Integer, PointF> points = polygonView.getPoints();
        int left = imgLoc[0] - padding / 4;
        int top = imgLoc[1] - padding / 4 - origin[1];
        int right = left + capturedImage.getWidth();
        int bottom = top + capturedImage.getHeight();

        polygonView.setBounds(left, top, right, bottom);
        polygonView.setPoints(points);
        polygonView.invalidate();
    }

    /**
     * Runs on the crop thread. It warps the view-sized bitmap through 20 frames whose corners
     * DocLib.getPointForAnim interpolates by step i, and posts each frame to the UI.
     */
    private void animateCrop() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                switchMenu(progressMenu);
                effectImageView.setImageBitmap(viewBitmap);
                effectImageView.setVisibility(View.VISIBLE);
                capturedImage.setVisibility(View.INVISIBLE);
            }
        });

        Mat imageSourceMat = new Mat();
        Mat outputMat = new Mat();
        Utils.bitmapToMat(viewBitmap, outputMat);

        int viewWidth = viewBitmap.getWidth();
        int viewHeight = viewBitmap.getHeight();

        // i takes 0.05, 0.10 and so on up to 1.00; the 10.05 bound keeps the last step despite
        // float rounding.
        for (float i = 0.05f; i * 10f <= 10.05f; i += 0.05f) {
            Map<Integer, PointF> pointFMap = polygonView.getPoints();
            float[] corners = new float[8];
            int index = 0;
            for (int j = 0; j < pointFMap.keySet().size(); j++) {
                PointF pointF = pointFMap.get(j);
                float[] newCoord = DocLib.getPointForAnim(pointF.x, pointF.y, viewWidth, viewHeight, j, i, 0.05f);
                corners[index] = newCoord[0];
                corners[index + 1] = newCoord[1];
                index = index + 2;
            }

            DocLib.appyViewTrasform(corners, outputMat.nativeObj, imageSourceMat.nativeObj);
            filteredBitmap = Bitmap.createBitmap(imageSourceMat.cols(), imageSourceMat.rows(), Bitmap.Config.ARGB_8888);
            Utils.matToBitmap(imageSourceMat, filteredBitmap);
            // progress is reported for the next animation step
            final float finalI = i + 0.05f;
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    effectImageView.setImageBitmap(filteredBitmap);
                    // Progress runs from 1 at the first step (0.10 × 10) to 10 at the last (1.05 ×
                    // 10, truncated).
                    progressBar.setProgress((int) (10 * finalI));
                }
            });
        }
        // filteredBitmap now holds the last frame, a warp of viewBitmap rather than of the full
        // original, and prepareEffects starts from it.
        prepareEffects();
    }

    /**
     * Builds the Mats the filter screen works on, then switches the UI to that screen. Work before
     * the post runs on the calling crop thread.
     */
    private void prepareEffects() {
        sourceMat = new Mat();
        previewMat = new Mat();
        // sourceMat is sized to the image view, so filters and adjustments run at screen
        // resolution; only applyAndSave works at full size.
        Bitmap fitBitmap = fitBitmapToSize(filteredBitmap, capturedImage.getWidth(), capturedImage.getHeight());
        Utils.bitmapToMat(fitBitmap, sourceMat);
        filterMat = applyEffect(effectIndex);
        filterMat.copyTo(previewMat);

        // Thumbnails use a 30% copy: a 1000x1400 fitted image gives 300x420.
        thumbnail = scaleBitmap(fitBitmap, 0.3f);
        Utils.bitmapToMat(thumbnail, thumbnailMat);
        effectBitmap = Bitmap.createBitmap(previewMat.cols(), previewMat.rows(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(previewMat, effectBitmap);

        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                capturedImage.setVisibility(View.INVISIBLE);
                effectImageView.setVisibility(View.VISIBLE);
                effectImageView.setImageBitmap(effectBitmap);
                setSeekBarDefaults();
                switchMenu(filterSelectionMenu);
                // After layout, scrolls so the selected filter is in view, 90 dp per position past
                // index 2; index 5 scrolls 270 dp.
                effectList.postDelayed(new Runnable() {
                    public void run() {
                        effectList.scrollToPosition(0);
                        effectList.smoothScrollBy((int) AppUtils.dpToPx(90, ReEditActivity.this) * (effectIndex > 2 ? Math.abs(effectIndex - 2) : 0), 0);
                    }
                }, 100);
                // The mode changes last, so back returns to selection only once the filter screen
                // is showing.
                currentMode = EditMode.EFFECT;
            }
        });
    }

    private void setSeekBarDefaults() {
        // A fresh filter screen starts with brightness and contrast neutral at 50 and sharpness at
        // 100.
        sharpnessBar.setProgress(100);
        contrastBar.setProgress(50);
        brightnessBar.setProgress(50);
    }

    private Mat applyEffect(int effectIndex) {
        // Always filters sourceMat into a new Mat, so each call returns a result separate from
        // earlier ones.
        Mat output = new Mat();
        DocLib.applyFilter(effectIndex, sourceMat.nativeObj, output.nativeObj);
        return output;
    }

    private Bitmap scaleBitmap(Bitmap source, float factor) {
        return Bitmap.createScaledBitmap(source, (int) (source.getWidth() * factor), (int) (source.getHeight() * factor), true);
    }

    private void setupSystemUiListener() {
        try {
            // The first visibility callback is skipped; later ones realign the polygon once an
            // image is loaded. A failure to register is only logged.
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                private boolean skipFirst = true;

                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    if (skipFirst)
                        skipFirst = false;
                    else {
                        if (originalBitmap != null)
                            alignPolygonToImage();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Static accessors from here on let the other classes in this package reach private state;
     * each one only reads, writes or forwards. computeEffect is called by EffectApplyTask on its
     * worker thread.
     */
    public static Mat computeEffect(ReEditActivity activity, int index) {
        return activity.applyEffect(index);
    }

    public static Bitmap getFilteredBitmap(ReEditActivity activity) {
        return activity.filteredBitmap;
    }

    public static Bitmap getOriginalBitmap(ReEditActivity activity) {
        return activity.originalBitmap;
    }

    public static Bitmap setOriginalBitmap(ReEditActivity activity, Bitmap bitmap) {
        activity.originalBitmap = bitmap;
        return bitmap;
    }

    public static Bitmap getEffectBitmap(ReEditActivity activity) {
        return activity.effectBitmap;
    }

    public static LinearLayout getProgressMenu(ReEditActivity activity) {
        return activity.progressMenu;
    }

    public static Bitmap setViewBitmap(ReEditActivity activity, Bitmap bitmap) {
        activity.viewBitmap = bitmap;
        return bitmap;
    }

    public static void showMenu(ReEditActivity activity, LinearLayout root) {
        activity.switchMenu(root);
    }

    public static void alignPolygon(ReEditActivity activity) {
        activity.alignPolygonToImage();
    }

    public static Mat setFilterMat(ReEditActivity activity, Mat filter) {
        activity.filterMat = filter;
        return filter;
    }

    public static View.OnClickListener getFilterClickListener(ReEditActivity activity) {
        return activity.filterClickListener;
    }

    public static void resetSeekBars(ReEditActivity activity) {
        activity.centerSeekBars();
    }

    public static EditMode setMode(ReEditActivity activity, EditMode editMode) {
        activity.currentMode = editMode;
        return editMode;
    }

    public static void triggerSeekBarDefaults(ReEditActivity activity) {
        activity.setSeekBarDefaults();
    }

    public static View getPendingRotateView(ReEditActivity activity) {
        return activity.pendingRotateView;
    }

    public static ProgressBar getProgressBar(ReEditActivity activity) {
        return activity.progressBar;
    }

    public static boolean isClickEnabled(ReEditActivity activity) {
        return activity.clickEnabled;
    }

    public static Bitmap fitBitmap(ReEditActivity activity, Bitmap bitmap, int maxWidth, int maxHeight) {
        return activity.fitBitmapToSize(bitmap, maxWidth, maxHeight);
    }

    public static boolean setClickEnabled(ReEditActivity activity, boolean bool) {
        activity.clickEnabled = bool;
        return bool;
    }

    public static FileTable getDocument(ReEditActivity activity) {
        return activity.document;
    }

    public static Map setSavedPoints(ReEditActivity activity, Map map) {
        activity.savedPoints = map;
        return map;
    }

    public static Mat getPreviewMat(ReEditActivity activity) {
        return activity.previewMat;
    }

    public static Mat getFilterMat(ReEditActivity activity) {
        return activity.filterMat;
    }

    public static int getEffectIndex(ReEditActivity activity) {
        return activity.effectIndex;
    }

    public static int setEffectIndex(ReEditActivity activity, int index) {
        activity.effectIndex = index;
        return index;
    }

    public static RecyclerView getEffectList(ReEditActivity activity) {
        return activity.effectList;
    }

    public static void displayCapturedImage(ReEditActivity activity, Bitmap bitmap) {
        activity.showCapturedImage(bitmap);
    }

    public static void triggerApplyAndSave(ReEditActivity activity) {
        activity.applyAndSave();
    }

    public static CircleZoomView getZoomView(ReEditActivity activity) {
        return activity.zoomView;
    }

    public static ImageView getEffectImageView(ReEditActivity activity) {
        return activity.effectImageView;
    }

    public static ImageView getCapturedImage(ReEditActivity activity) {
        return activity.capturedImage;
    }

    public static int getPadding(ReEditActivity activity) {
        return activity.padding;
    }

    public static Map getSavedPoints(ReEditActivity activity) {
        return activity.savedPoints;
    }

    public static LinearLayout getFilterSelectionMenu(ReEditActivity activity) {
        return activity.filterSelectionMenu;
    }

    public static FrameLayout getSourceFrame(ReEditActivity activity) {
        return activity.sourceFrame;
    }

    public static Map parseStoredPoints(ReEditActivity activity, String[] border) {
        return activity.parsePoints(border);
    }

    public static Bitmap getViewBitmap(ReEditActivity activity) {
        return activity.viewBitmap;
    }

    public static View setPendingRotateView(ReEditActivity activity, View view) {
        activity.pendingRotateView = view;
        return view;
    }

    /**
     * SELECTION while corners are edited, EFFECT while the filter screen is shown.
     */
    public enum EditMode {
        SELECTION, EFFECT;
    }

}
