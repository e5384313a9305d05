/*
 * Turns a PDF into one tall image. A background HandlerThread renders up to twenty pages to JPEG
 * temp files, and a vertical RecyclerView previews them followed by a watermark row. On Save or
 * Share the rows are stitched into one bitmap, written to Pictures or shared from the cache.
 * workerHandler runs file and rendering jobs, and uiHandler shows dialogs, progress and toasts.
 * MSG_START checks encryption: a plain file sets workingUri to fileUri, while an encrypted one
 * goes through the password dialog and decrypt helpers, which set workingUri and send
 * MSG_OPEN_PDF.
 */
package com.quarerix.docscanner.pdftools.longImage;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.FileLocations;
import app.util.ProgressDialogHelper;
import app.util.ScaledFontActivity;
import app.util.AppUtils;

import com.bumptech.glide.Glide;
import com.quarerix.docscanner.lib.DocLib;
import com.quarerix.docscanner.views.StackedHorizontalProgressBar;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.opencv.android.Utils;
import org.opencv.core.Mat;

public class LongImageActivity extends ScaledFontActivity {

    /**
     * Message codes shared by the two handlers; each must differ from the others that the same
     * handler reads. MSG_OPEN_PDF is package-visible so DecryptSuccessRunnable can send it.
     */
    private static final int MSG_START = 4411;
    private static final int MSG_FILE_ENCRYPTED = 4412;
    private static final int MSG_FILE_NOT_ENCRYPTED = 4413;
    static final int MSG_OPEN_PDF = 4414;
    private static final int MSG_SHOW_PROGRESS = 4415;
    private static final int MSG_RENDER_ERROR = 4416;
    private static final int MSG_PAGES_READY = 4417;
    private static final int MSG_PAGE_COUNT = 4418;
    private static final int MSG_DISMISS_PROGRESS = 4455;
    private static final int MSG_PAGE_PROGRESS = 4456;
    private static final int MSG_LARGE_PDF_WARNING = 1498;
    private static final int MSG_SHARE = 5543;
    private static final int MSG_SAVE = 9654;
    private static final int MSG_TOAST = 7788;
    private static final int MSG_SHOW_LOADING = 6655;
    /**
     * View types for PageAdapter: page rows versus the single trailing watermark row.
     */
    private static final int TYPE_PAGE = 2311;
    private static final int TYPE_WATERMARK = 7844;
    private static final int MSG_HIDE_LOADING = 6656;
    /**
     * fileUri is the PDF passed in by the caller; workingUri is the one actually rendered, either
     * fileUri itself or a decrypted copy in the cache dir.
     */
    private Uri fileUri;
    private Uri workingUri;
    /**
     * The worker looper handles one message at a time, so the encryption check, rendering and
     * export never overlap one another.
     */
    private HandlerThread workerThread;
    private Handler uiHandler;
    private Handler workerHandler;
    private StackedHorizontalProgressBar progressBar;
    private AlertDialog progressDialog;
    /**
     * Kept as a field so the error path of MSG_OPEN_PDF can close it; it is set back to null after
     * each render pass.
     */
    private PdfRenderer pdfRenderer;
    private RecyclerView recyclerView;
    private ProgressDialogHelper loadingDialog;
    /**
     * Temp JPEGs of the rendered pages in page order: entry i backs preview row i. The worker
     * fills the list and the adapter reads it on the UI thread.
     */
    private final ArrayList<File> renderedPages = new ArrayList<>();
    private SwitchCompat watermarkSwitch;
    private String fileName;
    /**
     * Cap on rendered pages; a longer PDF renders only its first 20 pages and then gets the
     * information dialog.
     */
    private static final int MAX_PREVIEW_PAGES = 20;

    /**
     * Static accessors let the package-private helper classes reach private state through nothing
     * but an activity reference.
     */
    public static Uri getFileUri(LongImageActivity activity) {
        return activity.fileUri;
    }

    public static Handler getWorkerHandler(LongImageActivity activity) {
        return activity.workerHandler;
    }

    /**
     * Returns the URI it stored, so a call can be chained.
     */
    public static Uri setWorkingUri(LongImageActivity activity, Uri uri) {
        activity.workingUri = uri;
        return uri;
    }

    /**
     * Deletes the temp page files but keeps the list itself; it runs from the Up button before
     * finishing.
     */
    private void deleteRenderedPages() {
        for (File temp : renderedPages)
            if (temp.exists())
                temp.delete();
    }

