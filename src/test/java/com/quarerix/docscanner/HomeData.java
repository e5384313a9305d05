package com.quarerix.docscanner;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.data.DatabaseHelper;
import app.data.model2.DirTable;
import app.data.model2.DocTable;
import app.data.model2.FileTable;
import app.util.AppConstants;

import java.io.File;
import java.util.Arrays;

/**
 * Folders and documents made as the app's screens make them (a folder's row id in documentCount and
 * its name in driveSyncId; a document's row id in documentType; one page each, since the list
 * drops documents without pages), and a layout pass so that the lists have their rows.
 */
public final class HomeData {
    private final DatabaseHelper db;
    private final Context context;
    private long clock = 1_600_000_000_000L;

    public HomeData(Context context) {
        this.context = context;
        this.db = DatabaseHelper.getInstance(context);
    }

    public DirTable folder(String name) {
        DirTable folder = new DirTable();
        folder.setDriveSyncId(name);
        folder.setCreated(clock++);
        folder.setModified(clock);
        folder.setDocumentCount(db.insertDir(folder));
        return folder;
    }

    public DocTable doc(String name, DirTable folder, String... tags) throws Exception {
        DocTable doc = new DocTable();
        doc.setName(name);
        doc.setCreated(clock++);
        doc.setModified(clock);
        doc.setFilter(AppConstants.SizeMode.PORTRAIT);
        doc.setPdfDocSize(db.getDefaultSizeModId());
        doc.setTags(Arrays.asList(tags));
        doc.setParentId(folder == null ? null : folder.getDocumentCount());
        doc.setDocumentType(db.insertDoc(doc));
        File image = new File(context.getFilesDir(), name + ".jpg");
        image.createNewFile();
        FileTable page = new FileTable();
        page.setDoctype(doc.getDocumentType());
        page.setData(image.getAbsolutePath());
        page.setThumb(image.getAbsolutePath());
        page.setPageNumber(1);
        db.insertPage(page);
        if (folder != null) {
            db.updateDocCount(folder.getDocumentCount());
        }
        return doc;
    }

    public static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }
}
