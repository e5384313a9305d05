/*
 * Lets the user reorder or drop the pages of a PDF and save the result as a new PDF. On open, a
 * worker thread checks the PDF for encryption. If it isn't locked, Pdfium renders each page to a
 * small JPEG and the matching PageItem is added to the shared pages list on the UI thread. That
 * list backs a three-column grid: a handle drag moves an item through onRangeChanged, and a remove
 * tap deletes one through onIndexChanged. On save, PDFBox copies the source pages into a new
 * document in list order, each found by its original page number.
 */
package com.quarerix.docscanner.pdftools.reorder;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quarerix.docscanner.DocScanner;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;
import com.tom_roush.pdfbox.io.MemoryUsageSetting;
import com.tom_roush.pdfbox.pdmodel.PDDocument;

import app.tools.reorder.PageItem;
import app.tools.reorder.PageReorderCallback;
import app.ui.adapter.IndexListener;
import app.ui.adapter.ToggleListener;
import app.util.AppUtils;
import app.util.FileLocations;
import app.util.ProgressDialogHelper;
import app.util.ScaledFontActivity;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Shows the pages of the PDF in the "be_cap" extra as thumbnails that can be dragged into another
 * order or removed, then writes the pages in that order to a new PDF under the public Documents
 * folder, in "NetraPDF".
 */
