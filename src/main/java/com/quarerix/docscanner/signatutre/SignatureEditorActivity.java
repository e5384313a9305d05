/*
 * Lets the user mark a rectangle on a photo, then crops that region at full resolution, runs it
 * through a native signature-processing step and saves the output as a new signature. The image
 * path arrives as the "IMAGE_DATA" extra. A worker thread decodes it into sourceBitmap and
 * sourceMat, and a copy scaled to the frame becomes displayBitmap, over which the polygon overlay
 * is placed. sourceBitmap, sourceMat and displayBitmap must describe the same image, so rotation
 * rebuilds all three on a worker thread and keeps the rotate and select buttons disabled until the
 * overlay is placed again. Saving records a SignatureTable in the database and returns it as the
 * "sigdata" extra with RESULT_OK.
 */
package com.quarerix.docscanner.signatutre;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import com.quarerix.docscanner.lib.DocLib;
import com.quarerix.docscanner.views.PolygonViewMiddlePoint;

import app.data.DatabaseHelper;
import app.data.model2.SignatureTable;
import app.util.FileLocations;
import app.util.ScaledFontActivity;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.Rect;

public class SignatureEditorActivity extends ScaledFontActivity implements View.OnClickListener {

    /**
     * Overlay holding the four selection corners, whose positions are read as pixels of
     * displayBitmap when cropping.
     */
    public PolygonViewMiddlePoint polygonView;
    public ImageView capturedImageView;
    public FrameLayout sourceFrame;
    public File sourceFile;
    /**
     * Frame-fitted copy that the user sees and selects on; cropBitmap scales selections from it
     * back to sourceBitmap.
     */
    private Bitmap displayBitmap;
    /**
     * Full-resolution decoded image; cropping reads from it and rotation replaces it.
     */
    private Bitmap sourceBitmap;
    /**
     * OpenCV copy of sourceBitmap, used as the input to the native rotation.
     */
    private Mat sourceMat = new Mat();
    /**
     * Read in pixels in onCreate; a quarter of it offsets the overlay bounds.
     */
    private int scanPadding;
    /**
     * Disabled while a rotation runs, so a crop cannot read bitmaps that are being replaced.
     */
    private ImageView selectionButton;
    private ImageView rotateButton;

    // Maps a rect on the displayed bitmap onto the original bitmap and crops it
    private Bitmap cropBitmap(Rect rect, Bitmap sourceBitmap, Bitmap originalBitmap) {
        // Each value is scaled by the ratio of the original size to the displayed size on its
        // axis. With a 540 x 720 display copy of a 1080 x 1440 original, a selection at (135, 288)
        // sized 270 x 144 becomes (270, 576) sized 540 x 288.
        Rect cropRect = new Rect();
        cropRect.x = (int) (((float) rect.x / (float) sourceBitmap.getWidth()) * (float) originalBitmap
                .getWidth());
        cropRect.y = (int) (((float) rect.y / (float) sourceBitmap.getHeight()) * (float) originalBitmap
                .getHeight());
        cropRect.width = (int) (((float) rect.width / (float) sourceBitmap.getWidth()) * (float) originalBitmap
                .getWidth());
        cropRect.height = (int) (((float) rect.height / (float) sourceBitmap.getHeight()) * (float) originalBitmap
                .getHeight());
        // Width and height are cut back so the crop stops at the original's right or bottom edge
        // when the scaled box would run past it.
        return Bitmap.createBitmap(originalBitmap, cropRect.x, cropRect.y, cropRect.x + cropRect.width > originalBitmap
                .getWidth() ? originalBitmap.getWidth() - cropRect.x : cropRect.width, cropRect.y + cropRect.height > originalBitmap
                .getHeight() ? originalBitmap.getHeight() - cropRect.y : cropRect.height);
    }

    /**
     * The static wrappers give the anonymous Runnables and listeners access to the activity's
     * private state and methods; each setter returns the value it stores.
     */
    public static void rotateImage(final SignatureEditorActivity that, int angle) {
        that.rotateImageAsync(angle);
    }

