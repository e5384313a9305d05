/*
 * Fills a push notification's custom collapsed and expanded layouts and posts the notification.
 * NotificationService starts run on a worker thread. run loads the creator avatar and, when the
 * card has contents, has the service preload the attachment images. It then hands every view
 * update and the notify call to the service's main-thread handler. The service's mainHandler,
 * dateFormat and notifyChannelId are read from here, so mainHandler must be set before the thread
 * starts.
 */
package com.quarerix.docscanner.services;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;

import com.quarerix.docscanner.MainActivity;
import com.quarerix.docscanner.activitys.NotificationActivity;

import app.data.model2.NotificationTable;
import app.pdf.info.PdfInfo;
import app.util.BitmapLoader;

import in.insomniactech.proscanner.R;

public class ImageLoader implements Runnable {
    private final NotificationService service;
    private final NotificationTable notificationRow;
    private final RemoteViews views;
    private final RemoteViews expandedViews;

    public ImageLoader(NotificationService notificationService, final NotificationTable notificationRow, RemoteViews views, RemoteViews expandedViews) {

        this.service = notificationService;
        this.notificationRow = notificationRow;
        this.views = views;
        this.expandedViews = expandedViews;
    }


    @Override
    public void run() {
        // The target holds the parsed card. If it is null, getCreator throws a
        // NullPointerException, which the catch below only logs.
        final PdfInfo info = notificationRow.getTarget();

        try {
            // Loading happens here, off the main thread. If a load throws, the post below is never
            // reached and no notification appears.
            final Bitmap avatar = BitmapLoader.loadBitmap(info.getCreator());
            final Bitmap image = (info.getContents() != null && info.getContents().size() > 0) ? service.cacheAttachmentImages(info) : null;


            // The views and the notification are built on the main thread.
            service.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    views.setImageViewBitmap(R.id.client, avatar);
                    expandedViews.setImageViewBitmap(R.id.client, avatar);
                    if (image != null) {
                        expandedViews.setImageViewBitmap(R.id.image, image);

                    }
                    views.setTextViewText(R.id.title, info.getOwnerPassword());
                    // The date and notification slots both show the creation time as day, short
                    // month name and four-digit year.
                    views.setTextViewText(R.id.date, service.dateFormat.format(notificationRow.getCreated()));
                    views.setTextViewText(R.id.notification, service.dateFormat.format(notificationRow.getCreated()));
                    views.setTextViewText(R.id.message, info.getProducer());
                    expandedViews.setTextViewText(R.id.title, info.getOwnerPassword());
                    expandedViews.setTextViewText(R.id.date, service.dateFormat.format(notificationRow.getCreated()));
                    expandedViews.setTextViewText(R.id.notification, service.dateFormat.format(notificationRow.getCreated()));
                    expandedViews.setTextViewText(R.id.message, info.getProducer());

                    Intent resultIntent = new Intent(service, NotificationActivity.class);
                    TaskStackBuilder stackBuilder = TaskStackBuilder.create(service);
                    stackBuilder.addParentStack(MainActivity.class);
                    stackBuilder.addNextIntent(resultIntent);
                    // Request code 0 with FLAG_UPDATE_CURRENT makes every notification built here
                    // share one PendingIntent. The back stack puts MainActivity under
                    // NotificationActivity.
                    PendingIntent resultPendingIntent =
                            stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(service, service.notifyChannelId)
                            .setSmallIcon(R.drawable.ic_launcher)
                            .setCustomContentView(views)
                            .setCustomBigContentView(expandedViews)
                            .setContentTitle(notificationRow.getTitle())
                            .setContentIntent(resultPendingIntent)
                            .setAutoCancel(true);

                    NotificationManagerCompat notificationManager = NotificationManagerCompat.from(service);

                    // The database row id doubles as the notification id, so each stored message
                    // gets its own slot, and posting the same row again replaces it.
                    notificationManager.notify(notificationRow.getRowId(), notificationBuilder.build());

                }
            });


        } catch (Exception e) {
            // Only failures before the post land here. Exceptions inside the posted runnable are
            // thrown later on the main thread.
            e.printStackTrace();
        }


    }
}
