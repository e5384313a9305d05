package com.quarerix.docscanner.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.common.BitMatrix;
import com.quarerix.docscanner.lib.DocLib;
import com.quarerix.docscanner.views.CircleZoomView;
import com.quarerix.docscanner.views.ColorFilterImageVIew;
import com.quarerix.docscanner.views.PolygonView;
import com.xw.repo.BubbleSeekBar;

import app.util.DescriptorFactory;

import app.data.DatabaseHelper;
import app.data.model2.DirTable;
import app.data.model2.DocTable;
import app.data.model2.FileTable;
import app.model.ActionDescriptor;
import app.util.FileLocations;
import app.util.ExtraBundles;
import app.util.FileNameFilter;
import app.util.FileUtils;
import app.util.PointSerializer;
import app.util.ProgressDialogHelper;
import app.util.ScaledFontActivity;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.SegmentationModel;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Size;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

/**
 * Acts as its own click, polygon-move and seek-bar listener, and as the Runnable that the
 * selection button starts on a background thread to perform the crop.
 */
public class EditorActivity extends ScaledFontActivity
        implements View.OnClickListener, PolygonView.OnMoveListener, Runnable, BubbleSeekBar.OnProgressChangedListener {
    /**
     * Draggable four-corner overlay whose points are in sourceBitmap pixels, keyed 0 to 3;
     * defaultCornerPoints lays them out as top-left, top-right, bottom-left, bottom-right.
     */
    public PolygonView polygonView;
    private ImageView capturedImage;
    private ImageView effectImageView;
    private RelativeLayout zoomParent;
    private CircleZoomView zoomView;
    /**
     * Full-resolution image decoded from imageFile; cropping and rotation work on it, and
     * rotateImage recycles and replaces it with the rotated pixels.
     */
    private Bitmap originalBitmap;
    /**
     * Copy of originalBitmap scaled to fit sourceFrame with its aspect ratio kept; capturedImage
     * shows it and the polygon points are measured against its size.
     */
    private Bitmap sourceBitmap;
    /**
     * Full-resolution result of the perspective crop; animateCrop overwrites it on every frame,
     * and initEffects reads the final one.
     */
    private Bitmap transformedBitmap;
    private DocTable document;
    /**
     * Cropped image fitted to capturedImage's size; every filter is applied to this Mat, so
     * switching filters never compounds an earlier one.
     */
    private Mat sourceMat;
    private RecyclerView effectList;
    private TextView titleText;
    private RelativeLayout rotateLeft;
    private RelativeLayout rotateRight;
    private RelativeLayout selection;
    private FrameLayout sourceFrame;
    private FrameLayout previewFrame;
    private ImageView resetEffect;
    private RelativeLayout back;
    private RelativeLayout select;
    private RelativeLayout parentLayout;
    private ProgressBar progressBar;
    private ColorFilterImageVIew selectImg;
    private TextView selectionTxt;
    private BubbleSeekBar seekBrightness;
    private BubbleSeekBar seekContrast;
    private BubbleSeekBar seekSharpness;
    private TextView imageConfigText;
    private LinearLayout imageConfigContainer;
    private LinearLayout menuProgress;
    private LinearLayout menuCropSelection;
    private LinearLayout menuFitlerSelection;
    /**
     * Bound to the main looper so the crop and animation threads can post view updates.
     */
    public Handler handler;
    private Bitmap effectBitmap;
    private String documentName;
    /**
     * Formats the current time for the default name of a new document as day-month-year and
     * hour.minute.second.
     */
    private DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH.mm.ss");
    /**
     * sourceMat after the currently selected filter; the base from which every slider change and
     * reset recomputes previewMat.
     */
    private Mat filteredMat;
    /**
     * filteredMat after slider adjustments; effectBitmap is refreshed from it and must keep the
     * same size, which initEffects guarantees by creating effectBitmap from previewMat's
     * dimensions.
     */
    private Mat previewMat;
    /**
     * SELECTION while the polygon is in use, EFFECT once initEffects has shown the filtered crop;
     * onBackPressed reads it to decide between returning to selection and leaving.
     */
    private volatile Mode mode = Mode.SELECTION;
    private Mode lastMode;
    /**
     * Cleared while an ApplyFilterTask replaces filteredMat and previewMat; slider changes, the
     * reset button and further filter taps are ignored until FilterResultUpdater sets it again on
     * the UI thread.
     */
    private volatile boolean canApplyFilter = true;
    /**
     * Whether starting corners come from detection; read from the autoDKey preference (default
     * true) and toggled and saved by the select button.
     */
    public boolean autoMode;
    /**
     * Set from the fgs extra; when true saveDocument copies imageFile to the raw folder instead of
     * renaming it, so the captured file is left where it was.
     */
    private boolean fromService;
    private View.OnClickListener filterClickListener = new FilterClickListener(this);
    private DatabaseHelper repository;
    /**
     * Created on a background thread in onCreate and left null if creation fails or has not
     * finished yet; detectDocumentRect checks for null and passes that fact on.
     */
    private SegmentationModel tfLiteModel;
    private ActionDescriptor docType;
    private DirTable parentDocument;
    public File imageFile;
    /**
     * Rotate button disabled while a rotation is in progress; displayWithPoints re-enables it once
     * the rotated image and points are on screen, then clears the reference.
     */
    private View pendingView;
    public Bitmap thumbnailBitmap;
    /**
     * Dimension resource used when placing the polygon bounds: a quarter of it is subtracted from
     * the image's window position on both axes.
     */
    private int scanPadding;
    /**
     * Index into AppConstants.filterNames of the selected filter and also the adapter position
     * that gets highlighted; starts from the sp1 preference with default 4.
     */
    private int filterIndex;
    /**
     * About 100 px wide copy of the cropped image that EffectAdapter filters to draw each row's
     * thumbnail; initEffects fills it.
     */
    public Mat thumbnailMat = new Mat();
    // Cache of filter thumbnails by filter index
    public HashMap<Integer, Bitmap> filterThumbnailCache = new HashMap<>();

    /**
     * Moves the magnifier to the side zoomRuleFor picks; both horizontal alignment rules are
     * removed first so the layout never holds the old and the new one together.
     */
    private void positionZoomView(PointF focus) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
        zoomParent.getLayoutParams();
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(zoomRuleFor(focus));
        zoomParent.setLayoutParams(layoutParams);
    }

    /**
     * Produces a fresh Mat by applying filter filterIndex to sourceMat, then runs changeBrightness
     * in place on it with brightness 0, contrast 0.f and sharpness 0.5f; callers store the result
     * as filteredMat.
     */
    private Mat applyFilterToSource(int filterIndex) {
        Mat filtered = new Mat();
        DocLib.applyFilter(filterIndex, sourceMat.nativeObj, filtered.nativeObj);
        DocLib.changeBrightness(filtered.nativeObj, filtered.nativeObj, 0, 0.f, 0.5f);
        return filtered;
    }

    /**
     * Runs on the crop worker thread. Converts the four polygon points to originalBitmap pixels,
     * packs them as x0,y0 through x3,y3, asks DocLib for an aspect ratio for that quad and the
     * full image size, and warps the full-resolution image with that ratio into transformedBitmap
     * before handing over to initEffects.
     */
    private void cropImageWithPoints() {
        Mat destMat = new Mat();
        Mat srcMat = new Mat();
        Utils.bitmapToMat(originalBitmap, srcMat);
        Map<Integer, PointF> points = polygonView.getPoints();
        float[] f = new float[8];
        int j = 0;
        // Keys are read 0 to 3 in order, so each pair in f keeps the polygon's corner order.
        for (int i = 0; i < 4; i++) {
            PointF point = scalePointToSource(points.get(i));
            f[j] = point.x;
            f[j
                    + 1] = point.y;
            j += 2;
        }
        float ratio = DocLib.getFinalAspectRario(f, originalBitmap.getWidth(), originalBitmap.getHeight());
        DocLib.appyViewTrasformWithAspectRatio(f, srcMat.nativeObj, destMat.nativeObj, ratio);
        // The bitmap takes the warped Mat's own size, which follows from the corners and ratio
        // rather than the original image size.
        transformedBitmap = Bitmap.createBitmap(destMat.cols(), destMat.rows(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(destMat, transformedBitmap);
        initEffects();
    }

    /**
     * Applies a 2x3 affine matrix to one point: x' = m00·x + m01·y + m02 and y' = m10·x + m11·y +
     * m12. With rows [0, 1, 0] and [-1, 0, 400], the point (100, 50) becomes (50, 300).
     */
    private PointF transformPoint(PointF point, Mat rotationMatrix) {
        float f1 = (float) (point.x * rotationMatrix.get(0, 0)[0]
                + point.y * rotationMatrix.get(0, 1)[0]
                + rotationMatrix.get(0, 2)[0]);
        float f2 = (float) (point.x * rotationMatrix.get(1, 0)[0]
                + point.y * rotationMatrix.get(1, 1)[0]
                + rotationMatrix.get(1, 2)[0]);
        return new PointF(f1, f2);
    }

    /**
     * Converts a point from sourceBitmap pixels to originalBitmap pixels by the width and height
     * ratios, writing into the given PointF and returning that same object. With a 500x750 view
     * copy of a 2000x3000 image, (250, 375) becomes (1000, 1500).
     */
    private PointF scalePointToSource(PointF pointF) {
        pointF.x = pointF.x / (float) sourceBitmap.getWidth() * originalBitmap.getWidth();
        pointF.y = pointF.y / (float) sourceBitmap.getHeight() * originalBitmap.getHeight();
        return pointF;
    }

    /**
     * Detection works on a 256x256 copy, so each coordinate is divided by 256 and multiplied by
     * the real size; (128, 64) on a 2000x3000 image gives (1000, 750). The result always has four
     * slots, and any not covered by srcPoints stay null.
     */
    private Point[] scaleDetectedPoints(android.graphics.Point[] srcPoints, int width, int height) {
        Point[] destPoints = new Point[4];
        for (int i = 0; i < srcPoints.length; i++) {
            destPoints[i] = new Point((double) (srcPoints[i].x / 256.0f * width),
                    (double) (srcPoints[i].y / 256.0f * height));
        }
        return destPoints;
    }

    /**
     * Inverse of scalePointToSource, also in place: with the same sizes (1000, 1500) returns to
     * (250, 375). It reads the current bitmaps, so after a rotation both originalBitmap and
     * sourceBitmap must already be the new ones.
     */
    private PointF scalePointToView(PointF point) {
        point.x = point.x / originalBitmap.getWidth() * sourceBitmap.getWidth();
        point.y = point.y / originalBitmap.getHeight() * sourceBitmap.getHeight();
        return point;
    }

    /**
     * Expects keys 0 to size-1; a gap in the keys would pass null to scalePointToView.
     */
    private HashMap<Integer, PointF> scalePointsToView(Map<Integer, PointF> points) {
        HashMap<Integer, PointF> result = new HashMap<>();
        for (int i = 0; i < points.size(); i++) {
            result.put(i, scalePointToView(points.get(i)));
        }
        return result;
    }

    /**
     * Runs on the save worker thread. Inserts the document on first save, moves or copies the
     * captured file to its raw path, rebuilds the final page from that raw file with the chosen
     * filter, crop and slider values, writes it compressed to the processed path, then either
     * updates the retaken page or inserts a new one and finishes with RESULT_OK.
     */
    private void saveDocument() {
        // A document passed in through the doc extra is reused; otherwise a new row is inserted
        // and its returned id is stored with setDocumentType, which the new page later refers to
        // through getDocumentType.
        if (document == null) {
            document = new DocTable();
            document.setNameChanged(docType.getCategory().ordinal());
            document.setLocalOnly(0);
            document.setCreated(System.currentTimeMillis());
            document.setModified(System.currentTimeMillis());
            document.setName(documentName);
            document.setFilter(AppConstants.SizeMode.PORTRAIT);
            document.setPdfDocSize(repository.getDefaultSizeModId());
            document.setPdfPassword(null);
            document.setDeleted(parentDocument == null ? false : parentDocument.isUpdateMeta());
            // Top-level documents get a null parent id; otherwise the id comes from
            // parentDocument.getDocumentCount().
            document.setParentId(parentDocument != null ? parentDocument.getDocumentCount() : null);
            ArrayList<String> tags = getIntent().getStringArrayListExtra("tag");
            if (tags != null && !tags.isEmpty()) document.setTags(tags);
            int id = repository.insertDoc(document);
            document.setDocumentType(id);
        }
        long millis = System.currentTimeMillis();
        // The retake_file extra marks a retake: the existing page's paths are reused so its files
        // are overwritten, and its row is updated instead of a new one being inserted. getThumb
        // holds the raw path and getData the processed path, matching how new pages are written
        // below.
        FileTable page = (FileTable) getIntent().getSerializableExtra("retake_file");
        File rawFile;
        File thumbnail;
        if (page != null) {
            rawFile = new File(page.getThumb());
            thumbnail = new File(page.getData());
        } else {
            rawFile = new File((FileLocations.getDir(this, FileLocations.FolderType.RAW_FOLDER).getAbsolutePath()
                    + File.separator) + System.currentTimeMillis() + ".jpg");
            thumbnail = new File((FileLocations.getDir(this, FileLocations.FolderType.PROSSED_FODLER).getAbsolutePath()
                    + File.separator) + millis + AppConstants.JPG_EXTENSION);
        }
        // An existing file at the raw path is removed before the rename or copy, so a retake
        // replaces its old raw image.
        if (rawFile.exists()) rawFile.delete();
        try {
            // Errors from copy or rename are only printed; the read below then works on whatever
            // file is at rawFile.
            if (fromService) FileUtils.copyFile(imageFile, rawFile);
            else imageFile.renameTo(rawFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Points are read from the polygon at save time and scaled to full-resolution pixels,
        // which both the warp and the stored selected border use.
        Map<Integer, PointF> pointMap = polygonView.getPoints();
        HashMap<Integer, PointF> correctedPointMap = new HashMap<>();
        for (int i = 0; i < pointMap.keySet().size(); i++) {
            correctedPointMap.put(i, scalePointToSource(pointMap.get(i)));
        }
        Mat src = Imgcodecs.imread(rawFile.getAbsolutePath());
        Mat dst = new Mat();
        int filter = filterIndex;
        // Order of processing: filter on the whole raw image in place, then the perspective warp
        // with ratio 0, then brightness, contrast and sharpness using the same slider mapping as
        // onProgressChanged, where 50 on every slider means offset 0, contrast 1.0 and sharpness
        // 0.5.
        DocLib.applyFilter(filter, src.nativeObj, src.nativeObj);
        DocLib.appyViewTrasformWithAspectRatio(AppUtils.toFloatArray(correctedPointMap), src.nativeObj, dst.nativeObj, 0);
        DocLib.changeBrightness(dst.nativeObj, dst.nativeObj, seekBrightness.getProgress() - 50,
                (2 * seekContrast.getProgress()) / 100.0f,
                seekSharpness.getProgress() / 100.0f);
        try {
            // An exception here or in the database calls below skips finishing the activity and
            // shows the save-failure toast on the UI thread instead.
            DocLib.compressFileForPresetNoCvt(dst.nativeObj, thumbnail.getAbsolutePath(), filterIndex);
            // Retake path: the updated page row is stored and the activity closes without
            // returning a document.
            if (page != null) {
                page.setModified(System.currentTimeMillis());
                page.setNotes(AppConstants.filterNames[filterIndex]);
                page.setSelectedBorder(PointSerializer.serialize(correctedPointMap));
                repository.markPageModified(page);
                setResult(RESULT_OK);
                finish();
                return;
            }
            FileTable tablePage = new FileTable();
            tablePage.setCreated(millis);
            tablePage.setModified(millis);
            tablePage.setDoctype(document.getDocumentType());
            tablePage.setData(thumbnail.getAbsolutePath());
            // The auto_save_gall preference (default false) additionally adds the processed image
            // to the media store.
            if (AppUtils.getPrefBoolean(this, "auto_save_gall", false)) {
                AppUtils.addImageToMediaStore(thumbnail, this);
            }
            tablePage.setThumb(rawFile.getAbsolutePath());
            tablePage.setNotes(AppConstants.filterNames[filterIndex]);
            tablePage.setSelectedBorder(PointSerializer.serialize(correctedPointMap));
            tablePage.setDocumentId(docType.getCategory().ordinal());
            // A new page follows the document's current last page, so a last page number of 3
            // gives this page number 4.
            tablePage.setPageNumber(repository.getLastPageNumber(document.getDocumentType()) + 1);
            repository.insertPage(tablePage);
            Intent result = new Intent();
            // The caller receives the document, including one newly inserted on this save, in the
            // doc extra.
            result.putExtra("doc", document);
            setResult(RESULT_OK, result);
            finish();
            FirebaseAnalytics.getInstance(this).logEvent("doc", ExtraBundles.docBundle(1));
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(EditorActivity.this, R.string.unable_to_save_file, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Renders ZXing's binarised matrix as a black and white ARGB bitmap of sourceBitmap's size;
     * getBlackMatrix may throw NotFoundException, which propagates. The loops follow the
     * BinaryBitmap's size, so it must not be larger than sourceBitmap or setPixel throws.
     */
    private Bitmap bitMatrixToBitmap(BinaryBitmap binaryBitmap) throws NotFoundException {
        Bitmap bitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        BitMatrix bits = binaryBitmap.getBlackMatrix();
        for (int x = 0; x < binaryBitmap.getWidth(); x++) {
            for (int y = 0; y < binaryBitmap.getHeight(); y++) {
                bitmap.setPixel(x, y, bits.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    /**
     * Copies the four detected corners into keys 0 to 3 in array order; detected must hold at
     * least four non-null points.
     */
    private Map<Integer, PointF> pointsFromDetection(Bitmap src, Point[] detected) {
        HashMap<Integer, PointF> pointFMap = new HashMap<>();
        pointFMap.put(0, new PointF((float) detected[0].x, (float) detected[0].y));
        pointFMap.put(1, new PointF((float) detected[1].x, (float) detected[1].y));
        pointFMap.put(2, new PointF((float) detected[2].x, (float) detected[2].y));
        pointFMap.put(3, new PointF((float) detected[3].x, (float) detected[3].y));
        return pointFMap;
    }

    /**
     * Selection covering the whole bitmap: 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right.
     * Used whenever detection is off or fails.
     */
    private Map<Integer, PointF> defaultCornerPoints(Bitmap bitmap) {
        HashMap<Integer, PointF> hashMap = new HashMap<>();
        hashMap.put(0, new PointF(0.0f, 0.0f));
        hashMap.put(1, new PointF((float) bitmap.getWidth(), 0.0f));
        hashMap.put(2, new PointF(0.0f, (float) bitmap.getHeight()));
        hashMap.put(3, new PointF((float) bitmap.getWidth(), (float) bitmap.getHeight()));
        return hashMap;
    }

    /**
     * Flattens points into x0, y0, x1, y1 and so on; keys must run 0 to size-1 or map.get returns
     * null.
     */
    private float[] pointsToFloatArray(Map<Integer, PointF> map) {
        float[] floats = new float[map.size() * 2];
        int j = 0;
        for (int i = 0; i < map.keySet().size(); i++) {
            PointF pointF = map.get(i);
            floats[j] = pointF.x;
            floats[j + 1] = pointF.y;
            j += 2;
        }
        return floats;
    }

    /**
     * Rebuilds four points from an 8-float array using absolute values, so a negative coordinate
     * produced by rotating about the origin becomes positive, e.g. (-300, 200) becomes (300, 200).
     */
    private Map<Integer, PointF> floatArrayToPoints(float[] floats) {
        HashMap<Integer, PointF> pointFMap = new HashMap<>();
        pointFMap.put(0, new PointF(Math.abs(floats[0]), Math.abs(floats[1])));
        pointFMap.put(1, new PointF(Math.abs(floats[2]), Math.abs(floats[3])));
        pointFMap.put(2, new PointF(Math.abs(floats[4]), Math.abs(floats[5])));
        pointFMap.put(3, new PointF(Math.abs(floats[6]), Math.abs(floats[7])));
        return pointFMap;
    }

    /**
     * Scales the polygon points to full-resolution pixels and maps them through the given android
     * Matrix in place; rotateImageFile uses it.
     */
    private Map<Integer, PointF> mapPointsByMatrix(Matrix matrix) {
        Map<Integer, PointF> polygonPoints = this.polygonView.getPoints();
        HashMap<Integer, PointF> sourcePoints = new HashMap<>();
        for (int i = 0; i < polygonPoints.size(); i++) {
            PointF pointF = scalePointToSource(polygonPoints.get(i));
            sourcePoints.put(i, pointF);
        }
        float[] polygonPointF = pointsToFloatArray(sourcePoints);
        matrix.mapPoints(polygonPointF);
        return floatArrayToPoints(polygonPointF);
    }

    /**
     * Chooses starting corners for the given bitmap. With the autocods extra and autoMode,
     * DocLib.getRectForOverlayMod fills eight ints and the result is used only when it returns 1;
     * any other code, or autoMode off, falls back to the full-image corners. Without that extra,
     * autoMode runs detectDocumentRect and otherwise the full-image corners are used.
     */
    private Map<Integer, PointF> computeInitialPoints(Bitmap bitmap) {
        if (getIntent() != null && getIntent().getBooleanExtra("autocods", false)) {
            if (autoMode) {

                int[] ret = new int[8];
                int code = DocLib.getRectForOverlayMod(bitmap, ret);
                if (code == 1) {
                    Map<Integer, PointF> pointFMap = new HashMap<>();
                    // The four pairs of ret are not taken in plain order: pairs at indices 4 to 5
                    // and 6 to 7 go to keys 3 and 2 respectively.
                    pointFMap.put(0, new PointF((float) ret[0], (float) ret[1]));
                    pointFMap.put(1, new PointF((float) ret[2], (float) ret[3]));
                    pointFMap.put(2, new PointF((float) ret[6], (float) ret[7]));
                    pointFMap.put(3, new PointF((float) ret[4], (float) ret[5]));
                    return pointFMap;
                } else {
                    return defaultCornerPoints(bitmap);
                }
            } else {
                return defaultCornerPoints(bitmap);
            }
        }
        return autoMode ? pointsFromDetection(bitmap, detectDocumentRect(bitmap))
                : defaultCornerPoints(bitmap);
    }

    /**
     * Downscales to 256x256 without filtering, runs the segmentation model on it when one is
     * loaded, and lets DocLib.getDocRect fill four points in that 256 space; the boolean tells
     * getDocRect that no model output is being passed. scaleDetectedPoints then maps the points
     * back to the bitmap's size.
     */
    private Point[] detectDocumentRect(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap resized = Bitmap.createScaledBitmap(bitmap, 256, 256, false);
        Bitmap toDetect = tfLiteModel != null ? tfLiteModel.classify(resized) : resized;
        android.graphics.Point[] points = new android.graphics.Point[4];
        DocLib.getDocRect(toDetect, points, tfLiteModel == null);
        return scaleDetectedPoints(points, width, height);
    }

    /**
     * Picks the side for the magnifier. Only a touch in the top quarter of the image decides by
     * half: right half gives ALIGN_PARENT_LEFT, left half gives ALIGN_PARENT_RIGHT; everywhere
     * else gives ALIGN_PARENT_LEFT. On an 800x1200 image, (600, 200) goes left, (100, 200) goes
     * right and (100, 800) goes left. Both limits use integer division of the bitmap size.
     */
    private int zoomRuleFor(PointF focus) {
        if ((float) focus.y < sourceBitmap.getHeight() / 4) {
            if ((float) focus.x > sourceBitmap.getWidth() / 2) {
                return RelativeLayout.ALIGN_PARENT_LEFT;
            }
            return RelativeLayout.ALIGN_PARENT_RIGHT;
        }
        return RelativeLayout.ALIGN_PARENT_LEFT;
    }

    /**
     * Long-press action on the select button: recomputes the polygon bounds from the window
     * positions of the image and overlay, and puts the corners back on the full displayed bitmap.
     * With scanPadding 40, image at (20, 300) and overlay at y 200, the bounds start at (10, 90).
     */
    private void resetSelection() {
        Bitmap bitmap = ((BitmapDrawable) capturedImage.getDrawable()).getBitmap();
        int[] imageViewCoords = new int[2];
        capturedImage.getLocationInWindow(imageViewCoords);
        int[] overlayCoords = new int[2];
        polygonView.getLocationInWindow(overlayCoords);
        int x1 = imageViewCoords[0] - scanPadding / 4;
        int y1 = (imageViewCoords[1] - scanPadding / 4) - overlayCoords[1];
        polygonView.setSelectionBounds(x1,
                y1,
                capturedImage.getWidth() + x1,
                capturedImage.getHeight() + y1);
        polygonView.setPoints(defaultCornerPoints(bitmap));
        polygonView.setVisibility(View.VISIBLE);
        zoomView.setBitmap(bitmap);
        Toast.makeText(this, "Selection reset", Toast.LENGTH_SHORT).show();
    }

    /**
     * Neutral slider values; in onProgressChanged and saveDocument 50 means brightness offset 0,
     * contrast 1.0 and sharpness 0.5.
     */
    private void setSlidersDefault() {
        seekSharpness.setProgress(50);
        seekContrast.setProgress(50);
        seekBrightness.setProgress(50);
    }

    /**
     * Called after a system UI change moved the image: recomputes the polygon bounds the same way
     * as resetSelection but keeps the current corners, reading them before setSelectionBounds and
     * setting them again afterwards.
     */
    private void repositionPolygon() {
        int[] imageViewLocation = new int[2];
        capturedImage.getLocationInWindow(imageViewLocation);
        int[] polygonLocation = new int[2];
        polygonView.getLocationInWindow(polygonLocation);
        Map<Integer, PointF> points = polygonView.getPoints();
        int left = imageViewLocation[0] - scanPadding / 4;
        int top = (imageViewLocation[1] - scanPadding / 4) - polygonLocation[1];
        polygonView.setSelectionBounds(left, top, capturedImage.getWidth() + left, capturedImage.getHeight() + top);
        polygonView.setPoints(points);
        polygonView.invalidate();
    }

    /**
     * Rebuilds previewMat from filteredMat at neutral values (brightness 0, contrast 1.0,
     * sharpness 0.5) and shows it through effectBitmap.
     */
    private void updateEffectPreview() {
        DocLib.changeBrightness(filteredMat.nativeObj, previewMat.nativeObj, 0, 1.0f, 0.5f);
        Utils.matToBitmap(previewMat, effectBitmap);
        effectImageView.setImageBitmap(effectBitmap);
    }

    /**
     * Same values as setSlidersDefault; used by the reset button and after each filter change.
     */
    private void resetSliders() {
        seekBrightness.setProgress(50);
        seekContrast.setProgress(50);
        seekSharpness.setProgress(50);
    }

    /**
     * Scales to factor pixels wide with a height that keeps the aspect ratio; a 400x600 source
     * with factor 100 gives 100x150.
     */
    private Bitmap scaleBitmap(Bitmap source, float factor) {
        return Bitmap.createScaledBitmap(source, (int) factor,
                (int) ((factor / source.getWidth()) * source.getHeight()), true);
    }

    /**
     * Runs on the UI thread from the rotate buttons, with 90 for left and -90 for right. Warps
     * originalBitmap by DocLib's rotation matrix, maps each polygon corner through that same
     * matrix in full-resolution space, replaces originalBitmap and overwrites imageFile as JPEG
     * quality 100, so saveDocument later reads the rotated pixels.
     */
    public void rotateImage(int angle) {
        Mat src = new Mat();
        Mat dest = new Mat();
        Utils.bitmapToMat(originalBitmap, src);
        Mat rotationMatrix = new Mat();
        DocLib.getRotationMatrix(originalBitmap.getWidth(), originalBitmap.getHeight(), angle,
                rotationMatrix.nativeObj);
        // Output width and height are swapped because a quarter turn swaps them; a 2000x3000 image
        // becomes 3000x2000.
        Imgproc.warpAffine(src, dest, rotationMatrix, new Size((double) originalBitmap.getHeight(),
                (double) originalBitmap.getWidth()));
        HashMap<Integer, PointF> transformedPointMap = new HashMap<>();
        Map<Integer, PointF> points = polygonView.getPoints();
        for (int i = 0; i < points.size(); i++) {
            PointF original = scalePointToSource(points.get(i));
            PointF transformedPoint = transformPoint(original, rotationMatrix);
            transformedPointMap.put(i, transformedPoint);
        }
        // Corners are sorted again because after a quarter turn the point that was top-left is no
        // longer top-left.
        HashMap<Integer, PointF> sortedPoints = AppUtils.sortCorners(transformedPointMap);
        // The old bitmap is recycled only after its pixels were copied into src and the corners
        // converted with its size.
        originalBitmap.recycle();
        originalBitmap = Bitmap.createBitmap(dest.cols(), dest.rows(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(dest, originalBitmap);
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(imageFile);
            originalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        dest.release();
        src.release();
        // displayWithPoints refits the new image and converts the full-resolution corners back to
        // view pixels.
        displayWithPoints(originalBitmap, sortedPoints);
    }

    /**
     * Rotation through an android Matrix: decodes imageFile again, maps the polygon corners
     * through the rotation, builds the rotated bitmap, makes it originalBitmap, writes it back as
     * JPEG quality 100 and displays it with the mapped corners.
     */
    private void rotateImageFile(int angle) {
        Bitmap original = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
        Matrix matrix = new Matrix();
        matrix.setRotate(angle);
        Map<Integer, PointF> pointsMap = mapPointsByMatrix(matrix);
        Bitmap rotated = Bitmap.createBitmap(original, 0, 0, original.getWidth(),
                original.getHeight(), matrix, true);
        try {
            originalBitmap = rotated;
            FileOutputStream fos = new FileOutputStream(imageFile.getAbsolutePath());

            rotated.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            displayWithPoints(rotated, pointsMap);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Scales src to fit inside the target while keeping its aspect ratio; 2000x3000 into 600x800
     * uses the smaller factor 800/3000 and gives about 533x800. A null src returns null.
     */
    private Bitmap fitBitmapToSize(Bitmap src, int dstWidth, int dstHeight) {
        if (src != null) {
            Matrix matrix = new Matrix();
            RectF dstRect = new RectF(0, 0, dstWidth, dstHeight);
            RectF srcRect = new RectF(0, 0, src.getWidth(), src.getHeight());
            matrix.setRectToRect(srcRect, dstRect, Matrix.ScaleToFit.CENTER);
            return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        }
        return null;
    }

    /**
     * Shows sourceBitmap, then after 100 ms, giving the ImageView time to lay out the new image,
     * reads the window positions, computes starting corners on the displayed bitmap and sets the
     * polygon bounds and points; isHidden false also makes the polygon visible.
     */
    private void showBitmapInView(Bitmap bitmap, boolean isHidden) {
        capturedImage.setImageBitmap(sourceBitmap);
        capturedImage.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        Bitmap moddedBitmap = ((BitmapDrawable) capturedImage.getDrawable()).getBitmap();
                        zoomView.setBitmap(sourceBitmap);
                        int[] location = new int[2];
                        capturedImage.getLocationInWindow(location);
                        int[] parentLoc = new int[2];
                        polygonView.getLocationInWindow(parentLoc);
                        Map<Integer, PointF> points = computeInitialPoints(moddedBitmap);
                        int x1 = location[0] - scanPadding / 4;
                        int y1 = (location[1] - scanPadding / 4) - parentLoc[1];
                        polygonView.setSelectionBounds(x1, y1, capturedImage.getWidth() + x1,
                                capturedImage.getHeight() + y1);
                        polygonView.setPoints(points);
                        if (!isHidden) polygonView.setVisibility(View.VISIBLE);
                    }
                },
                100L);
    }

    /**
     * Used after rotation: refits the new bitmap to the frame, then after 100 ms converts the
     * full-resolution corners to view pixels, sorts them, shows the polygon and re-enables the
     * pending rotate button. sourceBitmap is replaced before the delayed step runs, which
     * scalePointsToView relies on.
     */
    private void displayWithPoints(Bitmap bitmap, Map<Integer, PointF> pointMap) {
        sourceBitmap = fitBitmapToSize(bitmap, sourceFrame.getWidth(), sourceFrame.getHeight());
        capturedImage.setImageBitmap(sourceBitmap);
        capturedImage.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        Bitmap movedBitmap = ((BitmapDrawable) capturedImage.getDrawable()).getBitmap();
                        int[] imageLocation = new int[2];
                        capturedImage.getLocationInWindow(imageLocation);
                        int[] parentLoc = new int[2];
                        polygonView.getLocationInWindow(parentLoc);
                        int x1 = imageLocation[0] - scanPadding / 4;
                        int y1 = (imageLocation[1] - scanPadding / 4) - parentLoc[1];
                        polygonView.setSelectionBounds(x1, y1, capturedImage.getWidth() + x1,
                                capturedImage.getHeight() + y1);
                        polygonView.setPoints(AppUtils.sortCorners(scalePointsToView(pointMap)));
                        polygonView.setVisibility(View.VISIBLE);
                        zoomView.setBitmap(movedBitmap);
                        if (pendingView != null) {
                            pendingView.setEnabled(true);
                            pendingView = null;
                        }
                    }
                },
                100L);
    }

    @Override
    public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat,
                  boolean fromUser) {
    }

    /**
     * Bar visibility changes move the image in the window, so later callbacks recompute the
     * polygon bounds once an image is loaded; the first callback is skipped.
     */
    private void installSystemUiListener() {
        try {
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
                    new View.OnSystemUiVisibilityChangeListener() {
                        public boolean ignoreFirstUiChange = true;

                        @Override
                        public void onSystemUiVisibilityChange(int visibility) {

                            if (!ignoreFirstUiChange) {
                                if (originalBitmap != null) {
                                    repositionPolygon();
                                }
                            } else {
                                ignoreFirstUiChange = false;
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called on the crop worker thread once transformedBitmap is ready. Fits the crop to
     * capturedImage's size as sourceMat, applies the current filter into filteredMat and copies it
     * to previewMat, and builds the thumbnail Mat for the filter list. View changes are posted to
     * the main thread: effectBitmap is created with previewMat's size, sliders reset, the effect
     * view replaces the image and the filter menu opens.
     */
    private void initEffects() {
        sourceMat = new Mat();
        previewMat = new Mat();
        Bitmap transformed = fitBitmapToSize(transformedBitmap, capturedImage.getWidth(),
                capturedImage.getHeight());
        Utils.bitmapToMat(transformed, sourceMat);
        filteredMat = applyFilterToSource(filterIndex);
        filteredMat.copyTo(previewMat);
        thumbnailBitmap = scaleBitmap(transformed, 100.0f);
        Utils.bitmapToMat(thumbnailBitmap, thumbnailMat);
        handler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        effectBitmap = Bitmap.createBitmap(previewMat.cols(), previewMat.rows(),
                                Bitmap.Config.ARGB_8888);
                        Utils.matToBitmap(previewMat, effectBitmap);
                        setSlidersDefault();
                        capturedImage.setVisibility(View.INVISIBLE);
                        effectImageView.setVisibility(View.VISIBLE);
                        effectImageView.setImageBitmap(effectBitmap);
                        switchMenu(menuFitlerSelection);
                        effectList.post(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        int dpi = (int) AppUtils.dpToPx(90.0f, EditorActivity.this);
                                        // Scrolls so the selected filter sits near the start: rows
                                        // are taken as 90 dp wide and indices above 2 scroll by
                                        // index minus 2 rows, so index 5 scrolls three rows while
                                        // 0 to 2 do not scroll.
                                        effectList.smoothScrollBy((filterIndex > 2
                                                ? Math.abs(filterIndex - 2) : 0) * dpi, 0);
                                    }
                                });
                        // EFFECT is set only after the effect view is shown, so Back before this
                        // point still goes through the discard dialog.
                        mode = Mode.EFFECT;
                    }
                });
    }

    /**
     * Shown on each launch while the hrpo preference is true (default true); ticking the checkbox
     * before OK stores false, so the hint no longer appears.
     */
    private void showResetHint() {
        if (AppUtils.getPrefBoolean(this, "hrpo", true)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Dialog);
            LayoutInflater inflater = LayoutInflater.from(this);
            View dialogView = inflater.inflate(R.layout.polly_reset, null, false);
            builder.setView(dialogView);
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            CheckBox checkBox = dialogView.findViewById(R.id.dont);
            TextView okText = dialogView.findViewById(R.id.okGotIt);
            okText.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtils.commitBooleanPref(EditorActivity.this, "hrpo",
                                    !checkBox.isChecked());
                            dialog.dismiss();

                        }
                    });
            DescriptorFactory.showDialog(0, dialog.getWindow(), dialog);
        }
    }

    /**
     * Switches the bottom area between menus. The filter menu returns early, keeping the list
     * visible and showing the action bar only for a new document; the progress and crop menus hide
     * the list and filter menu and hide the action bar. Any other id changes nothing.
     */
    private void switchMenu(LinearLayout target) {
        switch (target.getId()) {
            case R.id.menufilterSelection:
                menuCropSelection.setVisibility(View.GONE);
                menuProgress.setVisibility(View.GONE);
                effectList.setVisibility(View.VISIBLE);
                // Rebinding makes rows draw thumbnails from the current thumbnailMat, since the
                // cache is emptied whenever the user goes back to selection.
                effectList.getAdapter().notifyDataSetChanged();
                menuFitlerSelection.setVisibility(View.VISIBLE);
                if (document == null) {
                    getSupportActionBar().show();
                }
                return;
            case R.id.menuProgress:
                menuCropSelection.setVisibility(View.GONE);
                menuProgress.setVisibility(View.VISIBLE);
                break;
            case R.id.menuCropSelection:
                menuCropSelection.setVisibility(View.VISIBLE);
                menuProgress.setVisibility(View.GONE);
                break;
            default:
                return;
        }
        effectList.setVisibility(View.GONE);
        menuFitlerSelection.setVisibility(View.GONE);
        getSupportActionBar().hide();
    }

    /**
     * Returns from EFFECT to SELECTION; the thumbnail cache is cleared because the next crop
     * produces a different thumbnailMat.
     */
    private void resetToSelection() {
        effectImageView.setVisibility(View.INVISIBLE);
        polygonView.setVisibility(View.VISIBLE);
        capturedImage.setVisibility(View.VISIBLE);
        imageConfigContainer.setVisibility(View.GONE);
        switchMenu(menuCropSelection);
        filterThumbnailCache.clear();
        mode = Mode.SELECTION;
    }

    /**
     * Runs on the crop worker thread instead of cropImageWithPoints when animate_crop is set.
     * Works on the view-sized sourceBitmap: each step gets intermediate corners from
     * DocLib.getPointForAnim at fraction i, warps the image and posts the frame with its progress;
     * the last frame left in transformedBitmap feeds initEffects.
     */
    private void animateCrop() {
        handler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        effectImageView.setImageBitmap(sourceBitmap);
                        effectImageView.setVisibility(View.VISIBLE);
                        capturedImage.setVisibility(View.GONE);
                        switchMenu(menuProgress);
                    }
                });
        Mat destMat = new Mat();
        Mat srcMat = new Mat();
        Utils.bitmapToMat(sourceBitmap, srcMat);
        int width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();
        float[] f = null;

        // i takes 0.05, 0.10 and so on while 10·i stays at or below 10.05, giving twenty steps
        // with the last at about 1.0.
        for (float i = 0.05f; 10.0f * i <= 10.05f; i += 0.05f) {
            Map<Integer, PointF> points = polygonView.getPoints();
            f = new float[8];
            int j = 0;
            for (int n = 0; n < 4; n++) {
                PointF point = points.get(n);
                float[] f2 = DocLib.getPointForAnim(point.x, point.y, width, height, n, i, 0.05f);
                // j2 keeps the y slot of the current pair before j moves on by two.
                int j2 = j + 1;
                f[j] = f2[0];
                j += 2;
                f[j2] = f2[1];
            }
            DocLib.appyViewTrasform(f, srcMat.nativeObj, destMat.nativeObj);
            transformedBitmap = Bitmap.createBitmap(destMat.cols(), destMat.rows(),
                    Bitmap.Config.ARGB_8888);
            Utils.matToBitmap(destMat, transformedBitmap);
            // progress reflects the next animation step
            float finalI1 = i + 0.05f;
            // Progress is (int)(10·(i + 0.05)), so the step with i = 0.50 posts 5 and the last
            // step posts 10.
            handler.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            effectImageView.setImageBitmap(transformedBitmap);
                            progressBar.setProgress((int) (10.0f * finalI1));
                        }
                    });
        }
        initEffects();
    }

    /**
     * In EFFECT mode Back returns to the crop screen; otherwise a confirmation dialog appears, and
     * Discard deletes imageFile before the normal Back handling closes the activity.
     */
    @Override
    public void onBackPressed() {
        if (mode == Mode.EFFECT)
            resetToSelection();
        else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.attention);
            builder.setMessage(R.string.are_you_sure_image);
            builder.setNegativeButton(
                    R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.setPositiveButton(
                    R.string.discard,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (imageFile.exists()) imageFile.delete();
                            dialog.dismiss();
                            EditorActivity.super.onBackPressed();
                        }
                    });
            builder.create().show();
        }
    }

    @Override
    public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
        // Only user drags update the preview, and not while a filter job is running. Each change
        // is recomputed from filteredMat, so adjustments never stack on an earlier preview.
        if (fromUser && canApplyFilter) {
            // Mapping used for all three sliders: brightness offset is progress minus 50 (0 to 100
            // becomes -50 to 50), contrast is 2·progress/100 (50 gives 1.0, 100 gives 2.0) and
            // sharpness is progress/100. All three are read each time, not just the slider that
            // moved.
            switch (bubbleSeekBar.getId()) {
                case R.id.seekBrightness:
                case R.id.seekContrast:
                case R.id.seekSharpness:
                    // The label shows only the value of the slider that moved.
                    TextView textView = imageConfigText;
                    String text;
                    if (bubbleSeekBar.getId() == R.id.seekContrast)
                        text = String.format(getString(R.string.contrast), progress);
                    else if (bubbleSeekBar.getId() == R.id.seekBrightness)
                        text = String.format(getString(R.string.brightness), progress);
                    else text = String.format(getString(R.string.sharpness), progress);
                    textView.setText(text);
                    DocLib.changeBrightness(filteredMat.nativeObj, previewMat.nativeObj,
                            seekBrightness.getProgress() - 50,
                            (2 * seekContrast.getProgress()) / 100f,
                            seekSharpness.getProgress() / 100f);
                    Utils.matToBitmap(previewMat, effectBitmap);
                    effectImageView.setImageBitmap(effectBitmap);
                    break;
            }
        }
    }

    @Override
    public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
    }

    @Override
    public void onMoveStart(PointF focus) {
        // The magnifier is placed before it becomes visible, so it never appears on the wrong side
        // first.
        positionZoomView(focus);
        zoomParent.setVisibility(View.VISIBLE);
        zoomView.setZoomLocation(focus);
    }

    @Override
    public void onMoveEnd(PointF focus) {
        // The magnifier is hidden when the drag ends; the corner itself stays where PolygonView
        // left it.
        zoomParent.setVisibility(View.GONE);
    }

    @Override
    public void onMove(PointF focus) {
        // The side is recomputed on every move, so the magnifier jumps across when the finger
        // crosses into or out of the top quarter.
        positionZoomView(focus);
        zoomView.setZoomLocation(focus);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.selection:
                // The crop starts only for a selection the polygon accepts, and runs through run()
                // on a new thread so the UI stays responsive.
                if (polygonView.isValidSelection(polygonView.getPoints())) {
                    polygonView.setVisibility(View.INVISIBLE);
                    new Thread(this).start();
                } else {
                    Toast.makeText(this, R.string.invalid_selection_unable_to_crop,
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.resetEffect:
                // Sliders go back to 50 and the preview is rebuilt from filteredMat, but not while
                // a filter job is replacing the mats; that job resets the sliders itself.
                if (!canApplyFilter) break;
                // Sliders return to 50 before the preview is rebuilt from filteredMat.
                resetSliders();
                updateEffectPreview();
                break;
            case R.id.equalise:
                // Toggles between the slider panel and the filter list; exactly one of them is
                // visible afterwards.
                if (imageConfigContainer.getVisibility() == View.VISIBLE) {
                    imageConfigContainer.setVisibility(View.GONE);
                    effectList.setVisibility(View.VISIBLE);
                } else {
                    effectList.setVisibility(View.GONE);
                    imageConfigContainer.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.select:
                Map<Integer, PointF> map;
                // autoMode is flipped and saved before computeInitialPoints, because that method
                // reads autoMode to choose between detection and full-image corners.
                if (autoMode) {
                    autoMode = false;
                    AppUtils.commitBooleanPref(EditorActivity.this, AppConstants.autoDKey, false);
                    selectImg.setImageResource(R.drawable.ic_manual_selection);
                    selectionTxt.setText(R.string.manual);
                    map = computeInitialPoints(((BitmapDrawable) capturedImage.getDrawable()).getBitmap());
                } else {
                    autoMode = true;
                    AppUtils.commitBooleanPref(EditorActivity.this, AppConstants.autoDKey, true);
                    map = computeInitialPoints(((BitmapDrawable) capturedImage.getDrawable()).getBitmap());
                    selectImg.setImageResource(R.drawable.ic_auto_select);
                    selectionTxt.setText(R.string.auto);
                }
                polygonView.setPoints(map);
                break;
            case R.id.rotateLeft:
                // The button stays disabled until displayWithPoints re-enables it, so a second tap
                // cannot start a rotation before the first is on screen.
                v.setEnabled(false);
                rotateImage(90);
                pendingView = v;
                break;
            case R.id.rotateRight:
                v.setEnabled(false);
                rotateImage(-90);
                pendingView = v;
                break;
            // Rename dialog: the field only accepts characters FileNameFilter allows, and its text
            // starts as the current name.
            case R.id.docTitle:
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Dialog);
                LayoutInflater inflater = LayoutInflater.from(this);
                final View dialogView = inflater.inflate(R.layout.name_dialog_view, null, false);
                builder.setView(dialogView);
                builder.setCancelable(false);
                final EditText editText = dialogView.findViewById(R.id.editText);
                editText.setFilters(new InputFilter[]{new FileNameFilter()});
                AlertDialog dialog = builder.create();
                final AlertDialog finalDialog = dialog;
                TextView cancel = dialogView.findViewById(R.id.cancel);
                cancel.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (finalDialog != null && finalDialog.isShowing()) finalDialog.dismiss();
                            }
                        });
                TextView ok = dialogView.findViewById(R.id.ok);
                ok.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                String name = editText.getText().toString();
                                // Blank or whitespace-only names are rejected; a name docExists
                                // reports under the same parent keeps the dialog open with a
                                // toast.
                                if (name.trim().isEmpty()) {
                                    Toast.makeText(EditorActivity.this, R.string.please_enter_a_valid_name,
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    boolean exists = repository.docExists(parentDocument == null ? null
                                            : parentDocument.getDocumentCount(), name);
                                    if (!exists) {
                                        documentName = name;
                                        titleText.setText(documentName);
                                        finalDialog.dismiss();
                                    } else
                                        Toast.makeText(EditorActivity.this, R.string.document_name_already_exists,
                                                Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                editText.setText(documentName);
                // The whole current name is selected so typing replaces it.
                editText.setSelection(0, documentName.length());
                dialog.setOnShowListener(new DialogShowListener(this, editText));
                DescriptorFactory.showDialog(0, dialog.getWindow(), dialog);
                break;
            case R.id.backFilterSelection:
                // Back from the slider panel returns to the filter list; from the list it returns
                // to the crop screen.
                if (imageConfigContainer.getVisibility() == View.VISIBLE) {
                    imageConfigContainer.setVisibility(View.GONE);
                    effectList.setVisibility(View.VISIBLE);
                } else
                    resetToSelection();
                break;
            // Saving runs on a new thread; the progress dialog is shown and dismissed through
            // runOnUiThread around saveDocument, and any exception while dismissing is ignored.
            case R.id.doneFinish:
                ProgressDialogHelper progress = new ProgressDialogHelper(this);
                progress.setMessage(getString(R.string.please_wait_saving_files));
                progress.setCancelable(false);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (progress != null && !progress.isShowing())
                                    progress.show();
                            }
                        });

                        saveDocument();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (progress != null && progress.isShowing())
                                        progress.dismiss();
                                } catch (Exception e) {
                                }
                            }
                        });

                    }
                }).start();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Reads the IMAGE_DATA path, which must be in the extras, plus the doc_type, parent, fgs
        // and doc extras before wiring the views.
        super.onCreate(savedInstanceState);
        repository = DatabaseHelper.getInstance(this);
        scanPadding = (int) getResources().getDimension(R.dimen.scanPadding);
        imageFile = new File(getIntent().getExtras().getString("IMAGE_DATA"));
        setContentView(R.layout.ecitor_activity);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        this.getSupportActionBar().setTitle("");
        this.getSupportActionBar().hide();
        docType = (ActionDescriptor) getIntent().getSerializableExtra("doc_type");
        parentDocument = (DirTable) getIntent().getSerializableExtra("parent");
        fromService = getIntent().getBooleanExtra("fgs", false);
        if (getIntent().getSerializableExtra("doc") != null)
            document = (DocTable) getIntent().getSerializableExtra("doc");
        // An existing document keeps its name; a new one uses the doc type label followed by the
        // current time in dateFormat.
        documentName = document != null ? document.getKeyValue() : docType.getLabel() + " "
                + dateFormat.format(Calendar.getInstance().getTime());
        // The model is created off the main thread; detection before it is ready works without it.
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            tfLiteModel = new SegmentationModel(EditorActivity.this, "model.tflite");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .start();
        titleText = findViewById(R.id.docTitle);
        titleText.setText(documentName);
        titleText.setOnClickListener(this);
        selectionTxt = findViewById(R.id.selectionTxt);
        selectImg = findViewById(R.id.selectImg);
        effectImageView = findViewById(R.id.effectImageView);
        imageConfigContainer = findViewById(R.id.imageConfigCont);
        imageConfigContainer.setVisibility(View.GONE);
        menuProgress = findViewById(R.id.menuProgress);
        menuCropSelection = findViewById(R.id.menuCropSelection);
        menuFitlerSelection = findViewById(R.id.menufilterSelection);
        imageConfigText = findViewById(R.id.imageConfigText);
        seekBrightness = findViewById(R.id.seekBrightness);
        seekContrast = findViewById(R.id.seekContrast);
        seekSharpness = findViewById(R.id.seekSharpness);
        seekBrightness.setOnProgressChangedListener(this);
        seekContrast.setOnProgressChangedListener(this);
        seekSharpness.setOnProgressChangedListener(this);
        progressBar = findViewById(R.id.progress);
        resetEffect = findViewById(R.id.resetEffect);
        resetEffect.setOnClickListener(this);
        // The handler must exist before any crop runs, since initEffects and animateCrop post
        // through it.
        handler = new Handler(getMainLooper());
        autoMode = AppUtils.getPrefBoolean(this, AppConstants.autoDKey, true);
        parentLayout = findViewById(R.id.parentMain);
        zoomParent = findViewById(R.id.zoomParent);
        zoomView = findViewById(R.id.zoomView);
        sourceFrame = findViewById(R.id.sourceFrame);
        polygonView = findViewById(R.id.polyView);
        polygonView.setOnMoveListner(this);
        capturedImage = findViewById(R.id.capturedImage);
        effectList = findViewById(R.id.effectContainers);
        menuCropSelection = findViewById(R.id.menuCropSelection);
        back = findViewById(R.id.back);
        back.setOnClickListener(this);
        rotateLeft = findViewById(R.id.rotateLeft);
        rotateRight = findViewById(R.id.rotateRight);
        rotateRight.setOnClickListener(this);
        rotateLeft.setOnClickListener(this);
        select = findViewById(R.id.select);
        // auto / manual selection icons
        selectImg.setImageResource(autoMode ? R.drawable.ic_auto_select : R.drawable.ic_manual_selection);
        selectionTxt.setText(autoMode ? R.string.auto : R.string.manual);
        select.setOnClickListener(this);
        select.setOnLongClickListener(
                new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        resetSelection();
                        return true;
                    }
                });
        selection = findViewById(R.id.selection);
        selection.setOnClickListener(this);
        // Decoding waits for sourceFrame.post so the frame has its measured size for
        // fitBitmapToSize, and then runs on its own thread; an unreadable file shows a toast and
        // finishes the activity.
        sourceFrame.post(
                new Runnable() {
                    @Override
                    public void run() {
                        new Thread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        originalBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());

                                        if (originalBitmap != null) {
                                            sourceBitmap = fitBitmapToSize(originalBitmap, sourceFrame.getWidth(),
                                                    sourceFrame.getHeight());
                                            capturedImage.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showBitmapInView(originalBitmap, false);
                                                }
                                            });
                                        } else {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(EditorActivity.this, R.string.unable_to_read_image_file, Toast.LENGTH_SHORT).show();
                                                    finish();
                                                }
                                            });
                                        }
                                    }
                                })
                                .start();
                    }
                });
        // Filter list setup: a horizontal list with one row per filter name, highlighting the
        // preference's starting index.
        filterIndex = AppUtils.getPrefInt(this, "sp1", 4);
        effectList.setHasFixedSize(true);
        effectList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        effectList.setAdapter(new EffectAdapter());
        installSystemUiListener();
        showResetHint();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Entry point of the crop thread started by the selection button; the animate_crop preference
     * (default false) chooses the animated path.
     */
    @Override
    public void run() {
        if (AppUtils.getPrefBoolean(this, "animate_crop", false))
            animateCrop();
        else cropImageWithPoints();
    }

    /**
     * SELECTION while editing corners, EFFECT while choosing filters.
     */
    public enum Mode {
        SELECTION,
        EFFECT;

    }

    /**
     * One instance serves every filter row, whose tag holds its filter index. A tap while a job
     * runs is dropped; otherwise canApplyFilter is cleared and the filter is computed on a new
     * thread.
     */
    public class FilterClickListener implements View.OnClickListener {
        private final EditorActivity activity;

        public FilterClickListener(EditorActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            if (canApplyFilter) {
                canApplyFilter = false;
                int index = (Integer) v.getTag();
                new Thread(new ApplyFilterTask(this, index)).start();
            }
        }

        /**
         * Worker-thread part: replaces filteredMat with the chosen filter on sourceMat, resets
         * previewMat to it, converts that to a new bitmap and passes it to FilterResultUpdater on
         * the UI thread.
         */
        public class ApplyFilterTask implements Runnable {
            private final FilterClickListener listener;
            private final int filterIndex;

            public ApplyFilterTask(FilterClickListener listener, int filterIndex) {
                this.listener = listener;
                this.filterIndex = filterIndex;
            }

            @Override
            public void run() {
                EditorActivity activity = this.listener.activity;
                activity.filteredMat = activity.applyFilterToSource(filterIndex);
                activity.filteredMat.copyTo(activity.previewMat);
                Bitmap effectBitmap = Bitmap.createBitmap(activity.previewMat.cols(), activity.previewMat.rows(), Bitmap.Config.ARGB_8888);
                Utils.matToBitmap(activity.previewMat, effectBitmap);

                activity.runOnUiThread(new FilterResultUpdater(this, effectBitmap));
            }

            /**
             * UI part: shows the new bitmap, moves filterIndex, and notifies both the old and the
             * new row so the highlight moves, then allows filter work again and resets the
             * sliders.
             */
            public class FilterResultUpdater implements Runnable {
                private final ApplyFilterTask task;
                private final Bitmap result;

                public FilterResultUpdater(ApplyFilterTask task, Bitmap result) {
                    this.task = task;
                    this.result = result;
                }

                @Override
                public void run() {
                    EditorActivity activity = task.listener.activity;
                    activity.effectImageView.setImageBitmap(result);
                    int previousFilterIndex = activity.filterIndex;
                    activity.filterIndex = task.filterIndex;
                    activity.effectList.getAdapter().notifyItemChanged(previousFilterIndex);
                    activity.effectList.getAdapter().notifyItemChanged(activity.filterIndex);
                    activity.canApplyFilter = true;
                    activity.resetSliders();
                }
            }
        }
    }

    /**
     * Once the rename dialog is shown, waits 100 ms, selects the whole name, focuses the field and
     * asks the activity to show the keyboard.
     */
    public class DialogShowListener implements DialogInterface.OnShowListener {
        private final EditorActivity activity;
        private final EditText editText;

        public DialogShowListener(EditorActivity activity, EditText editText) {
            this.activity = activity;
            this.editText = editText;
        }

        @Override
        public void onShow(DialogInterface dialog) {
            editText.postDelayed(new FocusTextTask(this), 100);
        }

        public class FocusTextTask implements Runnable {
            private final DialogShowListener listener;

            public FocusTextTask(DialogShowListener listener) {
                this.listener = listener;
            }

            @Override
            public void run() {
                editText.setSelection(0, editText.getText().length());
                editText.requestFocus();
                listener.activity.showKeyboardFrom(editText);
            }
        }
    }

    /**
     * Holds one filter row: thumbnail, name, clickable container and the beta label.
     */
    public class EffectViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView text;
        public RelativeLayout container;
        public TextView betaBadge;

        public EffectViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            text = itemView.findViewById(R.id.text);
            container = itemView.findViewById(R.id.parent);
            betaBadge = itemView.findViewById(R.id.beta);
        }
    }

    /**
     * Adapter positions are filter indices into AppConstants.filterNames. Thumbnails are computed
     * from thumbnailMat on first bind and cached by position; position 0 shows the beta label, and
     * the row equal to filterIndex gets the dark primary background.
     */
    public class EffectAdapter extends RecyclerView.Adapter<EffectViewHolder> {
        @Override
        public void onBindViewHolder(@NonNull EffectViewHolder holder, int position) {
            if (filterThumbnailCache.containsKey(position))
                holder.image.setImageBitmap(filterThumbnailCache.get(position));
            else {
                // thumbnailMat must already hold the cropped thumbnail from initEffects; each
                // filter is applied to it into a fresh Mat.
                Mat dest = new Mat();
                DocLib.applyFilter(position, thumbnailMat.nativeObj, dest.nativeObj);
                Bitmap bitmap = Bitmap.createBitmap((int) dest.size().width, (int) dest.size().height,
                        Bitmap.Config.ARGB_8888);
                Utils.matToBitmap(dest, bitmap, false);
                holder.image.setImageBitmap(bitmap);
                filterThumbnailCache.put(position, bitmap);
            }
            holder.betaBadge.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            holder.text.setText(AppConstants.filterNames[position]);
            holder.container.setTag(position);
            holder.container.setOnClickListener(filterClickListener);
            if (filterIndex == position)
                holder.container.setBackgroundColor(ContextCompat.getColor(EditorActivity.this, R.color.colorPrimaryDark));
            else
                holder.container.setBackgroundColor(Color.TRANSPARENT);
        }

        @NonNull
        @Override
        public EffectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new EffectViewHolder(
                    LayoutInflater.from(EditorActivity.this).inflate(R.layout.effect_viewholder, parent,
                            false));
        }

        @Override
        public int getItemCount() {
            // One row per filter name, so adding a name to filterNames adds a row.
            return (AppConstants.filterNames.length);
        }
    }

}
