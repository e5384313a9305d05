/*
 * Wraps a Context so that databases opened through it live in the app's signature folder rather
 * than the default databases directory. getDatabasePath builds the file path, and both
 * openOrCreateDatabase overloads open the database through that path.
 */
package app.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class SignatureDbContext extends ContextWrapper {

    private static final String TAG = "DatabaseContext";

    public SignatureDbContext(Context base) {
        super(base);
    }

    /**
     * this method is overridden to change the default databases path.
     */
    @Override
    public File getDatabasePath(String name) {

        Environment.getExternalStorageDirectory();
        // The name is appended to the signature folder's path. A name such as "sigs" becomes
        // "sigs.db" below, while "sigs.db" is kept as it is.
        String dbFile = FileLocations.getDir(getApplicationContext(), FileLocations.FolderType.SIGNA) + File.separator + name;

        if (!dbFile.endsWith(".db")) {
            dbFile += ".db";
        }

        File databaseFile = new File(dbFile);

        // The folder is created on demand so that SQLite can create the file in it.
        if (!databaseFile.getParentFile().exists()) {
            databaseFile.getParentFile().mkdirs();
        }

        if (Log.isLoggable(TAG, Log.WARN)) {
            databaseFile.getAbsolutePath();
        }

        return databaseFile;
    }

    /**
     * this method is overridden to change the default databases path.
     */
    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode,
                                               SQLiteDatabase.CursorFactory factory) {
        // The mode and cursor factory arguments are not used. The database is always opened with
        // the default factory at the path from getDatabasePath.
        SQLiteDatabase result = SQLiteDatabase.openOrCreateDatabase(
                getDatabasePath(name), null);
        result.getPath();
        return result;
    }

    /**
     * this method is overridden to change the default databases path.
     */
    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode,
                                               SQLiteDatabase.CursorFactory factory,
                                               DatabaseErrorHandler errorHandler) {
        // The error handler is dropped and the call goes to the three-argument overload, so both
        // overloads open the same file.
        return openOrCreateDatabase(name,mode,factory);
    }
}
