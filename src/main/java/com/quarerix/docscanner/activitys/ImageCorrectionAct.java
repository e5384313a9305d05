/*
 * An Android activity that lets the user paint over one scanned page image and write the result
 * back to the same page file. onCreate wires the toolbar, the six color swatches, the eraser
 * toggle and the size seek bar, then decodes the page file on a background thread and builds a
 * PaintCanvas through setupCanvas on the UI thread; if the file is missing it shows a toast and
 * finishes. The BitmapSaver given to the canvas sets up the first brush in prepare. Its saveBitmap
 * compresses the image to the page path and updates the page and document modification records,
 * then dismisses the progress dialog, sets RESULT_OK and finishes. The eraser toggle's view tag is
 * state shared by selectColor, the toggle and the seek bar to tell brush mode from eraser mode.
 */
package com.quarerix.docscanner.activitys;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.quarerix.docscanner.lib.DocLib;
import com.quarerix.docscanner.views.CircleDrawer;
import com.quarerix.docscanner.views.ColorFilterImageVIew;
import com.quarerix.docscanner.views.ColorHolder;
import com.quarerix.docscanner.views.DisableImageView;

import app.colorpicker.StickerOptions;
import app.colorpicker.StickerView;
import app.data.DatabaseHelper;
import app.data.model2.FileTable;
import app.ui.adapter.BitmapSaver;
import app.ui.adapter.DrawItem;
import app.ui.adapter.DrawingController;
import app.ui.adapter.SelectableItem;
import app.util.ProgressDialogHelper;
import app.util.PenType;
import app.util.AppConstants;
import app.util.AppUtils;
import app.docs.core.util.ShapeType;
import app.util.ShaderFill;
import app.util.StickerTouchController;
import app.util.StickerGestureHandler;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class ImageCorrectionAct extends AppCompatActivity implements View.OnClickListener {
    public TextView closeButton, saveButton;
    /**
     * Recent user colors, newest first, stored under the prefs keys "kco", "kct" and "kctt"; index
     * i is shown on userHolders index i, and the apply path keeps the list at three entries.
     */
    public ArrayList<Integer> savedColors = new ArrayList<>();
    /**
     * The three user swatches in the order userOne, userTwo, userThree, matched by index to
     * savedColors.
     */
    public ArrayList<ColorHolder> userHolders = new ArrayList<>();
    /**
     * All six swatches, which selectColor scans to select one and deselect the rest.
     */
    public ArrayList<ColorHolder> colorHolders = new ArrayList<>();
    private FileTable documentArgs;
    private FrameLayout container;
    private Bitmap bitmap;
    /**
     * Touch controller around the canvas; PaintCanvas clears its selected item on clear and on
     * canUndo.
     */
    private StickerTouchController seekController;
    /**
     * Swatch laid over the canvas and passed to it through setColorHolder in prepare.
     */
    private ColorHolder previewHolder;
    private TextView applyButton;
    private int padding;
    private ImageView selectButton;
    private ImageView backColorButton;
    private ColorHolder defaultColorOne;
    private ColorHolder defaultColorTwo;
    private ColorHolder defaultColorThree;
    private ColorHolder userColorThree;
    private ColorHolder userColorTwo;
    private ColorHolder userColorOne;
    private ColorFilterImageVIew eraserToggle;
    private CircleDrawer circleDrawer;
    private ColorFilterImageVIew colorChooserButton;
    private SeekBar sizeSeekBar;
    private DisableImageView undoButton;
    private DisableImageView redoButton;
    private LinearLayout bottomMenu;
    private LinearLayout colorMenu;
    private ProgressDialogHelper savingDialog;
    private StickerView paintView;

    /**
     * Brush and eraser sizes are read from the prefs "kps" and "kses" and rewritten when the seek
     * bar is released.
     */
    private int brushSize;
    private int eraserSize;
    private StickerOptions config;
    private LinearLayout emptyLayout;
    private LinearLayout questionParent;
    /**
     * Id of the swatch chosen last, restored when the eraser is switched off.
     */
    private int selectedColorId;
    /**
     * One listener shared by all six swatches; it selects by the clicked view's id.
     */
    private View.OnClickListener colorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ImageCorrectionAct.this.selectColor(view.getId());
        }
    };
    /**
     * Blocks a second save tap until the UI callback in saveBitmap clears it.
     */
    private boolean saving = false;

    /**
     * Each pref falls back to the matching default swatch color, so on first run the user swatches
     * show the default colors; userHolders must be filled before this runs, because
     * applySavedColors indexes into it.
     */
    private void loadSavedColors() {
        this.savedColors.addAll(Arrays.asList(new Integer[]{Integer.valueOf(AppUtils.getPrefInt(this, "kco", this.defaultColorOne.getSelectedColor())), Integer.valueOf(AppUtils.getPrefInt(this, "kct", this.defaultColorTwo.getSelectedColor())), Integer.valueOf(AppUtils.getPrefInt(this, "kctt", this.defaultColorThree.getSelectedColor()))}));
        this.applySavedColors();
    }

    /**
     * Writes the first three entries, which relies on savedColors keeping at least three items.
     */
    private void saveColors() {
        AppUtils.commitIntPref(this, "kco", this.savedColors.get(0).intValue());
        AppUtils.commitIntPref(this, "kct", this.savedColors.get(1).intValue());
        AppUtils.commitIntPref(this, "kctt", this.savedColors.get(2).intValue());
    }

    /**
     * Sets the canvas color and the selected state on the swatch whose id matches, and deselects
     * every other one. If the eraser is on (tag "v"), performClick switches it back. The toggle's
     * listener then calls selectColor again with selectedColorId, which was just set to this
     * swatch, so the new color stays chosen. Resource ids are never 0, so a call with 0 deselects
     * all swatches.
     */
    private void selectColor(int viewId) {
        if (this.paintView == null) return;
        for (ColorHolder colorHolder : this.colorHolders) {
            if (viewId == colorHolder.getId()) {
                this.paintView.setColor(new ShaderFill(colorHolder.getSelectedColor()));
                colorHolder.setSelected(true);
                this.selectedColorId = colorHolder.getId();
                if (!this.eraserToggle.getTag().equals("v")) continue;
                this.eraserToggle.performClick();
                continue;
            }
            colorHolder.setSelected(false);
        }
    }

    /**
     * Copies savedColors onto the user swatches by index, so savedColors must not hold more
     * entries than userHolders.
     */
    private void applySavedColors() {
        for (int i = 0; i < this.savedColors.size(); ++i) {
            this.userHolders.get(i).setSelectedColor(this.savedColors.get(i).intValue());
        }
    }

    /**
     * True when the canvas holds any drawn item or any redo entry. A user who drew and then undid
     * everything is still asked before exiting. False before the canvas exists.
     */
    private boolean hasUnsavedChanges() {
        if (this.paintView == null) return false;
        if (this.paintView.getAllItem().size() <= 0) {
            if (this.paintView.getAllRedo().size() <= 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Cancel only closes the dialog; Exit closes it and finishes the activity without writing the
     * page.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage("Exit without saving?");

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.setPositiveButton(R.string.exit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                ImageCorrectionAct.this.finish();
            }
        });
        builder.create().show();
    }

    /**
     * Rereads the eraser size from "kses" (fallback 25 here), applies it to the canvas and the
     * seek bar, and tints the toggle to show eraser mode.
     */
    private void enableEraser() {
        this.paintView.setPen(PenType.ERASER);
        int eraserSize = this.eraserSize = AppUtils.getPrefInt(this, "kses", 25);
        this.paintView.setSize(eraserSize);
        this.eraserToggle.setBackgroundResource(R.drawable.rounded_border_color);
        this.eraserToggle.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary));
        this.sizeSeekBar.setProgress(this.eraserSize);
    }

    /**
     * Brush counterpart of enableEraser: reads "kps", resets the toggle's look and moves the seek
     * bar to the brush size.
     */
    private void enableBrush() {
        this.paintView.setPen(PenType.BRUSH);
        int brushSize = this.brushSize = AppUtils.getPrefInt(this, "kps", 25);
        this.paintView.setSize(brushSize);
        this.eraserToggle.setBackgroundResource(R.drawable.rounder_border_white);
        this.eraserToggle.clearColorFilter();
        this.sizeSeekBar.setProgress(this.brushSize);
    }

    /**
     * Must run on the UI thread, since it adds views. The canvas is added to the container first,
     * then the preview swatch and then the Apply button, so the later two are drawn above it.
     */
    private void setupCanvas(Bitmap bitmap) {
        this.paintView = new PaintCanvas(this, bitmap, true, new BitmapSaver() {
            @Override
            public void prepare(final DrawingController drawingController) {
                // Starts in brush mode with freehand shape and the stored brush size, and selects
                // the first default swatch so a color is active. It also syncs the undo and redo
                // buttons with the canvas's item and redo counts.
                drawingController.setSize(ImageCorrectionAct.this.brushSize);
                ImageCorrectionAct.this.paintView.setAppy(ImageCorrectionAct.this.applyButton);
                ImageCorrectionAct.this.paintView.setColorHolder(ImageCorrectionAct.this.previewHolder);
                drawingController.setPen(PenType.BRUSH);
                drawingController.setShape(ShapeType.HAND_WRITE);
                ImageCorrectionAct.this.selectColor(ImageCorrectionAct.this.defaultColorOne.getId());
                ImageCorrectionAct.this.undoButton.setCanClick(ImageCorrectionAct.this.paintView.getAllItem().size() > 0);
                ImageCorrectionAct.this.redoButton.setCanClick(ImageCorrectionAct.this.paintView.getRedoCount() > 0);
                ImageCorrectionAct.this.sizeSeekBar.setProgress(ImageCorrectionAct.this.brushSize);
            }

            @Override
            public void saveBitmap(DrawingController drawingController, Bitmap bitmap, Runnable runnable) {
                // Overwrites the page's own file, using the filter index that
                // AppConstants.indexOfFilter derives from the page's notes, then marks both the
                // page row and its document as modified.
                DocLib.compressBitmapForPreset(bitmap, new File(ImageCorrectionAct.this.documentArgs.getData()).getAbsolutePath(), AppConstants.indexOfFilter(ImageCorrectionAct.this.documentArgs.getNotes()));
                DatabaseHelper databaseHelper = DatabaseHelper.getInstance(ImageCorrectionAct.this);
                databaseHelper.touchPageModified(ImageCorrectionAct.this.documentArgs.getRowId());
                databaseHelper.touchDocModified(ImageCorrectionAct.this.documentArgs.getDoctype());
                // The dialog, result and finish are posted with runOnUiThread so they run on the
                // main thread whichever thread calls saveBitmap.
                ImageCorrectionAct.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Returns without finishing when the progress dialog is not showing.
                        if (ImageCorrectionAct.this.savingDialog == null || !ImageCorrectionAct.this.savingDialog.isShowing()) {
                            return;
                        }
                        ImageCorrectionAct.this.savingDialog.dismiss();
                        // RESULT_OK tells the caller the page file was rewritten.
                        ImageCorrectionAct.this.setResult(RESULT_OK);
                        ImageCorrectionAct.this.saving = false;
                        ImageCorrectionAct.this.finish();
                    }
                });
            }
        });
        // Both listener methods are empty; gestures reach the controller through the
        // StickerGestureHandler set below.
        this.seekController = new StickerTouchController(this.paintView, new StickerTouchController.TouchEventListener() {
            @Override
            public void onTouchDown(DrawingController drawingController, float f, float f2) {
            }

            @Override
            public void onSelectionChanged(DrawingController drawingController, SelectableItem selectableItem, boolean bl) {
            }
        });
        StickerGestureHandler gestureHandler = new StickerGestureHandler(this.getApplicationContext(), this.seekController);
        this.paintView.setDefaultTouchDetector(gestureHandler);
        // Whether drawing may go outside the image, the minimum and maximum zoom all come from a
        // fresh StickerOptions; the zoomer scale is fixed at 3.0.
        this.paintView.setIsDrawableOutside(this.config.drawableOutside);
        this.container.addView(this.paintView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.previewHolder = new ColorHolder(this);
        this.applyButton = new TextView(this);
        // The Apply button gets the R.id.apply id so the activity's onClick can route it to the
        // same branch as the select button.
        this.applyButton.setId(R.id.apply);
        this.applyButton.setBackgroundResource(R.drawable.rounded_text);
        this.applyButton.setTextColor(Color.parseColor("#FF6200EE"));
        this.applyButton.setText("Apply");
        // 10 dp, rounded to pixels, on every side of the Apply button.
        this.padding = AppUtils.dpToPxRounded(this, 10.0f);
        this.applyButton.setPadding(this.padding, this.padding, this.padding, this.padding);
        this.applyButton.setOnClickListener(this);
        // The preview swatch is a 40 dp square.
        this.container.addView(this.previewHolder, new FrameLayout.LayoutParams(AppUtils.systemDpToPx(40), AppUtils.systemDpToPx(40)));
        this.container.addView(this.applyButton, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.paintView.setExMinScale(this.config.minScale);
        this.paintView.setZoomerScale(3.0f);
        this.paintView.setExMaxScale(this.config.maxScale);
    }

    @Override
    public void onClick(View view) {
        // Central click handler for save, close, the color menu buttons and Apply/select;
        // swatches, undo, redo and the eraser toggle have their own listeners.
        switch (view.getId()) {
            default: {
                break;
            }
            case R.id.save: {
                // Needs a canvas and no save in progress. The dialog cannot be cancelled, and
                // saving is cleared only in the UI callback posted by saveBitmap.
                if (!this.saving && this.paintView != null) {
                    this.saving = true;
                    this.savingDialog = new ProgressDialogHelper(this);
                    this.savingDialog.setCancelable(false);
                    this.savingDialog.setMessage(this.getString(R.string.please_wait_saving_files));
                    this.savingDialog.show();
                    this.paintView.saveImage();
                    break;
                }
                break;
            }
            // Unlike colorChooser, this branch does not check paintView for null.
            case R.id.backColorMenu: {
                // Leaving the color menu also turns the color selector pen back into the brush.
                this.bottomMenu.setVisibility(View.VISIBLE);
                this.colorMenu.setVisibility(View.GONE);
                this.paintView.setPen(PenType.BRUSH);
                break;
            }
            // Swaps the bottom menu for the color menu and puts the canvas into the color selector
            // pen; the picked color is read later by the apply/select branch.
            case R.id.colorChooser: {
                if (this.paintView == null) break;
                this.bottomMenu.setVisibility(View.GONE);
                this.colorMenu.setVisibility(View.VISIBLE);
                this.paintView.setPen(PenType.COLOR_SELECTOR);
                break;
            }
            // Finishes at once when nothing was drawn or undone, otherwise asks first.
            case R.id.close: {
                if (this.hasUnsavedChanges()) {
                    this.showExitDialog();
                    break;
                }
                this.finish();
                break;
            }
            case R.id.apply: 
            case R.id.select: {
                this.bottomMenu.setVisibility(View.VISIBLE);
                this.colorMenu.setVisibility(View.GONE);
                // picked color goes to the front of the recent colors, the oldest one drops out
                this.savedColors.add(0, this.paintView.getPixelOnColor());
                this.savedColors.remove(-1 + this.savedColors.size());
                this.applySavedColors();
                this.saveColors();
                // Returns the canvas from the color selector pen to the brush before the new color
                // is selected.
                this.paintView.setPen(PenType.BRUSH);
                this.userColorOne.performClick();
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The content view must be set before any findViewById call below.
        super.onCreate(bundle);
        this.setContentView(R.layout.img_or_ct);
        this.getSupportActionBar().hide();
        // The page comes in as the serializable "file_args" extra; its getData value is used as
        // the image file path both for loading and for saving.
        this.documentArgs = (FileTable)this.getIntent().getSerializableExtra("file_args");
        // Sizes start from the prefs with fallbacks 20 for the eraser and 30 for the brush, which
        // differ from the fallback 25 used in enableEraser and enableBrush.
        this.eraserSize = AppUtils.getPrefInt(this, "kses", 20);
        this.brushSize = AppUtils.getPrefInt(this, "kps", 30);
        this.questionParent = (LinearLayout)this.findViewById(R.id.questionParent);
        this.questionParent.setOnClickListener(this);
        this.selectButton = (ImageView)this.findViewById(R.id.select);
        this.selectButton.setOnClickListener(this);
        this.container = (FrameLayout)this.findViewById(R.id.container);
        this.bottomMenu = (LinearLayout)this.findViewById(R.id.bottomMenu);
        this.colorMenu = (LinearLayout)this.findViewById(R.id.colorMenu);
        this.backColorButton = (ImageView)this.findViewById(R.id.backColorMenu);
        this.backColorButton.setOnClickListener(this);
        this.defaultColorOne = (ColorHolder)this.findViewById(R.id.defOne);
        this.defaultColorTwo = (ColorHolder)this.findViewById(R.id.defTwo);
        this.defaultColorThree = (ColorHolder)this.findViewById(R.id.defThree);
        this.userColorThree = (ColorHolder)this.findViewById(R.id.userThree);
        this.userColorTwo = (ColorHolder)this.findViewById(R.id.userTwo);
        this.userColorOne = (ColorHolder)this.findViewById(R.id.userOne);
        this.defaultColorOne.setOnClickListener(this.colorClickListener);
        this.defaultColorTwo.setOnClickListener(this.colorClickListener);
        this.defaultColorThree.setOnClickListener(this.colorClickListener);
        this.userColorThree.setOnClickListener(this.colorClickListener);
        this.userColorTwo.setOnClickListener(this.colorClickListener);
        this.userColorOne.setOnClickListener(this.colorClickListener);
        this.colorHolders.clear();
        // The order of these lists matters: colorHolders is scanned by selectColor, and
        // userHolders must match savedColors by index before loadSavedColors runs below.
        this.colorHolders.addAll(Arrays.asList(new ColorHolder[]{this.defaultColorOne, this.defaultColorTwo, this.defaultColorThree, this.userColorOne, this.userColorTwo, this.userColorThree}));
        this.userHolders.clear();
        this.userHolders.addAll(Arrays.asList(new ColorHolder[]{this.userColorOne, this.userColorTwo, this.userColorThree}));
        this.loadSavedColors();
        this.config = new StickerOptions();
        this.eraserToggle = (ColorFilterImageVIew)this.findViewById(R.id.rubMode);
        // tag "f" means brush mode, "v" means eraser mode
        this.eraserToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ImageCorrectionAct.this.paintView == null) return;
                if (view.getTag().equals("f")) {
                    ImageCorrectionAct.this.enableEraser();
                    view.setTag("v");
                    ImageCorrectionAct.this.selectColor(0);
                } else {
                    ImageCorrectionAct.this.enableBrush();
                    view.setTag("f");
                    ImageCorrectionAct.this.selectColor(ImageCorrectionAct.this.selectedColorId);
                }
            }
        });
        this.circleDrawer = (CircleDrawer)this.findViewById(R.id.circleDraw);
        this.circleDrawer.setVisibility(View.GONE);
        this.colorChooserButton = (ColorFilterImageVIew)this.findViewById(R.id.colorChooser);
        this.colorChooserButton.setOnClickListener(this);
        this.sizeSeekBar = (SeekBar)this.findViewById(R.id.sizeSeek);
        // The circle preview radius is the canvas scale times the seek bar value; for example
        // scale 2.0 and progress 25 give a radius of 50. It follows the bar only for user drags.
        this.sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int n, boolean bl) {
                if (bl && ImageCorrectionAct.this.paintView != null) {
                    ImageCorrectionAct.this.circleDrawer.setRadius((int)(ImageCorrectionAct.this.paintView.getExScale() * ImageCorrectionAct.this.sizeSeekBar.getProgress()));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (ImageCorrectionAct.this.paintView == null) return;
                ImageCorrectionAct.this.circleDrawer.setVisibility(View.VISIBLE);
                ImageCorrectionAct.this.circleDrawer.setRadius((int)(ImageCorrectionAct.this.paintView.getExScale() * ImageCorrectionAct.this.sizeSeekBar.getProgress()));
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (ImageCorrectionAct.this.paintView == null) return;
                ImageCorrectionAct.this.circleDrawer.setRadius((int)(ImageCorrectionAct.this.paintView.getExScale() * ImageCorrectionAct.this.sizeSeekBar.getProgress()));
                ImageCorrectionAct.this.circleDrawer.setVisibility(View.GONE);
                ImageCorrectionAct.this.paintView.setSize(ImageCorrectionAct.this.sizeSeekBar.getProgress());
                if (ImageCorrectionAct.this.eraserToggle.getTag().equals("f")) {
                    AppUtils.commitIntPref(ImageCorrectionAct.this, "kps", ImageCorrectionAct.this.sizeSeekBar.getProgress());
                } else {
                    AppUtils.commitIntPref(ImageCorrectionAct.this, "kses", ImageCorrectionAct.this.sizeSeekBar.getProgress());
                }
            }
        });
        this.closeButton = (TextView)this.findViewById(R.id.close);
        this.closeButton.setOnClickListener(this);
        this.saveButton = (TextView)this.findViewById(R.id.save);
        this.saveButton.setOnClickListener(this);
        this.undoButton = (DisableImageView)this.findViewById(R.id.undo);
        // Calls canUndo, which PaintCanvas overrides to clear the selection and refresh both
        // buttons, and enables this button with its result.
        this.undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ImageCorrectionAct.this.paintView == null) return;
                ImageCorrectionAct.this.undoButton.setEnabled(ImageCorrectionAct.this.paintView.canUndo());
                ImageCorrectionAct.this.redoButton.setCanClick(ImageCorrectionAct.this.paintView.getRedoCount() > 0);
            }
        });
        this.redoButton = (DisableImageView)this.findViewById(R.id.redo);
        // Redoes one step, then refreshes both buttons from the new redo count and item count.
        this.redoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ImageCorrectionAct.this.paintView == null) return;
                ImageCorrectionAct.this.paintView.redo(1);
                ImageCorrectionAct.this.redoButton.setCanClick(ImageCorrectionAct.this.paintView.getRedoCount() > 0);
                ImageCorrectionAct.this.undoButton.setCanClick(ImageCorrectionAct.this.paintView.getAllItem().size() > 0);
            }
        });
        // Decodes the page off the UI thread. The bitmap field is written here and read in the
        // posted Runnable, so the canvas is built only after the decode. Until then paintView
        // stays null, which is why several handlers return early on null.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(ImageCorrectionAct.this.documentArgs.getData());
                if (file.exists()) {
                    ImageCorrectionAct.this.bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    ImageCorrectionAct.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ImageCorrectionAct.this.setupCanvas(ImageCorrectionAct.this.bitmap);
                        }
                    });
                } else {
                    // A missing page file shows a toast and closes the editor without building a
                    // canvas.
                    ImageCorrectionAct.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ImageCorrectionAct.this, R.string.document_not_found, Toast.LENGTH_SHORT).show();
                            ImageCorrectionAct.this.finish();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Inner canvas subclass that reaches the activity's fields so that clearing, undo checks and
     * new items keep the selection and the undo and redo buttons in step with the drawing state.
     */
    public class PaintCanvas
    extends StickerView {
        public PaintCanvas(Context context, Bitmap bitmap, boolean bl, BitmapSaver bitmapSaver) {
            super(context, bitmap, bl, bitmapSaver);
        }

        @Override
        public void clear() {
            // After the base clear, the selected item is dropped and the redo button is hidden.
            super.clear();
            ImageCorrectionAct.this.seekController.setSelectedItem(null);
            ImageCorrectionAct.this.redoButton.setVisibility(View.GONE);
        }

        @Override
        public boolean canUndo() {
            // The selection is dropped before the base check. Afterwards undo is enabled only
            // while items remain and redo only while redo steps exist.
            ImageCorrectionAct.this.seekController.setSelectedItem(null);
            boolean bl = super.canUndo();
            ImageCorrectionAct.this.undoButton.setCanClick(this.getAllItem().size() > 0);
            ImageCorrectionAct.this.redoButton.setCanClick(this.getRedoCount() > 0);
            return bl;
        }

        @Override
        public void addItem(DrawItem drawItem) {
            // Each new item enables undo, and redo is refreshed from the current redo count.
            super.addItem(drawItem);
            ImageCorrectionAct.this.undoButton.setCanClick(ImageCorrectionAct.this.paintView.getAllItem().size() > 0);
            ImageCorrectionAct.this.redoButton.setCanClick(this.getRedoCount() > 0);
        }
    }
}
