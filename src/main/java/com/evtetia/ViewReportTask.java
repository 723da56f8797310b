/*
 * Runnable that posts a view report. It sends the common parameters from AdUtils.buildParams plus
 * id and key, form-encoded, to view.php on AdUtils.server(). The response is ignored and any
 * exception is swallowed.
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

final class ViewReportTask implements Runnable {

    final Context context;
    final String type;
    final String zone;
    final String adId;
    final String adKey;

    ViewReportTask(Context context, String type, String zone, String adId, String adKey) {
        this.context = context;
        this.type = type;
        this.zone = zone;
        this.adId = adId;
        this.adKey = adKey;
    }

    @Override
    public void run() {
        try {
            List<NameValuePair> nameValuePairs = AdUtils.buildParams(this.context, this.type, this.zone);
            // id and key are sent exactly as given, so comma-joined lists pass through unchanged.
            nameValuePairs.add(new BasicNameValuePair("id", this.adId));
            nameValuePairs.add(new BasicNameValuePair("key", this.adKey));
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(AdUtils.server() + "view.php");
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            httpClient.execute(httpPost);
            httpClient.getConnectionManager().shutdown();
        } catch (Exception e) { }
    }
}
