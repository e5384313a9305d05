/*
 * Renders a list of scanned pages into collage pages on a background thread and stores each one as
 * a new page of the current document. The pre-execute step shows a non-cancelable progress dialog,
 * and the progress bar it inflates is reused by the progress updates. For each collage page, a
 * holder view matching the chosen template is inflated and bound to its share of the input pages.
 * The view is then drawn into a bitmap at the configured size and written as a raw and a processed
 * image file. A page row is inserted into the database for it, and completion dismisses the dialog
 * and reports success to the callback.
 */
package app.util;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarerix.docscanner.collage.MainCollageActivity;
import com.quarerix.docscanner.lib.DocLib;
import com.quarerix.docscanner.views.StackedHorizontalProgressBar;

import in.insomniactech.proscanner.R;

import app.data.DatabaseHelper;
import app.data.model2.DocTable;
import app.data.model2.FileTable;
import app.model.Measurement;
import app.scan.task.TaskCallback;
import d.f.a.imageholder.ScanHolder;
import d.f.a.imageholder.TwoPhotoHolder;
import d.f.a.imageholder.TwoPhotoHolderAlt;
import d.f.a.imageholder.FourPhotoHolder;
import d.f.a.imageholder.SixPhotoHolder;
import d.f.a.imageholder.SixPhotoHolderAlt;
import d.f.a.imageholder.NinePhotoHolder;
import d.f.a.imageholder.EightPhotoHolder;

import java.io.File;
import java.util.List;

public class CollageSaveTask extends AsyncTask<List<FileTable>, Integer, Void> {
    private Context context;
    private MainCollageActivity.CollageTemplate layout;
    private Measurement documentConfig;
    private DatabaseHelper repository;

    public AlertDialog dialog;
    private TaskCallback<Boolean> callback;
    private DocTable session;
    private StackedHorizontalProgressBar progressBar;
    /**
     * Percent of the bar that one finished collage page is worth. It is set in doInBackground and
     * read by onProgressUpdate.
     */
    private float progressScale;

    private Bitmap watermark;


    public CollageSaveTask(Context context, MainCollageActivity.CollageTemplate layout,  Measurement config, DatabaseHelper database, TaskCallback<Boolean> callback, Bitmap watermark, DocTable session) {
        this.watermark = watermark;
        this.repository = database;
        this.context = context;
        this.layout = layout;
        this.documentConfig = config;
        this.callback = callback;
        this.session = session;
    }

    /**
     * Runs on the UI thread before doInBackground, so progressBar is already assigned when the
     * first progress update arrives.
     */
    @Override
    public void onPreExecute() {
        super.onPreExecute();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View pickerView = inflater.inflate(R.layout.horizantal_progress_dialog, null, false);
        progressBar = (StackedHorizontalProgressBar) pickerView.findViewById(R.id.progress);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(pickerView);
        builder.setCancelable(false);

        dialog = builder.create();
        dialog.show();
    }

    /**
     * Picks the holder class from the template name. The names must match those in getLayoutResId,
     * because each holder expects its own layout. Any name not listed, such as "8x1", falls
     * through to the eight-photo holder.
     */
    private ScanHolder createPageHolder() {
        View view = LayoutInflater.from(context).inflate(getLayoutResId(), null, false);
        if (layout.getName().equals("2x1"))
            return new TwoPhotoHolderAlt(view);
        else if (layout.getName().equals("1x2"))
            return new TwoPhotoHolder(view);
        else if (layout.getName().equals("2x2"))
            return new FourPhotoHolder(view);
        else if (layout.getName().equals("2x3"))
            return new SixPhotoHolder(view);
        else if (layout.getName().equals("3x2"))
            return new SixPhotoHolderAlt(view);
        else if (layout.getName().equals("3x3"))
            return new NinePhotoHolder(view);
        return new EightPhotoHolder(view);

    }

    /**
     * Maps the template name to the layout inflated for a collage page. Any unlisted name falls
     * through to the eight-image layout, in step with createPageHolder.
     */
    private int getLayoutResId() {
        if (layout.getName().equals("2x1"))
            return R.layout.design_2_x_1_view_holder;
        else if (layout.getName().equals("1x2"))
            return R.layout.design_1_x_2_view_holder;
        else if (layout.getName().equals("2x2"))
            return R.layout.design_2_x_2_view_holder;
        else if (layout.getName().equals("2x3"))
            return R.layout.design_2_x_3_view_holder;
        else if (layout.getName().equals("3x2"))
            return R.layout.design_3_x_2_view_holder;
        else if (layout.getName().equals("3x3"))
            return R.layout.design_3_x_3_view_holder;
        return R.layout.design_8_x_1_view_holder;

    }