    public static Bitmap setSourceBitmap(SignatureEditorActivity activity, Bitmap bitmap) {
        return activity.sourceBitmap = bitmap;
    }

    public static Bitmap getSourceBitmap(SignatureEditorActivity activity) {
        return activity.sourceBitmap;
    }

    public static Mat setSourceMat(SignatureEditorActivity activity, Mat mat) {
        return activity.sourceMat = mat;
    }

    public static Mat getSourceMat(SignatureEditorActivity activity) {
        return activity.sourceMat;
    }

    public static Bitmap setDisplayBitmap(SignatureEditorActivity activity, Bitmap bitmap) {
        return activity.displayBitmap = bitmap;
    }

    public static Bitmap scaleToView(SignatureEditorActivity activity, Bitmap bitmap, int w, int h) {
        return activity.scaleBitmapToView(bitmap, w, h);
    }

    public static void showImageWithPolygon(SignatureEditorActivity that, Bitmap bitmap) {
        that.placePolygonOverImage(bitmap);
    }

    public static Map getDefaultPoints(SignatureEditorActivity that, Bitmap bitmap) {
        return that.computeDefaultPoints(bitmap);
    }

    public static int getScanPadding(SignatureEditorActivity that) {
        return that.scanPadding;
    }

    /**
     * Reads key 0 as the top-left corner and key 3 as the bottom-right corner, the layout that
     * computeDefaultPoints produces; keys 1 and 2 do not affect the result.
     */
    private Rect rectFromPoints(Map<Integer, PointF> points) {
        Rect rect = new Rect();
        PointF tl = points.get(0);
        rect.x = (int) (tl.x);
        rect.y = (int) (tl.y);
        PointF br = points.get(3);
        rect.width = (int) (br.x - rect.x);
        rect.height = (int) (br.y - rect.y);
        return rect;
    }

    // Centred box covering half the width and a fifth of the height
    private Map<Integer, PointF> computeDefaultPoints(Bitmap bitmap) {
        // Keys follow 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right. For a 600 x 800
        // bitmap the box is 300 x 160, with corners from (150, 320) to (450, 480).
        Map<Integer, PointF> pointFMap = new HashMap<>();
        int width = (int) ((float) bitmap.getWidth() * 0.5f);
        int height = (int) ((float) bitmap.getHeight() * 0.2f);
        int x = bitmap.getWidth() / 2 - width / 2;
        int y = bitmap.getHeight() / 2 - height / 2;
        pointFMap.put(0, new PointF(x, y));
        pointFMap.put(1, new PointF(x + width, y));
        pointFMap.put(2, new PointF(x, y + height));
        pointFMap.put(3, new PointF(x + width, y + height));
        return pointFMap;
    }

