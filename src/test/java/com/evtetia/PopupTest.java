/*
 * Robolectric tests for the popup against the test ad server. One caches and then shows a two-ad
 * popup, checks the page, the combined view report and a click. The other shows the popup for an
 * empty zone and expects a failure with no dialog.
 */
package com.evtetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PopupTest {

    Activity activity;
    TestHost.Events events = new TestHost.Events("popup");

    @Before
    public void setUp() throws Exception {
        TestHost.server();
        this.activity = Robolectric.buildActivity(Activity.class).setup().get();
        Evtetia.popupSetListener(this.activity, this.events);
    }

    @Test
    public void cachedPopupShowsBothAdsReportsOneViewAndOpensTheClickedAd() throws Exception {
        Evtetia.cachePopup(this.activity, "");
        // Caching yields request and ready; the show comes only from the showPopup call below.
        TestHost.idleUntil(this.events.heard, 2);
        Evtetia.showPopup(this.activity);

        assertEquals(Arrays.asList("request", "ready", "show"), this.events.heard);
        assertTrue(PopupManager.dialog.isShowing());
        // The popup page was loaded as data with a base URL, so its HTML can be read back.
        String page = shadowOf(PopupManager.webView).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("Example Game (ad 11)") && page.contains("Example Shop (ad 12)"));
        // Both ads are reported in one view report, with their keys joined by a comma in ad order.
        assertEquals("wall-key-11,wall-key-12", TestHost.report("view.php", "11,12").get("key"));

        ((JS) shadowOf(PopupManager.webView).getJavascriptInterface("Android")).click("12", "");
        // Clicking ad 12 opens that ad's own click target.
        assertEquals("https://www.example.com/shop", shadowOf(this.activity).getNextStartedActivity().getDataString());
        assertFalse(PopupManager.dialog.isShowing());
        // The click reaches the host listener only after the dialog is dismissed.
        assertEquals("click", this.events.heard.get(3));
    }

    @Test
    public void zoneWithNoAdsFailsWithoutDialog() throws Exception {
        // Showing without caching first requests on demand; this zone yields no ads.
        Evtetia.showPopup(this.activity, "empty");
        TestHost.idleUntil(this.events.heard, 2);

        assertEquals(Arrays.asList("request", "fail"), this.events.heard);
        // FetchTask fails before the template download when the ad list is empty, so no dialog is
        // ever created.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
