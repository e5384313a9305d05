/*
 * Lets the user preview a list of images as PDF pages, set a watermark, password, compression and
 * page size, and then save or share the PDF or export the images' text to a Word file. Image paths
 * come from the launching intent. Page options live in shared preferences and are read again when
 * the settings screen returns. PDF rendering runs on a background HandlerThread, fed by messages
 * from the save dialog and the share menu, and BitmapPdfGenerator reports back through callbacks
 * that move to the UI thread. The watermark preview is shared with every page row through the
 * static WaterMarkView.watermarkBitmap, so each change to it is followed by a full adapter
 * refresh.
 */
package com.quarerix.docscanner.bitmaptopdf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quarerix.docscanner.settings.SubSettingScreen;
import com.quarerix.docscanner.views.CircleColorImage;
import com.quarerix.docscanner.views.ColorFilterImageVIew;
import com.quarerix.docscanner.views.WaterMarkView;
import com.xw.repo.BubbleSeekBar;

import app.data.DatabaseHelper;
import app.export2.ExportBottomSheet;
import app.export2.OcrPairTask;
import app.model.Link;
import app.model.TextItem;
import app.ui.adapter.Loadable;
import app.ui.adapter.ResultCallback;
import app.util.OcrWordExportTask;
import vision.text.TextResult;
import app.data.model2.SizeModTable;
import app.model.Region;
import app.pdf.BitmapPdfGenerator;
import app.pagesize.ui.PdfSettingsFragment;
import app.scanner.core.share.ShareHelper;
import app.ui.edit.CompressionDialog;
import app.ui.edit.EditOptionsDialog;
import app.ui.share.SavedFileDialog;
import app.util.AppConstants;
import app.util.FileNameFilter;
import app.util.GridSpacingDecoration;
import app.util.PdfGenerator;
import app.util.ProgressDialogHelper;
import app.util.ScaledFontActivity;
import app.util.AppUtils;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the listener for the saved-file, edit and compression dialogs, and as the PDF callback
 * for the share path.
 */
public class CreateBitmapActivity extends ScaledFontActivity implements PdfGenerator.Callback, SavedFileDialog.SavedFileListener, View.OnClickListener, EditOptionsDialog.EditListener, CompressionDialog.CompressionListener, BitmapPdfGenerator.Callback {
    private static final int REQUEST_PAGE_SETTINGS = 1213;
    /**
     * Message codes for pdfHandler: WHAT_SAVE_PDF carries the target File, while shareMessageWhat
     * carries nothing and shares the result instead.
     */
    private static final int WHAT_SAVE_PDF = 1214;
    public ArrayList<String> imagePaths;
    /**
     * Watermark colours in swatch order. The index stored under "scnc" is looked up here, so it
     * must stay below the list's six entries and follow the order of the swatches in the dialog
     * layout.
     */
    public List<Integer> colors = Arrays.asList(Color.parseColor("#000000"), Color.parseColor("#FFFFFF"), Color.parseColor("#F44336"), Color.parseColor("#3F51B5"), Color.parseColor("#4CAF50"), Color.parseColor("#FF9800"));
    /**
     * Bound to pdfThread's looper, so every message sent to it runs PDF generation off the UI
     * thread.
     */
    public Handler pdfHandler;
    public int density;
    public AppConstants.SizeMode pageSizeMode;
    private DatabaseHelper settings;
    /**
     * Page-size row chosen in settings. It falls back to the default row when the stored id no
     * longer resolves.
     */
    private SizeModTable pageSize;
    private RecyclerView outputView;
    private HandlerThread pdfThread;
    /**
     * Committed watermark, or null when there is none: name holds the text, top the size, right
     * the shine and left the colour.
     */
    private Region watermark;
    private RelativeLayout parentLayout;
    /**
     * When true, rows and the generator use each image's own height instead of a fixed page ratio.
     */
    private boolean autoHeight = false;
    private boolean withMargin;
    private TextView pageSizeText;
    private DateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy HH.mm.ss");
    /**
     * Paper dimensions in the size table's centimetre units, swapped for landscape, and passed on
     * to the generator.
     */
    private float pageWidth;
    private float pageHeight;
    private ProgressDialogHelper progressDialog;
    private TextView passwordText;
    private TextView antiCounterfeitText;
    private ColorFilterImageVIew antiCounterfeitIcon;
    private ColorFilterImageVIew passwordImage;
    private TextView compressText;
    private ColorFilterImageVIew compressIcon;
    private int redColor;
    private int darkGrayColor;
    /**
     * Row height in pixels for fixed page sizes, or WRAP_CONTENT in auto mode.
     */
    private int imageHeight;
    /**
     * Set after onSaveInstanceState so that no dialog fragment is shown once state is saved, which
     * FragmentManager rejects with an exception.
     */
    private boolean isStateSaved;
    private final int shareMessageWhat = 1982;

