/*
 * Serves MediaStore queries in tests by rebuilding, on each query, an in-memory SQLite table of
 * the files under the external storage directory, then running the caller's projection, selection,
 * arguments and sort order over it. register() attaches an instance under the MediaStore
 * authority, so it must run before code queries that authority. Each row's type comes from its
 * file extension, and the query URI's path picks which type a query sees. insert returns null and
 * delete and update report zero rows, so nothing can be written.
 */
package com.quarerix.docscanner.fileselectors;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;

/**
 * The device's media index for tests: answers MediaStore queries (images, audio, files) from the
 * files found under the shadow external storage when the query runs, with the caller's own
 * selection and order, as the system's media provider does on a device.
 */
public class MediaIndex extends ContentProvider {

    /**
     * Robolectric's provider builder creates the instance with this ProviderInfo, so resolver
     * calls on the MediaStore authority reach this class.
     */
    public static void register() {
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        Robolectric.buildContentProvider(MediaIndex.class).create(info);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // A null path gives a new in-memory database, so each query sees the files present at that
        // moment and nothing carries over between queries.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT,"
                + " bucket_display_name TEXT, mime_type TEXT, date_added INTEGER, title TEXT, artist TEXT,"
                + " album TEXT, album_id TEXT, duration INTEGER)");
        add(db, Environment.getExternalStorageDirectory());
        String path = uri.getPath();
        // A path containing "/images/" gives "image/", so only rows whose mime_type starts with
        // "image/" are visible; a path matching none of the three gives "", and LIKE '%' then
        // matches every row.
        String kind = path.contains("/images/") ? "image/" : path.contains("/audio/") ? "audio/"
                : path.contains("/video/") ? "video/" : "";
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        // The filtered rows are wrapped as a subquery, so the caller's selection and sort order
        // apply only to rows of that type.
        builder.setTables("(SELECT * FROM files WHERE mime_type LIKE '" + kind + "%')");
        return builder.query(db, projection, selection, args, null, null, sortOrder);
    }

    private static void add(SQLiteDatabase db, File dir) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) {
                add(db, f);
                continue;
            }
            String name = f.getName().toLowerCase();
            ContentValues v = new ContentValues();
            v.put("_data", f.getAbsolutePath());
            v.put("_display_name", f.getName());
            v.put("title", f.getName());
            v.put("bucket_display_name", f.getParentFile().getName());
            v.put("mime_type", name.endsWith(".jpg") || name.endsWith(".png") ? "image/*"
                    : name.endsWith(".mp3") ? "audio/*" : name.endsWith(".mp4") ? "video/*" : "application/*");
            // date_added is stored in whole seconds, so a file modified at 5,999 ms is stored as
            // 5.
            v.put("date_added", f.lastModified() / 1000);
            v.put("duration", 0);
            db.insert("files", null, v);
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
