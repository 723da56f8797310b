/*
 * Robolectric tests for Banner against the test ad server. They cover a plain banner that reports
 * a view, a two-step banner whose click shows a button and then loads the next banner, a missing
 * image that hides the banner, and an image download cut off partway that must not end up cached.
 */
package com.evtetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    Activity activity;
    TestHost.Events events = new TestHost.Events("banner");

    @Before
    public void setUp() throws Exception {
        // The server must be up before any banner starts loading in its constructor.
        TestHost.server();
        this.activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The listener is registered before a banner exists, since the constructor starts loading
        // at once.
        Evtetia.bannerSetListener(this.activity, this.events);
    }

    @Test
    public void bannerInHostLayoutShowsImageAndReportsView() throws Exception {
        Banner banner = new Banner(this.activity);
        this.activity.setContentView(banner);
        // Setting the content view does not start the load; the constructor already did.
        TestHost.idleUntil(this.events.heard, 3);

        assertEquals(Arrays.asList("request", "ready", "show"), this.events.heard);
        assertEquals(View.VISIBLE, banner.root.getVisibility());
        // The banner page embeds the image as base64, with flags 0 for the default encoding, so
        // the expected text is built from the same file.
        String image = Base64.encodeToString(Files.readAllBytes(Paths.get("stubs/data/banner.png")), 0);
        assertTrue(shadowOf(banner.webView).getLastLoadData().data.contains("base64," + image));
        // The view report for ad 21 must carry that ad's key.
        assertEquals("banner-key-21", TestHost.report("view.php", "21").get("key"));
    }

    @Test
    public void twoStepBannerShowsButtonThenOpensTargetAndLoadsNext() throws Exception {
        // The layout's banner names its zone, so the server answers with the two-step ad.
        Banner banner = inflate("banner_two");
        TestHost.idleUntil(this.events.heard, 3);

        ((JS) shadowOf(banner.webView).getJavascriptInterface("Android")).click("1", "1");
        // The click is posted to the banner's handler, so the main looper must run before the
        // button appears.
        shadowOf(this.activity.getMainLooper()).idle();
        assertEquals(View.VISIBLE, banner.twoBtn.getVisibility());
        assertEquals("Install", banner.twoBtn.getText().toString());
        assertEquals(View.GONE, banner.webView.getVisibility());

        banner.twoBtn.performClick();
        assertEquals("https://www.example.com/install", shadowOf(this.activity).getNextStartedActivity().getDataString());
        assertEquals(View.GONE, banner.twoBtn.getVisibility());
        // The second click opens the target and starts another load, adding click plus a second
        // request, ready and show, seven events in all.
        TestHost.idleUntil(this.events.heard, 7);
        assertEquals(Arrays.asList("request", "ready", "show", "click", "request", "ready", "show"), this.events.heard);
    }

    @Test
    public void imageTheServerLacksHidesBannerAndFails() throws Exception {
        Banner banner = inflate("banner_missing");
        TestHost.idleUntil(this.events.heard, 2);

        // Loading fails at the image, so no ready or show follows the request.
        assertEquals(Arrays.asList("request", "fail"), this.events.heard);
        assertEquals(View.GONE, banner.root.getVisibility());
    }

    @Test
    public void imageCutOffMidwayIsNotCachedAsWhole() throws Exception {
        HttpServer cutting = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        cutting.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                // Length 0 tells the server to send a body of unknown length; it writes 20 bytes
                // and then drops the connection.
                exchange.sendResponseHeaders(200, 0);
                exchange.getResponseBody().write(new byte[20]);
                exchange.getResponseBody().flush();
                throw new IOException("connection lost");
            }
        });
        cutting.start();
        String url = "http://127.0.0.1:" + cutting.getAddress().getPort() + "/cut.png";
        ImageDownloadTask task = new ImageDownloadTask(this.activity, null);
        // The cut-off download returns null rather than a file.
        assertNull(task.downloadFile(url));
        cutting.stop(0);
        // With the server gone, a second call still returns null, so the 20 bytes were not kept as
        // a cached whole file.
        assertNull(task.downloadFile(url));
    }

    /** Inflates a host layout whose banner names its zone. */
    Banner inflate(String layout) {
        // Looks the layout up by name so tests can pick one; the null parent makes the banner the
        // root view.
        int id = this.activity.getResources().getIdentifier(layout, "layout", this.activity.getPackageName());
        return (Banner) LayoutInflater.from(this.activity).inflate(id, null);
    }
}
