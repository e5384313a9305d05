package com.quarerix.docscanner.ocr;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.google.mlkit.common.internal.MlKitInitProvider;
import com.google.mlkit.common.sdkinternal.MlKitContext;
import com.google.mlkit.common.sdkinternal.TaskQueue;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import app.data.DatabaseHelper;
import app.data.model2.DocTable;
import app.data.model2.FileTable;
import app.util.AppConstants;
import app.util.FileLocations;
import vision.text.device.DeviceTextDetector;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Queue;
import java.util.function.BooleanSupplier;

/** Test pages with known words (large, black on white), stored as the app stores a page. */
public final class OcrPages {
    private OcrPages() {
    }

    /**
     * MediaStore as a device has it: the picture at the uri, decoded (Robolectric's own answers a
     * blank 100x100 bitmap). ML Kit's InputImage.fromFilePath reads the page through it.
     */
    @Implements(MediaStore.Images.Media.class)
    public static class DeviceImages {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = new FileInputStream(uri.getPath())) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /**
     * ML Kit's init provider, which Android creates from the manifest when the app starts. Each test
     * is a new start of the app, so the context kept by an earlier test in this JVM is dropped first.
     */
    public static void startRecogniser() throws ReflectiveOperationException {
        stopRecogniser();
        Robolectric.setupContentProvider(MlKitInitProvider.class, "in.insomniactech.proscanner.mlkitinitprovider");
    }

    static void stopRecogniser() throws ReflectiveOperationException {
        Field instance = MlKitContext.class.getDeclaredField("zzb");
        instance.setAccessible(true);
        instance.set(null, null);
        // Robolectric drops the recognition thread's pending messages between tests; one dropped from
        // the detectors' shared task queue would leave it marked running, and later recognitions wait.
        Field queue = DeviceTextDetector.class.getDeclaredField("sharedQueue");
        queue.setAccessible(true);
        Field running = TaskQueue.class.getDeclaredField("zzb");
        running.setAccessible(true);
        running.set(queue.get(null), false);
        Field waiting = TaskQueue.class.getDeclaredField("zzc");
        waiting.setAccessible(true);
        ((Queue<?>) waiting.get(queue.get(null))).clear();
        // FileProvider keeps the shared folders' paths per process; they change with each test's app.
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
    }

    static byte[] jpeg(String... lines) {
        Bitmap page = Bitmap.createBitmap(1400, 160 + 160 * lines.length, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(page);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(90);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], 60, 180 + 160 * i, paint);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        page.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    public static File draw(Context context, String... lines) throws IOException {
        File file = File.createTempFile("page", ".jpg",
                FileLocations.getDir(context, FileLocations.FolderType.PROSSED_FODLER));
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg(lines));
        }
        return file;
    }

    /** A document with one page showing the image, read back as the page viewer reads it. */
    static FileTable savedPage(Context context, File image) {
        DatabaseHelper db = DatabaseHelper.getInstance(context);
        DocTable doc = new DocTable();
        doc.setName("Scan");
        doc.setFilter(AppConstants.SizeMode.PORTRAIT);
        doc.setDocumentType(db.insertDoc(doc));
        FileTable page = new FileTable();
        page.setData(image.getAbsolutePath());
        page.setDoctype(doc.getDocumentType());
        page.setPageNumber(1);
        db.insertPage(page);
        return db.getPagesOfDoc(doc.getDocumentType()).get(0);
    }

    /** Runs the main looper while background work (recognition, export) finishes. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Waits for the next activity that {@code activity} starts, and returns its intent. */
    static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] started = new Intent[1];
        waitFor(() -> started[0] != null || (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }
}
