/*
 * Shows the pages of one stored document as a scrollable PDF preview and lets the user set a
 * watermark, password, compression level and page size before saving, sharing or exporting to
 * Word. onCreate loads the document and its page rows from DatabaseHelper using the intent extras
 * and sorts them by page number. After the first layout it sizes each preview page from the
 * document's size row. Save and share both post a message to a handler on the pdf-generator
 * thread, which builds a PdfGenerator from the current pages, watermark, password state, page size
 * and compression preference. The save path ends in SavedFileDialog and onSavedFileAction; the
 * share path ends in onPdfReady or onPdfError. The watermark preview is held in the static
 * WaterMarkView.watermarkBitmap, which is set or nulled here before each adapter refresh and
 * cleared in onDestroy.
 */
package com.quarerix.docscanner.activitys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.quarerix.docscanner.settings.SubSettingScreen;
import com.quarerix.docscanner.views.CircleColorImage;
import com.quarerix.docscanner.views.ColorFilterImageVIew;
import com.quarerix.docscanner.views.WaterMarkView;
import com.xw.repo.BubbleSeekBar;

import app.ui.settings.PdfSettingsFragment;
import app.export.PdfExportActivity;
import app.export2.ExportBottomSheet;
import app.export2.WordDocumentsTask;
import app.ui.adapter.Loadable;
import app.util.AppUtils;
import app.util.GridSpacingDecoration;
import app.util.PdfGenerator;
import app.util.ProgressDialogHelper;
import app.util.FileNameFilter;
import app.util.AppConstants;
import app.data.DatabaseHelper;
import app.data.model2.DocTable;
import app.data.model2.FileTable;
import app.data.model2.SizeModTable;
import app.model.Region;
import app.ui.edit.CompressionDialog;
import app.ui.edit.EditOptionsDialog;
import app.ui.share.SavedFileDialog;
import app.scanner.core.share.ShareHelper;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Pdf creation flow. User get to choose pdf settings and watermark from this screen.
 */
public class CreatePdfActivity extends PdfExportActivity implements PdfGenerator.Callback, SavedFileDialog.SavedFileListener, View.OnClickListener, EditOptionsDialog.EditListener, CompressionDialog.CompressionListener {

    /**
     * Request code for the PDF settings screen; onActivityResult reloads the document only for
     * this code.
     */
    private static final int PDF_SETTINGS_REQUEST = 1213;
    /**
     * Handler message code for the save path; its obj carries the target File.
     */
    private static final int SAVE_MESSAGE_WHAT = 1214;
    /**
     * Handler message code for the share path; no target file is passed, so the generator gets a
     * null output file and reports through this activity's onPdfReady or onPdfError.
     */
    private final int shareMessageId = 1982;
    /**
     * Root layout whose measured width drives the preview page height in recalculatePageSize.
     */
    private RelativeLayout parentLayout;
    private TextView compressText;

    /**
     * Document table object instance
     */
    private DocTable document;
    /**
     * Current document id passed in the intent.
     */
    private int documentId;
    /**
     * Recycler view to display the image pages.
     */
    private RecyclerView recyclerView;
    /**
     * Scaled height after converting image to selected page size.
     */
    private int scaledHeight;
    /**
     * Page size mode of the document.
     */
    public AppConstants.SizeMode pageSize;
    /**
     * Calculated page width.
     */
    private float pageWidth;
    /**
     * Calculated page height.
     */
    private float pageHeight;
    /**
     * Password enabled color.
     */
    private int enabledColor;
    /**
     * Password disabled color.
     */
    private int disabledColor;
    /**
     * Watermark icon.
     */
    private ColorFilterImageVIew watermarkIcon;
    /**
     * Watermark text
     */
    private TextView watermarkText;

    /**
     * Password icon
     */
    private ColorFilterImageVIew passwordIcon;
    /**
     * Compression icon.
     */
    private ColorFilterImageVIew compressIcon;
    /**
     * Password text
     */
    private TextView passwordText;
    /**
     * Selected page size text
     */
    private TextView pageSizeText;

    /**
     * Watermark properties.
     */
    private Region watermark;
    /**
     * Database access for the document, its page rows, its size row and the stored PDF password.
     */
    private DatabaseHelper documentManager;
    /**
     * A new application background thread for generating pdf.
     */
    private HandlerThread pdfThread;
    /**
     * True between onSaveInstanceState and the next onStart or onResume; while true, showSaveSheet
     * shows nothing, because a fragment dialog committed after state is saved would throw.
     */
    private boolean isStateSaved;
    /**
     * Date formatter for timestamp.
     */
    private DateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy HH.mm.ss");

