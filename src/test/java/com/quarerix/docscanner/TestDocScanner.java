package com.quarerix.docscanner;

import android.graphics.BitmapFactory;

import app.data.DatabaseHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;

/**
 * The app as the tests run it (Robolectric takes Test + the manifest's application class): DocScanner,
 * with the database helper of the last test's app dropped (it is one per process; each test gets a
 * new app and database), after one native read of a file descriptor on the main thread. Robolectric's
 * native runtime sets up its JNI class table on first use; when a worker thread (Glide, a sync) and
 * the main thread do that at once, the process aborts ("Class not found: java/nio/...") or hangs.
 */
public class TestDocScanner extends DocScanner {
    @Override
    public void onCreate() {
        try {
            Field helper = DatabaseHelper.class.getDeclaredField("instance");
            helper.setAccessible(true);
            helper.set(null, null);
            File empty = File.createTempFile("warm", null);
            try (FileInputStream in = new FileInputStream(empty)) {
                BitmapFactory.decodeFileDescriptor(in.getFD());
            }
            empty.delete();
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
