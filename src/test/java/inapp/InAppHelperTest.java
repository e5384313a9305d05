/*
 * Runs the in-app flow against a local SdkServer that serves one campaign with three buttons.
 * After the activity starts and the SDK's tasks drain, showInApp puts the campaign's title into
 * the activity's content view. Each button's action is then checked through the clipboard, the
 * next started intent and the view tree. TaskDrain follows every step that hands work to the SDK,
 * so display and dismissal have finished before the view tree is searched. A second showInApp
 * after dismissal proves the campaign's show count is kept.
 */
package inapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import core.task.TaskDrain;
import sdkserver.SdkServer;

/** Synced in-app campaigns are evaluated for the screen; the chosen one shows and its actions run. */
@RunWith(RobolectricTestRunner.class)
public class InAppHelperTest {

    private SdkServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // A new server for each test, stopped in tearDown, so campaigns and counts do not carry
        // over between tests.
        server = SdkServer.start();
        JSONArray buttons = new JSONArray()
                .put(new JSONObject().put("text", "Copy code").put("actions", new JSONArray().put(
                        new JSONObject().put("type", "COPY_TEXT").put("text", "SCAN50").put("label", "coupon"))))
                .put(new JSONObject().put("text", "Open offer").put("actions", new JSONArray().put(
                        new JSONObject().put("type", "NAVIGATE").put("navigation_type", "DEEP_LINKING").put("url", "https://example.org/offer"))))
                .put(new JSONObject().put("text", "Close").put("actions", new JSONArray().put(new JSONObject().put("type", "DISMISS"))));
        // max_count 1 lets the campaign show a single time, and the end of the test depends on
        // that.
        server.addInAppCampaign(new JSONObject().put("campaign_id", "ia-1").put("campaign_name", "Offer")
                .put("delivery", new JSONObject().put("max_count", 1))
                .put("content", new JSONObject().put("title", "50% off").put("message", "Pro for half the price").put("buttons", buttons)));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Lets the SDK finish the work started by the activity start before the test asks for a
        // campaign.
        TaskDrain.drain();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Depth-first search for the first TextView, buttons included, whose text equals the given
     * string; returns null when none matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private View content() {
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void campaignShowsOnceAndItsActionsRun() throws Exception {
        InAppHelper.getSharedInstance().showInApp(activity);
        TaskDrain.drain();
        assertNotNull(find(content(), "50% off"));

        ((Button) find(content(), "Copy code")).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SCAN50", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        ((Button) find(content(), "Open offer")).performClick();
        // The deep-link action starts an ACTION_VIEW intent on the button's url.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.org/offer", opened.getDataString());

        ((Button) find(content(), "Close")).performClick();
        TaskDrain.drain();
        // Close dismisses the campaign, so its title is gone from the content view.
        assertNull(find(content(), "50% off"));

        InAppHelper.getSharedInstance().showInApp(activity);
        TaskDrain.drain();
        assertNull("shown max_count times already", find(content(), "50% off"));
    }
}
