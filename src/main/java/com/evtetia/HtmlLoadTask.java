/*
 * Builds the popup's WebView and Dialog from ready HTML. It also installs the JavaScript bridge
 * named Android, marks the popup loaded and, if a show was already asked for, shows it at once.
 */
package com.evtetia;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.view.Window;
import android.webkit.WebView;

import java.io.File;

class HtmlLoadTask implements Runnable {

    final File file;
    final String html;

    HtmlLoadTask(File file, String html) {
        this.file = file;
        this.html = html;
    }

    @Override
    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    public void run() {
        // A null file means the template download failed, so nothing is built and the listener
        // hears a failure.
        if (this.file == null) {
            PopupManager.localListener.onFail();
            return;
        }
        PopupManager.webView = new WebView(PopupManager.activity);
        PopupManager.webView.getSettings().setJavaScriptEnabled(true);
        PopupManager.webView.addJavascriptInterface(new JS(PopupManager.activity, PopupManager.localListener, ""), "Android");
        // The HTML is loaded with no base URL.
        PopupManager.webView.loadDataWithBaseURL(null, this.html, "text/html", "UTF-8", null);
        PopupManager.dialog = new Dialog(PopupManager.activity);
        PopupManager.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        PopupManager.dialog.setContentView(PopupManager.webView);
        // Set before onReady so a listener that shows the popup from onReady finds it loaded.
        PopupManager.loaded = true;
        PopupManager.localListener.onReady();
        if (PopupManager.showAfterLoad) {
            PopupManager.showLoadedAds(PopupManager.ads);
        }
    }
}
