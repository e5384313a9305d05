/*
 * Rebuilds missing processed page images from their raw images. Each start command enters the
 * foreground under notification id 1 and runs recoverAll on a new thread. recoverAll picks every
 * page whose raw file exists but whose processed file is missing and runs recoverFile on it.
 * recoverFile reads the raw image, warps it to the saved border corners, applies the page's filter
 * and writes the result to the processed path. The final count of recovered and failed pages then
 * replaces that same notification.
 */
package com.quarerix.docscanner.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.quarerix.docscanner.lib.DocLib;

import app.data.DatabaseHelper;
import app.data.model2.FileTable;
import app.util.AppConstants;
import app.util.AppUtils;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.util.ArrayList;

import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

/**
 * Foreground service that regenerates missing processed images from raw images. onStartCommand
 * starts the work on its own thread, off the main thread.
 */
public class SystemRecovery extends Service {
    /**
     * Set in onCreate and cleared in onDestroy, so it refers to the service only while that
     * service exists.
     */
    public static SystemRecovery instance;
    public NotificationManager notificationManager;

    public static final String CHANNEL_ID = "ForegroundServiceChannel";

    private void createChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The literal matches CHANNEL_ID, which buildNotification uses.
            NotificationChannel serviceChannel = new NotificationChannel(
                    "ForegroundServiceChannel",
                    "Foreground Service Channel",
                    NotificationManager.IMPORTANCE_DEFAULT
            );

            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(serviceChannel);
        }
    }

    private Notification buildNotification(String title, String content) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.drawable.ic_launcher_round);
        return builder.build();
    }

    // Corners of the whole image, used when no border was saved.
    private float[] defaultCorners(String imagePath) {
        Size size = AppUtils.getImageSize(imagePath);
        // Pairs are x,y in the order top-left, top-right, bottom-left, bottom-right. A 1000 by 800
        // image yields 0,0, 1000,0, 0,800, 1000,800.
        return new float[]{
                0, 0,
                (float) size.width, 0,
                0, (float) size.height,
                (float) size.width, (float) size.height

        };
    }

    private float[] parseCorners(String[] split, String imagePath) {
        // Fewer than eight values, including the one-element array for a missing border, fall back
        // to the full image, and values past the eighth are ignored. A non-numeric value throws
        // NumberFormatException out to recoverAll.
        if (split.length < 8) {
            return defaultCorners(imagePath);
        }
        return new float[]{
                Float.parseFloat(split[0]), Float.parseFloat(split[1]),
                Float.parseFloat(split[2]), Float.parseFloat(split[3]),
                Float.parseFloat(split[4]), Float.parseFloat(split[5]),
                Float.parseFloat(split[6]), Float.parseFloat(split[7])
        };
    }

    private String[] splitCorners(String border) {
        if (border == null || border.isEmpty()) {
            // A one-element array, so parseCorners sees length 1 and uses the default corners.
            return new String[1];
        }
        return border.split(",");
    }

    // Rebuilds the processed image of a page from its raw image.
    private void recoverFile(FileTable fileTable, DatabaseHelper helper) throws Exception {
        Mat im = Imgcodecs.imread(fileTable.getThumb());
        // cvtColor writes back into im, so no second input Mat is kept.
        Imgproc.cvtColor(im, im, Imgproc.COLOR_BGRA2RGBA);
        final Mat crop = new Mat();
        float[] border = parseCorners(splitCorners(fileTable.getSelectedBorder()), fileTable.getThumb());
        DocLib.appyViewTrasform(border, im.nativeObj, crop.nativeObj);
        // The filter index comes from the page's notes; the same index selects the compression
        // preset below.
        DocLib.applyFilter(AppConstants.indexOfFilter(fileTable.getNotes()), crop.nativeObj, crop.nativeObj);
        File file = new File(fileTable.getData());
        // Only the delete, the compression and the timestamp updates are wrapped. Failures there
        // are rethrown with the localized unable_to_recover message, while earlier read or
        // transform errors propagate unchanged.
        try {
            if (file.exists()) {
                file.delete();
            }
            DocLib.compressFileForPreset(crop.nativeObj, file.getAbsolutePath(), AppConstants.indexOfFilter(fileTable.getNotes()));
            // The page row and its document, found through getDoctype, both get a new modified
            // time.
            helper.touchPageModified(fileTable.getRowId());
            helper.touchDocModified(fileTable.getDoctype());
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception(getString(R.string.unable_to_recover));
        }
    }

    private void recoverAll() {
        DatabaseHelper helper = DatabaseHelper.getInstance(this);
        ArrayList<FileTable> fileTables = helper.getAllPages();
        int processed = 0;
        int failed = 0;
        if (fileTables.size() > 0) {
            for (FileTable fileTable : fileTables) {
                // Pages whose raw file is missing, or whose processed file is present, are left
                // out of both counts.
                if (new File(fileTable.getThumb()).exists() && !new File(fileTable.getData()).exists()) {
                    try {
                        recoverFile(fileTable, helper);
                        processed++;
                    } catch (Exception e) {
                        // Any exception, from parsing corners to writing, counts as a failure, and
                        // the loop moves on.
                        failed++;
                    }

                }
            }
        }
        // Id 1 is also the foreground notification's id, so the summary replaces the progress
        // text.
        notificationManager.notify(1, buildNotification(getString(R.string.paperscanner_system_recovery), String.format(getString(R.string.revovered_files_failed_files), processed, failed)));
        // Passing false keeps the summary visible after the service leaves the foreground.
        stopForeground(false);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        createChannel();
        startForeground(1, buildNotification(getString(R.string.paperscanner_system_recovery), getString(R.string.resolving_errors)));
        // Each start command launches another pass of recoverAll on its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                recoverAll();
            }
        }).start();
        return START_STICKY;
    }
}
