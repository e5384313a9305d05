/*
 * Drives the FCM messaging service directly under Robolectric with hand-built RemoteMessage
 * payloads. A local SdkServer records the push SDK's events, device registrations and requests.
 * deliver creates the service, hands it one message and drains TaskDrain so queued work settles
 * before any assertion; notifications reads what the shadow NotificationManager holds. The tests
 * cover a rich SDK push with a picture, an action and tap tracking, the app's own JSON message
 * stored in the database, a notification-only message, a repeated campaign, a payload without the
 * SDK marker, and token handling through onNewToken and FirebaseHelper.
 */
package com.quarerix.docscanner.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.google.firebase.messaging.RemoteMessage;
import com.moengage.pushbase.activities.PushTracker;
import com.quarerix.docscanner.activitys.NotificationActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.data.DatabaseHelper;
import app.util.AppUtils;

import core.task.TaskDrain;
import moengage.core.internal.storage.SdkDatabase;
import push.firebase.FirebaseHelper;
import sdkserver.SdkServer;

/**
 * FCM hands a message to the app's registered service. An SDK push is shown, its impression
 * and click are logged, the tap opens the app; the app's own message is kept for the notifications
 * screen and shown; a new token is stored and passed on.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    private SdkServer server;
    private ActivityController<Activity> screen;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // A fresh server per test means the event, device and request lookups see only this test's
        // traffic; tearDown stops it.
        server = SdkServer.start();
        app = RuntimeEnvironment.getApplication();
        // A started activity is kept so the push test can later pause and stop it. The drain then
        // settles work queued during setup.
        screen = Robolectric.buildActivity(Activity.class).setup();
        TaskDrain.drain();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Map<String, String> payload(String campaignId) throws Exception {
        Map<String, String> data = new HashMap<>();
        // push_from marks the payload as the push SDK's. otherPayloadIsNotShown removes it and
        // expects nothing to be shown.
        data.put("push_from", "moengage");
        data.put("gcm_campaign_id", campaignId);
        data.put("title", "New filters");
        data.put("body", "Try the magic colour filter");
        // The image URL points at the local server, so the big picture is fetched from it.
        data.put("image_url", server.imageUrl(400, 200, "3366cc"));
        // Exactly one action is encoded, as a JSON array string, which is why the shown
        // notification must carry exactly one action.
        data.put("actions", new JSONArray().put(new JSONObject().put("action_id", "open").put("title", "Open")
                .put("action", new JSONObject().put("name", "navigate").put("type", "deepLink").put("value", "https://example.org/x"))).toString());
        return data;
    }

    private void deliver(Map<String, String> data) throws Exception {
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").setData(data).build());
        // Draining runs the work the service queued, so the notification and the logged events are
        // in place before the caller asserts.
        TaskDrain.drain();
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private boolean reported(String event, String campaignId) {
        for (JSONObject e : server.events()) {
            // Matches the event name in "e" and the campaign id inside the "a" attributes object.
            if (event.equals(e.optString("e")) && campaignId.equals(e.optJSONObject("a").optString("gcm_campaign_id"))) return true;
        }
        return false;
    }

    @Test
    public void pushIsShownTrackedAndOpensTheApp() throws Exception {
        deliver(payload("c-1"));

        List<Notification> shown = notifications();
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals("New filters", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Try the magic colour filter", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull("big picture downloaded from the payload", notification.extras.get(Notification.EXTRA_PICTURE));
        assertEquals("moe_rich_content", notification.getChannelId());
        assertEquals(1, notification.actions.length);

        // The saved intent is what the content PendingIntent would fire; building PushTracker with
        // it replays the tap.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        Robolectric.buildActivity(PushTracker.class, tap).create();
        TaskDrain.drain();
        Intent opened = shadowOf(app).getNextStartedActivity();
        // The tracker must start the package's launcher activity, compared by component.
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(), opened.getComponent());

        // The impression and click events are looked up on the server only after the screen is
        // paused and stopped and the queue is drained.
        screen.pause().stop();
        TaskDrain.drain();
        assertTrue(reported("NOTIFICATION_RECEIVED_MOE", "c-1"));
        assertTrue(reported("NOTIFICATION_CLICKED_MOE", "c-1"));
        // The SDK's inbox table must mark campaign c-1 as clicked, with msgclicked equal to 1.
        try (Cursor inbox = SdkDatabase.getInstance(app).getReadableDatabase().rawQuery(
                "SELECT msgclicked FROM inbox WHERE campaign_id = ?", new String[]{"c-1"})) {
            assertTrue(inbox.moveToFirst());
            assertEquals(1, inbox.getInt(0));
        }
    }

    @Test
    public void theAppsOwnMessageIsKeptForTheNotificationsScreenAndShown() throws Exception {
        Map<String, String> data = new HashMap<>();
        data.put("title", "Update");
        // The message field is itself a JSON string. Its clientIcon points at the local server,
        // and fetching that icon is what delays the notification.
        data.put("message", new JSONObject().put("cardColor", "#FFE0F2F1").put("clientIcon", server.imageUrl(64, 64, "cc3333"))
                .put("content", "Scan receipts faster").put("expireOn", 0).put("onClick", "").put("title", "New in this version")
                .put("images", "[]").toString());
        deliver(data);
        // The avatar is fetched on a worker thread, which then posts the notification.
        for (int i = 0; i < 200 && notifications().isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }

        List<Notification> shown = notifications();
        assertEquals(1, shown.size());
        assertEquals("Update", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Notify", shown.get(0).getChannelId());
        boolean told = false;
        // Any broadcast with this action counts, and told stays true once it has been set.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) told |= "in.insomniactech.paperscanner.NOTIFICATION_RECIVED".equals(sent.getAction());
        assertTrue(told);
        // The stored message counts as unread. Its JSON title is read back through
        // getOwnerPassword on the target.
        assertEquals(1, DatabaseHelper.getInstance(app).countUnreadNotifications());
        assertEquals("New in this version", DatabaseHelper.getInstance(app).getNotifications().get(0).getTarget().getOwnerPassword());

        // A tap opens the notifications screen.
        Intent[] tap = shadowOf(shown.get(0).contentIntent).getSavedIntents();
        // The content intent can hold a stack of intents; only the last one, the screen the tap
        // lands on, is checked.
        assertEquals(NotificationActivity.class.getName(), tap[tap.length - 1].getComponent().getClassName());
    }

    @Test
    public void notificationOnlyMessageIsShown() throws Exception {
        Map<String, String> notification = new HashMap<>();
        // The gcm.n.e flag and the gcm.notification keys make the FCM library treat this as a
        // notification message rather than a data message.
        notification.put("gcm.n.e", "1");
        notification.put("gcm.notification.title", "Welcome");
        notification.put("gcm.notification.body", "Scan your first page");
        deliver(notification);
        assertEquals(1, notifications().size());
        assertEquals("Welcome", notifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void sameCampaignIsShownOnce() throws Exception {
        deliver(payload("c-2"));
        // A second delivery with the same campaign id must not add a second notification.
        deliver(payload("c-2"));
        assertEquals(1, notifications().size());
    }

    @Test
    public void otherPayloadIsNotShown() throws Exception {
        Map<String, String> data = payload("c-3");
        data.remove("push_from");
        deliver(data);
        assertEquals(0, notifications().size());
    }

    @Test
    public void newTokenIsStoredAndSentWithTheDevice() throws Exception {
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        service.onNewToken("token-42");
        TaskDrain.drain();
        // The token must be saved under the fcmkey preference and must also appear as push_id on a
        // device the server recorded.
        assertEquals("token-42", AppUtils.getPrefString(app, "fcmkey", null));
        boolean sent = false;
        for (JSONObject device : server.devices().values()) sent |= "token-42".equals(device.optString("push_id"));
        assertTrue(sent);
    }

    @Test
    public void tokenPassedByTheAppLosesItsIdPrefixAndIsSentOnce() throws Exception {
        // The same prefixed token is passed twice. The test expects the "|ID|" prefix to be
        // removed and exactly one device request to carry the bare token.
        FirebaseHelper.getInstance().passPushToken(app, "|ID|tok-7");
        FirebaseHelper.getInstance().passPushToken(app, "|ID|tok-7");
        TaskDrain.drain();
        int sent = 0;
        for (JSONObject request : server.requests("v2/sdk/device")) {
            if ("tok-7".equals(request.getJSONObject("query_params").optString("push_id"))) sent++;
        }
        assertEquals(1, sent);
    }
}