    /**
     * The positive button gets a null listener here so PasswordDialogListener can attach its own
     * handler once the dialog shows. That keeps the dialog open after a blank or wrong password
     * instead of letting the default click dismiss it.
     */
    private void showPasswordDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        @SuppressLint("InflateParams")
        View convertView = inflater.inflate(R.layout.pdf_password_layout, null, false);
        final EditText passwordField = (EditText) convertView.findViewById(R.id.password);
        builder.setView(convertView);
        builder.setPositiveButton(R.string.open, null);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog auth = builder.create();
        auth.setOnShowListener(new PasswordDialogListener(this, auth, passwordField));
        auth.show();
    }

    /**
     * The null check covers a hide request that arrives before any loading dialog has been
     * created.
     */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Runs on the worker thread. Each preview row, pages plus the watermark row when it is kept,
     * is rebuilt off-screen: a fresh holder is bound, measured, laid out and captured through its
     * drawing cache. The first pass gathers those bitmaps and sums their heights. The second draws
     * them top to bottom onto one white canvas of that total height. For example, rows of 800, 800
     * and 120 px give a 1720 px tall image.
     */
    private void saveImage(int code) {
        uiHandler.obtainMessage(MSG_SHOW_LOADING).sendToTarget();
        PageAdapter adapter = (PageAdapter) recyclerView.getAdapter();
        Bitmap mainBitmap = null;
        if (adapter != null) {
            Paint paint = new Paint();
            LruCache<String, Bitmap> cache;
            // The budget is an eighth of the maximum heap, counted in kilobytes; for example, a
            // 256 MB heap gives 262144, then 32768.
            int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024);
            cacheSize = cacheSize / 8;
            cache = new LruCache<String, Bitmap>(cacheSize);
            int pageCount;
            int itemCount;
            // the last item is the watermark, left out when the switch is on
            if (watermarkSwitch.isChecked())
                itemCount = adapter.getItemCount() - 1;

            else
                itemCount = adapter.getItemCount();
            pageCount = itemCount;
            int pageOffset = 0;
            for (int i = 0; i < pageCount; i++) {
                // Binding through setPageImage uses a synchronous setImageURI rather than Glide,
                // so the image is already in place when the view is measured and captured.
                RecyclerView.ViewHolder viewHolder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(i));
                adapter.setPageImage(viewHolder, i, false);
                // Width is fixed to the list's width and height is left unspecified, so each row
                // takes its natural height for that width.
                viewHolder.itemView.measure(View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(),
                        View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                viewHolder.itemView.layout(0, 0, viewHolder.itemView.getMeasuredWidth(),
                        viewHolder.itemView.getMeasuredHeight());
                viewHolder.itemView.setDrawingCacheEnabled(true); //Enable cache for current view
                viewHolder.itemView.buildDrawingCache(); //Build image cache
                Bitmap cacheBitmap = viewHolder.itemView.getDrawingCache(); //Get view cache
                if (cacheBitmap != null) { //Check if cache is empty
                    cache.put(String.valueOf(i), cacheBitmap); //Add entry to bitmap cache
                }
                pageOffset += viewHolder.itemView.getMeasuredHeight();
            }
            // Nothing measured, as when no pages were rendered: hide the loading dialog and stop
            // without writing a file.
            if (pageOffset <= 0) {
                uiHandler.obtainMessage(MSG_HIDE_LOADING).sendToTarget();
                return;
            }
            mainBitmap = Bitmap.createBitmap(recyclerView.getMeasuredWidth(), pageOffset, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(mainBitmap);
            canvas.drawColor(Color.WHITE);
            // Reset so it serves as the running y position for the drawing pass.
            pageOffset = 0;
            for (int i = 0; i < pageCount; i++) {
                Bitmap bitmap = cache.get(String.valueOf(i));
                canvas.drawBitmap(bitmap, 0, pageOffset, paint);
                pageOffset += bitmap.getHeight();
                // Each row bitmap is recycled once it has been copied onto the canvas.
                bitmap.recycle();
            }
        }
        uiHandler.obtainMessage(MSG_HIDE_LOADING).sendToTarget();
        String path;
        // Save writes a JPEG named by the current time to the public Pictures folder. Share writes
        // to the cache dir under fileName, which FileProvider then exposes.
        if (code == MSG_SAVE) {
            path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                    + File.separator
                    + System.currentTimeMillis()
                    + ".jpg";
        } else {
            path = getCacheDir().getAbsolutePath() + File.separator + fileName + ".jpg";
        }
        File outputFile = new File(path);
        // The bitmap is converted to an OpenCV Mat, and DocLib gets its native pointer together
        // with the output path.
        Mat mat = new Mat();
        Utils.bitmapToMat(mainBitmap, mat);
        DocLib.saveCompressBigFile(mat.nativeObj, outputFile.getAbsolutePath());
        mat.release();
        if (code == MSG_SAVE) {
            AppUtils.scanMediaFile(this, outputFile);
            // This method runs on the worker thread, so the toast is posted through uiHandler.
            uiHandler.obtainMessage(MSG_TOAST, getString(R.string.image_saved_to_gallery)).sendToTarget();
        } else {
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("image/*");
            // A FileProvider content URI is what lets another app read a file from this app's
            // cache dir.
            Uri uri = FileProvider.getUriForFile(this, getString(R.string.authority), outputFile);
            emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(emailIntent, getString(R.string.share_with_)));
        }
    }

    /**
     * Save and Share only queue a message; the export itself happens in the worker's
     * handleMessage.
     */
    private void requestSave() {
        workerHandler.obtainMessage(MSG_SAVE).sendToTarget();
    }

    private void requestShare() {
        workerHandler.obtainMessage(MSG_SHARE).sendToTarget();
    }

    /**
     * Not cancelable, and OK finishes the activity, since a failed open leaves nothing to show.
     */
    private void showCorruptDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Dialog);
        //setting text
        builder.setMessage(R.string.file_is_either_damaged_or_corrupt);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                LongImageActivity.this.finish();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Shown after rendering when the PDF has more pages than MAX_PREVIEW_PAGES; the cancel view is
     * hidden, leaving OK to close it.
     */
    private void showMessageDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
        LayoutInflater inflater = LayoutInflater.from(this);
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.messeage_dialog, null, false);
        builder.setView(view);
        //find views
        AlertDialog dialog = builder.create();
        TextView textView = (TextView) view.findViewById(R.id.title);
        textView.setText(R.string.information);
        textView.setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(R.id.message)).setText(R.string.due_to_memory_constrains);
        View cancel = view.findViewById(R.id.cancel);
        cancel.setVisibility(View.GONE);
        View ok = view.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Each call creates a new helper and keeps only the latest one in loadingDialog, which is the
     * one dismissLoading closes.
     */
    private void showLoading() {
        loadingDialog = new ProgressDialogHelper(this);
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage(getString(R.string.exportin_long_image));
        loadingDialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Order matters: both handlers, the progress dialog, its bar and the adapter are all set up
     * before MSG_START is sent at the end. The worker's replies go to uiHandler, which touches
     * those objects.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.long_image_view);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.pdf_to_long_image));
        watermarkSwitch = (SwitchCompat) findViewById(R.id.removeWaterMark);
        Intent intent = getIntent();
        // The source PDF arrives as a parcelable Uri extra. fileName serves both as the toolbar
        // subtitle and as the base of the shared file's name.
        fileUri = intent.getParcelableExtra("be_cap");
        fileName = "Long_image " + AppUtils.getFileName(fileUri, this);
        toolbar.setSubtitle(fileName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        workerThread = new HandlerThread("worker");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_START:
                        // Encrypted files are routed to the password dialog; plain ones go
                        // straight to opening.
                        if (AppUtils.isPdfEncrypted(fileUri, LongImageActivity.this)) {
                            uiHandler.obtainMessage(MSG_FILE_ENCRYPTED).sendToTarget();
                        } else {
                            uiHandler.obtainMessage(MSG_FILE_NOT_ENCRYPTED).sendToTarget();
                        }
                        break;
                    case MSG_OPEN_PDF:
                        ParcelFileDescriptor descriptor = null;
                        try {
                            uiHandler.obtainMessage(MSG_SHOW_PROGRESS).sendToTarget();
                            // Opens workingUri, which uiHandler or DecryptSuccessRunnable must
                            // have set before sending MSG_OPEN_PDF.
                            descriptor = getContentResolver().openFileDescriptor(workingUri, "r");
                            pdfRenderer = new PdfRenderer(descriptor);
                            int pageLimit = MAX_PREVIEW_PAGES;
                            if (pdfRenderer.getPageCount() > MAX_PREVIEW_PAGES) {
                                pageLimit = MAX_PREVIEW_PAGES;
                            } else {
                                pageLimit = pdfRenderer.getPageCount();
                            }
                            // The bar's maximum is the number of pages that will actually be
                            // rendered, at most 20.
                            uiHandler.obtainMessage(MSG_PAGE_COUNT, pageLimit).sendToTarget();
                            for (int i = 0; i < pageLimit; i++) {
                                PdfRenderer.Page page = pdfRenderer.openPage(i);

                                //creation size, scaled down to 60%
                                int height = (int) (AppUtils.inchesToPx(page.getHeight() / 72f, LongImageActivity.this) * 0.6);
                                // Page sizes are in points, 72 per inch, so a 612 pt wide page
                                // passes 8.5 inches; the pixel result is then scaled by 0.6.
                                int width = (int) (AppUtils.inchesToPx(page.getWidth() / 72f, LongImageActivity.this) * 0.6);

                                Bitmap bitmap = Bitmap.createBitmap(width, height,
                                        Bitmap.Config.ARGB_8888);

                                Canvas canvas = new Canvas(bitmap);
                                // The bitmap is filled with white first, so any part of the page
                                // that doesn't paint stays white in the JPEG.
                                canvas.drawColor(Color.WHITE);
                                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                                page.close();

                                // The name joins the source file name with the current time in
                                // milliseconds to keep each page's temp file apart.
                                File tempFile = new File(FileLocations.getDir(LongImageActivity.this, FileLocations.FolderType.TEMP)
                                        .getAbsolutePath()
                                        + File.separator
                                        + AppUtils.getFileName(workingUri, LongImageActivity.this)
                                        + System.currentTimeMillis()
                                        + ".jpg");
                                FileOutputStream out = new FileOutputStream(tempFile);
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                                out.close();
                                bitmap.recycle();
                                renderedPages.add(tempFile);
                                // Progress is one-based: once page i is written, the bar shows i +
                                // 1 out of pageLimit.
                                uiHandler.obtainMessage(MSG_PAGE_PROGRESS, i + 1).sendToTarget();

                            }
                            //hiding progress dialog
                            uiHandler.obtainMessage(MSG_PAGES_READY).sendToTarget();
                            uiHandler.obtainMessage(MSG_DISMISS_PROGRESS).sendToTarget();
                            // Sent after the dismiss request, so the warning appears once the
                            // progress dialog is gone.
                            if (pdfRenderer.getPageCount() > MAX_PREVIEW_PAGES)
                                uiHandler.obtainMessage(MSG_LARGE_PDF_WARNING).sendToTarget();
                            // The renderer is closed once rendering ends; from here on the adapter
                            // shows only the JPEGs on disk.
                            pdfRenderer.close();
                            pdfRenderer = null;
                        } catch (IOException e) {
                            e.printStackTrace();
                            // On failure, whatever was opened is released, then the corrupt-file
                            // dialog is shown, which finishes the activity.
                            if (pdfRenderer != null) {
                                pdfRenderer.close();
                                pdfRenderer = null;
                            }
                            if (descriptor != null) {
                                try {
                                    descriptor.close();
                                } catch (IOException ignored) {
                                }
                            }
                            uiHandler.obtainMessage(MSG_RENDER_ERROR).sendToTarget();
                        }
                        break;
                    // Share and Save use the same path; saveImage branches on the message code.
                    case MSG_SHARE:
                    case MSG_SAVE:
                        saveImage(msg.what);
                }
            }
        };
        // Runs on the main looper and takes the worker's requests for toasts, dialogs and progress
        // updates.
        uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_TOAST:
                        Toast.makeText(LongImageActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                        break;
                    case MSG_SHOW_LOADING:
                        showLoading();
                        break;
                    case MSG_HIDE_LOADING:
                        dismissLoading();
                        break;
                    case MSG_FILE_ENCRYPTED:
                        showPasswordDialog();
                        break;
                    case MSG_FILE_NOT_ENCRYPTED:
                        // Plain PDFs are rendered directly from the caller's URI.
                        workingUri = fileUri;
                        workerHandler.obtainMessage(MSG_OPEN_PDF).sendToTarget();
                        break;
                    case MSG_SHOW_PROGRESS:
                        // The check stops a repeated show request from being applied to a dialog
                        // that is already showing.
                        if (progressDialog != null && !progressDialog.isShowing()) {
                            progressDialog.show();
                        }
                        break;
                    case MSG_RENDER_ERROR:
                        showCorruptDialog();
                        break;
                    case MSG_PAGES_READY:
                        // The adapter's count goes from 0 to pages plus one, and the list is
                        // refreshed only here, after every page is on disk.
                        recyclerView.getAdapter().notifyDataSetChanged();
                        break;
                    case MSG_PAGE_COUNT:
                        progressBar.setMax((Integer) msg.obj);
                        progressBar.setProgress(0);
                        break;
                    case MSG_PAGE_PROGRESS:
                        progressBar.setProgress(((Integer) msg.obj));
                        break;
                    case MSG_LARGE_PDF_WARNING:
                        showMessageDialog();
                        break;
                    case MSG_DISMISS_PROGRESS: {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                    break;
                }
            }
        };
        // Built once here and shown or hidden by MSG_SHOW_PROGRESS and MSG_DISMISS_PROGRESS; its
        // bar is the one the page-count and page-progress messages update.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(getApplication());
        @SuppressLint("InflateParams")
        View view = inflater.inflate(R.layout.horizantal_progress_dialog, null, false);
        progressBar = view.findViewById(R.id.progress);
        TextView dialogText = (TextView) view.findViewById(R.id.text);
        dialogBuilder.setView(view);
        dialogText.setText(R.string.importing_pdf_file_please_wait);
        dialogBuilder.setCancelable(false);
        progressDialog = dialogBuilder.create();
        recyclerView = (RecyclerView) findViewById(R.id.pageRenderer);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(new PageAdapter());
        // Starts the chain with the encryption check on the worker thread.
        workerHandler.obtainMessage(MSG_START).sendToTarget();
    }

    @Override
    protected void onDestroy() {
        // quitSafely lets messages already due finish before the worker looper stops.
        workerThread.quitSafely();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_long_image, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // Up removes the temp page JPEGs before finishing.
                deleteRenderedPages();
                finish();
                return true;
            case R.id.share:
                requestShare();
                return true;
            case R.id.save:
                requestSave();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Holds the ImageView of one page row, filled by Glide in the list and by setImageURI during
     * export.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.pageRenderer);
        }
    }

    /**
     * The watermark row has no data to bind; its layout is shown as inflated.
     */
    public class WatermarkViewHolder extends RecyclerView.ViewHolder {
        public WatermarkViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }


    /**
     * One row per rendered page plus one trailing watermark row. With no pages the list is empty,
     * so the watermark never appears on its own.
     */
    public class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public LayoutInflater inflater;

        {
            inflater = LayoutInflater.from(LongImageActivity.this);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Glide loads the page file asynchronously and fits it to the view; watermark holders
            // need no binding.
            if (holder instanceof ImageViewHolder) {
                ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
                Glide.with(imageViewHolder.imageView)
                        .load(renderedPages.get(position))
                        .fitCenter()
                        .into(imageViewHolder.imageView);
            }
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_PAGE) {
                return new ImageViewHolder(inflater.inflate(R.layout.pdf_long_image, parent, false));
            } else {
                return new WatermarkViewHolder(inflater.inflate(R.layout.long_image_watermark, parent, false));
            }
        }

        @Override
        public int getItemCount() {
            // For example, 5 rendered pages give 6 items: positions 0 to 4 are pages and 5 is the
            // watermark.
            if (renderedPages.size() == 0) {
                return 0;
            } else {
                return renderedPages.size() + 1;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The returned values equal TYPE_PAGE and TYPE_WATERMARK, which onCreateViewHolder
            // tests against.
            if (position < renderedPages.size())
                return 2311;
            else
                return 7844;
        }

        /**
         * Synchronous counterpart of onBindViewHolder, used by saveImage; the online flag is not
         * read.
         */
        public void setPageImage(@NonNull RecyclerView.ViewHolder holder, int position, boolean online) {
            if (holder instanceof ImageViewHolder) {
                ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
                imageViewHolder.imageView.setImageURI(Uri.fromFile((renderedPages.get(position))));
            }
        }

    }
}
