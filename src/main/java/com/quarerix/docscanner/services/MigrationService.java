/*
 * Foreground service that moves scanned page images and signature files found outside the app's
 * package directory into its own folders, and points their database records at the copies.
 * onCreate creates the channel, builds the progress notification and enters the foreground.
 * onStartCommand then starts migrateFiles on a worker thread unless the static running flag marks
 * a run in progress. migrateFiles walks pages, then signatures, refreshing the shared progress
 * notification after each record. It ends in finishMigration, which clears the flag, records
 * completion in the "mdone3" preference and stops the service.
 */
package com.quarerix.docscanner.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import app.data.DatabaseHelper;
import app.data.model2.FileTable;
import app.data.model2.SignatureTable;
import app.util.FileLocations;
import app.util.FileUtils;
import app.util.AppConstants;
import app.util.AppUtils;

import in.insomniactech.proscanner.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MigrationService extends Service {
    /**
     * Static, so it spans service instances within the process. onStartCommand sets it and only
     * finishMigration clears it, which keeps a second start from launching a parallel migration.
     */
    private static boolean running;
    private int errorCount;
    /**
     * Counts records visited, whether or not their move succeeded. It drives the progress text and
     * the finish message.
     */
    private volatile int processedCount;
    private Notification notification;
    private RemoteViews progressViews;
    private NotificationManager notificationManager;

    private static final int PROGRESS_NOTIFICATION_ID = 1211;
    private static final int FINISH_NOTIFICATION_ID = 1212;

    public static final String CHANNEL_ID = "DATA_MIGRATION_CHANNEL_01";

    /**
     * Keeps progressViews and returns the notification built around them. updateProgress changes
     * those views and re-posts this same notification object, so both fields must come from one
     * call.
     */
    private Notification buildNotification() {
        progressViews = new RemoteViews(getPackageName(), R.layout.notification_small);
        progressViews.setProgressBar(R.id.progress, 100, 0, false);
        progressViews.setTextViewText(R.id.textPro, String.format("(%d/%d)", 0, 0));
        // Resets both counters for a fresh run.
        errorCount = processedCount = 0;
        NotificationCompat.Builder builder = new NotificationCompat
                .Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher_new)
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setCustomContentView(progressViews)
                .setVibrate(new long[]{0});
        return builder.build();
    }

    private void createChannel() {
        // Channels exist only from Android O on; earlier versions post without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel =
                    new NotificationChannel(CHANNEL_ID,
                            "Foreground Service Channel",
                            NotificationManager.IMPORTANCE_LOW);

            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(channel);
        }
    }

    /**
     * stopForeground(true) removes the progress notification, so only the finish notification
     * stays visible, when it is posted.
     */
    private void finishMigration(boolean showNotification) {
        if (showNotification) {
            RemoteViews finishView = new RemoteViews(getPackageName(), R.layout.notification_small_finish);
            // The format string receives errorCount first and processedCount second.
            finishView.setTextViewText(R.id.finishtext, String.format(getString(R.string.netrascan_data_migration_completed_d_d), errorCount, processedCount));
            NotificationCompat.Builder builder = new NotificationCompat
                    .Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_launcher_new)
                    .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                    .setCustomContentView(finishView)
                    .setVibrate(new long[]{0});
            Notification notification = builder.build();
            notificationManager.notify(FINISH_NOTIFICATION_ID, notification);
        }
        running = false;
        AppUtils.commitBooleanPref(this, "mdone3", true);
        stopForeground(true);
        stopSelf();
    }

    // Moves page and signature files that live outside the app's own storage into it
    // and updates their database records.
    private void migrateFiles() {
        DatabaseHelper helper = DatabaseHelper.getInstance(this);
        boolean showNotification = false;
        // Both searches take the internal directory path; what they match on is decided in
        // DatabaseHelper.
        ArrayList<FileTable> fileTables = helper.searchPagesByPath(AppConstants.internalDir.getAbsolutePath());
        List<SignatureTable> signatures = helper.searchSignatures(AppConstants.internalDir.getAbsolutePath());
        int total = fileTables.size() + signatures.size();
        processedCount = 0;
        // With no records, the loops and updateProgress are skipped, which also keeps
        // updateProgress from dividing by a zero total.
        if (total > 0) {
            updateProgress(processedCount, total);
            for (FileTable table : fileTables) {
                processedCount++;
                // Thumb holds the raw page image and data holds the processed one. A path that
                // contains the package name is taken as already in app storage and left as is.
                File rawFile = new File(table.getThumb());
                if (!rawFile.getAbsolutePath().contains(getPackageName())) {
                    try {
                        File rawData = new File(FileLocations.getDir(this, FileLocations.FolderType.RAW_FOLDER) + File.separator + rawFile.getName());
                        FileUtils.copyFile(rawFile, rawData);
                        table.setThumb(rawData.getAbsolutePath());
                        helper.setPageRawDataById(table);
                        // The source is deleted only after the copy exists and its path differs
                        // ignoring case, so a copy onto the same path never removes the only
                        // image.
                        if (rawData.exists() && rawFile.exists() && !rawFile.getAbsolutePath().equalsIgnoreCase(rawData.getAbsolutePath())) {
                            rawFile.delete();
                        }
                    } catch (Exception e) {
                        // A failed move is logged, and the loop goes on to the processed image and
                        // then the next record.
                        e.printStackTrace();
                    }

                }

                File prossedImage = new File(table.getData());
                if (!prossedImage.getAbsolutePath().contains(getPackageName())) {
                    try {
                        File prosdir = new File(FileLocations.getDir(this, FileLocations.FolderType.PROSSED_FODLER) + File.separator + prossedImage.getName());
                        FileUtils.copyFile(prossedImage, prosdir);
                        table.setData(prosdir.getAbsolutePath());
                        helper.setPageData(table);

                        if (prosdir.exists() && prossedImage.exists() && !prosdir.getAbsolutePath().equalsIgnoreCase(prossedImage.getAbsolutePath())) {
                            prossedImage.delete();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
                // Progress is refreshed once per page, after both of its images were handled.
                updateProgress(processedCount, total);
            }
            for (SignatureTable sign : signatures) {
                processedCount++;
                if (!sign.getPath().contains(getPackageName())) {
                    File signFile = new File(sign.getPath());
                    File signNew = new File(FileLocations.getDir(this, FileLocations.FolderType.SIGNA).getAbsolutePath() + File.separator + signFile.getName());

                    // A copy failure is only logged, and its partial file is removed. A file that
                    // already exists under the target name is left alone.
                    boolean copied = false;
                    try {
                        if (!signNew.exists()) {
                            FileUtils.copyFile(signFile, signNew);
                            copied = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        signNew.delete();
                    }

                    // The record changes and the source is deleted only when the copy completed.
                    if (copied && signNew.exists()) {
                        sign.setPath(signNew.getAbsolutePath());
                        helper.setSignaturePath(sign);
                        if (signFile.exists()) {
                            signFile.delete();
                        }
                    }
                }
                updateProgress(processedCount, total);

            }

        } else {
            showNotification = true;
        }

        finishMigration(showNotification);

    }

    private void updateProgress(int progress, int total) {
        // The percentage is truncated: 3 of 8 records gives 0.375 * 100 = 37.5, shown as 37 with
        // the text (3/8).
        progressViews.setProgressBar(R.id.progress, 100, (int) (((float) progress / (float) total) * 100f), false);
        progressViews.setTextViewText(R.id.textPro, String.format("(%d/%d)", progress, total));
        // Re-posting under the foreground id replaces the ongoing notification with the updated
        // views.
        notificationManager.notify(PROGRESS_NOTIFICATION_ID, notification);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        createChannel();
        notification = buildNotification();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Entering the foreground here, before any start command, relies on the channel created at
        // the top of onCreate on Android O and later.
        startForeground(PROGRESS_NOTIFICATION_ID, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A repeat start while a migration runs returns without starting a new thread.
        if (!running) {
            running = true;
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    migrateFiles();
                }
            });
            thread.start();
        }
        return START_STICKY_COMPATIBILITY;
    }

}
