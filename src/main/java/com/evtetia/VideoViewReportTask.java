/*
 * Runnable that posts a video view report. It sends the common parameters from AdUtils.buildParams
 * plus the ad's id, key and mute value, form-encoded, to video_view.php on AdUtils.server(). It
 * uses the Apache HTTP client and shuts down its connection manager after the request. Any
 * failure, including a missing id or key in the ad JSON, is swallowed, so the caller is never
 * told.
 */
package com.evtetia;

import android.content.Context;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

final class VideoViewReportTask implements Runnable {

    final Context context;
    final String type;
    final String zone;
    final JSONObject ad;
    final String mute;

    VideoViewReportTask(Context context, String type, String zone, JSONObject ad, String mute) {
        this.context = context;
        this.type = type;
        this.zone = zone;
        this.ad = ad;
        this.mute = mute;
    }

    @Override
    public void run() {
        try {
            AdUtils.log("SEND Video View");
            List<NameValuePair> nameValuePairs = AdUtils.buildParams(this.context, this.type, this.zone);
            // getString throws on a missing key, which ends the task before any request is sent.
            nameValuePairs.add(new BasicNameValuePair("id", this.ad.getString("id")));
            nameValuePairs.add(new BasicNameValuePair("key", this.ad.getString("key")));
            nameValuePairs.add(new BasicNameValuePair("mute", this.mute));
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(AdUtils.server() + "video_view.php");
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            // The response is never read; only sending the request matters.
            httpClient.execute(httpPost);
            httpClient.getConnectionManager().shutdown();
        } catch (Exception e) { }
    }
}
