/*
 * Runs the tracking SDK against a local SdkServer. setUp starts the server, serves it a config,
 * builds an activity and drains queued tasks. Each test then calls the helper, drains again with
 * TaskDrain so background work has finished, and reads what the server received. reported reduces
 * the received events to their names in arrival order. The tests cover batching with a blocked
 * event, skipping an unchanged attribute, and install followed by update.
 */
package app.tracking.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.moe.pushlibrary.MoEHelper;
import com.moengage.core.model.AppStatus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.update.AppUpdateReceiver;
import core.task.TaskDrain;
import moengage.core.CoreProperties;
import sdkserver.SdkServer;

/** Events and user attributes are stored and reported in batches; install and update are tracked once. */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

    private SdkServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = SdkServer.start();
        // The tests rely on this config: the 3 under e_b_c matches the point at which the first
        // batch is sent below, and blocked_event is the name that never reaches the server.
        server.setConfig(new JSONObject().put("a_s", "allowed").put("e_b_c", 3).put("b_e", new org.json.JSONArray().put("blocked_event")));
        app = RuntimeEnvironment.getApplication();
        // The activity is built and the queue drained before each test, so start-up work is done
        // before the test makes its own calls.
        Robolectric.buildActivity(Activity.class).setup();
        TaskDrain.drain();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private List<String> reported() {
        List<String> names = new ArrayList<>();
        for (JSONObject event : server.events()) names.add(event.optString("e"));
        return names;
    }

    @Test
    public void eventsAreReportedOnceTheBatchIsFull() throws Exception {
        MoEHelper helper = MoEHelper.getInstance(app);
        helper.trackEvent("scan", new CoreProperties().addAttribute("pages", 3));
        helper.trackEvent("blocked_event", new CoreProperties());
        helper.trackEvent("share", new CoreProperties());
        TaskDrain.drain();
        // Only two events were accepted, because blocked_event is dropped, so nothing has been
        // sent yet.
        assertTrue("below the batch count nothing is sent", server.events().isEmpty());

        helper.setUserAttribute("plan", "pro");
        TaskDrain.drain();
        // The attribute change is the third accepted item and triggers the send; subList(0, 3)
        // ignores anything reported after it.
        assertEquals(List.of("scan", "share", "EVENT_ACTION_USER_ATTRIBUTE"), reported().subList(0, 3));
        assertEquals(3, server.events().get(0).getJSONObject("a").getInt("pages"));
        assertFalse(reported().contains("blocked_event"));
    }

    @Test
    public void unchangedAttributeIsSentOnce() throws Exception {
        MoEHelper helper = MoEHelper.getInstance(app);
        helper.setUserAttribute("plan", "pro");
        // The repeated pro is not sent again, but the change to free is, which gives two attribute
        // events before x.
        helper.setUserAttribute("plan", "pro");
        helper.setUserAttribute("plan", "free");
        TaskDrain.drain();
        helper.trackEvent("x", new CoreProperties());
        TaskDrain.drain();
        assertEquals(List.of("EVENT_ACTION_USER_ATTRIBUTE", "EVENT_ACTION_USER_ATTRIBUTE", "x"), reported());
    }

    @Test
    public void installOnceThenUpdateFromTheReceiver() throws Exception {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionCode = 5;
        // Setting INSTALL twice yields a single INSTALL event.
        MoEHelper.getInstance(app).setAppStatus(AppStatus.INSTALL);
        MoEHelper.getInstance(app).setAppStatus(AppStatus.INSTALL);
        TaskDrain.drain();
        info.versionCode = 6;
        // The receiver is called directly with the package-replaced action after the version code
        // moves from 5 to 6; the resulting UPDATE carries the old code 5 as VERSION_FROM.
        new AppUpdateReceiver().onReceive(app, new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        TaskDrain.drain();
        assertEquals(List.of("INSTALL", "UPDATE"), reported());
        assertEquals(5, server.events().get(1).getJSONObject("a").getInt("VERSION_FROM"));
    }
}
