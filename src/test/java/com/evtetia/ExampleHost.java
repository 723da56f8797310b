/*
 * Runs one host activity that wires every ad flow at once: popup, banner, video and advertising
 * id. It waits until each flow's recorder has heard its expected events, then launches the video
 * activity by hand and waits for the video to show.
 */
package com.evtetia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.AdvertisingIdService;

/**
 * An example host app under Robolectric, run against the running stand-in ad server (see README):
 * it shows a popup, holds a banner, caches and shows a rewarded video and loads the advertising id,
 * printing what each listener hears.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    /**
     * Static so the HostActivity instance Robolectric creates can reach the recorders.
     */
    static TestHost.Events popup = new TestHost.Events("popup");
    static TestHost.Events banner = new TestHost.Events("banner");
    static TestHost.Events video = new TestHost.Events("video");
    static TestHost.Events advertisingId = new TestHost.Events("advertising id");

    public static class HostActivity extends Activity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Listeners are registered before the banner is built and before the popup and video
            // are requested, since each starts loading immediately.
            Evtetia.popupSetListener(this, popup);
            Evtetia.bannerSetListener(this, banner);
            Evtetia.setVideoListener(video);
            // One recorder hears both the video events and the video result.
            Evtetia.setVideoResultListener(video);
            setContentView(new Banner(this));
            Evtetia.showPopup(this);
            Evtetia.cacheVideo(this);
            new AdLoader(advertisingId).load(this);
        }
    }

    @Test
    public void run() throws Exception {
        Intent service = new Intent(AdLoader.SERVICE_ACTION).setPackage(AdLoader.SERVICE_PACKAGE);
        // The stub service must be registered before the activity is built, because onCreate
        // starts the advertising-id load.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(service,
                new ComponentName(AdLoader.SERVICE_PACKAGE, "AdvertisingIdService"), new AdvertisingIdService("example-advertising-id", false));

        Activity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        // Popup and banner each reach request, ready and show; the id flow needs one event and the
        // cached video needs two.
        TestHost.idleUntil(popup.heard, 3);
        TestHost.idleUntil(banner.heard, 3);
        TestHost.idleUntil(advertisingId.heard, 1);
        TestHost.idleUntil(video.heard, 2);

        Evtetia.showVideo(host);
        // Robolectric only records the started activity, so the test builds VideoActivity from the
        // recorded intent.
        Intent videoActivity = shadowOf(host).getNextStartedActivityForResult().intent;
        Robolectric.buildActivity(VideoActivity.class, videoActivity).setup();
        // A third video event is awaited once the activity is up.
        TestHost.idleUntil(video.heard, 3);
    }
}
