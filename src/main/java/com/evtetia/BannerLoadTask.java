/*
 * Loads one banner ad. It notifies onRequest and requests ad JSON for the banner's type and zone.
 * It then filters the "ad" array through AdUtils.filterTargets and stores the first remaining
 * entry in banner.ad. Rendering is posted to banner.handler as a BannerRenderTask.
 */
package com.evtetia;

import android.content.Context;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

class BannerLoadTask implements Runnable {

    final Context context;
    final Banner banner;

    BannerLoadTask(Banner banner, Context context) {
        this.banner = banner;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            if (Banner.adListener != null) {
                Banner.adListener.onRequest();
            }
            JSONObject jsonObject = new JSONObject(AdUtils.requestAd(this.context, this.banner.type, this.banner.zone));
            JSONArray jsonArray = AdUtils.filterTargets(this.context, jsonObject.getJSONArray("ad"));
            // An empty filtered array makes get(0) throw, so it is handled as a failure by the
            // catch below.
            this.banner.ad = (JSONObject) jsonArray.get(0);
            this.banner.handler.post(new BannerRenderTask(this));
        } catch (Exception e) {
            this.banner.root.setVisibility(View.GONE);
            this.banner.webView.setVisibility(View.GONE);
            if (Banner.adListener != null) {
                Banner.adListener.onFail();
            }
        }
    }
}
