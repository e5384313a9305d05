/*
 * Checks SDK start-up against an SdkServer started before each test and stopped after it. Each
 * test opens a plain activity, drains the queued work through TaskDrain and then reads the
 * resulting config from CoreSdkState. The first test serves a config and expects it to be applied
 * and one device registered. The second stops the server first and expects the default values.
 */
package com.moengage.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.config.CoreSdkState;
import core.task.TaskDrain;
import moengage.core.SdkConfig;
import sdkserver.SdkServer;

/** The app's start initialises the SDK; the first screen opening syncs the config and registers the device. */
@RunWith(RobolectricTestRunner.class)
public class MoEngageStartTest {

    private SdkServer server;

    @Before
    public void setUp() throws Exception {
        server = SdkServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void appOpenSyncsConfigAndRegistersDevice() throws Exception {
        // The served config sets "e_b_c" to 2, which appears below as the event sync count.
        server.setConfig(new JSONObject().put("a_s", "allowed").put("in_s", "allowed").put("e_b_c", 2));
        assertEquals("PROSCANNER01", SdkConfig.getConfig().appId);

        // Any activity starting is enough to trigger the config sync and registration.
        // TaskDrain.drain lets that queued work finish before the assertions run.
        Robolectric.buildActivity(Activity.class).setup();
        TaskDrain.drain();

        assertEquals(2, CoreSdkState.INSTANCE.getConfig().getEventSyncCount());
        assertTrue(CoreSdkState.INSTANCE.getConfig().isPushAmpEnabled());
        assertEquals(1, server.devices().size());
        JSONObject device = server.devices().values().iterator().next();
        assertEquals("ANDROID", device.getString("os"));
        // The config endpoint must be requested exactly once for this start.
        assertEquals(1, server.requests("v1/sdk-config/android").size());
    }

    @Test
    public void configThatFailsKeepsDefaults() throws Exception {
        // With the server stopped, the config request fails, and the defaults stay: a sync count
        // of 30 and push amplification off.
        server.stop();
        Robolectric.buildActivity(Activity.class).setup();
        TaskDrain.drain();

        assertEquals(30, CoreSdkState.INSTANCE.getConfig().getEventSyncCount());
        assertTrue(!CoreSdkState.INSTANCE.getConfig().isPushAmpEnabled());
        // A new server is started so that tearDown has a running server to stop.
        server = SdkServer.start();
    }
}
