package com.quarerix.docscanner;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.quarerix.docscanner.lib.DocLib;

import app.data.DatabaseHelper;
import app.data.model2.DocTable;
import app.data.model2.FileTable;
import app.util.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/** Pages in the database for the marks screens' tests, and touches and waits on those screens. */
public class MarksPages {

    /** A fresh database (one helper per process) and the native library loaded. */
    public static DatabaseHelper freshDb(Context context) throws Exception {
        DocLib.ensureLoaded();
        return DatabaseHelper.getInstance(context);
    }

    public static DocTable newDoc(DatabaseHelper db, String name) {
        DocTable doc = new DocTable();
        doc.setNameChanged(AppConstants.ScanType.DOCS.ordinal());
        doc.setLocalOnly(0);
        doc.setCreated(System.currentTimeMillis());
        doc.setModified(System.currentTimeMillis());
        doc.setName(name);
        doc.setFilter(AppConstants.SizeMode.PORTRAIT);
        doc.setPdfDocSize(db.getDefaultSizeModId());
        doc.setHidden(false);
        doc.setDocumentType(db.insertDoc(doc));
        return doc;
    }

    /** A page of the document whose file is the picture, read back as the screens get it. */
    public static FileTable newPage(Context context, DatabaseHelper db, DocTable doc, Bitmap picture) throws Exception {
        File file = new File(context.getFilesDir(), "page" + System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        FileTable page = new FileTable();
        page.setCreated(System.currentTimeMillis());
        page.setModified(System.currentTimeMillis());
        page.setDoctype(doc.getDocumentType());
        page.setData(file.getAbsolutePath());
        page.setThumb(file.getAbsolutePath());
        page.setNotes("Orignal");
        page.setPageNumber(db.getLastPageNumber(doc.getDocumentType()) + 1);
        db.insertPage(page);
        return db.getPagesOfDoc(doc.getDocumentType()).get(db.getPagesOfDoc(doc.getDocumentType()).size() - 1);
    }

    public static Bitmap plain(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(b).drawColor(color);
        return b;
    }

    public static Bitmap white(int w, int h) {
        return plain(w, h, Color.WHITE);
    }

    /** Runs the main looper until done holds; the screens work on their own threads too. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (done.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** A finger pressed at (x1,y1), moved in steps to (x2,y2) and lifted, in view pixels. */
    public static void drag(View v, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    public static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