    /**
     * if true, allow the page to resize it self according to the aspect ratio of images.
     */
    private boolean wrapContent = false;
    /**
     * Progress dialog shown while a PDF is generated; the generator callbacks dismiss it.
     */
    private ProgressDialogHelper pdfTask;
    /**
     * Bound to pdfThread's looper, so PDF generation runs off the main thread; it is created in
     * onCreate before any click can post to it.
     */
    public Handler handler;
    /**
     * Watermark colors picked by the index saved under the "scnc" preference; there are six
     * entries, so that index must stay from 0 to 5.
     */
    public List<Integer> colors = Arrays.asList(
            Color.parseColor("#000000"),
            Color.parseColor("#FFFFFF"),
            Color.parseColor("#F44336"),
            Color.parseColor("#3F51B5"),
            Color.parseColor("#4CAF50"),
            Color.parseColor("#FF9800")
    );
    /**
     * Size row for the document's pdfDocSize; a key value of "auto" in any case, or the WITH_SIZE
     * mode, switches the preview to wrap mode.
     */
    private SizeModTable pageSetting;


    /**
     * Writes the document's pages' text to a .doc (WordDocumentsTask) and hands it on as the OCR
     * export sheet hands on its .doc: saved or shared.
     */
    private void exportToWord() {
        // The Word task takes a list; only this document is passed.
        ArrayList<DocTable> docs = new ArrayList<>();
        docs.add(document);
        new WordDocumentsTask(this, new Loadable<ArrayList<File>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onResult(ArrayList<File> files) {
                // Nothing is offered when the task yields no file; otherwise only the first file
                // is handed on.
                if (files.isEmpty()) return;
                ExportBottomSheet.offerFile(CreatePdfActivity.this, files.get(0), "application/msword", getString(R.string.share_word_file_with));
            }
        }).execute(docs);
    }

    /**
     * Called by EditOptionsDialog's remove option: drops the stored watermark and the static
     * preview bitmap, redraws every page, and greys the watermark icon and label.
     */
    @Override
    public void onClear() {
        watermark = null;
        WaterMarkView.watermarkBitmap = null;
        recyclerView.getAdapter().notifyDataSetChanged();
        watermarkIcon.setColorFilter(ContextCompat.getColor(this, R.color.grey_new));
        watermarkText.setTextColor(ContextCompat.getColor(this, R.color.grey_new));
    }

    /**
     * EditOptionsDialog's edit option reopens the watermark dialog, prefilled from the stored
     * watermark.
     */
    @Override
    public void onEdit() {
        showWatermarkDialog();
    }

    /**
     * Holds one preview page: the image, the container whose height is set for fixed page sizes,
     * and the watermark overlay.
     */
    public static class PageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public RelativeLayout pageLayout;
        public WaterMarkView waterMarkView;

        public PageViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageView);
            pageLayout = view.findViewById(R.id.parent);
            waterMarkView = view.findViewById(R.id.waterMarkView);
        }

    }

    /**
     * Recycler view adapter to display page on screen
     */
    public class PageAdapter extends RecyclerView.Adapter<PageViewHolder> {
        /**
         * Created once per adapter; setupRecyclerView builds a new adapter on every page size
         * recalculation.
         */
        public LayoutInflater inflater;

        PageAdapter() {
            inflater = LayoutInflater.from(CreatePdfActivity.this);
        }

        @NonNull
        @Override
        public PageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false so that the RecyclerView adds the view itself.
            return new PageViewHolder(inflater.inflate(R.layout.page_view_holder, parent, false));
        }

        /**
         * With a fixed page size the container takes scaledHeight and the image fills it. In wrap
         * mode the image wraps its content and follows its own aspect ratio.
         */
        public void bindPage(final PageViewHolder holder, int position, boolean isRecycle) {
            // scaledHeight comes from recalculatePageSize; in wrap mode the container keeps its
            // inflated height.
            if (!wrapContent) {
                holder.pageLayout.getLayoutParams().height = scaledHeight;
                holder.imageView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                holder.imageView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            // Pages of a document whose isHidden() is true get a 15 px inset on every side of the
            // image; otherwise there is no margin.
            int margin = 0;
            if (document.isHidden()) {
                margin = 15;
            }
            ((RelativeLayout.LayoutParams) holder.imageView.getLayoutParams()).setMargins(margin, margin, margin, margin);
            RequestBuilder<Drawable> fileResponseTypeRequestBuilder;
            // Pages load from their stored file path, and the cache signature joins that path with
            // the modified value, so an edited page at the same path is reloaded instead of served
            // from Glide's cache.
            fileResponseTypeRequestBuilder = Glide.with(holder.imageView).load(pages.get(position).getData());
            ((RequestBuilder) fileResponseTypeRequestBuilder.fitCenter()).apply(RequestOptions.signatureOf(new ObjectKey(pages.get(position).getData() + pages.get(position).getModified()))).into(holder.imageView);
            // Posted so that it runs after the image view's layout pass; the overlay then takes
            // the same layout params and covers the same box as the image.
            holder.imageView.post(new Runnable() {
                @Override
                public void run() {
                    holder.waterMarkView.setLayoutParams(holder.imageView.getLayoutParams());
                }
            });
        }

        @Override
        public void onBindViewHolder(@NonNull final PageViewHolder holder, int position) {
            // Every bind goes through bindPage.
            bindPage(holder, position, true);
        }

        @Override
        public int getItemCount() {
            return pages.size();
        }

        /**
         * Scales a bitmap to fit inside displayWidth by displayHeight while keeping its aspect
         * ratio: a 2000x1000 bitmap fitted into 1000x1000 gets scale 0.5 and comes out about
         * 1000x500.
         */
        private Bitmap scaleBitmap(Bitmap bitmap, int displayWidth, int displayHeight) {
            Matrix m = new Matrix();
            RectF inRect = new RectF(0, 0, bitmap.getWidth(), bitmap
                    .getHeight());
            RectF outRect = new RectF(0, 0, displayWidth, displayHeight);
            m.setRectToRect(inRect, outRect, Matrix.ScaleToFit.CENTER);
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), m, true);
        }
    }

    /**
     * Renders the watermark text into the static WaterMarkView bitmap, then redraws all pages;
     * textSize and opacity come from the two seek bars, and the color comes from the colors list
     * or a color circle.
     */
    private void applyWatermark(String text, int textSize, int opacity, int color) {
        WaterMarkView.watermarkBitmap = AppUtils.createLeftTextBitmap(this, text, color, opacity, textSize, 0);
        recyclerView.getAdapter().notifyDataSetChanged();

    }

    /**
     * Looks up each page id in order and skips ids with no row, so the result may be shorter than
     * the input or empty; onCreate sorts it afterwards.
     */
    private List<FileTable> resolvePages(ArrayList<Integer> pageId) {
        List<FileTable> pages = new ArrayList<>();
        for (Integer id : pageId) {
            FileTable page = documentManager.getPageById(id);
            if (page != null) {
                pages.add(page);
            }
        }
        return pages;
    }

    /**
     * Sums the on-disk size of every page image for CompressionDialog; File.length() gives 0 for a
     * missing file, so such a page adds nothing.
     */
    private long totalFileSize() {
        long size = 0;
        for (FileTable page : pages) {
            size = size + new File(page.getData()).length();
        }
        return size;
    }

    /**
     * Saves the chosen level under "psc", which both generator calls read, then recolors the icon
     * and label: 1 is orange, 2 is selected_filter, any other value is colorPrimary.
     */
    @Override
    public void onCompressionSelected(int compressionId) {
        AppUtils.commitIntPref(this, "psc", compressionId);
        int drawable = R.color.colorPrimary;
        if (compressionId == 1) {
            drawable = R.color.orange;
        } else if (compressionId == 2) {
            drawable = R.color.selected_filter;
        }
        compressIcon.setColorFilter(ContextCompat.getColor(this, drawable));
        compressText.setTextColor(ContextCompat.getColor(this, drawable));
    }

    /**
     * The tag drives a small state machine: "ns" (set when no password is stored) opens the
     * password dialog; "e" and "d" swap on each tap, and only "e" makes the generator apply the
     * password.
     */
    private void togglePasswordState() {
        if (passwordIcon.getTag().equals("ns")) {
            showPasswordDialog();
        } else if (passwordIcon.getTag().equals("e")) {
            passwordIcon.setTag("d");
            passwordIcon.setColorFilter(disabledColor);
            passwordText.setTextColor(disabledColor);
        } else if (passwordIcon.getTag().equals("d")) {
            passwordIcon.setTag("e");
            passwordIcon.setColorFilter(enabledColor);
            passwordText.setTextColor(enabledColor);
        }
    }

    /**
     * Uses the same color mapping as onCompressionSelected, read from "psc" with default 1, so
     * with no saved choice the icon shows orange.
     */
    private void updateCompressIcon() {
        int type = AppUtils.getPrefInt(this, "psc", 1);
        int id = R.color.colorPrimary;
        if (type == 1) {
            id = R.color.orange;
        } else if (type == 2) {
            id = R.color.selected_filter;
        }
        compressIcon.setColorFilter(ContextCompat.getColor(this, id));
        compressText.setTextColor(ContextCompat.getColor(this, id));
    }

    /**
     * Asks for a file name, prefilled with the document's key value, and posts a save message
     * carrying the target file to the pdf-generator handler.
     */
    @SuppressLint("SetTextI18n")
    private void showSaveDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Dialog);
        View view = getLayoutInflater().inflate(R.layout.alert_dialog_input, null, false);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        TextView title = view.findViewById(R.id.title);
        title.setText(R.string.enter_file_name);
        final EditText text = view.findViewById(R.id.message);
        text.setText(document.getKeyValue());
        // The name passes through FileNameFilter as it is typed.
        InputFilter[] filter = {new FileNameFilter()};
        text.setFilters(filter);
        TextView close = view.findViewById(R.id.cancel);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });
        final TextView okButton = view.findViewById(R.id.ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String fileName = text.getText().toString();
                // An empty name keeps the dialog open and puts an error on the field.
                if (fileName == null || fileName.isEmpty()) {
                    text.setError(getString(R.string.name_can_t_be_empty));
                    return;
                }
                final String name;
                // The check is case-sensitive: "scan" becomes "scan.pdf", "scan.pdf" stays as it
                // is, and "scan.PDF" becomes "scan.PDF.pdf".
                if (!fileName.endsWith(".pdf")) {
                    name = fileName + ".pdf";
                } else {
                    name = fileName;
                }
                // The progress dialog is shown before the message is queued; the save callback
                // dismisses it.
                showProgressDialog(getString(R.string.saving_pdf_file_please_wait));
                // Files go to a fixed subfolder of the public Documents directory, which is
                // created together with any missing parents.
                File storage = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + File.separator + "NetraPDF");
                if (!storage.exists()) {
                    storage.mkdirs();
                }
                // msg.obj carries the target file; the handler reads it as the output file.
                Message msgs = handler.obtainMessage(SAVE_MESSAGE_WHAT, new File(storage + File.separator + name));
                msgs.sendToTarget();
                alertDialog.dismiss();
            }
        });
        // The keyboard's Done key acts as OK; returning false leaves the default handling in
        // place.
        text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    okButton.performClick();
                }
                return false;
            }
        });
        // A transparent window background lets only the inflated layout's own shape show.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // About 300 ms later the field gets focus, the keyboard is requested, and the whole name
        // is selected so that typing replaces it.
        text.postDelayed(new Runnable() {
            @Override
            public void run() {
                // to request focus
                text.requestFocus();
                // to show keyboard
                InputMethodManager keyboard = (InputMethodManager) text.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.showSoftInput(text, InputMethodManager.SHOW_IMPLICIT);
                // to select all the text in text view
                text.setSelection(0, text.length());
            }
        }, 300);

        alertDialog.show();
    }

    /**
     * Routes the six option views to onClick and sets the initial password state from the stored
     * password.
     */
    private void setupClickListeners() {
        findViewById(R.id.anti_counterfiet).setOnClickListener(this);
        findViewById(R.id.exportAsWord).setOnClickListener(this);
        findViewById(R.id.pdfPassword).setOnClickListener(this);
        findViewById(R.id.compress).setOnClickListener(this);
        findViewById(R.id.pdfSetting).setOnClickListener(this::onClick);
        findViewById(R.id.save).setOnClickListener(this);
        passwordIcon = findViewById(R.id.passwordImg);
        passwordText = findViewById(R.id.passwordTxt);

        // A stored password starts as "e"; otherwise the state is "ns", so the first tap opens the
        // password dialog.
        if (document.getPdfPassword() != null) {
            passwordIcon.setColorFilter(enabledColor);
            passwordText.setTextColor(enabledColor);
            passwordIcon.setTag("e");
        } else {
            passwordIcon.setColorFilter(disabledColor);
            passwordText.setTextColor(disabledColor);
            passwordIcon.setTag("ns");
        }
    }

    /**
     * Wrap mode: pages follow their image aspect ratio, and pageWidth is zeroed before it reaches
     * the generator; pageHeight keeps its last value.
     */
    private void resetPageState() {
        wrapContent = true;
        pageWidth = 0;
    }

    /**
     * Builds the watermark dialog with text, a size bar, an opacity bar and color circles; every
     * change redraws a live preview, but the watermark is stored only on OK.
     */
    private void showWatermarkDialog() {
        // Index of the selected color circle, saved under "scnc", default 0.
        int checked = AppUtils.getPrefInt(this, "scnc", 0);
        View view = LayoutInflater.from(this).inflate(R.layout.anti_counterfiet_dialog, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Dialog);
        LinearLayout colorContainer = view.findViewById(R.id.colorCont);
        final EditText text = view.findViewById(R.id.text);
        final BubbleSeekBar bar = view.findViewById(R.id.progressSize);
        final BubbleSeekBar bar2 = view.findViewById(R.id.progressShine);
        // Prefills from the stored watermark, whose Region fields are reused: name holds the text,
        // top the size, right the opacity and left the color; without one it uses "CONFIDENTIAL"
        // at size 50 and opacity 90.
        if (watermark != null) {
            text.setText(watermark.getName());
            text.setSelection(0, text.getText().toString().length());
            bar.setProgress(watermark.getTop());
            bar2.setProgress(watermark.getRight());
        } else {
            text.setText("CONFIDENTIAL");
            text.setSelection(0, text.getText().toString().length());
            bar.setProgress(50);
            bar2.setProgress(90);
        }
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text removes the preview bitmap, and redraws, only if a preview was
                // showing.
                if (!text.getText().toString().isEmpty()) {
                    applyWatermark(text.getText().toString(), bar.getProgress(), bar2.getProgress(), ((CircleColorImage) colorContainer.getChildAt(AppUtils.getPrefInt(CreatePdfActivity.this, "scnc", 0))).getColor());
                } else {
                    if (WaterMarkView.watermarkBitmap != null) {
                        WaterMarkView.watermarkBitmap = null;
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Both bars redraw the preview with the current text and both bar values whenever either
        // one moves, and skip empty text.
        bar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                super.onProgressChanged(bubbleSeekBar, progress, progressFloat, fromUser);
                if (!text.getText().toString().isEmpty()) {
                    applyWatermark(text.getText().toString(), bar.getProgress(), bar2.getProgress(), colors.get(AppUtils.getPrefInt(CreatePdfActivity.this, "scnc", 0)));
                }
            }
        });
        bar2.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                super.onProgressChanged(bubbleSeekBar, progress, progressFloat, fromUser);
                if (!text.getText().toString().isEmpty()) {
                    applyWatermark(text.getText().toString(), bar.getProgress(), bar2.getProgress(), colors.get(AppUtils.getPrefInt(CreatePdfActivity.this, "scnc", 0)));
                }
            }
        });
        // Marks the tapped circle selected and every sibling unselected, saves its index under
        // "scnc", then redraws the preview with the new color.
        View.OnClickListener colorClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewGroup vg = (ViewGroup) v.getParent();
                for (int i = 0; i < vg.getChildCount(); i++) {
                    CircleColorImage im = (CircleColorImage) vg.getChildAt(i);
                    if (im == v) {
                        im.setSelected(true);
                        AppUtils.commitIntPref(CreatePdfActivity.this, "scnc", i);
                    } else {
                        im.setSelected(false);
                    }
                }
                if (!text.getText().toString().isEmpty()) {
                    applyWatermark(text.getText().toString(), bar.getProgress(), bar2.getProgress(), colors.get(AppUtils.getPrefInt(CreatePdfActivity.this, "scnc", 0)));
                }
            }
        };
        // The initial selection follows the saved index.
        for (int i = 0; i < colorContainer.getChildCount(); i++) {
            CircleColorImage image = (CircleColorImage) colorContainer.getChildAt(i);
            image.setSelected(i == checked);
            image.setOnClickListener(colorClickListener);
        }
        builder.setView(view);
        // The dialog is not cancelable, so it closes only through cancel or OK, and one of their
        // preview updates always runs.
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        // Cancel discards the dialog's changes: it restores the preview of the stored watermark,
        // or removes the preview when none was stored.
        TextView close = view.findViewById(R.id.cancel);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (watermark != null) {
                    applyWatermark(watermark.getName(), watermark.getTop(), watermark.getRight(), colors.get(AppUtils.getPrefInt(CreatePdfActivity.this, "scnc", 0)));
                } else {
                    WaterMarkView.watermarkBitmap = null;
                }
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        });
        // OK builds a new Region from the dialog values, renders it, and tints the watermark icon
        // and label with the chosen color.
        TextView okButton = view.findViewById(R.id.ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                watermark = new Region();
                watermark.setName(text.getText().toString());
                watermark.setRight(bar2.getProgress());
                watermark.setTop(bar.getProgress());
                watermark.setLeft(colors.get(AppUtils.getPrefInt(CreatePdfActivity.this, "scnc", 0)));
                applyWatermark(watermark.getName(), watermark.getTop(), watermark.getRight(), watermark.getLeft());
                watermarkIcon.setColorFilter(watermark.getLeft());
                watermarkText.setTextColor(watermark.getLeft());
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Selects the text and opens the keyboard once the dialog is shown.
        dialog.setOnShowListener(new SelectAllOnShowListener(this, text));
        dialog.show();
    }

    /**
     * The total page file size is handed to the dialog; the choice returns through
     * onCompressionSelected.
     */
    private void showCompressDialog() {
        CompressionDialog dialog = CompressionDialog.newInstance(totalFileSize());
        dialog.show(getSupportFragmentManager(), "showit");
    }

    /**
     * Share path result: generateAndNotify is called on the pdf-generator thread, so the UI work
     * is posted to the main thread; the file is shared through FileProvider with a read grant.
     */
    @Override
    public void onPdfReady(final File file) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (pdfTask != null && pdfTask.isShowing()) {
                    pdfTask.dismiss();
                    pdfTask = null;
                }
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.setType("application/pdf");
                share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(CreatePdfActivity.this, getString(R.string.authority), file));
                share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // resolveActivity checks that some app accepts the intent before ShareHelper shows
                // it; otherwise a toast is shown.
                if (share.resolveActivity(getPackageManager()) != null) {
                    new ShareHelper(CreatePdfActivity.this).setIntent(share).show();
                } else {
                    Toast.makeText(CreatePdfActivity.this, R.string.no_share_app_found, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Error result from either path: dismisses the progress dialog on the main thread and shows a
     * short toast.
     */
    @Override
    public void onPdfError(Exception e) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (pdfTask != null && pdfTask.isShowing()) {
                    pdfTask.dismiss();
                    pdfTask = null;
                }
                Toast.makeText(CreatePdfActivity.this, R.string.unable_to_create_file, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Replaces pdfTask with a new non-cancelable dialog, so it closes when the generator callbacks
     * dismiss it.
     */
    private void showProgressDialog(String title) {
        pdfTask = new ProgressDialogHelper(this);
        pdfTask.setMessage(title);
        pdfTask.setCancelable(false);
        pdfTask.show();
    }

    /**
     * Offers share, open folder or view for the saved file; the choice returns through
     * onSavedFileAction.
     */
    private void showSaveSheet(File file) {
        if (!isStateSaved) {
            SavedFileDialog dialog = SavedFileDialog.newInstance(file.getAbsolutePath());
            dialog.show(getSupportFragmentManager(), "save");
        }
    }

    /**
     * Password and confirmation must both be non-empty and equal; then the password is stored in
     * the database and on document, and the state becomes "e". Any other input only shows a toast
     * and keeps the dialog open.
     */
    private void showPasswordDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_password_pdf, null, false);
        final EditText text = view.findViewById(R.id.password);
        final EditText text2 = view.findViewById(R.id.cpassword);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Dialog);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        TextView close = view.findViewById(R.id.cancel);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        TextView okButton = view.findViewById(R.id.ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!text.getText().toString().isEmpty() && !text2.getText().toString().isEmpty()) {
                    if (text.getText().toString().equals(text2.getText().toString())) {
                        documentManager.setPdfPassword(document.getDocumentType(), text.getText().toString());
                        document.setPdfPassword(text.getText().toString());
                        dialog.dismiss();
                        passwordIcon.setTag("e");
                        passwordIcon.setColorFilter(enabledColor);
                        passwordText.setTextColor(enabledColor);
                        Toast.makeText(CreatePdfActivity.this, R.string.password_updated, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(CreatePdfActivity.this, R.string.password_and_confirm_password_don_t_match, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(CreatePdfActivity.this, R.string.please_enter_password_and_confirm, Toast.LENGTH_LONG).show();
                }
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOnShowListener(new FocusOnShowListener(this, text));
        dialog.show();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The thread must be started before getLooper is called, and the handler exists before any
        // click can post save or share.
        pdfThread = new HandlerThread("pdf-generator");
        pdfThread.start();
        handler = new Handler(pdfThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                File outputFile = null;
                // Pages, watermark, page size, password state and the "psc" level are read when
                // the message runs, so a change made before then is included.
                switch (msg.what) {
                    case SAVE_MESSAGE_WHAT:
                        // The save path passes the target file and its own callback, which closes
                        // the progress dialog and shows the save sheet.
                        if (msg.obj != null)
                            outputFile = (File) msg.obj;
                        new PdfGenerator(CreatePdfActivity.this, pages, document, new PdfGenerator.Callback() {
                            @Override
                            public void onPdfReady(final File file) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (pdfTask != null && pdfTask.isShowing()) {
                                                    pdfTask.dismiss();
                                                }
                                            }
                                        });
                                        showSaveSheet(file);
                                    }
                                });
                            }

                            @Override
                            public void onPdfError(Exception e) {
                                CreatePdfActivity.this.onPdfError(e);
                            }
                        }, pageSetting, outputFile, watermark, passwordIcon.getTag().equals("e")).generateAndNotify(new File(""), wrapContent, recyclerView.getWidth(), pageWidth, pageHeight, AppUtils.getPrefInt(CreatePdfActivity.this, "psc", 1));

                        break;
                    // The share path passes no output file and uses this activity as callback, so
                    // it ends in onPdfReady or onPdfError.
                    case shareMessageId:
                        new PdfGenerator(CreatePdfActivity.this, pages, document, CreatePdfActivity.this, pageSetting, null, watermark, passwordIcon.getTag().equals("e")).generateAndNotify(new File(""), wrapContent, recyclerView.getWidth(), pageWidth, pageHeight, AppUtils.getPrefInt(CreatePdfActivity.this, "psc", 1));
                        break;
                }
            }
        };
        setContentView(R.layout.create_pdf_layout);
        watermarkIcon = findViewById(R.id.iconAnti);
        watermarkText = findViewById(R.id.textAnti);
        compressText = findViewById(R.id.compresstxt);
        compressIcon = findViewById(R.id.compressIcon);

        // Colors the compression button from the saved level before the rest of the setup.
        updateCompressIcon();
        enabledColor = ContextCompat.getColor(this, R.color.red_light);
        disabledColor = ContextCompat.getColor(this, R.color.dark_gray);
        documentManager = DatabaseHelper.getInstance(this);
        //To fetch document(DocTable) instance, from id -----
        documentId = getIntent().getIntExtra("doc", -1);
        document = documentManager.getDocById(documentId);
        // A missing id (default -1) or a missing document row closes the screen at once.
        if (document == null) {
            finish();
            return;
        }
        pageSize = document.getFilter();
        // Size row chosen by the document's pdfDocSize.
        pageSetting = documentManager.getSizeMod(document.getPdfDocSize());
        //To fetch full path list from image names attached with document -----------
        ArrayList<Integer> filesList = getIntent().getIntegerArrayListExtra("file_args");
        // Without the page id list there is nothing to preview, so the screen closes.
        if (filesList == null) {
            finish();
            return;
        }
        pages = resolvePages(filesList);

        pageSizeText = findViewById(R.id.pageSize);
        // WITH_SIZE or an "auto" size row shows the auto label; otherwise the label shows the size
        // row's key value.
        if (pageSize == AppConstants.SizeMode.WITH_SIZE || pageSetting.getKeyValue().equalsIgnoreCase("auto"))
            pageSizeText.setText(String.format(getString(R.string.selected_size), getString(R.string.auto)));
        else
            pageSizeText.setText(String.format(getString(R.string.selected_size), pageSetting.getKeyValue()));
        // Pages are previewed and handed to the generator in ascending page number order.
        Collections.sort(pages, new Comparator<FileTable>() {
            @Override
            public int compare(FileTable lhs, FileTable rhs) {
                return Integer.valueOf(lhs.getPageNumber()).compareTo(rhs.getPageNumber());
            }
        });

        //To initialize recycler view to display the PDF preview-----
        recyclerView = findViewById(R.id.outputView);
        parentLayout = findViewById(R.id.parent);
        // Posted so that the parent has been measured; page sizing and adapter setup happen only
        // then.
        parentLayout.post(new Runnable() {
            @Override
            public void run() {
                recalculatePageSize(parentLayout.getWidth(), parentLayout.getHeight(), true);
            }
        });
        //To display screen title as document name
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(document.getKeyValue());
        // The subtitle counts the resolved pages, not the ids passed in.
        toolbar.setSubtitle(pages.size() + " Pages");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setupClickListeners();

    }

    /**
     * Installs a new adapter each time; the spacing decoration is added only once, so the spacing
     * does not grow on repeated calls.
     */
    public void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new PageAdapter());
        if (recyclerView.getItemDecorationCount() == 0)
            recyclerView.addItemDecoration(new GridSpacingDecoration(10, 1));
    }

    /**
     * For a fixed size, the size row's centimetre width and height become display pixels, swapped
     * for any mode other than PORTRAIT, and pageWidth and pageHeight take the centimetre values in
     * the same order. scaledHeight keeps the page ratio at the parent's width: 21 by 29.7 in
     * portrait on a 1080 px parent gives about 1.414 × 1080 ≈ 1527 px, and in landscape about
     * 0.707 × 1080 ≈ 763 px.
     */
    private void recalculatePageSize(int parentWidth, int parentHeight, boolean isRecycle) {
        if (pageSize == AppConstants.SizeMode.WITH_SIZE || pageSetting.getKeyValue().equalsIgnoreCase("auto")) {
            scaledHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            resetPageState();
        } else {
            int displayWidth, displayHeight;
            if (pageSize == AppConstants.SizeMode.PORTRAIT) {
                displayWidth = AppUtils.inchesToPx(AppUtils.cmToInches(pageSetting.getWidth()), this);
                displayHeight = AppUtils.inchesToPx(AppUtils.cmToInches(pageSetting.getHeight()), this);
                pageWidth = pageSetting.getWidth();
                pageHeight = pageSetting.getHeight();
            } else {
                displayWidth = AppUtils.inchesToPx(AppUtils.cmToInches(pageSetting.getHeight()), this);
                displayHeight = AppUtils.inchesToPx(AppUtils.cmToInches(pageSetting.getWidth()), this);
                pageWidth = pageSetting.getHeight();
                pageHeight = pageSetting.getWidth();
            }
            wrapContent = false;
            scaledHeight = (int) (((float) displayHeight / (float) displayWidth) * parentWidth);
        }
        setupRecyclerView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_pdf, menu);
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Cleared here and in onResume so that the save sheet can show again after returning.
        isStateSaved = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isStateSaved = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // quitSafely lets messages that are already due finish, then stops the pdf-generator
        // looper.
        pdfThread.quitSafely();
        // The bitmap is static, so it is cleared to keep this watermark off later screens.
        WaterMarkView.watermarkBitmap = null;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        isStateSaved = true;
    }

    /**
     * Handles three results: share the PDF, open its parent folder in a file manager, or, for any
     * other id, view the PDF through ShareHelper. Each uses a FileProvider URI with a read grant
     * and shows a toast when no app handles it.
     */
    @Override
    public void onSavedFileAction(int actionId, final String absolutePath) {
        if (actionId == SavedFileDialog.ACTION_SHARE_PDF) {
            File file_to_share = new File(absolutePath);
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.setType("application/pdf");
            share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getString(R.string.authority), file_to_share));
            share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (share.resolveActivity(getPackageManager()) != null) {
                new ShareHelper(this).setIntent(share).show();
            } else {
                Toast.makeText(this, R.string.unable_to_find_any_application, Toast.LENGTH_SHORT).show();
            }
        } else if (actionId == SavedFileDialog.ACTION_OPEN_FOLDER) {
            File file_to_open = new File(absolutePath);
            Uri uri = FileProvider.getUriForFile(this, getString(R.string.authority), file_to_open.getParentFile());
            Intent shareOpen = new Intent(Intent.ACTION_VIEW);
            shareOpen.setDataAndType(uri, "vnd.android.document/directory");
            shareOpen.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (shareOpen.resolveActivity(getPackageManager()) != null) {
                startActivity(shareOpen);
            } else {
                Toast.makeText(this, R.string.file_manager_not_found, Toast.LENGTH_LONG).show();
            }
        } else {
            Intent share = new Intent();
            share.setAction(Intent.ACTION_VIEW);
            share.setType("application/pdf");
            share.setDataAndType(FileProvider.getUriForFile(this, getString(R.string.authority), new File(absolutePath)), "application/pdf");
            share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (share.resolveActivity(getPackageManager()) != null) {
                new ShareHelper(this).setIntent(share).show();
            } else {
                Toast.makeText(this, R.string.no_share_app_found, Toast.LENGTH_LONG).show();
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs whatever the result code: reloads the document, copies password, isHidden, filter
        // and size onto the held document, and resizes the preview.
        if (requestCode == PDF_SETTINGS_REQUEST) {
            DocTable documentUpdated = documentManager.getDocById(document.getDocumentType());
            document.setPdfPassword(documentUpdated.getPdfPassword());
            document.setHidden(documentUpdated.isHidden());
            document.setFilter(documentUpdated.getFilter());
            document.setPdfDocSize(documentUpdated.getPdfDocSize());
            pageSetting = documentManager.getSizeMod(document.getPdfDocSize());
            pageSize = documentUpdated.getFilter();
            if (pageSize == AppConstants.SizeMode.WITH_SIZE || pageSetting.getKeyValue().equalsIgnoreCase("auto"))
                pageSizeText.setText(String.format(getString(R.string.selected_size), getString(R.string.auto)));
            else
                pageSizeText.setText(String.format(getString(R.string.selected_size), pageSetting.getKeyValue()));

            // Rebuilds the adapter with the new page size; parentLayout has already been measured
            // by now.
            recalculatePageSize(parentLayout.getWidth(), parentLayout.getHeight(), false);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the slide-out animation after the activity finishes.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the screen; save opens the same name dialog as the save button.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.save:
                showSaveDialog();
                return true;
            case R.id.share:
                // The progress dialog is shown before the message is queued; onPdfReady or
                // onPdfError dismisses it.
                showProgressDialog(getString(R.string.generating_pdf_file));
                Message msg = handler.obtainMessage(shareMessageId);
                msg.sendToTarget();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.anti_counterfiet:
                // The first tap opens the watermark dialog. Once a watermark exists, edit or
                // remove options are shown, and they return through onEdit and
                // onClear.
                if (watermark == null)
                    showWatermarkDialog();
                else {
                    EditOptionsDialog dialog = EditOptionsDialog.newInstance();
                    dialog.show(getSupportFragmentManager(), "edit");
                }
                break;
            case R.id.exportAsWord:
                exportToWord();
                break;
            case R.id.pdfPassword:
                togglePasswordState();
                break;
            case R.id.compress:
                showCompressDialog();
                break;
            case R.id.pdfSetting:
                // The settings screen receives the document and this request code, so
                // onActivityResult reloads the document afterwards.
                Intent intent = new Intent(this, SubSettingScreen.class);
                intent.putExtra("fragname", PdfSettingsFragment.class.getName());
                intent.putExtra("doc", document);
                startActivityForResult(intent, PDF_SETTINGS_REQUEST);
                break;
            case R.id.save:
                showSaveDialog();
                break;
        }
    }


}
