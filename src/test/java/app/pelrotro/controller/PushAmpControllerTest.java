/*
 * Checks two paths by which waiting inbox messages on a local SDK server reach the notification
 * shade. An activity start triggers a fetch flagged on_app_open, and a run of PushAmpSyncJob
 * triggers one that is not. Stopping the activity must leave that job scheduled with JobScheduler
 * under Constants.JOB_REQUEST_CODE. A second case sets a server config that blocks the inbox, and
 * expects no fetch, no notification, and a job that still reports itself finished. Every trigger
 * is followed by TaskDrain.drain before the assertions read the server's request log or the
 * notification manager.
 */
package app.pelrotro.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import com.moengage.pushamp.internal.PushAmpSyncJob;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import core.task.TaskDrain;
import sdkserver.SdkServer;

/** Push amplification fetches the waiting messages on app open and from its background job, and shows each as a push. */
@RunWith(RobolectricTestRunner.class)
public class PushAmpControllerTest {

    private SdkServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = SdkServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds the map that addInboxMessage stores for the fetch to return; of its entries, the
     * tests only read the title back, from each notification's EXTRA_TITLE.
     */
    private static Map<String, String> message(String campaignId, String title) {
        Map<String, String> data = new HashMap<>();
        data.put("push_from", "moengage");
        data.put("gcm_campaign_id", campaignId);
        data.put("title", title);
        data.put("body", "from the inbox");
        return data;
    }

    /**
     * Lists what Robolectric's NotificationManager shadow has recorded as posted; the first test
     * reads index 0 after each fetch.
     */
    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void appOpenAndBackgroundJobShowWaitingMessages() throws Exception {
        server.addInboxMessage(null, message("amp-1", "Welcome back"));
        // A plain framework Activity is enough to trigger the fetch, so the fetch hangs on the
        // lifecycle of any activity rather than on a particular screen.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        TaskDrain.drain();
        assertEquals(1, notifications().size());
        assertEquals("Welcome back", notifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // requests() holds the JSON bodies the server received on each path. The first inbox
        // request must carry query_params.on_app_open set to true.
        assertTrue(server.requests("v1/getAndroidInboxMessages").get(0).getJSONObject("query_params").getBoolean("on_app_open"));

        // Pausing and stopping the only activity sends the app to the background, and the job is
        // expected to be scheduled by then.
        screen.pause().stop();
        TaskDrain.drain();
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo job = shadowOf(scheduler).getPendingJob(Constants.JOB_REQUEST_CODE);
        assertEquals(PushAmpSyncJob.class.getName(), job.getService().getClassName());

        server.addInboxMessage(null, message("amp-2", "A new template"));
        // onStartJob is called directly with null parameters instead of going through
        // JobScheduler, so the run does not depend on the shadow scheduler firing it.
        Robolectric.buildService(PushAmpSyncJob.class).create().get().onStartJob(null);
        TaskDrain.drain();
        assertEquals("A new template", notifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The second inbox request comes from the job and must have on_app_open false, which tells
        // background syncs apart from app-open ones in the server's log.
        assertEquals(false, server.requests("v1/getAndroidInboxMessages").get(1).getJSONObject("query_params").getBoolean("on_app_open"));
    }

    @Test
    public void blockedByConfigFetchesNothing() throws Exception {
        // With in_s set to blocked in this config, the app open must send no inbox request at all,
        // even though the activity itself starts normally.
        server.setConfig(new JSONObject().put("a_s", "allowed").put("in_s", "blocked"));
        server.addInboxMessage(null, message("amp-3", "Hidden"));
        Robolectric.buildActivity(Activity.class).setup();
        TaskDrain.drain();
        assertTrue(server.requests("v1/getAndroidInboxMessages").isEmpty());
        assertTrue(notifications().isEmpty());
        // A background run started before the block still ends its job.
        PushAmpSyncJob job = Robolectric.buildService(PushAmpSyncJob.class).create().get();
        job.onStartJob(null);
        TaskDrain.drain();
        // getIsJobFinished is true only if the job called jobFinished, so a blocked run must still
        // release its job rather than leave it pending.
        assertTrue(shadowOf(job).getIsJobFinished());
    }
}