    /**
     * Switches rows and the generator to auto height. pageHeight keeps whatever value it had.
     */
    private void resetPageSize() {
        this.autoHeight = true;
        this.pageWidth = 0f;
    }

    /**
     * Opens the watermark editor with a live preview. Each change to the text, size or shine, and
     * each swatch tap, rebuilds the shared preview bitmap. Cancel restores the committed
     * watermark's preview or clears it, and OK stores the values in a new Region.
     */
    private void showAntiCounterfeitDialog() {
        int index = AppUtils.getPrefInt(this, "scnc", 0);
        View inflate = LayoutInflater.from(this).inflate(R.layout.anti_counterfiet_dialog, null, false);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Dialog);
        final LinearLayout colorCont = inflate.findViewById(R.id.colorCont);
        final EditText title = inflate.findViewById(R.id.text);
        final BubbleSeekBar seekBar_size = inflate.findViewById(R.id.progressSize);
        final BubbleSeekBar seekBar_shine = inflate.findViewById(R.id.progressShine);
        final AlertDialog alert;
        // Editing starts from the committed watermark, or else from "CONFIDENTIAL" at size 50 and
        // shine 90. The whole text is selected so that typing replaces it.
        if (watermark != null) {
            title.setText(watermark.getName());
            title.setSelection(0, title.getText().toString().length());
            seekBar_size.setProgress(watermark.getTop());
            seekBar_shine.setProgress(watermark.getRight());
        } else {
            title.setText("CONFIDENTIAL");
            title.setSelection(0, title.getText().toString().length());
            seekBar_size.setProgress(50f);
            seekBar_shine.setProgress(90f);
        }

        title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty text removes the watermark preview
                if (title.getText().toString().isEmpty()) {
                    if (WaterMarkView.watermarkBitmap != null) {
                        WaterMarkView.watermarkBitmap = null;
                        outputView.getAdapter().notifyDataSetChanged();
                    }
                    return;
                }

                // This listener reads the colour from the selected swatch view. The seek bars and
                // swatch taps look it up in colors by the same stored index.
                createWatermark(title.getText().toString(), seekBar_size.getProgress(), seekBar_shine.getProgress(), ((CircleColorImage) colorCont.getChildAt(AppUtils.getPrefInt(CreateBitmapActivity.this, "scnc", 0))).getColor());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        seekBar_size.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                super.onProgressChanged(bubbleSeekBar, progress, progressFloat, fromUser);
                // With no text there is nothing to draw, so the preview stays as it is.
                if (title.getText().toString().isEmpty()) {
                    return;
                }