public class PDFReorderActivity extends ScaledFontActivity {
    /**
     * Read from the intent once, then used both to render thumbnails and to reload the source when
     * saving.
     */
    private Uri pdfUri;
    /**
     * List position is the page's position in the output, while each item keeps its original
     * 1-based page number; rendering, removing and moving all change it on the UI thread.
     */
    private final ArrayList<PageItem> pages = new ArrayList<>();
    private RecyclerView pageRecycler;
    /**
     * A field so each bound holder's drag handle can start a drag on itself.
     */
    private ItemTouchHelper itemTouchHelper;
    /**
     * Reassigned by savePages, so it always points at the dialog currently showing.
     */
    private ProgressDialogHelper progressDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdf_reorder_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.reorder_remove);
        pdfUri = getIntent().getParcelableExtra("be_cap");
        toolbar.setSubtitle(AppUtils.getFileName(pdfUri, this));
        pageRecycler = findViewById(R.id.pageRecycler);
        // Three thumbnails per row.
        pageRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        PageAdapter adapter = new PageAdapter();
        pageRecycler.setAdapter(adapter);
        // Drags are reported to PageReorderCallback, which is built on this adapter.
        itemTouchHelper = new ItemTouchHelper(new PageReorderCallback(adapter));
        itemTouchHelper.attachToRecyclerView(pageRecycler);
        Button save = findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty when the user removed every page or rendering produced none; no empty PDF
                // is written.
                if (pages.isEmpty()) {
                    Toast.makeText(PDFReorderActivity.this, R.string.unable_to_create_file, Toast.LENGTH_SHORT).show();
                } else {
                    savePages();
                }
            }
        });
        // Not cancelable, so the grid can't be used until loading finishes.
        progressDialog = new ProgressDialogHelper(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.loading_pages));
        progressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Checked off the UI thread because it reads the file; a locked PDF is never
                // rendered.
                final boolean locked = AppUtils.isPdfEncrypted(pdfUri, PDFReorderActivity.this);
                if (!locked) {
                    renderThumbnails();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        if (locked) {
                            Toast.makeText(PDFReorderActivity.this, R.string.document_is_password_protected, Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            // Full refresh after the per-page inserts, run once the worker is
                            // done.
                            pageRecycler.getAdapter().notifyDataSetChanged();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * One 150 px wide JPEG thumbnail per page in the temp folder; its path is the page's label.
     */
    private void renderThumbnails() {
        try {
            PdfiumCore core = DocScanner.getInstance().getPdfiumCore();
            // Any failure to open or render is caught below, leaving whatever pages were already
            // added.
            PdfDocument doc = core.newDocument(getContentResolver().openFileDescriptor(pdfUri, "r"));
            try {
                int count = core.getPageCount(doc);
                File folder = FileLocations.getDir(this, FileLocations.FolderType.TEMP);
                for (int i = 0; i < count; i++) {
                    core.openPage(doc, i);
                    int width = 150;
                    // Scales height by the page's aspect ratio, e.g. a 612 x 792 page gives 150 /
                    // 612 * 792 = 194.1, truncated to 194.
                    int height = (int) ((float) width / core.getPageWidth(doc, i) * core.getPageHeight(doc, i));
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                    // The final true asks Pdfium to draw annotations as well.
                    core.renderPageBitmap(doc, bitmap, i, 0, 0, width, height, true);
                    // Time plus page index keeps the names distinct within a run and across runs.
                    File imageFile = new File(folder, System.currentTimeMillis() + "_" + i + ".jpg");
                    FileOutputStream output = new FileOutputStream(imageFile);
                    try {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, output);
                    } finally {
                        output.close();
                    }
                    // Frees the pixels once the JPEG is written, so only one page's bitmap is live
                    // at a time.
                    bitmap.recycle();
                    // Stored 1-based; savePages subtracts 1 to get back to PDFBox's 0-based index.
                    final PageItem item = new PageItem(i + 1, imageFile.getAbsolutePath());
                    // The list and adapter are touched only on the UI thread, so each thumbnail
                    // appears as soon as it is rendered.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pages.add(item);
                            pageRecycler.getAdapter().notifyItemInserted(pages.size() - 1);
                        }
                    });
                }
            } finally {
                // Runs even if a page fails partway.
                core.closeDocument(doc);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void savePages() {
        // A helper's view goes into one dialog only.
        progressDialog = new ProgressDialogHelper(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The Documents/NetraPDF folder is created if it is absent.
                    File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + File.separator + "NetraPDF");
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // For a source named "report.pdf" the base name is "Reordered_report", handed
                    // to getUniqueFile with the ".pdf" suffix.
                    final File outFile = AppUtils.getUniqueFile(dir, "Reordered_" + AppUtils.stripExtension(AppUtils.getFileName(pdfUri, PDFReorderActivity.this)), ".pdf");
                    // Mixed mode keeps up to 2,000,000 bytes in main memory and spills the rest to
                    // temporary files.
                    PDDocument source = PDDocument.load(getContentResolver().openInputStream(pdfUri), MemoryUsageSetting.setupMixed(2000000L));
                    PDDocument output = new PDDocument();
                    try {
                        // Iterating the list gives the output order; removed pages are simply
                        // never copied.
                        for (PageItem page : pages) {
                            // The copied page still belongs to source, so source must stay open
                            // until save finishes, which is why both close only afterwards.
                            output.addPage(source.getPage(page.getPageNumber() - 1));
                        }
                        output.save(outFile);
                    } finally {
                        output.close();
                        source.close();
                    }
                    // Registers the new file with the media scanner so other apps can see it.
                    AppUtils.scanMediaFile(PDFReorderActivity.this, outFile);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            // Shows the saved name, hands the file to a viewer, then closes this
                            // screen.
                            Toast.makeText(PDFReorderActivity.this, outFile.getName(), Toast.LENGTH_SHORT).show();
                            AppUtils.openPdf(PDFReorderActivity.this, outFile);
                            finish();
                        }
                    });
                } catch (Exception e) {
                    // Any failure leaves the activity open with its page order intact, so the user
                    // can try again.
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Toast.makeText(PDFReorderActivity.this, R.string.unable_to_create_file, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar's up arrow just closes the screen without saving.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * One grid cell; the ToggleListener callbacks switch its background between transparent and
     * gray.
     */
    public class PageViewHolder extends RecyclerView.ViewHolder implements ToggleListener {
        public ImageView pageImage;
        public TextView pageNumberView;
        public ImageView dragHandle;
        public View removeButton;

        public PageViewHolder(@NonNull View itemView) {
            super(itemView);
            pageImage = itemView.findViewById(R.id.image);
            pageNumberView = itemView.findViewById(R.id.pageNumber);
            dragHandle = itemView.findViewById(R.id.drag);
            removeButton = itemView.findViewById(R.id.remove);
        }

        @Override
        public void onConfirm() {
            itemView.setBackgroundColor(Color.TRANSPARENT);
        }

        @Override
        public void onCancel() {
            itemView.setBackgroundColor(Color.GRAY);
        }
    }

    public class PageAdapter extends RecyclerView.Adapter<PageViewHolder> implements IndexListener {
        @NonNull
        @Override
        public PageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PageViewHolder(LayoutInflater.from(PDFReorderActivity.this).inflate(R.layout.reorder_page_holder, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final PageViewHolder holder, int position) {
            PageItem page = pages.get(position);
            // The label is the thumbnail's file path, which Glide loads from disk.
            Glide.with(holder.pageImage).load(page.getLabel()).into(holder.pageImage);
            holder.pageNumberView.setText(String.valueOf(page.getPageNumber()));
            // Starts the drag on touch-down instead of waiting for a long press; returning false
            // lets the touch continue to other handlers.
            holder.dragHandle.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        itemTouchHelper.startDrag(holder);
                    }
                    return false;
                }
            });
            holder.removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The holder's current position is used because moves and removals since
                    // binding make the bound position stale; NO_POSITION is filtered in
                    // onIndexChanged.
                    onIndexChanged(holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return pages.size();
        }

        /**
         * Removes the page at index from the output.
         */
        @Override
        public void onIndexChanged(int index) {
            if (index != RecyclerView.NO_POSITION) {
                pages.remove(index);
                notifyItemRemoved(index);
            }
        }

        @Override
        public void onRangeChanged(int start, int end) {
            // Remove then insert moves one item. For [A,B,C,D], start 0 and end 2 give [B,C,A,D];
            // start 3 and end 1 give [A,D,B,C].
            pages.add(end, pages.remove(start));
            notifyItemMoved(start, end);
        }
    }
}
