/*
 * Lets the user set a text, a colour and an opacity for the tiled mark, redraws it on a reduced
 * copy of the first page at every change, and then stamps it into each page on a worker thread.
 * onCreate loads the pages and drops ids that match no page. It builds one swatch per colour and
 * hooks the swatches, the text box and the opacity bar to showPreview. The chosen colour is kept
 * as an index in the int preference "scnc" and read back through selectedColor. saveMark reads
 * every setting on the UI thread before the worker starts, and the screen closes only when the
 * worker reports back.
 */
package com.quarerix.docscanner.activitys;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.data.DatabaseHelper;
import app.data.model2.FileTable;
import app.util.AppUtils;
import app.util.ProgressDialogHelper;
import app.util.ScaledFontActivity;
import app.util.Watermark;

import in.insomniactech.proscanner.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The anti-counterfeit mark: a text tiled diagonally over the whole of each page, the watermark
 * code's tiled mark, so that a copy of the page shows whose it is. The pages come as row ids in
 * "file_args". The first page shows the mark as it is set; Done writes it into every page, marks
 * them as carrying a watermark and returns RESULT_OK. Back returns RESULT_CANCELED.
 */
public class AntiCounterFietActivity extends ScaledFontActivity {
    /**
     * The anti-counterfeit colours of the PDF screen; the chosen index is kept under "scnc" there
     * too.
     */
    public List<Integer> colors = Arrays.asList(0xFF000000, 0xFFFFFFFF, 0xFFF44336, 0xFF3F51B5, 0xFF4CAF50, 0xFFFF9800);
    /**
     * Holds only the ids that matched a page, in the order of "file_args"; the first entry is the
     * one previewed.
     */
    private final ArrayList<FileTable> pages = new ArrayList<>();
    private DatabaseHelper database;
    /**
     * Never drawn on: each preview draws on a fresh copy of it. It is null when the file can't be
     * decoded, and then showPreview only updates the swatches.
     */
    private Bitmap previewSource;
    private ImageView preview;
    private EditText text;
    private SeekBar opacity;
    private LinearLayout colorContainer;
    private ProgressDialogHelper progressDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.anti_counterfiet_act);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.anti_counterfeit);
        database = DatabaseHelper.getInstance(this);
        // With no ids, or none that matches a page, the screen closes before any view is looked
        // up, so the code below can count on at least one page.
        ArrayList<Integer> ids = getIntent().getIntegerArrayListExtra("file_args");
        if (ids != null) {
            for (Integer id : ids) {
                FileTable page = database.getPageById(id);
                if (page != null) {
                    pages.add(page);
                }
            }
        }
        if (pages.isEmpty()) {
            Toast.makeText(this, R.string.got_empty_file_selection, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 2 halves the width and the height, so a 4000x3000 page decodes as
        // 2000x1500, a quarter of the pixels, which keeps the redraw on every keystroke light.
        options.inSampleSize = 2;
        previewSource = BitmapFactory.decodeFile(pages.get(0).getData(), options);

        preview = findViewById(R.id.preview);
        text = findViewById(R.id.text);
        opacity = findViewById(R.id.opacity);
        colorContainer = findViewById(R.id.colorCont);
        text.setText("CONFIDENTIAL");
        // The default text starts selected, so the first keystroke replaces it.
        text.setSelection(0, text.getText().length());
        // The bar's range is the 0 to 255 alpha range, and its value goes to the mark unchanged;
        // 90 is about 35% opaque.
        opacity.setMax(255);
        opacity.setProgress(90);
        // Swatches are 40 dp square; at a density of 2.0 that is 80 px, with a 10 px margin on
        // each side.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < colors.size(); i++) {
            View swatch = new View(this);
            swatch.setBackgroundColor(colors.get(i));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 8, size / 8, size / 8, size / 8);
            colorContainer.addView(swatch, params);
            final int index = i;
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.commitIntPref(AntiCounterFietActivity.this, "scnc", index);
                    showPreview();
                }
            });
        }
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showPreview();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        opacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                showPreview();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        showPreview();
    }

    /**
     * An index at or past the end of the list, such as 7 with six colours, falls back to index 0,
     * which is black.
     */
    private int selectedColor() {
        int index = AppUtils.getPrefInt(this, "scnc", 0);
        return colors.get(index < colors.size() ? index : 0);
    }

    /**
     * Draws the current mark over the first page; the chosen swatch is drawn smaller.
     */
    private void showPreview() {
        for (int i = 0; i < colorContainer.getChildCount(); i++) {
            // Swatches are matched by colour value, which picks out one swatch because the six
            // colours all differ.
            float scale = colors.get(i) == selectedColor() ? 0.7f : 1f;
            colorContainer.getChildAt(i).setScaleX(scale);
            colorContainer.getChildAt(i).setScaleY(scale);
        }
        if (previewSource == null) {
            return;
        }
        // Drawing on a mutable copy means marks from earlier settings never pile up on the
        // preview.
        Bitmap marked = previewSource.copy(Bitmap.Config.ARGB_8888, true);
        String mark = text.getText().toString().trim();
        // A blank text shows the plain page.
        if (!mark.isEmpty()) {
            // The tile size is a fifth of the preview's width, so a 2000 px wide preview gets 400.
            Bitmap tiles = Watermark.createWatermarkBitmap(this, mark, marked.getWidth(), marked.getHeight(),
                    selectedColor(), opacity.getProgress(), marked.getWidth() / 5);
            new Canvas(marked).drawBitmap(tiles, 0, 0, null);
            // Only the composited copy is kept, so the tile bitmap is freed as soon as it is
            // drawn.
            tiles.recycle();
        }
        preview.setImageBitmap(marked);
    }

    private void saveMark() {
        final String mark = text.getText().toString().trim();
        if (mark.isEmpty()) {
            text.setError(getString(R.string.water_mark_cant_be_null));
            return;
        }
        // Text, colour and alpha are captured here as finals because Android views must only be
        // touched on the UI thread, not from the worker.
        final int color = selectedColor();
        final int alpha = opacity.getProgress();
        progressDialog = new ProgressDialogHelper(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.please_wait_saving_files));
        progressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean saved = true;
                // A page that throws is logged and counted as failed, and the loop goes on with
                // the rest. The three database calls run only after that page was written.
                for (FileTable page : pages) {
                    try {
                        Watermark.watermarkDocument(AntiCounterFietActivity.this, page, mark, color, alpha);
                        database.touchPageModified(page.getRowId());
                        database.setHighlightLol(page.getRowId());
                        database.touchDocModified(page.getDoctype());
                    } catch (Exception e) {
                        e.printStackTrace();
                        saved = false;
                    }
                }
                final boolean allSaved = saved;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Dismisses the dialog only if it exists and still shows.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (!allSaved) {
                            Toast.makeText(AntiCounterFietActivity.this, R.string.unable_to_create_file, Toast.LENGTH_SHORT).show();
                        }
                        // The result is RESULT_OK whether or not every page was saved; a failure
                        // only adds the toast.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }
        }).start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.collage_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Done runs saveMark. With a blank text the screen stays open and shows the error;
        // otherwise it closes when the worker finishes.
        if (item.getItemId() == R.id.done) {
            saveMark();
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            setResult(RESULT_CANCELED);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