                createWatermark(title.getText().toString(), seekBar_size.getProgress(), seekBar_shine.getProgress(), colors.get(AppUtils.getPrefInt(CreateBitmapActivity.this, "scnc", 0)));
            }
        });
        seekBar_shine.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                super.onProgressChanged(bubbleSeekBar, progress, progressFloat, fromUser);
                if (title.getText().toString().isEmpty()) {
                    return;
                }

                createWatermark(title.getText().toString(), seekBar_size.getProgress(), seekBar_shine.getProgress(), colors.get(AppUtils.getPrefInt(CreateBitmapActivity.this, "scnc", 0)));
            }


        });

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the tapped swatch stays selected, and its position is stored at once, so
                // Cancel keeps the new colour. Every child of the container is cast to
                // CircleColorImage.
                ViewGroup viewGroup = (ViewGroup) v.getParent();
                int cnt = viewGroup.getChildCount();

                for (int i = 0; i < cnt; i++) {
                    CircleColorImage view = (CircleColorImage) viewGroup.getChildAt(i);
                    if (view == v) {
                        view.setSelected(true);
                        AppUtils.commitIntPref(CreateBitmapActivity.this, "scnc", i);
                    } else {
                        view.setSelected(false);
                    }
                }

                if (title.getText().toString().isEmpty()) {
                    return;
                }

                createWatermark(title.getText().toString(), seekBar_size.getProgress(), seekBar_shine.getProgress(), colors.get(AppUtils.getPrefInt(CreateBitmapActivity.this, "scnc", 0)));
            }
        };

        // Marks the swatch that matches the stored index. With the default 0, the first swatch is
        // selected.
        int cnt = colorCont.getChildCount();
        for (int i = 0; i < cnt; i++) {
            CircleColorImage view = (CircleColorImage) colorCont.getChildAt(i);
            view.setSelected(i == index);
            view.setOnClickListener(clickListener);
        }

        builder.setView(inflate);
        // The dialog can't be cancelled, so it closes only through Cancel or OK, and the preview
        // is always either restored or committed.
        builder.setCancelable(false);
        alert = builder.create();


        inflate.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alert != null && alert.isShowing()) {
                    alert.dismiss();
                }

                // Rebuilds the preview from the committed text, size and shine, but uses the
                // currently stored colour index rather than the committed colour.
                if (watermark != null) {
                    createWatermark(watermark.getName(), watermark.getTop(), watermark.getRight(), colors.get(AppUtils.getPrefInt(CreateBitmapActivity.this, "scnc", 0)));
                } else {
                    WaterMarkView.watermarkBitmap = null;
                }

                outputView.getAdapter().notifyDataSetChanged();
            }
        });

        inflate.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alert != null && alert.isShowing()) {
                    alert.dismiss();
                }

                // A fresh Region replaces any earlier watermark each time OK is pressed.
                watermark = new Region();
                watermark.setName(title.getText().toString());
                watermark.setRight(seekBar_shine.getProgress());
                watermark.setTop(seekBar_size.getProgress());
                watermark.setLeft(colors.get(AppUtils.getPrefInt(CreateBitmapActivity.this, "scnc", 0)));


                createWatermark(watermark.getName(), watermark.getTop(), watermark.getRight(), watermark.getLeft());
                // The watermark icon and label take the watermark colour to show it is active;
                // onClear turns them grey again.
                antiCounterfeitIcon.setColorFilter(watermark.getLeft());
                antiCounterfeitText.setTextColor(watermark.getLeft());
                outputView.getAdapter().notifyDataSetChanged();
            }
        });

        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // ShowFocusListener selects the text and opens the keyboard 200 ms after the dialog
        // appears.
        alert.setOnShowListener(new ShowFocusListener(this, title));

        alert.show();
    }

    private void showCompressDialog() {
        // The dialog is given the combined size of all input images, in bytes.
        CompressionDialog.newInstance(getTotalFileSize()).show(getSupportFragmentManager(), "showit");
    }

    private long getTotalFileSize() {
        // File.length() returns 0 for a missing file, so absent images add nothing. For example,
        // images of 1,200,000 and 800,000 bytes give 2,000,000.
        long size = 0;
        for (String path : imagePaths) {
            File file = new File(path);
            size += file.length();
        }

        return size;
    }

    /**
     * Reads each picture's text (OcrPairTask), writes one page per picture to a .doc
     * (OcrWordExportTask) and offers the file to save or share.
     */
    private void exportToWord() {
        // Each image becomes a TextItem with empty text, which the OCR step fills in.
        ArrayList<TextItem> pages = new ArrayList<>();
        for (String path : imagePaths) {
            pages.add(new TextItem(path, "", 0, 0));
        }
        new OcrPairTask(this, new ResultCallback<ArrayList<Link>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            // Only the OCR links are passed to the Word export; the block list is not handed on.
            @Override
            public void onResult(ArrayList<Link> links, List<TextResult.Block> blocks) {
                new OcrWordExportTask(CreateBitmapActivity.this, new Loadable<File>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onResult(File file) {
                        // Nothing is offered when the export task yields no file.
                        if (file != null)
                            ExportBottomSheet.offerFile(CreateBitmapActivity.this, file, "application/msword", getString(R.string.share_word_file_with));
                    }
                }).execute(links);
            }
        }).execute(pages);
    }

    /**
     * Stores the preview in WaterMarkView's static field, which every page row draws, and then
     * rebinds all rows. The adapter must already be installed by setupRecyclerView.
     */
    private void createWatermark(String text, int size, int shine, int color) {
        WaterMarkView.watermarkBitmap = AppUtils.createLeftTextBitmap(this, text, color, shine, size, 0);
        outputView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Replaces progressDialog with a new one that can't be cancelled. It is dismissed in
     * onPdfReady, in onPdfError or in the save callback.
     */
    private void showProgress(String title) {
        progressDialog = new ProgressDialogHelper(this);
        progressDialog.setMessage(title);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void showSaveDialog(File path) {
        // Skips the dialog once state is saved, since showing a fragment then would throw. The PDF
        // has already been written at this point.
        if (!isStateSaved) {
            SavedFileDialog.newInstance(path.getAbsolutePath()).show(getSupportFragmentManager(), "save");
        }
    }

    // Password icon tag: "ns" = no password set, "e" = enabled, "d" = disabled
    private void togglePasswordState() {
        // With no stored password, a tap opens the dialog. Otherwise the tap toggles whether the
        // stored password is applied, shown red when enabled and grey when disabled.
        if (passwordImage.getTag().equals("ns")) {
            showPasswordDialog();
        } else if (passwordImage.getTag().equals("e")) {
            passwordImage.setTag("d");
            passwordImage.setColorFilter(darkGrayColor);
            passwordText.setTextColor(darkGrayColor);
        } else if (passwordImage.getTag().equals("d")) {
            passwordImage.setTag("e");
            passwordImage.setColorFilter(redColor);
            passwordText.setTextColor(redColor);
        }

    }

    /**
     * Accepts only when both fields are filled and equal; the password is then stored under "btpp"
     * and the icon switches to enabled. Empty or mismatched fields leave the dialog open and show
     * a toast.
     */
    private void showPasswordDialog() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.layout_password_pdf, null, false);
        final EditText password = inflate.findViewById(R.id.password);
        final EditText cpassword = inflate.findViewById(R.id.cpassword);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Dialog);
        builder.setView(inflate);
        final AlertDialog alert = builder.create();

        inflate.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alert != null && alert.isShowing()) {
                    alert.dismiss();
                }
            }
        });
        inflate.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(password.getText().toString().isEmpty() || cpassword.getText().toString().isEmpty())) {
                    if (password.getText().toString().equals(cpassword.getText().toString())) {
                        AppUtils.commitStringPref(CreateBitmapActivity.this, "btpp", password.getText().toString());
                        alert.dismiss();
                        passwordImage.setTag("e");
                        passwordImage.setColorFilter(redColor);
                        passwordText.setTextColor(redColor);

                        Toast.makeText(CreateBitmapActivity.this, R.string.password_updated, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(CreateBitmapActivity.this, R.string.password_and_confirm_password_don_t_match, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(CreateBitmapActivity.this, R.string.please_enter_password_and_confirm, Toast.LENGTH_LONG).show();
                }
            }
        });

        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // ShowPasswordFocusListener focuses the password field 200 ms after the dialog shows.
        alert.setOnShowListener(new ShowPasswordFocusListener(this, password));

        alert.show();
    }

    /**
     * Colours the compress control from the stored level: 1 (the default) is orange, 2 is
     * selected_filter, and any other value is rainbow_p_ten. onCompressionSelected repeats this
     * mapping.
     */
    private void updateCompressIcon() {
        int prefInt = AppUtils.getPrefInt(this, "psc", 1);
        if (prefInt == 1) {
            compressIcon.setColorFilter(ContextCompat.getColor(this, R.color.orange));
            compressText.setTextColor(ContextCompat.getColor(this, R.color.orange));
        } else if (prefInt == 2) {
            compressIcon.setColorFilter(ContextCompat.getColor(this, R.color.selected_filter));
            compressText.setTextColor(ContextCompat.getColor(this, R.color.selected_filter));
        } else {
            compressIcon.setColorFilter(ContextCompat.getColor(this, R.color.rainbow_p_ten));
            compressText.setTextColor(ContextCompat.getColor(this, R.color.rainbow_p_ten));
        }
    }

    /**
     * Asks for a file name, filled in from the current time. On OK it queues a WHAT_SAVE_PDF
     * message with the target file for the background generator.
     */
    @SuppressLint("SetTextI18n")
    private void showSaveNameDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Dialog);
        final View v = getLayoutInflater().inflate(R.layout.alert_dialog_input, null, false);
        builder.setView(v);
        final AlertDialog alert = builder.create();

        ((TextView) v.findViewById(R.id.title)).setText(R.string.enter_file_name);
        final EditText text = v.findViewById(R.id.message);
        // The Calendar with an English locale supplies the time. The formatter, built from a
        // pattern only, uses the device's default locale for month names.
        text.setText("Bitmap_to_PDF_" + dateFormat.format(Calendar.getInstance(Locale.ENGLISH).getTime()));
        // FileNameFilter limits which characters can be typed into the name.
        text.setFilters(new InputFilter[]{new FileNameFilter()});
        ((TextView) v.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alert != null && alert.isShowing()) {
                    alert.dismiss();
                }
            }
        });


        final TextView okView = ((TextView) v.findViewById(R.id.ok));
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = text.getText().toString();
                if (name != null && !name.isEmpty()) {
                    // ".pdf" is appended when missing. A name that already ends in .pdf skips the
                    // deletion below.
                    if (!name.endsWith(".pdf")) {
                        name += ".pdf";
                        File mfile = new File(name);
                        if (mfile.exists()) {
                            mfile.delete();
                        }
                    }

                    showProgress(getString(R.string.saving_pdf_file_please_wait));
                    // Output goes to a fixed subfolder of the public Documents directory, which is
                    // created on first use.
                    final File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + File.separator + "NetraPDF");
                    if (!file.exists()) {
                        file.mkdirs();
                    }

                    // The handler thread writes the PDF, and the progress dialog stays up until
                    // the generator's callback dismisses it.
                    pdfHandler.obtainMessage(WHAT_SAVE_PDF, new File(file + File.separator + name)).sendToTarget();

                    alert.dismiss();
                } else {
                    text.setError(getString(R.string.name_can_t_be_empty));
                }
            }
        });
        text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done on the keyboard acts like OK. Returning false lets the default editor
                // handling run as well.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    okView.performClick();
                }
                return false;
            }
        });

        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Delayed so that the focus and keyboard requests come after the dialog is on screen. The
        // whole name is selected so it can be replaced easily.
        text.postDelayed(new Runnable() {
            @Override
            public void run() {
                text.requestFocus();
                InputMethodManager imm = (InputMethodManager) text.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(text, InputMethodManager.SHOW_IMPLICIT);
                text.setSelection(0, text.length());

            }
        }, 300);
        alert.show();
    }

    /**
     * Routes the six option controls to onClick and sets the password icon from whether a password
     * is stored. redColor and darkGrayColor must be set before this runs, as onCreate does.
     */
    private void initViews() {
        findViewById(R.id.anti_counterfiet).setOnClickListener(this);
        findViewById(R.id.exportAsWord).setOnClickListener(this);
        findViewById(R.id.pdfPassword).setOnClickListener(this);
        findViewById(R.id.compress).setOnClickListener(this);
        findViewById(R.id.pdfSetting).setOnClickListener(this::onClick);
        findViewById(R.id.save).setOnClickListener(this);

        passwordImage = findViewById(R.id.passwordImg);
        passwordText = findViewById(R.id.passwordTxt);


        // A password stored earlier starts out enabled ("e"). Without one, the tag "ns" makes the
        // next tap open the password dialog.
        if (AppUtils.getPrefString(this, "btpp", null) != null) {
            passwordImage.setColorFilter(redColor);
            passwordText.setTextColor(redColor);
            passwordImage.setTag("e");
        } else {
            passwordImage.setColorFilter(darkGrayColor);
            passwordText.setTextColor(darkGrayColor);
            passwordImage.setTag("ns");
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Pixel count for two inches on this display.
        density = AppUtils.inchesToPx(2.0f, this);
        // A single looper thread runs PDF jobs one after another, so a second request waits until
        // the first finishes.
        pdfThread = new HandlerThread("pdf-generator");
        pdfThread.start();
        pdfHandler = new Handler(pdfThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Save path: the PDF is written to the chosen file, and an inline callback
                    // shows the saved-file dialog instead of sharing.
                    case WHAT_SAVE_PDF:
                        File outputPath = null;
                        if (msg.obj != null) {
                            outputPath = (File) msg.obj;
                        }
                        new BitmapPdfGenerator(CreateBitmapActivity.this, imagePaths,
                                new BitmapPdfGenerator.Callback() {
                                    @Override
                                    public void onPdfReady(File path) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (progressDialog != null && progressDialog.isShowing()) {
                                                            progressDialog.dismiss();
                                                        }
                                                    }
                                                });
                                                // The saved-file dialog's choice comes back through
                                                // onSavedFileAction.
                                                showSaveDialog(path);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onPdfError(Exception e) {
                                        // Errors from both paths go to the activity's own handler.
                                        CreateBitmapActivity.this.onPdfError(e);
                                    }
                                }, pageSize, outputPath, watermark, passwordImage.getTag().equals("e"), withMargin)
                                .generateAndDeliver(new File(""), autoHeight, outputView.getWidth(), pageWidth, pageHeight, AppUtils.getPrefInt(CreateBitmapActivity.this, "psc", 1));
                        break;
                    case shareMessageWhat:
                        // Share path: no output file is given and the activity itself is the
                        // callback, so onPdfReady shares the result and closes the screen.
                        new BitmapPdfGenerator(CreateBitmapActivity.this, imagePaths, CreateBitmapActivity.this, pageSize, null, watermark, passwordImage.getTag().equals("e"), withMargin)
                                .generateAndDeliver(new File(""), autoHeight, outputView.getWidth(), pageWidth, pageHeight, AppUtils.getPrefInt(CreateBitmapActivity.this, "psc", 1));
                        break;
                }
            }
        };

        setContentView(R.layout.create_pdf_layout);
        // Image paths from the launching intent. Every later step indexes into this list.
        imagePaths = getIntent().getStringArrayListExtra("IMAGE_DATA");

        antiCounterfeitIcon = findViewById(R.id.iconAnti);
        antiCounterfeitText = findViewById(R.id.textAnti);
        compressText = findViewById(R.id.compresstxt);
        compressIcon = findViewById(R.id.compressIcon);
        updateCompressIcon();
        redColor = ContextCompat.getColor(this, R.color.red_light);
        darkGrayColor = ContextCompat.getColor(this, R.color.dark_gray);
        settings = DatabaseHelper.getInstance(this);
        withMargin = AppUtils.getPrefBoolean(this, "btpm", false);
        // Orientation name stored under "btpo", portrait by default. valueOf throws if the stored
        // name matches no SizeMode.
        pageSizeMode = AppConstants.SizeMode.valueOf(AppUtils.getPrefString(this, "btpo", AppConstants.SizeMode.PORTRAIT.name()));
        // Page-size id stored under "btps", defaulting to the table's default row.
        pageSize = settings.getSizeMod(AppUtils.getPrefInt(this, "btps", settings.getDefaultSizeModId()));
        if (pageSize == null) {
            pageSize = settings.getSizeMod(settings.getDefaultSizeModId());
        }

        pageSizeText = findViewById(R.id.pageSize);
        // WITH_SIZE mode and an "auto" size entry both show the label as auto, the same test that
        // updateImageSize uses.
        if (pageSizeMode == AppConstants.SizeMode.WITH_SIZE || pageSize.getKeyValue().equalsIgnoreCase("auto")) {
            pageSizeText.setText(String.format(getString(R.string.selected_size), getString(R.string.auto)));
        } else {
            pageSizeText.setText(String.format(getString(R.string.selected_size), pageSize.getKeyValue()));
        }

        outputView = findViewById(R.id.outputView);
        parentLayout = findViewById(R.id.parent);
        // Posted so the parent has been laid out and reports its real size. The list adapter is
        // first installed from here.
        parentLayout.post(new Runnable() {
            @Override
            public void run() {
                updateImageSize(parentLayout.getWidth(), parentLayout.getHeight(), true);
            }
        });

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.bitmap_to_pdf);
        // The subtitle shows the page count, one page per image.
        toolbar.setSubtitle(imagePaths.size() + " Pages");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_pdf, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The preview bitmap is static, so it is cleared here to stop it showing on a later
        // screen.
        WaterMarkView.watermarkBitmap = null;
        // quitSafely lets messages that are already due finish before the thread stops.
        pdfThread.quitSafely();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.share:
                // Shows progress and then queues the share job; onPdfReady or onPdfError dismisses
                // the dialog.
                showProgress(getString(R.string.generating_pdf_file));
                pdfHandler.obtainMessage(shareMessageWhat).sendToTarget();
                return true;
            case R.id.save:
                showSaveNameDialog();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPdfReady(File path) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("application/pdf");
                Uri uri = FileProvider.getUriForFile(CreateBitmapActivity.this, getString(R.string.authority), path);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // If no app handles ACTION_SEND for PDFs, only a toast is shown.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    new ShareHelper(CreateBitmapActivity.this).setIntent(intent).show();
                } else {
                    Toast.makeText(CreateBitmapActivity.this, R.string.no_share_app_found, Toast.LENGTH_LONG).show();
                }
                setResult(Activity.RESULT_OK);
                finish();
            }
        });

    }

    @Override
    public void onPdfError(Exception e) {
        // May be called from the generator's thread, so the UI work is posted to the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }

                Toast.makeText(CreateBitmapActivity.this, R.string.unable_to_create_file, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Runs after every page-size change, so a new adapter picks up the current imageHeight and
     * autoHeight. The decoration check stops spacing from stacking on repeated calls.
     */
    public void setupRecyclerView() {
        outputView.setHasFixedSize(true);
        outputView.setNestedScrollingEnabled(true);
        outputView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        outputView.setAdapter(new PageAdapter());
        if (outputView.getItemDecorationCount() == 0) {
            outputView.addItemDecoration(new GridSpacingDecoration(10, 1));
        }
    }

    /**
     * Both size arguments are the parent's dimensions. The pageWidth parameter hides the field, so
     * the height formula uses the view width while the field stores the paper width.
     */
    private void updateImageSize(int pageWidth, int pageHeight, boolean realSize) {
        if (pageSizeMode == AppConstants.SizeMode.WITH_SIZE || pageSize.getKeyValue().equalsIgnoreCase("auto")) {
            imageHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            resetPageSize();
        } else {
            // Page height in pixels scaled to the available view width
            if (pageSizeMode == AppConstants.SizeMode.PORTRAIT) {
                int w = AppUtils.inchesToPx(AppUtils.cmToInches(pageSize.getWidth()), this);
                int h = AppUtils.inchesToPx(AppUtils.cmToInches(pageSize.getHeight()), this);
                this.pageWidth = pageSize.getWidth();
                this.pageHeight = pageSize.getHeight();
                autoHeight = false;
                // Example: a 21 × 29.7 cm portrait page gives h / w ≈ 1.414, so a 1000 px wide
                // view gets rows about 1414 px tall. The inch and pixel conversions cancel out
                // apart from rounding.
                imageHeight = (int) ((float) h / w * pageWidth);
            } else {
                // Landscape swaps the sides, so the same paper gives 21 / 29.7 ≈ 0.707 and rows
                // about 707 px tall at a width of 1000 px.
                int w = AppUtils.inchesToPx(AppUtils.cmToInches(pageSize.getHeight()), this);
                int h = AppUtils.inchesToPx(AppUtils.cmToInches(pageSize.getWidth()), this);
                this.pageWidth = pageSize.getHeight();
                this.pageHeight = pageSize.getWidth();
                autoHeight = false;
                imageHeight = (int) ((float) h / w * pageWidth);
            }


        }


        setupRecyclerView();
    }

    @Override
    public void onCompressionSelected(int compression) {
        // Stores the chosen level under "psc", which is read again when a PDF is generated, and
        // recolours the control with the same mapping as updateCompressIcon.
        AppUtils.commitIntPref(this, "psc", compression);

        if (compression == 1) {
            compressIcon.setColorFilter(ContextCompat.getColor(this, R.color.orange));
            compressText.setTextColor(ContextCompat.getColor(this, R.color.orange));
        } else if (compression == 2) {
            compressIcon.setColorFilter(ContextCompat.getColor(this, R.color.selected_filter));
            compressText.setTextColor(ContextCompat.getColor(this, R.color.selected_filter));
        } else {
            compressIcon.setColorFilter(ContextCompat.getColor(this, R.color.rainbow_p_ten));
            compressText.setTextColor(ContextCompat.getColor(this, R.color.rainbow_p_ten));
        }
    }

    /**
     * Binds one row per image path. Each row shows the image under the shared watermark overlay at
     * the current page height and margin.
     */
    public class PageAdapter extends RecyclerView.Adapter<PageViewHolder> {

        public LayoutInflater inflater = LayoutInflater.from(CreateBitmapActivity.this);

        /**
         * Maps the bitmap into the target box, keeping its aspect ratio. For example, a 400 × 200
         * image fitted to 100 × 100 scales by 0.25 to 100 × 50.
         */
        private Bitmap scaleToFit(Bitmap bitmapToScale, int targetWidth,
                                  int targetHeight) {
            Matrix m = new Matrix();
            m.setRectToRect(new RectF(0, 0, bitmapToScale.getWidth(),
                            bitmapToScale.getHeight()),
                    new RectF(0, 0, targetWidth, targetHeight),
                    Matrix.ScaleToFit.CENTER);
            return Bitmap.createBitmap(bitmapToScale, 0, 0,
                    bitmapToScale.getWidth(), bitmapToScale.getHeight(), m, true);

        }

        public void bindPage(final PageViewHolder holder, final int position, boolean needAnimate) {
            // In fixed-size mode the row takes imageHeight and the image fills it. In auto mode
            // the image sets its own height.
            if (!autoHeight) {
                holder.parentLayout.getLayoutParams().height = imageHeight;
                holder.imageView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

            } else {
                holder.imageView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            int padding;
            // A 20 px margin on each side reflects the margin option. Rows are recycled, so the
            // margins are reset to zero when the option is off.
            if (withMargin) {
                padding = 20;
                ((RelativeLayout.LayoutParams) holder.imageView.getLayoutParams()).setMargins(padding, padding, padding, padding);
            } else {
                ((RelativeLayout.LayoutParams) holder.imageView.getLayoutParams()).setMargins(0, 0, 0, 0);
            }


            // fitCenter keeps the image's aspect ratio inside the row.
            Glide.with(holder.imageView).load(imagePaths.get(position)).fitCenter().into(holder.imageView);
            // Posted so that, after layout, the watermark overlay takes the image's LayoutParams
            // object and shares its size and margins.
            holder.imageView.post(new Runnable() {
                @Override
                public void run() {
                    final ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
                    holder.watermarkView.setLayoutParams(params);
                }
            });

        }

        @Override
        public void onBindViewHolder(@NonNull PageViewHolder holder,
                                     int position) {
            bindPage(holder, position, true);
        }

        @Override
        public int getItemCount() {
            return imagePaths.size();
        }

        @Override
        @NonNull
        public PageViewHolder onCreateViewHolder(
                @NonNull ViewGroup parent, int viewType) {

            return new PageViewHolder(inflater.inflate(R.layout.page_view_holder, parent, false));

        }
    }

    /**
     * Holds the image, its row container and the watermark overlay from page_view_holder.
     */
    public static class PageViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public RelativeLayout parentLayout;
        public WaterMarkView watermarkView;

        public PageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            parentLayout = itemView.findViewById(R.id.parent);
            watermarkView = itemView.findViewById(R.id.waterMarkView);

        }


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the back slide animation as the activity finishes.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    // Sharing and opening the folder are handled; any other action opens the file
    @Override
    public void onSavedFileAction(int action, String path) {
        Toast toast;
        if (action == SavedFileDialog.ACTION_SHARE_PDF) {
            File file = new File(path);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("application/pdf");
            Uri uri = FileProvider.getUriForFile(this, getString(R.string.authority), file);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (intent.resolveActivity(getPackageManager()) == null) {
                toast = Toast.makeText(this, R.string.unable_to_find_any_application, Toast.LENGTH_SHORT);
            } else {
                new ShareHelper(this).setIntent(intent).show();
                toast = null;
            }
        } else if (action != SavedFileDialog.ACTION_OPEN_FOLDER) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setType("application/pdf");
            File finalFile = new File(path);
            Uri uri = FileProvider.getUriForFile(this, getString(R.string.authority), finalFile);
            intent.setData(uri);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            if (intent.resolveActivity(getPackageManager()) != null) {
                new ShareHelper(this).setTitle(getString(R.string.open)).setIntent(intent).show();
                toast = null;
            } else {
                toast = Toast.makeText(this, R.string.no_share_app_found, Toast.LENGTH_LONG);
            }

        } else {
            File file = new File(path);
            // The folder is opened from the parent directory's URI with a directory MIME type. If
            // no file manager handles it, a toast is shown instead.
            Uri uri = FileProvider.getUriForFile(this, getString(R.string.authority), file.getParentFile());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "vnd.android.document/directory");
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
                toast = null;
            } else {
                toast = Toast.makeText(this, R.string.file_manager_not_found, Toast.LENGTH_LONG);
            }
        }

        if (toast != null) {
            toast.show();
        }

        // Every action ends this screen with RESULT_OK, even when only a toast was shown.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save:
                showSaveNameDialog();
                break;
            case R.id.anti_counterfiet:
                // When a watermark is already set, EditOptionsDialog offers edit or clear and
                // answers through onEdit or onClear.
                if (watermark == null) {
                    showAntiCounterfeitDialog();
                } else {
                    EditOptionsDialog.newInstance().show(getSupportFragmentManager(), "edit");
                }
                break;
            case R.id.pdfSetting:
                // Page settings open in the generic settings screen, and onActivityResult reads
                // them back when it returns.
                Intent intent = new Intent(this, SubSettingScreen.class);
                intent.putExtra("fragname", PdfSettingsFragment.class.getName());
                startActivityForResult(intent, REQUEST_PAGE_SETTINGS);
                break;
            case R.id.pdfPassword:
                togglePasswordState();
                break;
            case R.id.exportAsWord:
                exportToWord();
                break;
            case R.id.compress:
                showCompressDialog();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code counts, since the settings are read back from preferences rather than
        // from the returned data.
        if (requestCode == REQUEST_PAGE_SETTINGS) {
            pageSize = settings.getSizeMod(AppUtils.getPrefInt(this, "btps", settings.getDefaultSizeModId()));
            if (pageSize == null) {
                pageSize = settings.getSizeMod(settings.getDefaultSizeModId());
            }
            pageSizeMode = AppConstants.SizeMode.valueOf(AppUtils.getPrefString(this, "btpo", AppConstants.SizeMode.PORTRAIT.name()));
            withMargin = AppUtils.getPrefBoolean(this, "btpm", false);
            if (pageSizeMode == AppConstants.SizeMode.WITH_SIZE || pageSize.getKeyValue().equalsIgnoreCase("auto")) {
                pageSizeText.setText(String.format(getString(R.string.selected_size), getString(R.string.auto)));
            } else {
                pageSizeText.setText(String.format(getString(R.string.selected_size), pageSize.getKeyValue()));
            }
            // Recomputes the row height from the laid-out parent and installs a fresh adapter.
            updateImageSize(parentLayout.getWidth(), parentLayout.getHeight(), false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared on start and on resume, so dialogs can be shown again once the activity is back
        // in the foreground.
        this.isStateSaved = false;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        this.isStateSaved = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        this.isStateSaved = false;
    }

    @Override
    public void onClear() {
        // EditListener callback: removes the watermark and its preview and turns the control grey
        // again.
        watermark = null;
        WaterMarkView.watermarkBitmap = null;
        outputView.getAdapter().notifyDataSetChanged();
        antiCounterfeitIcon.setColorFilter(ContextCompat.getColor(this, R.color.grey_new));
        antiCounterfeitText.setTextColor(ContextCompat.getColor(this, R.color.grey_new));
    }

    @Override
    public void onEdit() {
        // Reopens the editor, filled in from the current watermark.
        showAntiCounterfeitDialog();
    }
}
