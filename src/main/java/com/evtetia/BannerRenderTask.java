/*
 * Runs after an ad is chosen. It starts an async download of the ad's "image" URL, which
 * ImageFileCallback later draws, and enables JavaScript on the banner WebView. It exposes a JS
 * bridge named "Android" and attaches one BannerClickListener to both the bridge callback and
 * twoBtn.
 */
package com.evtetia;

import android.annotation.SuppressLint;
import android.view.View;

import org.json.JSONException;

class BannerRenderTask implements Runnable {

    final BannerLoadTask loadTask;

    BannerRenderTask(BannerLoadTask loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    @SuppressLint("AddJavascriptInterface")
    public void run() {
        try {
            new ImageDownloadTask(this.loadTask.context, new ImageFileCallback(this)).execute(this.loadTask.banner.ad.getString("image"));
            // One listener instance serves both the page's JS click and twoBtn, so both paths see
            // the same two-stage state.
            BannerClickListener bannerClickListener = new BannerClickListener(this);
            this.loadTask.banner.webView.getSettings().setJavaScriptEnabled(true);
            this.loadTask.banner.webView.addJavascriptInterface(new JS(this.loadTask.context, new BannerJsCallback(this, bannerClickListener), ""), "Android");
            this.loadTask.banner.twoBtn.setOnClickListener(bannerClickListener);
        } catch (JSONException e) {
            this.loadTask.banner.root.setVisibility(View.GONE);
            this.loadTask.banner.webView.setVisibility(View.GONE);
            if (Banner.adListener != null) {
                Banner.adListener.onFail();
            }
        }
    }
}
