package com.evtetia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubs.AdServer;

/** Starts the stand-in ad server once, points the library at it, and waits for background work. */
class TestHost {

    /**
     * Static, so one server and one port serve every test class in the JVM; later calls return it
     * unchanged.
     */
    static AdServer server;

    static AdServer server() throws Exception {
        if (server == null) {
            // Port 0 lets the system pick a free port, which port() then reports.
            server = new AdServer(0, new File("stubs/data"));
            System.setProperty("evtetia.server", "http://127.0.0.1:" + server.port() + "/");
        }
        return server;
    }

    /** Idles the main looper until the list holds the given number of entries. */
    static void idleUntil(List<?> list, int size) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (list.size() < size && System.currentTimeMillis() < end) {
            // Background work posts its callbacks to the main looper; without idling, no listener
            // would ever add to the list.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last idle runs anything posted after the count was reached. More entries than asked
        // for still pass.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("expected " + size + " entries in " + list, list.size() >= size);
    }

    /** Waits for the server to record a report of the page for the ad id. */
    static Map<String, String> report(String page, String id) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // The server adds reports from its own threads, so iterate over a copy rather than the
            // live list.
            for (Map<String, String> report : new ArrayList<>(server.reports)) {
                if (page.equals(report.get("report")) && id.equals(report.get("id"))) {
                    return report;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no " + page + " for " + id + " in " + server.reports);
    }

    /** Records and prints what one of the library's listeners hears, in order. */
    static class Events implements AdListener, VideoAdListener, VideoResult, AdCallback {

        /**
         * Synchronized because tests read the list while other threads may still add to it.
         */
        final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
        final String name;

        Events(String name) {
            this.name = name;
        }

        void hear(String event) {
            System.out.println(this.name + " heard " + event);
            this.heard.add(event);
        }

        public void onRequest() { hear("request"); }
        public void onReady() { hear("ready"); }
        public void onShow() { hear("show"); }
        public void onStart() { hear("start"); }
        public void onFail() { hear("fail"); }
        public void onClick() { hear("click"); }
        public void onResult(boolean viewed) { hear("result " + viewed); }
        public void onSuccess(AdResult result) { hear("id " + result.getAdId() + " limited " + result.getSuccess()); }
        public void onError(Exception exception) { hear("error " + exception); }
    }
}
