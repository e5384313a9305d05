/*
 * Maps each FolderType to a directory on disk. On Android 10 and later, every folder lives under a
 * root inside the app's external files directory and is created on demand. On earlier releases,
 * most folders sit under a root chosen by the smmKey preference and are returned without being
 * created. Both roots honour the smmKey preference and fall back to a default when the stored path
 * cannot be written.
 */
package app.util;

import android.content.Context;
import android.os.Build;

import com.quarerix.docscanner.DocScanner;

import java.io.File;

public class FileLocations {

    /**
     * Appends the folder's name to the root. For example, RAW_FOLDER with root
     * ".../files/.internal" gives ".../files/.internal/rawData". The default label shares
     * ROOT_FOLDER's case, so any value not listed resolves to the root itself.
     */
    private static File resolveExternalDir(Context context, FolderType folderType) {
        String root = getExternalRoot(context).getAbsolutePath();
        switch (folderType) {
            case TEMP: {
                return new File(root + File.separator + AppConstants.tempDirName);
            }
            case RAW_FOLDER: {
                return new File(root + File.separator + AppConstants.rawDataDirName);
            }
            default:
            case ROOT_FOLDER: {
                return new File(root);
            }
            case PROSSED_FODLER: {
                return new File(root + File.separator + AppConstants.processDataDirName);
            }
            case SIGNA: {
                return new File(root + File.separator + AppConstants.signaDirName);
            }
            case THUMNAIL: {
                return new File(root + File.separator + AppConstants.thumbDirName);
            }
            case SHARE_TEMP_ZIP:{
                return new File(root + File.separator + AppConstants.shareDirName);
            }
        }
    }

    /**
     * TEMP, ROOT_FOLDER and SHARE_TEMP_ZIP ignore legacyRoot and return the fixed directories
     * built in AppConstants. Only the other four folders are placed under legacyRoot.
     */
    private static File resolveLegacyDir(FolderType folderType, File legacyRoot) {
        switch (folderType) {
            case TEMP:
                return AppConstants.tempDir;
            case RAW_FOLDER:
                return new File(legacyRoot.getAbsolutePath() + File.separator + AppConstants.rawDataDirName);
            case PROSSED_FODLER:
                return new File(legacyRoot.getAbsolutePath() + File.separator + AppConstants.processDataDirName);
            case SIGNA:
                return new File(legacyRoot.getAbsolutePath() + File.separator + AppConstants.signaDirName);
            case THUMNAIL:
                return new File(legacyRoot.getAbsolutePath() + File.separator + AppConstants.thumbDirName);
            case ROOT_FOLDER:
                return AppConstants.internalDir;
            case SHARE_TEMP_ZIP:
                return AppConstants.shareDir;
            default:
                return null;
        }
    }

    /**
     * A null context is replaced by DocScanner.getAppContext(). Only the Android 10+ branch calls
     * mkdirs; the legacy branch returns the path whether or not it exists.
     */
    public static final File getDir(@androidx.annotation.NonNull Context context, FolderType folderType) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Use EXTERNAL directories on Android 10+
            if (context != null) {
                File extDir = resolveExternalDir(context, folderType);
                if (!extDir.exists()) {
                    extDir.mkdirs();
                }
                return extDir;
            } else {
                File extDir = resolveExternalDir(DocScanner.getAppContext(), folderType);
                if (!extDir.exists()) {
                    extDir.mkdirs();
                }
                return extDir;
            }
        }
        Context ctx = context != null ? context : DocScanner.getAppContext();
        File legacyRoot = getLegacyRoot(ctx);
        return resolveLegacyDir(folderType, legacyRoot);
    }

    /**
     * File.canWrite is false for a path that does not exist, so a stored root that has not been
     * created yet also falls back to AppConstants.internalDir.
     */
    private static File getLegacyRoot(Context context) {
        String path = AppUtils.getPrefString(context, AppConstants.smmKey, AppConstants.internalDir.getAbsolutePath());
        File root = new File(path);
        if (!root.canWrite()) {
            root = AppConstants.internalDir;
        }
        return root;
    }

    /**
     * With no stored preference, the root defaults to internalDirName inside
     * getExternalFilesDir(null). The same path is used when the stored one cannot be written.
     */
    private static File getExternalRoot(Context context) {
        String path = AppUtils.getPrefString(context, AppConstants.smmKey,
                context.getExternalFilesDir(null).getAbsolutePath() + File.separator + AppConstants.internalDirName);
        File root = new File(path);
        if (!root.canWrite()) {
            root = new File(context.getExternalFilesDir(null).getAbsolutePath() + File.separator + AppConstants.internalDirName);
        }
        return root;
    }

    public enum FolderType {
        RAW_FOLDER, PROSSED_FODLER, SIGNA, THUMNAIL, TEMP, ROOT_FOLDER, SHARE_TEMP_ZIP
    }
}