    // Always rotates by 90 degrees, whatever the angle passed
    private void rotateImageAsync(int angle) {
        // Runs off the UI thread: the rotated Mat becomes the new sourceMat, a new sourceBitmap is
        // built from it after the old one is recycled, and the display copy is rescaled to the
        // frame.
        new Thread
                (new Runnable() {

                    @Override
                    public void run() {
                        Mat rotatedMat = new Mat();
                        DocLib.rotateImage(getSourceMat(SignatureEditorActivity.this).nativeObj, rotatedMat
                                .nativeObj, 90.0);
                        getSourceBitmap(SignatureEditorActivity.this).recycle();
                        setSourceBitmap
                                (SignatureEditorActivity.this, Bitmap.createBitmap(rotatedMat.cols(),
                                        rotatedMat.rows(),
                                        Bitmap
                                                .Config
                                                .ARGB_8888));
                        // matToBitmap needs a bitmap the same size as the Mat, hence the new
                        // bitmap made from the rotated Mat's cols and rows.
                        Utils.matToBitmap(rotatedMat, getSourceBitmap(SignatureEditorActivity.this));
                        setSourceMat(SignatureEditorActivity.this, rotatedMat);
                        setDisplayBitmap
                                (SignatureEditorActivity.this, scaleToView
                                        (SignatureEditorActivity.this,
                                                getSourceBitmap(SignatureEditorActivity
                                                        .this),
                                                sourceFrame
                                                        .getWidth(),
                                                sourceFrame.getHeight()));
                        // The view updates, and re-enabling the buttons that the rotate click
                        // disabled, must happen on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showImageWithPolygon(SignatureEditorActivity.this,
                                        getSourceBitmap(SignatureEditorActivity.this));
                                rotateButton.setEnabled(true);
                                selectionButton.setEnabled(true);
                            }
                        });
                    }
                }).start();
    }

    /**
     * Writes the bitmap as a PNG into the signature folder under a millisecond timestamp name,
     * records it and ends the activity with the record as the result; any exception, including one
     * from the database, shows a toast and finishes without a result.
     */
    private void saveSignatureFile(Bitmap bitmap) {

        File outDir = FileLocations.getDir(this, FileLocations.FolderType.SIGNA);
        if (!outDir.exists()) {
            outDir.mkdirs();
        }

        File file = new File(outDir + File.separator + System.currentTimeMillis() + ".jpg");

        try {
            // The try-with-resources closes the stream before the database row is written, and
            // also when compress throws.
            try (FileOutputStream outStream = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            }
            SignatureTable signatureTable = new SignatureTable();
            signatureTable.setPath(file.getAbsolutePath());
            signatureTable.setCreatedAt(System.currentTimeMillis());
            signatureTable.setName(file.getName());
            DatabaseHelper db = DatabaseHelper.getInstance(this);
            db.insertSignature(signatureTable);
            db.close();
            Intent intent = new Intent();
            intent.putExtra("sigdata", signatureTable);
            setResult(RESULT_OK, intent);
            finish();

        } catch (Exception e) {
            Toast.makeText(this, R.string.unable_to_create_file_exiting, Toast.LENGTH_LONG).show();
            finish();
        }

    }

    /**
     * Scales the bitmap to fit inside the target size while keeping its aspect ratio; createBitmap
     * sizes the result to the scaled image. Fitting 1080 x 1440 into 540 x 600 uses the smaller
     * factor, 600/1440, and gives 450 x 600.
     */
    private Bitmap scaleBitmapToView(Bitmap bitmap, int targetWidth, int targetHeight) {
        Matrix matrix = new Matrix();
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0,
                        targetWidth, targetHeight), Matrix.ScaleToFit.CENTER);
        return Bitmap
                .createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Shows displayBitmap, then after a 100 ms delay for layout sizes the overlay over the image
     * view and resets its corners to the default box.
     */
    private void placePolygonOverImage(final Bitmap bitmap) {
        capturedImageView.setImageBitmap(displayBitmap);

        capturedImageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The default box is computed from the drawable actually shown, so its corners are
                // in displayBitmap pixels.
                Bitmap current = ((BitmapDrawable) capturedImageView.getDrawable()).getBitmap();
                int[] location = new int[2];
                capturedImageView.getLocationInWindow(location);
                int[] location2 = new int[2];
                polygonView.getLocationInWindow(location2);
                Map<Integer, PointF> pointFMap = getDefaultPoints(SignatureEditorActivity.this, current);
                // The top edge subtracts the overlay's own window top so it is relative to the
                // overlay; both edges are moved up and left by a quarter of scanPadding.
                int left = location[0] - getScanPadding
                        (SignatureEditorActivity.this) / 4;
                int top = location[1] - getScanPadding
                        (SignatureEditorActivity.this) / 4 - location2[1];
                polygonView.setBounds(left, top, left +
                        capturedImageView
                                .getWidth(), top + capturedImageView.getHeight());
                polygonView.setPoints(pointFMap);
                polygonView.setVisibility(View.VISIBLE);
            }
        }, 100);
    }

    private void confirmExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.exit_without_saving);
        builder.setPositiveButton(R.string.exit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        AlertDialog d = builder.create();
        d.show();
    }

    /**
     * Rotates 90 degrees clockwise into a new filtered bitmap, swapping width and height.
     */
    public Bitmap rotateBitmap(Bitmap source) {
        Matrix matrix = new Matrix();
        matrix.setRotate(90);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    @Override
    public void onBackPressed() {
        // Back always asks for confirmation, even before any change has been made.
        confirmExit();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.selection:
                // The selection is read in displayBitmap pixels and mapped onto the
                // full-resolution sourceBitmap before processing.
                Rect r = rectFromPoints(polygonView.getPoints());
                Bitmap bitmap = cropBitmap(r, displayBitmap, sourceBitmap);
                Mat rgbMat = new Mat();
                Mat outMat = new Mat();
                Utils.bitmapToMat(bitmap, rgbMat);
                DocLib.applyProcessSignature(rgbMat.nativeObj, outMat.nativeObj);
                // The output bitmap takes the crop's size, which matToBitmap requires outMat to
                // match.
                Bitmap b = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap
                        .Config.ARGB_8888);
                Utils.matToBitmap(outMat, b);
                saveSignatureFile(b);
                // saveSignatureFile has already called finish on both success and failure;
                // disabling the button stops further taps while the activity closes.
                view.setEnabled(false);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getDimension returns pixels for this device's density; the cast drops the fraction.
        scanPadding = (int) getResources().getDimension(R.dimen.scanPadding);
        setTitle(R.string.signature_editor);
        setContentView(R.layout.signature_ecitor_activity);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        capturedImageView = findViewById(R.id.capturedImage);
        polygonView = findViewById(R.id.polyView);
        selectionButton = (ImageView) findViewById(R.id.selection);
        selectionButton.setOnClickListener(this);
        rotateButton = (ImageView) findViewById(R.id.rotate);
        rotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setEnabled(false);
                selectionButton.setEnabled(false);
                // Both buttons stay disabled until rotateImageAsync re-enables them on the UI
                // thread.
                rotateImage(SignatureEditorActivity.this, 90);
            }
        });
        String path = getIntent().getStringExtra("IMAGE_DATA");
        sourceFile = new File(path);
        sourceFrame = findViewById(R.id.sourceFrame);
        // Wait for the frame to be laid out so its size is known
        sourceFrame.post(new Runnable() {
            @Override
            public void run() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Decoding and Mat conversion run on a worker thread; a null decode means
                        // the file could not be read, so the activity reports it and closes on the
                        // UI thread.
                        setSourceBitmap(SignatureEditorActivity.this, BitmapFactory.decodeFile(sourceFile.getAbsolutePath()));
                        if (getSourceBitmap(SignatureEditorActivity.this) != null) {
                            // Fills the existing sourceMat in place.
                            Utils.bitmapToMat(getSourceBitmap(SignatureEditorActivity.this), getSourceMat
                                    (SignatureEditorActivity.this));
                            // The frame has been laid out by this point, so its width and height
                            // give the display size.
                            setDisplayBitmap(SignatureEditorActivity.this, scaleToView
                                    (SignatureEditorActivity.this,
                                            getSourceBitmap(SignatureEditorActivity.this),
                                            sourceFrame.getWidth(), sourceFrame.getHeight()));
                            capturedImageView.post(new Runnable() {
                                @Override
                                public void run() {
                                    showImageWithPolygon(SignatureEditorActivity.this, getSourceBitmap(SignatureEditorActivity.this));

                                }
                            });
                        } else {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(SignatureEditorActivity.this, R.string.unable_to_read_image_file, Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            });

                        }
                    }
                }).start();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                confirmExit();
                break;
        }
        // Home still falls through to the superclass after the confirmation dialog is shown.
        return super.onOptionsItemSelected(item);
    }

}
