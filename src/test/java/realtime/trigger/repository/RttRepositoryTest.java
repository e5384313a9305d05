/*
 * Tests trigger campaigns served by a local SdkServer. Starting an activity makes the SDK sync
 * them, and tracked events are matched against each campaign's event name and attribute condition.
 * A match posts a notification, which the test reads from the shadow NotificationManager. Smart
 * campaigns also ask the server whether the user is in the campaign's segment before showing. Each
 * step ends with TaskDrain so the SDK's background work and the main looper have finished before
 * the next assertion.
 */
package realtime.trigger.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.moe.pushlibrary.MoEHelper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import core.task.TaskDrain;
import moengage.core.CoreProperties;
import sdkserver.SdkServer;

/** Trigger campaigns sync on app open; an event that meets a campaign's condition shows it, after the user-in-segment check for smart ones. */
@RunWith(RobolectricTestRunner.class)
public class RttRepositoryTest {

    private SdkServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // A new server for each test, stopped in tearDown.
        server = SdkServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds one trigger campaign from the event it reacts to, its attribute condition, a show
     * limit under rules, and the notification payload whose title the tests read back.
     */
    private static JSONObject campaign(String id, String type, String event, JSONObject condition, String title, long maxCount) throws Exception {
        return new JSONObject().put("campaign_id", id).put("campaign_type", type).put("event_name", event)
                .put("condition", condition).put("rules", new JSONObject().put("max_count", maxCount))
                .put("payload", new JSONObject().put("push_from", "moengage").put("title", title).put("body", "Triggered")
                        .put("moe_channel_id", "moe_default_channel"));
    }

    /**
     * "greaterThan pages - 1" on a whole-number attribute means at least pages: pagesAtLeast(5)
     * becomes greater than 4, so 9 and 12 pass and 2 fails.
     */
    private static JSONObject pagesAtLeast(int pages) throws Exception {
        JSONObject filter = new JSONObject().put("filter_type", "user_attributes").put("name", "pages")
                .put("data_type", "double").put("operator", "greaterThan").put("value", pages - 1);
        return new JSONObject().put("included_filters", new JSONObject().put("filter_operator", "and").put("filters", new JSONArray().put(filter)));
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Tracks the event with a "pages" attribute and drains, so any notification is posted before
     * the caller checks.
     */
    private void track(String event, int pages) throws Exception {
        MoEHelper.getInstance(app).trackEvent(event, new CoreProperties().addAttribute("pages", pages));
        TaskDrain.drain();
    }

    @Test
    public void eventMeetingTheConditionShowsTheCampaignUpToItsCount() throws Exception {
        server.addTriggerCampaign(campaign("rtt-1", "general", "scan_done", pagesAtLeast(5), "Big scan!", 1));
        // The activity start is the app open that syncs the campaigns, and exactly one sync
        // request is expected.
        Robolectric.buildActivity(Activity.class).setup();
        TaskDrain.drain();
        assertEquals(1, server.requests("v1/sdk-trigger/sync").size());

        track("scan_done", 2);
        assertTrue("condition not met", notifications().isEmpty());
        track("scan_done", 9);
        assertEquals(1, notifications().size());
        assertEquals("Big scan!", notifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        track("scan_done", 12);
        // A third matching event posts nothing more, since max_count is 1.
        assertEquals("max count reached", 1, notifications().size());
    }

    @Test
    public void smartCampaignShowsOnlyToUsersInItsSegment() throws Exception {
        server.addTriggerCampaign(campaign("rtt-2", "smart", "export", new JSONObject(), "Upgrade", 0)
                .put("segment", new JSONObject().put("attribute", "plan").put("value", "free")));
        MoEHelper.getInstance(app).setUserAttribute("plan", "pro");
        // The activity is started and stopped and the SDK drained, so the attribute change is
        // handled before the event is tracked.
        Robolectric.buildActivity(Activity.class).setup().pause().stop();
        TaskDrain.drain();
        track("export", 1);
        // The segment check went to the server, and with plan "pro" no notification followed.
        assertFalse(server.requests("v1/sdk-trigger/user-in-segment").isEmpty());
        assertTrue(notifications().isEmpty());

        // With plan "free", the same event now passes the segment check and the campaign shows.
        MoEHelper.getInstance(app).setUserAttribute("plan", "free");
        Robolectric.buildActivity(Activity.class).setup().pause().stop();
        TaskDrain.drain();
        track("export", 1);
        assertEquals(1, notifications().size());
        assertEquals("Upgrade", notifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }
}
