/*
 * Lets the user crop a photo to a four-corner outline and lays the result out as a sheet of
 * passport-size copies, saved as a new one-page document. The image path and a PaperSize come in
 * the launching intent. The picture is decoded off the UI thread, fitted to the frame and shown
 * under a corner selector whose points are in the fitted bitmap's pixels, while sourceBitmap keeps
 * full resolution. Rotate and flip rebuild both bitmaps and carry the corners along. Done masks
 * and crops the source on a worker thread, then switches to BACKGROUND mode with a sticker editor;
 * its saver tiles the edited bitmap on an A4 sheet, writes the files and database rows, and
 * returns the document to the caller.
 */
package com.quarerix.docscanner.segs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quarerix.docscanner.lib.DocLib;
import com.quarerix.docscanner.views.PolygonViewMiddlePoint;

import app.annotate.PlainBitmapItem;
import app.data.DatabaseHelper;
import app.data.model2.DocTable;
import app.data.model2.FileTable;
import app.ui.adapter.BitmapSaver;
import app.ui.adapter.DrawItem;
import app.ui.adapter.DrawingController;
import app.ui.adapter.SelectableItem;
import app.ui.adapter.ToolMode;
import app.model.PaperSize;
import app.colorpicker.StickerOptions;
import app.colorpicker.StickerView;
import app.util.PenType;
import app.util.ProgressDialogHelper;
import app.util.ScaledFontActivity;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.FileLocations;
import app.util.StickerTouchController;
import app.util.StickerGestureHandler;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class PassportSizeCrop extends ScaledFontActivity implements View.OnClickListener {
    private File imageFile;
    /**
     * Full-resolution picture; replaced, with the old one recycled, on each rotate or flip, and
     * the one masked and cropped on Done.
     */
    private Bitmap sourceBitmap;
    /**
     * Black bitmap of the source's size with the crop outline filled white; built on the Done
     * worker thread just before cropImage reads it.
     */
    private Bitmap maskBitmap;
    /**
     * sourceBitmap fitted inside imageFrame with its aspect kept; the selector's corners are in
     * this bitmap's pixels, so every change to source pixels divides by its size.
     */
    private Bitmap scaledBitmap;
    private ImageView capturedImage;
    private PolygonViewMiddlePoint cropSelector;

    private FrameLayout imageFrame;
    private FrameLayout expertViewContainer;

    /**
     * EDIT while cropping, BACKGROUND while the sticker editor shows; onBackPressed branches on
     * it, and setMode is where it changes.
     */
    private AppConstants.EditTab mode;
    private StickerOptions editHistory;
    private StickerTouchController gestureController;
    private StickerView stickerView;

    private LinearLayout bottomMenu;
    private LinearLayout bottomSelection;

    /**
     * Bounds of the crop outline in source pixels, clamped to the source; set on the Done worker
     * thread before cropImage cuts with it.
     */
    private Rect cropRect;

    /**
     * Output photo size from the intent; its ratio shapes the editor's canvas, and the saver tiles
     * the sheet with its width and height as millimetres.
     */
    private PaperSize cropConfig;
    private int scanPadding;
    private ProgressDialogHelper progressDialogHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_se);
        // A quarter of this is the offset used in showCropSelector to line the selector up with
        // the image.
        scanPadding = (int) getResources().getDimension(R.dimen.scanPadding);

        String imagePath = getIntent().getExtras().getString("IMAGE_DATA");
        cropConfig = getIntent().getExtras().getParcelable(AppConstants.processDataDirName);

        // A missing file only opens the error dialog and setup goes on; decodeFile then yields
        // null, so no selector appears and the dialog's Close is the way out.
        if (imagePath != null) {
            imageFile = new File(imagePath);
            if (!imageFile.exists()) {
                showNotFoundDialog();
            }
        }
        mode = AppConstants.EditTab.EDIT;
        editHistory = new StickerOptions();

        imageFrame = findViewById(R.id.imageFrame);
        expertViewContainer = findViewById(R.id.expertViewCont);

        cropSelector = findViewById(R.id.cropselector);
        capturedImage = findViewById(R.id.capturedImage);

        bindClickListeners();

        bottomMenu = findViewById(R.id.bottommenu);
        bottomSelection = findViewById(R.id.bottomselection);

        // Decode and scale the image off the UI thread once the frame has been laid out
        imageFrame.post(new Runnable() {
            @Override
            public void run() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // imageFrame's size is read here, after the post above let the frame lay
                        // out, because scaleBitmap fits the picture into exactly that box.
                        sourceBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                        if (sourceBitmap != null) {
                            scaledBitmap = scaleBitmap(sourceBitmap,
                                    imageFrame.getWidth(),
                                    imageFrame.getHeight());
                            // Views may only be touched on the UI thread, hence the post; null
                            // asks for corners at the four corners of the shown bitmap.
                            capturedImage.post(new Runnable() {
                                @Override
                                public void run() {
                                    showCropSelector(null);
                                }
                            });
                        }
                    }
                }).start();

            }
        });

    }

    @Override
    public void onBackPressed() {
        // In EDIT back only asks for confirmation, in BACKGROUND it returns to cropping; super is
        // never called, so the screen closes only through a dialog.
        if (mode == AppConstants.EditTab.EDIT) {
            showExitDialog();
        } else if (mode == AppConstants.EditTab.BACKGROUND) {
            setMode(AppConstants.EditTab.EDIT);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                showExitDialog();
                break;
            case R.id.rotateLeft:
                rotateImage(-90);
                break;
            case R.id.rotateRight:
                rotateImage(90);
                break;
            case R.id.flip:
                flipImage();
                break;
            case R.id.done:
                // Stays up until startStickerView dismisses it on the UI thread after the crop.
                progressDialogHelper = new ProgressDialogHelper(PassportSizeCrop.this);
                progressDialogHelper.setMessage(getString(R.string.please_wait));
                progressDialogHelper.setCancelable(false);
                progressDialogHelper.show();
                // Read on the UI thread before the worker starts; keys 0 to 3 are top-left,
                // top-right, bottom-left and bottom-right, as defaultCornerPoints sets them.
                final Map<Integer, PointF> corners = cropSelector.getPoints();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The selector's polygon (TL, TR, BR, BL) in the source's pixels: white on
                        // a black mask, and its bounds, inside the source, as the crop.
                        float sx = (float) sourceBitmap.getWidth() / scaledBitmap.getWidth();
                        // Ratio from fitted to source pixels per axis; e.g. a 3000-wide source
                        // shown 1000 wide gives 3, so a corner at x 250 lands at 750.
                        float sy = (float) sourceBitmap.getHeight() / scaledBitmap.getHeight();
                        Path path = new Path();
                        path.moveTo(corners.get(0).x * sx, corners.get(0).y * sy);
                        // Visiting 1, 3, 2 after 0 walks round the outline instead of crossing it,
                        // since 2 is bottom-left and 3 bottom-right.
                        for (int i : new int[]{1, 3, 2}) path.lineTo(corners.get(i).x * sx, corners.get(i).y * sy);
                        maskBitmap = AppUtils.createSolidBitmap(Color.BLACK, sourceBitmap.getWidth(), sourceBitmap.getHeight());
                        Paint white = new Paint();
                        white.setColor(Color.WHITE);
                        new Canvas(maskBitmap).drawPath(path, white);
                        RectF bounds = new RectF();
                        path.computeBounds(bounds, true);
                        cropRect = new Rect();
                        // roundOut grows the float bounds to whole pixels, and the intersect keeps
                        // the rectangle inside the source so the cut in cropImage stays in range.
                        bounds.roundOut(cropRect);
                        cropRect.intersect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
                        cropImage();
                    }
                }).start();
                break;
            case R.id.completed:
                stickerView.save();
                break;
            case R.id.backToEdit:
                // Removes the editor and shows the selector again with the corners it last had.
                setMode(AppConstants.EditTab.EDIT);
                break;
        }
    }

    /**
     * Corners of the whole bitmap in the selector's key order; used when no earlier corners exist.
     */
    private Map<Integer, PointF> defaultCornerPoints(Bitmap bitmap) {
        Map<Integer, PointF> pointFMap = new HashMap<>();
        pointFMap.put(0, new PointF(0, 0));
        pointFMap.put(1, new PointF(bitmap.getWidth(), 0));
        pointFMap.put(2, new PointF(0, bitmap.getHeight()));
        pointFMap.put(3, new PointF(bitmap.getWidth(), bitmap.getHeight()));
        return pointFMap;
    }

    private void bindClickListeners() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.rotateLeft).setOnClickListener(this);
        findViewById(R.id.rotateRight).setOnClickListener(this);
        findViewById(R.id.flip).setOnClickListener(this);
        findViewById(R.id.done).setOnClickListener(this);
        findViewById(R.id.backToEdit).setOnClickListener(this);
        findViewById(R.id.editMask).setOnClickListener(this);
        findViewById(R.id.resetMask).setOnClickListener(this);
        findViewById(R.id.editBright).setOnClickListener(this);
        findViewById(R.id.completed).setOnClickListener(this);
    }

    /**
     * Runs on the Done worker thread: DocLib gets the source, the mask, the flag 1 and out's
     * native handle, and what it leaves in out is converted to ARGB and cut to cropRect. Only the
     * hand-off to startStickerView goes through the UI thread.
     */
    private void cropImage() {
        Mat out = new Mat();
        DocLib.getTransPic(sourceBitmap, maskBitmap, out.nativeObj, 1);

        Bitmap bitmap = Bitmap.createBitmap(out.cols(), out.rows(), Bitmap.Config.ARGB_8888);
        org.opencv.android.Utils.matToBitmap(out, bitmap);
        // cropRect is in source pixels, so this cut needs out to be at least as large as the
        // source.
        final Bitmap cropped = Bitmap.createBitmap(bitmap,
                cropRect.left,
                cropRect.top,
                cropRect.width(),
                cropRect.height());

        expertViewContainer.post(new Runnable() {
            @Override
            public void run() {
                expertViewContainer.removeAllViews();
                startStickerView(cropped);
            }
        });
    }


    private void startStickerView(final Bitmap croppedBitmap) {
        // Height over width of the output photo; e.g. 35 by 45 gives about 1.286, so a 1080-wide
        // container gets a 1080 x 1388 tile for the editor.
        float ratio = (float) cropConfig.getHeight() / cropConfig.getWidth();
        Bitmap bitmapTile = AppUtils.createSolidBitmap(Color.RED,
                expertViewContainer.getMeasuredWidth(),
                (int) (expertViewContainer.getMeasuredWidth()*ratio));

        // Eraser off; the saver below gets the edited bitmap b and does all the output work.
        stickerView = new PassportStickerView(this, bitmapTile, false, new BitmapSaver() {
            @Override
            public void saveBitmap(DrawingController dc, Bitmap b, Runnable afterSaved) {
                // Copies of the tile, 3 mm apart, on a white A4 sheet (210 x 297 mm at 150 dpi),
                // saved as a new document of one page.
                float mm = 1240 / 210f;
                // 1754 is 297 mm at the same pixels per millimetre as 1240 for 210 mm, about
                // 5.905.
                Bitmap sheet = AppUtils.createSolidBitmap(Color.WHITE, 1240, 1754);
                Canvas canvas = new Canvas(sheet);
                // Steps by the photo size plus a 3 mm gap and stops before passing 207 or 294 mm,
                // keeping a 3 mm margin; e.g. 35 x 45 mm gives x 3, 41, 79, 117, 155 and y 3, 51,
                // 99, 147, 195, 243, so 30 copies. A photo wider than 204 mm leaves the sheet
                // blank.
                for (int x = 3; x + cropConfig.getWidth() <= 207; x += cropConfig.getWidth() + 3)
                    for (int y = 3; y + cropConfig.getHeight() <= 294; y += cropConfig.getHeight() + 3)
                        canvas.drawBitmap(b, null, new RectF(x * mm, y * mm, (x + cropConfig.getWidth()) * mm,
                                (y + cropConfig.getHeight()) * mm), new Paint(Paint.FILTER_BITMAP_FLAG));
                DatabaseHelper database = DatabaseHelper.getInstance(PassportSizeCrop.this);
                DocTable doc = new DocTable();
                doc.setNameChanged(AppConstants.ScanType.PHOTO_ID.ordinal());
                doc.setLocalOnly(0);
                doc.setCreated(System.currentTimeMillis());
                doc.setModified(System.currentTimeMillis());
                doc.setName(AppConstants.scanTypeInfo.get(4).getLabel() + " " + new SimpleDateFormat("dd MMM yyyy hh:mm").format(new Date()));
                doc.setFilter(AppConstants.SizeMode.PORTRAIT);
                doc.setPdfDocSize(database.getDefaultSizeModId());
                // insertDoc's return value is stored through setDocumentType, and the page below
                // reads it back from there to link itself to this document.
                doc.setDocumentType(database.insertDoc(doc));
                // One timestamp names both files, so the raw and processed copies share a name in
                // their two folders.
                long time = System.currentTimeMillis();
                File raw = new File(FileLocations.getDir(PassportSizeCrop.this, FileLocations.FolderType.RAW_FOLDER), time + ".jpg");
                File processed = new File(FileLocations.getDir(PassportSizeCrop.this, FileLocations.FolderType.PROSSED_FODLER), time + ".jpg");
                // The same sheet goes to both paths; the page row keeps the processed path as its
                // data and the raw path as its thumb.
                DocLib.saveDocFiles(sheet, raw.getAbsolutePath(), processed.getAbsolutePath());
                FileTable page = new FileTable();
                page.setCreated(time);
                page.setModified(time);
                page.setDoctype(doc.getDocumentType());
                page.setData(processed.getAbsolutePath());
                page.setThumb(raw.getAbsolutePath());
                page.setNotes(AppConstants.filterNames[0]);
                // Gets the value set through setNameChanged above, the PHOTO_ID ordinal.
                page.setDocumentId(doc.getNameChanged());
                page.setPageNumber(1);
                database.insertPage(page);
                // The new document goes back under "doc", as the ID-card and collage editors return theirs.
                setResult(RESULT_OK, new Intent().putExtra("doc", doc));
                finish();
            }

            @Override
            public void prepare(DrawingController drawCtrl) {
                drawCtrl.setPen(PenType.COLOR_SELECTOR);

                stickerView.setEditMode(true);
                PlainBitmapItem pi = new PlainBitmapItem(stickerView,
                        croppedBitmap,
                        stickerView.getWidth(),
                        0,
                        stickerView.getHeight()*0.05f);
                stickerView.addItem(pi);
            }
        });

        // Keeps the touch controller in step with the selection: while an item is selected its
        // tool changes refresh the controller, and the listener comes off when it is deselected.
        gestureController = new StickerTouchController(stickerView, new StickerTouchController.TouchEventListener() {
            private ToolMode toolMode = new ToolMode() {
                @Override
                public void setTool(int penMode) {
                    gestureController.refresh();
                }

            };
            @Override
            public void onSelectionChanged(DrawingController dc, SelectableItem sel, boolean on) {
                if (on) {
                    stickerView.setEditMode(true);
                    sel.addListener(toolMode);
                } else {
                    sel.removeListener(toolMode);
                }
            }

            @Override
            public void onTouchDown(DrawingController drawCtrl, float downX, float downY) {

            }

        });

        StickerGestureHandler gestureHandler = new StickerGestureHandler(getApplicationContext(), gestureController);
        stickerView.setDefaultTouchDetector(gestureHandler);

        stickerView.setIsDrawableOutside(editHistory.drawableOutside);

        expertViewContainer.addView(stickerView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        // Last step of Done, so the progress dialog opened there closes here once the editor fills
        // the screen.
        setMode(AppConstants.EditTab.BACKGROUND);
        progressDialogHelper.dismiss();
    }

    private void flipImage() {
        // Mirrors the picture left to right, and the crop corners with it.
        Matrix mirror = new Matrix();
        mirror.preScale(-1, 1);
        Bitmap flipped = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), mirror, true);
        // Recycled only after the mirrored copy exists, since createBitmap reads from it.
        sourceBitmap.recycle();
        sourceBitmap = flipped;
        scaledBitmap = scaleBitmap(sourceBitmap, imageFrame.getWidth(), imageFrame.getHeight());
        // Corners are in fitted pixels, so mirroring is x to width minus x; e.g. on an 800-wide
        // bitmap a corner at 100 moves to 700. Left and right corners trade sides, so sortCorners
        // runs before they are shown.
        HashMap<Integer, PointF> flippedPoints = new HashMap<Integer, PointF>();
        for (Map.Entry<Integer, PointF> corner : cropSelector.getPoints().entrySet())
            flippedPoints.put(corner.getKey(), new PointF(scaledBitmap.getWidth() - corner.getValue().x, corner.getValue().y));
        showCropSelector(AppUtils.sortCorners(flippedPoints));
    }

    /**
     * Cancel only dismisses; OK finishes the activity with nothing saved.
     */
    private void showExitDialog() {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Dialog);
        final View dialogLayout = LayoutInflater.from(this).inflate(R.layout.messeage_dialog,
                null,
                false);

        alertDialog.setView(dialogLayout);

        final AlertDialog closeDialog = alertDialog.create();

        TextView tvTitle = (TextView) dialogLayout.findViewById(R.id.title);
        TextView tvMessage = (TextView) dialogLayout.findViewById(R.id.message);
        tvTitle.setText(R.string.exit);
        tvMessage.setText(R.string.are_you_sure_you_want_to_exit_all_changes_will_be_lost);
        TextView cancel = (TextView) dialogLayout.findViewById(R.id.cancel);
        TextView ok = (TextView) dialogLayout.findViewById(R.id.ok);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeDialog != null && closeDialog.isShowing()) {
                    closeDialog.dismiss();
                }
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassportSizeCrop.this.finish();
            }
        });

        // Transparent window background, so only the inflated layout shows.
        closeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        closeDialog.show();
    }

    /**
     * Runs on the UI thread: turns the full-resolution source, maps the corners through the same
     * matrix, overwrites the image file and redraws the selector.
     */
    private void rotateImage(int degrees) {
        Mat in = new Mat();
        org.opencv.android.Utils.bitmapToMat(sourceBitmap, in);

        Mat dst = new Mat();

        Mat rotationMat = new Mat();
        // rotationMat is handed to DocLib by its native handle; transformPoint later reads it as a
        // 2 x 3 affine matrix.
        DocLib.getRotationMatrix(sourceBitmap.getWidth(), sourceBitmap.getHeight(), degrees, rotationMat.nativeObj);
        // OpenCV's Size takes width first, so a quarter turn swaps the sides; e.g. 3000 x 4000
        // becomes 4000 x 3000.
        Size dstSize = new Size(sourceBitmap.getHeight(), sourceBitmap.getWidth());
        Imgproc.warpAffine(in, dst, rotationMat, dstSize);

        // Carry the current crop corners through the same rotation
        HashMap<Integer, PointF> transPoints = new HashMap<Integer, PointF>();
        Map<Integer, PointF> pointFMap = cropSelector.getPoints();
        // Keys 0 to size minus 1 match the four corner keys. normalizePoint changes each point in
        // place from fitted to source pixels, the space the matrix works in.
        for (int i = 0; i < pointFMap.size(); i++) {
            PointF tolerance = transformPoint(normalizePoint(pointFMap.get(i)), rotationMat);
            transPoints.put(i, tolerance);
        }

        // Turned corners no longer sit where their keys say, so they pass through sortCorners
        // before use.
        transPoints = AppUtils.sortCorners(transPoints);

        sourceBitmap.recycle();

        sourceBitmap = Bitmap.createBitmap(dst.cols(), dst.rows(), Bitmap.Config.ARGB_8888);
        org.opencv.android.Utils.matToBitmap(dst, sourceBitmap);
        // The shown picture turns too, and the corners go back to its pixels.
        scaledBitmap = scaleBitmap(sourceBitmap, imageFrame.getWidth(), imageFrame.getHeight());
        for (PointF p : transPoints.values())
            p.set(p.x * scaledBitmap.getWidth() / sourceBitmap.getWidth(), p.y * scaledBitmap.getHeight() / sourceBitmap.getHeight());

        try {
            // Overwrites the image file as JPEG at quality 100 so the turn persists; a failed
            // write is only printed, and the screen keeps the rotation.
            FileOutputStream out = new FileOutputStream(imageFile.getAbsolutePath());
            sourceBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        dst.release();
        in.release();

        showCropSelector(transPoints);
    }

    /**
     * Applies a 2 x 3 affine matrix: x' = m00 x + m01 y + m02 and y' = m10 x + m11 y + m12.
     */
    private PointF transformPoint(PointF point, Mat transMT) {
        double x = (point.x * transMT.get(0, 0)[0]) + (point.y * transMT.get(0, 1)[0]) + transMT.get(0, 2)[0];
        double y = (point.x * transMT.get(1, 0)[0]) + (point.y * transMT.get(1, 1)[0]) + transMT.get(1, 2)[0];
        return new PointF((float) x, (float) y);
    }

    /**
     * Changes the given point from fitted to source pixels and returns the same object; e.g. x 250
     * on a 1000-wide fitted bitmap of a 3000-wide source becomes 750.
     */
    private PointF normalizePoint(PointF pointF) {
        pointF.x = (pointF.x / scaledBitmap.getWidth()) * sourceBitmap.getWidth();
        pointF.y = (pointF.y / scaledBitmap.getHeight()) * sourceBitmap.getHeight();

        return pointF;
    }

    /**
     * One scale for both axes keeps the aspect; e.g. 3000 x 4000 into 1080 x 1600 uses min(0.36,
     * 0.4) = 0.36 and gives 1080 x 1440. CENTER's offset does not change the created bitmap's
     * size. A null input returns null.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight) {
        Bitmap output = null;
        if (bitmap != null) {
            Matrix m = new Matrix();
            m.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new RectF(0, 0, wantedWidth, wantedHeight), Matrix.ScaleToFit.CENTER);
            output = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        }

        return output;
    }

    /**
     * Shows scaledBitmap, then 100 ms later sizes the selector to the image view and sets the
     * given corners, or with null the four corners of the shown bitmap; the delay lets the view
     * take its new bitmap before its position is read.
     */
    private void showCropSelector(final HashMap<Integer, PointF> transPoints) {
        capturedImage.setImageBitmap(scaledBitmap);
        capturedImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                Bitmap tempBitmap = ((BitmapDrawable) capturedImage.getDrawable()).getBitmap();

                int[] imagePos = new int[2];
                capturedImage.getLocationInWindow(imagePos);

                int[] selectPos = new int[2];
                cropSelector.getLocationInWindow(selectPos);

                // Align the selector with the image, relative to the selector's own window position
                int left = imagePos[0] - scanPadding / 4;
                int top = imagePos[1] - scanPadding / 4 - selectPos[1];
                cropSelector.setBounds(left, top, left + capturedImage.getWidth(), top + capturedImage.getHeight());

                if (transPoints == null) {
                    Map<Integer, PointF> pointFMap = defaultCornerPoints(tempBitmap);
                    cropSelector.setPoints(pointFMap);
                } else {
                    cropSelector.setPoints(transPoints);
                }
                cropSelector.setVisibility(View.VISIBLE);
            }
        }, 100);
    }

    /**
     * Toggles views between cropping and the editor; going to EDIT also removes the editor, while
     * BACKGROUND leaves the container as startStickerView has just filled it.
     */
    private void setMode(AppConstants.EditTab mode) {
        if (mode == AppConstants.EditTab.EDIT) {
            expertViewContainer.removeAllViews();
            capturedImage.setVisibility(View.VISIBLE);
            cropSelector.setVisibility(View.VISIBLE);
            bottomMenu.setVisibility(View.VISIBLE);
            bottomSelection.setVisibility(View.GONE);
        } else if (mode == AppConstants.EditTab.BACKGROUND) {
            capturedImage.setVisibility(View.GONE);
            cropSelector.setVisibility(View.GONE);
            bottomMenu.setVisibility(View.GONE);
            bottomSelection.setVisibility(View.VISIBLE);
        }

        this.mode = mode;
    }

    /**
     * Cancel is hidden and the one button, relabelled Close, finishes the activity.
     */
    private void showNotFoundDialog() {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Dialog);
        final View dialogLayout = getLayoutInflater().inflate(R.layout.messeage_dialog,
                null,
                false);

        alertDialog.setView(dialogLayout);

        final AlertDialog closeDialog = alertDialog.create();

        TextView tvTitle = (TextView) dialogLayout.findViewById(R.id.title);
        TextView tvMessage = (TextView) dialogLayout.findViewById(R.id.message);
        tvTitle.setText(R.string.error);
        tvMessage.setText(R.string.captured_was_not_found);

        View cancel = dialogLayout.findViewById(R.id.cancel);
        cancel.setVisibility(View.GONE);

        TextView ok = (TextView) dialogLayout.findViewById(R.id.ok);
        ok.setText(R.string.close);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        closeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        closeDialog.show();
    }

    /**
     * Inner, non-static StickerView for the passport editor; both overrides only pass through to
     * the base class.
     */
    public class PassportStickerView extends StickerView {

        public PassportStickerView(Context context, Bitmap baseBitmap, boolean isEraserOn, BitmapSaver bitmapSaver) {
            super(context, baseBitmap, isEraserOn, bitmapSaver);
        }

        @Override
        public void selectItem(DrawItem drawItem) {
            super.selectItem(drawItem);
        }

        @Override
        public void addItem(DrawItem drawItem) {
            super.addItem(drawItem);
        }

    }
}
