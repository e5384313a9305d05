/*
 * Stand-in for Firebase Storage's StorageReference (see FirebaseStorage): a path in the local
 * bucket folder.
 */
package com.google.firebase.storage;

import android.app.ActivityThread;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        String child = pathString.replaceAll("^/+|/+$", "");
        return new StorageReference(storage, path.isEmpty() ? child : path + "/" + child);
    }

    // Copies the file on a background thread, as an upload runs; the listeners hear of it on the
    // main thread.
    public UploadTask putFile(final Uri uri) {
        final File target = new File(storage.bucket, path);
        return new UploadTask(() -> {
            target.getParentFile().mkdirs();
            try (InputStream in = ActivityThread.currentApplication().getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; )
                    out.write(buffer, 0, n);
            }
            return new UploadTask.TaskSnapshot();
        });
    }
}
