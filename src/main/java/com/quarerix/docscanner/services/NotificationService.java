/*
 * Receives Firebase Cloud Messaging messages and tokens. Push-SDK payloads and new tokens are
 * forwarded to FirebaseHelper. A message that carries only a notification part becomes a plain
 * system notification that opens MainActivity. Any other message is parsed into a
 * NotificationTable, stored, broadcast and handed to an ImageLoader thread, which builds a custom
 * notification. ImageLoader reads the public channel id, dateFormat and mainHandler from this
 * service, and mainHandler is assigned in onMessageReceived before that thread starts.
 */
package com.quarerix.docscanner.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.quarerix.docscanner.MainActivity;

import app.data.DatabaseHelper;
import app.data.model2.NotificationTable;
import app.pdf.info.ContentItem;
import app.pdf.info.ImageContent;
import app.pdf.info.PdfInfo;
import app.util.BitmapLoader;
import app.util.AppConstants;
import app.util.AppUtils;

import push.firebase.FirebaseHelper;
import pushbase.core.PushPayloadHelper;

import in.insomniactech.proscanner.R;

import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Random;

public class NotificationService extends FirebaseMessagingService {
    public String notifyChannelId = "Notify";
    public CharSequence promotionsChannelName = "promotions";
    public String promotionsChannelDescription = "Channel for Promotions From PaperScanner";
    public String systemChannelId = "System";
    public CharSequence systemChannelName = "PaperScanner System";
    public String systemChannelDescription = "Channel for Notification from PaperScanner";

    /**
     * Read only inside ImageLoader's main-thread runnable. The pattern gives day, short month name
     * and four-digit year.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");

    /**
     * Bound to the main looper on each non-SDK message. ImageLoader posts its view and notify work
     * through it.
     */
    public Handler mainHandler;


    /**
     * Returns at once; ImageLoader fills the views and posts the notification later on its own
     * thread.
     */
    private void showNotification(NotificationTable notificationRow, boolean isDownloded) {
        RemoteViews views;
        RemoteViews expandedViews;
        views = new RemoteViews(getPackageName(), R.layout.notification_view_noti);
        expandedViews = new RemoteViews(getPackageName(), R.layout.notification_view_noti_exp);

        ImageLoader imageLoader = new ImageLoader(this, notificationRow, views, expandedViews);
        Thread thread = new Thread(imageLoader);
        thread.start();

    }


    /**
     * Creates a high-importance channel with lights, vibration and no badge. The notify channel
     * gets a green light, and any other channel red.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createChannel(String channelId, CharSequence channelName, String channelDescription, NotificationManager notificationManager) {

        NotificationChannel channel =
                new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription(channelDescription);
        channel.enableLights(true);
        channel.setLightColor(channelId.equals(notifyChannelId) ? Color.GREEN : Color.RED);
        channel.enableVibration(true);
        // Values alternate off and on durations in milliseconds, starting with a 100 ms wait
        // before the first vibration.
        channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
        channel.setShowBadge(false);

        notificationManager.createNotificationChannel(channel);
    }


    // Preloads the image attachments; the result is always null.
    Bitmap cacheAttachmentImages(PdfInfo info) {
        // Each image item's bitmap is loaded and discarded. A failing item is logged and the rest
        // still load; non-image items are skipped.
        if (info.getContents().size() > 0) {
            Iterator iterator = info.getContents().iterator();
            while (iterator.hasNext()) {
                ContentItem contentItem = (ContentItem) iterator.next();
                if (contentItem.getType() == ContentItem.Type.IMAGE) {
                    try {
                        BitmapLoader.loadBitmap((((ImageContent) contentItem).getPath()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }


        return null;
    }


    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // SDK payloads are handed over whole and never reach the code below.
        if (PushPayloadHelper.getInstance().isSdkPayload(remoteMessage.getData())) {
            FirebaseHelper.getInstance().passPushPayloadMap(this.getApplicationContext(), remoteMessage.getData());
        } else {
            mainHandler = new Handler(getMainLooper());
            Random random = new Random();
            // A random id from 0 to 999, so two plain notifications can draw the same id, and the
            // later one then replaces the earlier.
            int notificationId = random.nextInt(1000);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Creating a channel whose id already exists does not add a second one, so doing this
            // on every message is repeatable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createChannel(notifyChannelId, promotionsChannelName, promotionsChannelDescription, notificationManager);
                createChannel(systemChannelId, systemChannelName, systemChannelDescription, notificationManager);
            }

            if (remoteMessage.getData().isEmpty() && remoteMessage.getNotification() != null) {
                // Any channel id other than the notify id, including none, falls back to the
                // system channel.
                String selectedChannel = notifyChannelId.equals(remoteMessage.getNotification().getChannelId()) ? notifyChannelId : systemChannelId;

                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, selectedChannel)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle(remoteMessage.getNotification().getTitle())
                        .setContentText(remoteMessage.getNotification().getBody());

                Intent messageIntent = new Intent(this, MainActivity.class);
                TaskStackBuilder stackBuilder;
                stackBuilder = TaskStackBuilder.create(this);
                stackBuilder.addParentStack(MainActivity.class);
                stackBuilder.addNextIntent(messageIntent);
                // Request code 0 with FLAG_UPDATE_CURRENT makes these notifications share one
                // PendingIntent.
                PendingIntent contentIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                notificationBuilder.setContentIntent(contentIntent);
                notificationManager.notify(notificationId, notificationBuilder.build());
            } else {
                // The app's own message ("title", and "message" as the notification card's JSON) is
                // kept for the notifications screen, told to an open one, and shown.
                NotificationTable notificationRow = new NotificationTable();
                notificationRow.setTitle(remoteMessage.getData().get("title"));
                notificationRow.setMessage(remoteMessage.getData().get("message"));
                notificationRow.setCreated(System.currentTimeMillis());
                try {
                    // A card that fails to parse ends in the catch, so nothing is stored,
                    // broadcast or shown.
                    notificationRow.setTarget(AppConstants.parseCardJson(notificationRow.getMessage()));
                    // The returned row id later becomes the notification id in ImageLoader.
                    notificationRow.setRowId(DatabaseHelper.getInstance(this).insertNotification(notificationRow));
                    sendBroadcast(new Intent("in.insomniactech.paperscanner.NOTIFICATION_RECIVED"));
                    showNotification(notificationRow, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        // The token is stored under "fcmkey" before being forwarded.
        AppUtils.commitStringPref(this, "fcmkey", token);
        FirebaseHelper.getInstance().passPushToken(this.getApplicationContext(), token);
    }
}
