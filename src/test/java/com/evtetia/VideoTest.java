/*
 * Robolectric tests of the video flow. Each test works against the local ad server that TestHost
 * starts, with one Events object as both the video listener and the video-result listener. The
 * tests call Evtetia, start the VideoActivity from the intent that showVideo recorded, and then
 * act for the player and the page through Robolectric shadows and the page's JavaScript bridge.
 * Assertions check the order of heard events, the reports the server received, and how the
 * activity finishes.
 */
package com.evtetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    Activity activity;
    /**
     * One shared list records every callback in arrival order, so the index checks below count
     * from the first request.
     */
    TestHost.Events events = new TestHost.Events("video");

    @Before
    public void setUp() throws Exception {
        // Runs before any Evtetia call, so the evtetia.server property already points at the local
        // server when the library first requests an ad.
        TestHost.server();
        this.activity = Robolectric.buildActivity(Activity.class).setup().get();
        Evtetia.setVideoListener(this.events);
        Evtetia.setVideoResultListener(this.events);
    }

    /** Starts the VideoActivity that showVideo asked for, as the system would. */
    VideoActivity startRequestedActivity() {
        // Robolectric only records started activities, and this call takes the next recorded one,
        // so each call uses up one showVideo launch.
        ShadowActivity.IntentForResult started = shadowOf(this.activity).getNextStartedActivityForResult();
        assertEquals(Evtetia.VIDEO_REQUEST_CODE, started.requestCode);
        // Building it from the recorded intent gives VideoActivity the same extras the library put
        // in.
        return Robolectric.buildActivity(VideoActivity.class, started.intent).setup().get();
    }

    @Test
    public void cachedVideoPlaysReportsViewAndReturnsResult() throws Exception {
        Evtetia.cacheVideo(this.activity);
        // Two events are expected here, request then ready.
        TestHost.idleUntil(this.events.heard, 2);
        assertTrue(Evtetia.isReadyVideo(this.activity));

        Evtetia.showVideo(this.activity);
        VideoActivity videoActivity = startRequestedActivity();
        assertEquals(Arrays.asList("request", "ready", "start"), this.events.heard);
        ViewGroup layout = (ViewGroup) Evtetia.video.videoView.getParent();
        assertSame(layout, ((ViewGroup) videoActivity.findViewById(android.R.id.content)).getChildAt(0));
        assertSame(Evtetia.video.webView, layout.getChildAt(1));
        assertTrue(videoActivity.loadingDialog.isShowing());

        // Robolectric plays no media, so the prepared callback is fired by hand, with a null
        // player.
        shadowOf(Evtetia.video.videoView).getOnPreparedListener().onPrepared(null);
        assertTrue(Evtetia.video.videoView.isPlaying());
        assertFalse(videoActivity.loadingDialog.isShowing());

        // The page reaches the library through an object registered under the name Android.
        JS page = (JS) shadowOf(Evtetia.video.webView).getJavascriptInterface("Android");
        page.videoViewPass("31", "1");
        // report polls the server's recorded forms for up to ten seconds, so the asynchronous post
        // has time to arrive.
        assertEquals("1", TestHost.report("video_view.php", "31").get("mute"));

        page.backPressedResult("0");
        // Runs the work that the bridge posted to the main thread before the visibility check.
        shadowOf(videoActivity.getMainLooper()).idle();
        assertEquals(View.GONE, Evtetia.video.videoView.getVisibility());
        assertFalse(videoActivity.isFinishing());

        page.backPressedResult("1");
        assertTrue(videoActivity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(videoActivity).getResultCode());
        // Index 3 is the fourth event, after request, ready and start.
        assertEquals("result true", this.events.heard.get(3));
        assertFalse(Evtetia.isReadyVideo(this.activity));
    }

    @Test
    public void failedLoadClosesVideoActivityOpenedBeforeOrAfterTheFailure() throws Exception {
        // Zone empty should yield no ad, so this load fails while the activity is already open.
        Evtetia.showVideo(this.activity, "empty");
        VideoActivity openedBefore = startRequestedActivity();
        TestHost.idleUntil(this.events.heard, 3);
        assertEquals(Arrays.asList("request", "fail", "result false"), this.events.heard);
        assertTrue(openedBefore.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(openedBefore).getResultCode());

        Evtetia.showVideo(this.activity, "empty");
        // Entries 3 and 4 are the second request and fail, heard before the activity starts; its
        // result false then arrives at index 5 once it opens.
        TestHost.idleUntil(this.events.heard, 5);
        VideoActivity openedAfter = startRequestedActivity();
        assertTrue(openedAfter.isFinishing());
        assertEquals("result false", this.events.heard.get(5));
    }
}
