/*
 * Loads popup ads on a background thread. It requests ads for PopupManager's type and zone,
 * filters out installed apps, replaces the shared ad list, downloads the template and asks
 * PopupManager to build the page. The loading flag covers the whole attempt.
 */
package com.evtetia;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

class FetchTask implements Runnable {

    @Override
    public void run() {
        PopupManager.loading = true;
        try {
            PopupManager.localListener.onRequest();
            JSONObject jsonObject = new JSONObject(AdUtils.requestAd(PopupManager.activity, PopupManager.adType, PopupManager.zone));
            JSONArray jsonArray = AdUtils.filterTargets(PopupManager.activity, jsonObject.getJSONArray("ad"));
            // Clearing first makes the new response replace any earlier batch instead of adding to
            // it.
            PopupManager.ads.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                PopupManager.ads.add(jsonArray.getJSONObject(i));
            }
            // When every ad was filtered out or none came back, it fails before downloading the
            // template, so no dialog is built.
            if (PopupManager.ads.isEmpty()) {
                PopupManager.localListener.onFail();
                return;
            }
            File template = new ImageDownloadTask(PopupManager.activity, null).downloadFile(jsonObject.getString("template"));
            PopupManager.buildPopupHtml(PopupManager.ads, template);
        } catch (Exception e) {
            PopupManager.localListener.onFail();
        } finally {
            // Reset in finally, so a failure cannot leave loading stuck at true.
            PopupManager.loading = false;
        }
    }
}
