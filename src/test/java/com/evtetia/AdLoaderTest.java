/*
 * Robolectric tests for AdLoader. They register a stub advertising-id service for the exact intent
 * AdLoader binds, or make that action unbindable, then wait for the callback to record one event
 * and check its text.
 */
package com.evtetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.AdvertisingIdService;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {

    Application application = RuntimeEnvironment.getApplication();
    /**
     * Records each callback as a string, such as id, the id, limited and the flag, or a string
     * starting with error.
     */
    TestHost.Events events = new TestHost.Events("advertising id");

    @Test
    public void loadReadsIdAndFlagFromPlayServices() throws Exception {
        Intent intent = new Intent(AdLoader.SERVICE_ACTION).setPackage(AdLoader.SERVICE_PACKAGE);
        // The stub answers with the given id and the flag true, so the recorded line must show
        // both.
        shadowOf(this.application).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(AdLoader.SERVICE_PACKAGE, "AdvertisingIdService"),
                new AdvertisingIdService("38400000-8cf0-11bd-b23e-10b96e40000d", true));

        new AdLoader(this.events).load(this.application);
        // load runs on its own thread and notifies through the main looper, so the test idles
        // until one event is heard.
        TestHost.idleUntil(this.events.heard, 1);

        assertEquals(Arrays.asList("id 38400000-8cf0-11bd-b23e-10b96e40000d limited true"), this.events.heard);
        // The finally block in fetchAdId must have unbound the connection.
        assertTrue(shadowOf(this.application).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void loadFailsWithoutPlayServices() throws Exception {
        // Makes bindService return false, so fetchAdId throws and posts an error.
        shadowOf(this.application).declareActionUnbindable(AdLoader.SERVICE_ACTION);

        new AdLoader(this.events).load(this.application);
        TestHost.idleUntil(this.events.heard, 1);

        assertTrue(this.events.heard.get(0).startsWith("error"));
    }
}
