/*
 * Bridge callbacks for a banner's page. It ignores every event except a click, which it hands to
 * the banner's handler as a ClickRunnable. The runnable reaches the banner through the render
 * task's load task.
 */
package com.evtetia;

class BannerJsCallback implements LocalAdListener {

    final BannerRenderTask renderTask;
    final BannerClickListener clickListener;

    BannerJsCallback(BannerRenderTask renderTask, BannerClickListener clickListener) {
        this.renderTask = renderTask;
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(String id, String link) {
        // JavaScript interface calls arrive on a WebView background thread, so the click work is
        // posted to the banner's handler; BannerTest idles the main looper before checking the
        // result.
        this.renderTask.loadTask.banner.handler.post(new ClickRunnable(this));
    }

    @Override
    public void onRequest() {
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onFail() {
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onVideoViewPass(String id, String mute) {
    }

    @Override
    public void onBackPressedResult(String result) {
    }

    @Override
    public void mute(boolean muted) {
    }

    @Override
    public void setOrientation(int orientation) {
    }
}
