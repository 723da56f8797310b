/*
 * Handles banner clicks in two stages when the ad JSON has a "two" entry: the first click swaps
 * the image for twoBtn, and the next click opens the ad target. After opening the target it
 * notifies Banner.adListener, hides every banner view and calls banner.start to load another ad.
 * Any exception hides the banner and reports onFail instead.
 */
package com.evtetia;

import android.view.View;

class BannerClickListener implements View.OnClickListener {

    final BannerRenderTask renderTask;

    BannerClickListener(BannerRenderTask renderTask) {
        this.renderTask = renderTask;
    }

    @Override
    public void onClick(View view) {
        try {
            // A visible twoBtn marks the second stage, so this branch runs once per shown ad. Ads
            // without "two" go straight to the target.
            if (this.renderTask.loadTask.banner.ad.has("two") && this.renderTask.loadTask.banner.twoBtn.getVisibility() != View.VISIBLE) {
                // An empty "two" string falls back to a fixed default label.
                if (this.renderTask.loadTask.banner.ad.getString("two").isEmpty()) {
                    this.renderTask.loadTask.banner.twoBtn.setText("مشاهده تبلیغ");
                } else {
                    this.renderTask.loadTask.banner.twoBtn.setText(this.renderTask.loadTask.banner.ad.getString("two"));
                }
                this.renderTask.loadTask.banner.twoBtn.setVisibility(View.VISIBLE);
                this.renderTask.loadTask.banner.webView.setVisibility(View.GONE);
                return;
            }
            AdUtils.openClickTarget(this.renderTask.loadTask.context, this.renderTask.loadTask.banner.ad, this.renderTask.loadTask.banner.type, this.renderTask.loadTask.banner.zone);
            if (Banner.adListener != null) {
                Banner.adListener.onClick();
            }
            this.renderTask.loadTask.banner.root.setVisibility(View.INVISIBLE);
            this.renderTask.loadTask.banner.webView.setVisibility(View.GONE);
            this.renderTask.loadTask.banner.root.setVisibility(View.GONE);
            this.renderTask.loadTask.banner.twoBtn.setVisibility(View.GONE);
            // This runs after all views are hidden, so nothing of the old ad stays on screen while
            // start runs.
            this.renderTask.loadTask.banner.start(this.renderTask.loadTask.context);
            return;
        } catch (Exception e) {
            this.renderTask.loadTask.banner.root.setVisibility(View.GONE);
            this.renderTask.loadTask.banner.webView.setVisibility(View.GONE);
            if (Banner.adListener != null) {
                Banner.adListener.onFail();
            }
        }
    }
}
