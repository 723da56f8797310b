/*
 * Shared static helpers for the ad flows. They post the ad request to the server, drop ads whose
 * app is already installed, open an ad's click target, start view-report threads, drive a
 * WebView's JavaScript, toggle music-stream mute and log. The popup, banner and video flows call
 * into these, and none of the helpers keeps state.
 */
package com.evtetia;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

class AdUtils {

    static final String DEFAULT_SERVER = "http://sdk.adserver.example/v1/";

    // The ad server's base URL; the system property evtetia.server points it elsewhere
    static String server() {
        return System.getProperty("evtetia.server", DEFAULT_SERVER);
    }

    /**
     * Posts a form with package, type and zone to the request endpoint and returns the raw body
     * decoded as UTF-8; with no property set the URL is DEFAULT_SERVER followed by request.php.
     */
    static String requestAd(Context context, String type, String zone) throws Exception {
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(server() + "request.php");
        httpPost.setEntity(new UrlEncodedFormEntity(buildParams(context, type, zone)));
        String response = EntityUtils.toString(httpClient.execute(httpPost).getEntity(), "UTF-8");
        // The client is built fresh for each request, so its connections are shut down once the
        // body is read.
        httpClient.getConnectionManager().shutdown();
        return response;
    }

    /**
     * The host app's own package name identifies the requester; a null zone is passed on as given.
     */
    static List<NameValuePair> buildParams(Context context, String type, String zone) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("package", context.getPackageName()));
        nameValuePairs.add(new BasicNameValuePair("type", type));
        nameValuePairs.add(new BasicNameValuePair("zone", zone));
        return nameValuePairs;
    }

    // Drops the ads for apps that are installed already
    static JSONArray filterTargets(Context context, JSONArray ads) throws Exception {
        JSONArray filtered = new JSONArray();
        for (int i = 0; i < ads.length(); i++) {
            JSONObject ad = ads.getJSONObject(i);
            // Keeps an ad that has no package key or whose package is not installed; for the ads
            // 1, 2 and 3 in AdUtilsTest, where only ad 1's package is installed, ads 2 and 3
            // survive, in order.
            if (!ad.has("package") || !isInstalled(context, ad.getString("package"))) {
                filtered.put(ad);
            }
        }
        return filtered;
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks for the basic info only; the call is used just to see whether it
            // throws.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // Opens the first of the ad's click targets that an app can open
    static void openClickTarget(Context context, JSONObject ad, String type, String zone) throws Exception {
        // Throws a JSONException if the ad has no click array. If the array is empty or no target
        // opens, the method returns without starting anything.
        JSONArray targets = ad.getJSONArray("click");
        for (int i = 0; i < targets.length(); i++) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(targets.getString(i)));
                // NEW_TASK is required when the context is not an Activity, as with the
                // application context in AdUtilsTest.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return;
            } catch (ActivityNotFoundException e) {
                log("No app opens " + targets.getString(i));
            }
        }
    }

    static void reportViewAsync(Context context, String type, String id, String key, String zone) {
        // The task's constructor takes zone before id and key, unlike this method's parameter
        // order.
        new Thread(new ViewReportTask(context, type, zone, id, key)).start();
    }

    static void sendAdEventAsync(Context context, String type, JSONObject ad, String mute, String zone) {
        new Thread(new VideoViewReportTask(context, type, zone, ad, mute)).start();
    }

    static void runJs(String js, WebView webView) {
        // A null view is ignored, so callers may run scripts before a page exists.
        if (webView != null) {
            webView.loadUrl("javascript:" + js);
        }
    }

    static void mute(Context context) {
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setStreamMute(AudioManager.STREAM_MUSIC, true);
    }

    static void unmute(Context context) {
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setStreamMute(AudioManager.STREAM_MUSIC, false);
    }

    static void log(String message) {
        Log.d("Evtetia", message);
    }
}
