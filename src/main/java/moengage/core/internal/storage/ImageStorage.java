package moengage.core.internal.storage;

import android.content.Context;

import java.io.File;

/** Images of push campaigns kept under the app's files dir, one file per campaign id. */
public final class ImageStorage {

    private final File dir;

    public ImageStorage(Context context) {
        dir = new File(context.getFilesDir(), "moe_images");
    }

    public File getFile(String name) {
        return new File(dir, name);
    }

    public boolean isFileExists(String name) {
        return getFile(name).exists();
    }

    public boolean deleteFile(String name) {
        return getFile(name).delete();
    }
}
