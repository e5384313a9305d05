/*
 * Lets the user draw a signature on a SignatureView, pick one of four pen colours, and save the
 * result as a signature file with a database row. Choosing a colour updates the selection on every
 * ColorHolder, sets the pen and stores the colour in a preference that onCreate reads back.
 * Finishing crops the drawing to its bounds and pads it, then opens a dialog. In that dialog the
 * user can rotate both the padded crop and the full drawing together, switch which one is
 * previewed, and save the previewed one. Saving returns the new SignatureTable to the caller as
 * the "sigdata" extra with RESULT_OK.
 */
package com.quarerix.docscanner.signatutre;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.quarerix.docscanner.signatutre.custom.SignatureView;
import com.quarerix.docscanner.views.ColorFilterImageVIew;
import com.quarerix.docscanner.views.ColorHolder;

import app.data.DatabaseHelper;
import app.data.model2.SignatureTable;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.FileLocations;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class DrawSignatureActivity extends AppCompatActivity {

    /**
     * The four colour swatches, filled in onCreate in layout order; their position in this list is
     * what indexOfColor returns.
     */
    public ArrayList<ColorHolder> colorHolders = new ArrayList<>();
    /**
     * The full-size drawing from the SignatureView, kept alongside the padded crop so the finalise
     * dialog can show or save either one.
     */
    private Bitmap sourceBitmap;
    /**
     * The cropped signature with its transparent border; set by cropSignature and replaced by each
     * rotation in the dialog.
     */
    private Bitmap paddedBitmap;
    private SignatureView signatureView;
    private View.OnClickListener colorClickListener = new
            View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onColorSelected(DrawSignatureActivity.this, v.getId());
                }
            };

    public static void onColorSelected(DrawSignatureActivity activity, int id) {
        activity.selectColor(id);
    }

    /**
     * Returns the position of the first swatch whose colour equals the given one, or 0 when none
     * does, so an unknown stored colour falls back to the first swatch.
     */
    private int indexOfColor(int color) {
        for (ColorHolder holder : colorHolders) {
            if (holder.getSelectedColor() == color)
                return colorHolders.indexOf(holder);
        }
        return 0;
    }

    /**
     * Marks the swatch with the given view id as selected and clears all the others; the chosen
     * colour goes to the pen and is written to the preference so the next launch starts with it.
     */
    private void selectColor(int id) {
        for (ColorHolder holder : colorHolders) {
            if (holder.getId() == id) {
                holder.setSelected(true);
                signatureView.setPenColor(holder.getSelectedColor());
                AppUtils.commitIntPref(this, AppConstants.sdcoKey, holder.getSelectedColor());
                continue;
            }
            holder.setSelected(false);
        }
    }


    /**
     * Only a drawing whose bounding box is at least 100 px on both sides is accepted; a blank view
     * or a smaller box shows a toast and leaves the user on the drawing screen.
     */
    private void cropSignature() {
        // Stays 0 on the success path, so no toast is shown when the dialog opens.
        int msg = 0;
        if (!signatureView.isBlank()) {
            Rect rect = signatureView.getRectOfSignature();
            if (rect.width() < 100 || rect.height() < 100) {
                msg = R.string.signature_size;
            } else {
                Bitmap view = signatureView.getSignatureBitmap();
                if (view != null) {
                    // Cuts the bounding box out of the full drawing. For a 300 x 120 box the
                    // padded result is 350 x 170, with the crop drawn at (25, 25).
                    Bitmap clippedBitmap = Bitmap.createBitmap(view,
                            rect.left, rect.top,
                            rect.width(),
                            rect.height());
                    // Add a 25px transparent margin around the clipped signature
                    Bitmap b = Bitmap.createBitmap(clippedBitmap.getWidth() + 50, clippedBitmap.getHeight() + 50, Bitmap.Config.ARGB_8888);
                    Canvas c = new Canvas(b);
                    c.drawBitmap(clippedBitmap, 25, 25, null);
                    // The crop has already been copied onto the padded bitmap, so only its own
                    // pixels are freed; the full drawing is kept as sourceBitmap.
                    clippedBitmap.recycle();
                    sourceBitmap = view;
                    paddedBitmap = b;
                    showFinaliseDialog();
                }
            }
        } else {
            msg = R.string.please_draw_signature;
        }
        if (msg > 0) {
            Toast.makeText(this, getString(msg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes the bitmap as a PNG into the signature folder under a millisecond timestamp name,
     * records it in the database and ends the activity with the record as the result; any
     * exception shows a toast and finishes without a result.
     */
    private void saveSignatureFile(Bitmap bitmap) {

        File outDir = FileLocations.getDir(this, FileLocations.FolderType.SIGNA);
        if (!outDir.exists()) {
            outDir.mkdirs();
        }

        File file = new File(outDir + File.separator + System.currentTimeMillis() + ".jpg");


        try {
            FileOutputStream outStream = new FileOutputStream(file);
            // Turn every non-transparent pixel white
            Canvas c = new Canvas(bitmap);
            c.drawColor(Color.WHITE, PorterDuff.Mode.SRC_IN);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.close();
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

    @Override
    public void onBackPressed() {
        // A blank drawing has nothing to lose, so back leaves at once; otherwise the user must
        // confirm.
        if (signatureView.isBlank()) {
            super.onBackPressed();
        } else {
            confirmExit();
        }
    }

    /**
     * Handles the screen's clear, done and back controls; done passes through the size checks in
     * cropSignature before any dialog appears.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clearAll:
                signatureView.clear();
                break;
            case R.id.doneFinish:
                cropSignature();
                break;
            case R.id.back:
                confirmExit();

                break;
        }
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


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sig_ward);
        ActionBar aBar = getSupportActionBar();
        aBar.setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.draw_signature);
        signatureView = (SignatureView) findViewById(R.id.signatureView);
        colorHolders.clear();
        colorHolders.add((ColorHolder) findViewById(R.id.one));
        colorHolders.add((ColorHolder) findViewById(R.id.two));
        colorHolders.add((ColorHolder) findViewById(R.id.three));
        colorHolders.add((ColorHolder) findViewById(R.id.four));
        for (ColorHolder holder : colorHolders) {
            holder.setOnClickListener(colorClickListener);
        }
        // Restores the last pen colour, with a fixed default the first time; performClick runs the
        // normal listener so the pen, the selection and the preference all update together.
        int index = indexOfColor(AppUtils.getPrefInt(this, AppConstants.sdcoKey, Color.parseColor("#4169e1")));
        if (index >= 0 && index < colorHolders.size()) {
            colorHolders.get(index).performClick();
        }
    }


    /**
     * Builds the finalise dialog as non-cancelable, so only its back control dismisses it, while
     * done saves and finishes the activity.
     */
    private void showFinaliseDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View v = LayoutInflater.from(this).inflate(R.layout.signature_draw_finalise, null);
        builder.setView(v);
        ImageView iv = v.findViewById(R.id.imageView);
        iv.setImageBitmap(paddedBitmap);
        ColorFilterImageVIew ci = v.findViewById(R.id.userOrg);
        final AlertDialog dialog = builder.create();
        // Tag "c" shows the padded crop, "o" the original drawing
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.back:
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        break;
                    case R.id.rotateLeftFilter:
                    case R.id.rotateRighFiltert:
                        String tag = (String) ci.getTag();
                        // Both bitmaps are rotated by the same angle, left as -90 and right as 90,
                        // so switching the preview afterwards shows the two in the same
                        // orientation.
                        setPaddedBitmap(DrawSignatureActivity.this, rotateBitmap(getPaddedBitmap(DrawSignatureActivity.this), v.getId() == R.id.rotateLeftFilter ? -90 : 90));
                        setSourceBitmap(DrawSignatureActivity.this, rotateBitmap(getSourceBitmap(DrawSignatureActivity.this), v.getId() == R.id.rotateLeftFilter ?
                                -90 :
                                90));
                        // Refreshes the preview with whichever bitmap the toggle's current tag
                        // selects.
                        iv.setImageBitmap(tag.equalsIgnoreCase("c") ? getPaddedBitmap(DrawSignatureActivity.this) : getSourceBitmap(DrawSignatureActivity.this));
                        break;
                    case R.id.userOrg:
                        // Shows the other bitmap and flips the tag and icon to match, so the tag
                        // keeps naming what the preview shows.
                        boolean which = ((String) v.getTag()).equalsIgnoreCase("c");
                        iv.setImageBitmap(which ? getSourceBitmap(DrawSignatureActivity.this) : getPaddedBitmap(DrawSignatureActivity.this));
                        v.setTag(which ? "o" : "c");
                        ci.setImageResource(which ? R.drawable.ic_crop : R.drawable.ic_bg);
                        break;
                    case R.id.doneFinish:
                        // Saves the same bitmap that the preview is showing.
                        Bitmap b = ((String) ci.getTag()).equalsIgnoreCase("c") ? getPaddedBitmap(DrawSignatureActivity.this) : getSourceBitmap(DrawSignatureActivity.this);
                        saveBitmap(DrawSignatureActivity.this, b);
                        break;
                }
            }
        };
        v.findViewById(R.id.back).setOnClickListener(listener);
        v.findViewById(R.id.rotateLeftFilter).setOnClickListener(listener);
        v.findViewById(R.id.rotateRighFiltert).setOnClickListener(listener);
        v.findViewById(R.id.userOrg).setOnClickListener(listener);
        v.findViewById(R.id.doneFinish).setOnClickListener(listener);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * These static accessors let the dialog's anonymous listener read and replace the activity's
     * bitmaps; each setter returns the value it stored.
     */
    public static Bitmap getSourceBitmap(DrawSignatureActivity activity) {
        return activity.sourceBitmap;
    }

    public static Bitmap setSourceBitmap(DrawSignatureActivity activity, Bitmap sourceBitmap) {
        activity.sourceBitmap = sourceBitmap;
        return sourceBitmap;
    }

    public static Bitmap getPaddedBitmap(DrawSignatureActivity activity) {
        return activity.paddedBitmap;
    }

    public static Bitmap setPaddedBitmap(DrawSignatureActivity activity, Bitmap paddedBitmap) {
        activity.paddedBitmap = paddedBitmap;
        return paddedBitmap;
    }

    public static void saveBitmap(DrawSignatureActivity activity, Bitmap bitmap) {
        activity.saveSignatureFile(bitmap);
    }

    /**
     * Returns a new filtered bitmap rotated by the given angle and sized to the rotated bounds; a
     * 350 x 170 bitmap turned 90 degrees becomes 170 x 350.
     */
    public static Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

}