    @Override
    public Void doInBackground(List<FileTable>... params) {
        int i = 0;

        List<FileTable> pages = params[0];
        // Ceiling division of input pages by images per page. For example, 7 pages with 4 per page
        // gives 7/4 = 1, plus 1 because 7 % 4 = 3, so 2 collage pages.
        int pageCount = (pages.size() / layout.getImagesPerPage()) + ((pages.size() % layout.getImagesPerPage()) > 0 ? 1 : 0);
        // With 2 collage pages the step is 50, so publishing 1 and then 2 moves the bar to 50 and
        // then 100.
        progressScale = 100f / pageCount;
        while (i < pageCount) {
            // A fresh holder view is inflated for every collage page, so no bound images carry
            // over from the previous page.
            ScanHolder holder = createPageHolder();
            holder.setWaterMark(watermark);

            for (int index = 0; index < holder.getImageCount(); index++) {
                // This is the absolute position of the input page for this slot. On collage page 1
                // with 4 per page, slot 3 gives 7. With only 7 pages that index is out of range,
                // so the slot stays unbound.
                int pageIndex = (i * layout.getImagesPerPage()) + index;
                if (pageIndex < pages.size()) {
                    holder.bind(pages.get((i * layout.getImagesPerPage()) + index), index, null, true, false);
                }
            }
            // The page is drawn at the configured density pair, taken as width then height.
            Bitmap bitmap = renderViewToBitmap(holder.itemView, 0, documentConfig.getDensity().getFirst(), documentConfig.getDensity().getSecond());
            // One timestamp names both output files, so the raw and processed copies share a base
            // name in their separate folders.
            long time = System.currentTimeMillis();
            File newFile = new File(FileLocations.getDir(context, FileLocations.FolderType.RAW_FOLDER).getAbsolutePath() + File.separator + time + ".jpg");
            File processedImagerFile = new File(FileLocations.getDir(context, FileLocations.FolderType.PROSSED_FODLER).getAbsolutePath() + File.separator + time + AppConstants.JPG_EXTENSION);
            DocLib.saveDocFiles(bitmap,newFile.getAbsolutePath(),processedImagerFile.getAbsolutePath());
            // The bitmap is recycled as soon as DocLib has written it, so it must not be used past
            // this point.
            bitmap.recycle();
            holder.setWaterMarkVisible(true);
            holder.clearImages();
            FileTable table = new FileTable();
            table.setCreated(time);
            table.setModified(time);
            // Each new page takes its document type and document id from the session passed to the
            // constructor.
            table.setDoctype(session.getDocumentType());
            table.setData(processedImagerFile.getAbsolutePath());
            table.setThumb(newFile.getAbsolutePath());
            table.setNotes(AppConstants.filterNames[0]);
            table.setSelectedBorder("");
            table.setDocumentId(session.getNameChanged());
            // The last page number is read again on every loop after the previous insert, so the
            // collage pages get consecutive numbers.
            table.setPageNumber(repository.getLastPageNumber(session.getDocumentType()) + 1);

            repository.insertPage(table);

            i++;
            // Passes the count of finished collage pages, which onProgressUpdate scales into a
            // percentage.
            publishProgress(i);

        }
        return null;
    }

    /**
     * Forces the view to exactly width by height, lays it out at the origin and draws it into a
     * new ARGB_8888 bitmap of that size. The caller owns the returned bitmap.
     */
    public Bitmap renderViewToBitmap(View v, int padding, int width, int height) {
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);

        // The watermark view is resized to the full page before measuring, so the overlay covers
        // the whole rendered image.
        View richTextView = v.findViewById(R.id.watermark);
        ViewGroup.LayoutParams layoutParams = richTextView.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;

        v.measure(widthMeasureSpec, heightMeasureSpec);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        Bitmap mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mBitmap);
        v.draw(canvas);
        return mBitmap;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Reports true once all pages have been written.
        callback.onResult(true);
    }

    @Override
    public void onProgressUpdate(Integer... params) {
        super.onProgressUpdate(params);
        // Turns the finished-page count into a 0–100 value, for example 1 × 50 = 50.
        progressBar.setProgress((int) (params[0] * progressScale));
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }
}
