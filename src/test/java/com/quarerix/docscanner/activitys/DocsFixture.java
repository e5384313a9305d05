/*
 * Builds test data straight into the database for the activity tests. folder, doc and page each
 * fill a model and insert it: doc reads its row back, and page numbers itself after the document's
 * last page. Images are small single-colour JPEGs in the files folder, and pdf writes a blank PDF
 * with the requested number of pages. The constructor clears FileProvider's cached roots, so a
 * fixture made before any file is shared in a test starts from the current app's folders.
 */
package com.quarerix.docscanner.activitys;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import app.data.DatabaseHelper;
import app.data.model2.DirTable;
import app.data.model2.DocTable;
import app.data.model2.FileTable;
import app.util.AppConstants;

import androidx.core.content.FileProvider;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;

/** Folders, documents and pages made the way the app's own screens make them, on a fresh database. */
final class DocsFixture {
    final Context context = RuntimeEnvironment.getApplication();
    final DatabaseHelper db;

    DocsFixture() throws Exception {
        db = DatabaseHelper.getInstance(context);
        // FileProvider keeps the shared folders' roots per process; they change with each test's app.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * The name is stored through setDriveSyncId, and the id insertDir returns is kept in the
     * documentCount field; doc reads that field back as the parent id.
     */
    DirTable folder(String name) {
        DirTable folder = new DirTable();
        folder.setDriveSyncId(name);
        folder.setCreated(System.currentTimeMillis());
        folder.setParentId(null);
        folder.setDocumentCount(db.insertDir(folder));
        return folder;
    }

    DocTable doc(String name, DirTable folder) {
        DocTable doc = new DocTable();
        doc.setNameChanged(AppConstants.ScanType.DOCS.ordinal());
        doc.setCreated(System.currentTimeMillis());
        doc.setModified(System.currentTimeMillis());
        doc.setName(name);
        doc.setFilter(AppConstants.SizeMode.PORTRAIT);
        doc.setPdfDocSize(db.getDefaultSizeModId());
        doc.setParentId(folder == null ? null : folder.getDocumentCount());
        // The id insertDoc returns is kept in the documentType field and then used to reload the
        // row, so the caller gets what the database stored.
        doc.setDocumentType(db.insertDoc(doc));
        return db.getDocById(doc.getDocumentType());
    }

    /** A JPEG of one colour. */
    File jpeg(String prefix, int color) throws Exception {
        // System.nanoTime in the name keeps files apart when several are made with the same
        // prefix.
        File file = new File(context.getFilesDir(), prefix + System.nanoTime() + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** A page with its image and raw copy, numbered after the document's last page. */
    FileTable page(DocTable doc, int color) throws Exception {
        File file = jpeg("page", color);
        FileTable page = new FileTable();
        // Two separate files of the same colour are made: thumb takes the raw copy and data takes
        // the page image.
        page.setThumb(jpeg("raw", color).getAbsolutePath());
        page.setCreated(System.currentTimeMillis());
        page.setModified(System.currentTimeMillis());
        page.setDoctype(doc.getDocumentType());
        page.setData(file.getAbsolutePath());
        page.setNotes(AppConstants.filterNames[0]);
        // The page is numbered one past getLastPageNumber, so pages come out in insertion order;
        // if that gives 2, the new page is 3.
        page.setPageNumber(db.getLastPageNumber(doc.getDocumentType()) + 1);
        db.insertPage(page);
        return page;
    }

    /** A PDF of blank A6 pages, made with PdfBox-Android. */
    static File pdf(Context context, int pages) throws Exception {
        // PdfBox-Android's resources are initialised with the context before the document is
        // built.
        PDFBoxResourceLoader.init(context);
        // The fixed name import.pdf means a second call overwrites the first file; pages = 0 saves
        // a document with no pages.
        File file = new File(context.getFilesDir(), "import.pdf");
        try (PDDocument document = new PDDocument()) {
            for (int i = 0; i < pages; i++) {
                document.addPage(new PDPage(PDRectangle.A6));
            }
            document.save(file);
        }
        return file;
    }

    FileTable page(DocTable doc) throws Exception {
        // White is the default colour; the watermark test relies on these pages having no dark
        // pixels.
        return page(doc, Color.WHITE);
    }
}
