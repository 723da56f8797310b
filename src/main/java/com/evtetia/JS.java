/*
 * The object a page's JavaScript calls. Each annotated method forwards its arguments unchanged to
 * the LocalAdListener given at construction.
 */
package com.evtetia;

import android.content.Context;
import android.webkit.JavascriptInterface;

/**
 * Implements NoProguard so its method names stay callable from JavaScript.
 */
class JS implements NoProguard {

    final LocalAdListener listener;

    JS(Context context, LocalAdListener listener, String key) {
        this.listener = listener;
    }

    /**
     * Called on a WebView background thread, not the main thread, so listeners must move UI work
     * themselves.
     */
    @JavascriptInterface
    public void click(String id, String link) {
        this.listener.onClick(id, link);
    }

    @JavascriptInterface
    public void close() {
        this.listener.onClose();
    }

    @JavascriptInterface
    public void videoViewPass(String id, String mute) {
        this.listener.onVideoViewPass(id, mute);
    }

    @JavascriptInterface
    public void backPressedResult(String result) {
        this.listener.onBackPressedResult(result);
    }

    @JavascriptInterface
    public void mute(boolean muted) {
        this.listener.mute(muted);
    }

    @JavascriptInterface
    public void setOrientation(int orientation) {
        this.listener.setOrientation(orientation);
    }
}
