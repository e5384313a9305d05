/*
 * Imports every page of a PDF, given by file path in params[0], as pages of the given project.
 * Each page is rendered to a bitmap, saved as a JPEG in the raw folder, copied to the processed
 * folder, and inserted into the database as a page numbered after the project's current last page.
 * The "pdf_engine" preference picks PdfRenderer or Pdfium. The progress dialog is built in the
 * constructor, shown in onPreExecute and updated per page. The subclass's onPostExecute gets the
 * result.
 */
package app.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.AsyncTask;
import android.os.ParcelFileDescriptor;

import com.quarerix.docscanner.DocScanner;
import com.quarerix.docscanner.lib.DocLib;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import in.insomniactech.proscanner.R;

import app.data.DatabaseHelper;
import app.data.model2.DocTable;
import app.data.model2.FileTable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public abstract class PdfImportTask extends AsyncTask<String, Integer, ArrayList<File>> {
    /**
     * Created in the constructor and shown in onPreExecute. This class never dismisses it, so that
     * is left to the onPostExecute implementation.
     */
    public ProgressDialog progressDialog;
    private Context context;
    /**
     * Only its document type is read: it becomes each new page's doctype and is the key for
     * finding the last page number.
     */
    private DocTable project;
    private DatabaseHelper database;

    public PdfImportTask(Context context, DocTable project) {
        this.context = context;
        this.project = project;
        progressDialog = new ProgressDialog(context);
        database = DatabaseHelper.getInstance(context);
        progressDialog.setMessage(context
                .getString(R.string.import_pdf_dialog));
        progressDialog.setCancelable(false);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        progressDialog.show();
    }

    @Override
    public ArrayList<File> doInBackground(String... params) {
        try {
            // The default is "pdf_eng_new", and any value other than the exact legacy string takes
            // the Pdfium branch below.
            String engine = AppUtils.getPrefString(context, "pdf_engine", "pdf_eng_new");
            if (engine.equals("pdf_eng_lagecy")) {
                PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(new File(params[0]), ParcelFileDescriptor.MODE_READ_ONLY));
                try {
                final int pageCount = renderer.getPageCount();
                for (int i = 0; i < pageCount; i++) {
                    PdfRenderer.Page page = renderer.openPage(i);
                    double factor = 0.6;

                    // Page sizes are in points, 72 to the inch, so dividing gives inches. Those
                    // are converted to device pixels, then scaled by 0.6; if the conversion gave
                    // 300 px per inch, a 612 pt wide page would be 8.5 in, 2550 px, then 1530 px.
                    int width = (int) (AppUtils.inchesToPx(page.getWidth() / 72f, context) * factor);
                    int height = (int) (AppUtils.inchesToPx(page.getHeight() / 72f, context) * factor);
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    // Fills the bitmap white first, so areas the page leaves unpainted come out
                    // white rather than transparent in the saved image.
                    canvas.drawColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_PRINT);
                    // PdfRenderer allows only one open page at a time, so the page is closed
                    // before the next openPage.
                    page.close();
                    // Files are named by the current time in milliseconds; the processed copy
                    // below takes its own timestamp.
                    File rawFile = new File(FileLocations.getDir(context, FileLocations.FolderType.RAW_FOLDER).getAbsolutePath() + File.separator + System.currentTimeMillis() + AppConstants.JPG_EXTENSION);
                    DocLib.saveOrg(bitmap, rawFile.getAbsolutePath());
                    bitmap.recycle();

                    File pageFile = new File(FileLocations.getDir(context, FileLocations.FolderType.PROSSED_FODLER).getAbsolutePath() + File.separator + System.currentTimeMillis() + AppConstants.JPG_EXTENSION);

                    AppUtils.loadThumbnail(rawFile);

                    // If the copy fails, the page is skipped: no row is inserted and no progress
                    // is published for it, but the raw file stays on disk.
                    try {
                        FileUtils.copyFile(rawFile, pageFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                        continue;
                    }

                    FileTable page1 = new FileTable();
                    page1.setCreated(System.currentTimeMillis());
                    page1.setModified(System.currentTimeMillis());
                    page1.setDoctype(project.getDocumentType());
                    // Data points to the processed copy and thumb to the raw file.
                    page1.setData(pageFile.getAbsolutePath());
                    page1.setThumb(rawFile.getAbsolutePath());
                    page1.setSelectedBorder("");
                    page1.setNotes(AppConstants.filterNames[0]);
                    // The last page number is queried again for every page, so the pages follow
                    // on: if the project's last page is 4, this PDF's pages become 5, 6 and so on.
                    page1.setPageNumber(database.getLastPageNumber(project.getDocumentType()) + 1);

                    database.insertPage(page1);

                    // Sends the 1-based page and the total for the "x of y" message, e.g. (3, 10)
                    // after the third of ten pages.
                    publishProgress(i + 1, pageCount);
                }
                } finally {
                    // Closes the renderer even when a page throws and the catch below ends the
                    // import.
                    renderer.close();
                }
            } else {
                // The descriptor is closed in the outer finally, after the inner finally has
                // closed the document opened on it.
                ParcelFileDescriptor fileDescriptor = ParcelFileDescriptor.open(new File(params[0]), ParcelFileDescriptor.MODE_READ_ONLY);
                try {
                PdfiumCore pdfiumCore = DocScanner.getInstance().getPdfiumCore();
                PdfDocument pdfDocument = pdfiumCore.newDocument(fileDescriptor);
                try {
                final int pageCount = pdfiumCore.getPageCount(pdfDocument);

                for (int i = 0; i < pageCount; i++) {
                    pdfiumCore.openPage(pdfDocument, i);

                    // Pdfium's page size is halved by integer division, so a 595 by 842 page
                    // renders at 297 by 421.
                    int width = pdfiumCore.getPageWidth(pdfDocument, i) / 2;
                    int height = pdfiumCore.getPageHeight(pdfDocument, i) / 2;
                    // RGB_565 has no alpha channel, so no background fill is needed before
                    // rendering.
                    final Bitmap bitmap = Bitmap.createBitmap(width, height, Config.RGB_565);
                    pdfiumCore.renderPageBitmap(pdfDocument, bitmap, i, 0, 0, width, height, true);

                    File rawFile = new File(FileLocations.getDir(context, FileLocations.FolderType.RAW_FOLDER).getAbsolutePath() + File.separator + System.currentTimeMillis() + AppConstants.JPG_EXTENSION);
                    File pageFile = new File(FileLocations.getDir(context, FileLocations.FolderType.PROSSED_FODLER) + File.separator + System.currentTimeMillis() + AppConstants.JPG_EXTENSION);


                    try {
                        // Writes the bitmap as a JPEG at quality 90, then copies it. Any exception
                        // in this block skips the page as in the other branch.
                        FileOutputStream output = new FileOutputStream(rawFile);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, output);
                        bitmap.recycle();
                        output.close();

                        FileUtils.copyFile(rawFile, pageFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }

                    FileTable page = new FileTable();
                    page.setCreated(System.currentTimeMillis());
                    page.setModified(System.currentTimeMillis());
                    page.setDoctype(project.getDocumentType());
                    page.setData(pageFile.getAbsolutePath());
                    page.setThumb(rawFile.getAbsolutePath());
                    page.setSelectedBorder("");
                    page.setNotes(AppConstants.filterNames[0]);
                    page.setPageNumber(database.getLastPageNumber(project.getDocumentType()) + 1);
                    database.insertPage(page);
                    publishProgress(i + 1, pageCount);
                }
                } finally {
                    pdfiumCore.closeDocument(pdfDocument);
                }
                } finally {
                    fileDescriptor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // onPostExecute receives null when the PDF could not be opened or read, and an empty
            // list after an import.
            return null;
        }
        return new ArrayList<>();
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // Formats the count message with the current page and the total sent by publishProgress.
        progressDialog.setMessage(
                String.format(
                        context.getString(R.string.import_pdf_dialog_count),
                        values[0], values[1]));
    }

    @Override
    public abstract void onPostExecute(ArrayList<File> backFace);
}
