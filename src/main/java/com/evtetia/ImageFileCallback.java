/*
 * Receives the downloaded banner image and embeds it, base64-encoded, in a small HTML page loaded
 * into the banner WebView. It then shows the banner, notifies onReady and onShow, and reports a
 * view with the ad's id, key, type and zone. Tapping the image calls Android.click on the JS
 * bridge that BannerRenderTask set up. A failed download hides the banner and reports onFail.
 */
package com.evtetia;

import android.graphics.Color;
import android.util.Base64;
import android.view.View;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;

class ImageFileCallback implements FileCallback {

    final BannerRenderTask renderTask;

    ImageFileCallback(BannerRenderTask renderTask) {
        this.renderTask = renderTask;
    }

    @Override
    public void onFileReady(File file) {
        try {
            // The buffer is sized to the file length. Read errors are ignored, which leaves any
            // unread bytes as zero.
            byte[] bytes = new byte[(int) file.length()];
            try {
                BufferedInputStream stream = new BufferedInputStream(new FileInputStream(file));
                stream.read(bytes, 0, bytes.length);
                stream.close();
            } catch (Exception ignored) {
            }
            String encoded = Base64.encodeToString(bytes, Base64.DEFAULT);
            this.renderTask.loadTask.banner.webView.setBackgroundColor(Color.TRANSPARENT);
            // height='100%' scales the image to the WebView's height, with margins and padding
            // removed and content centred.
            this.renderTask.loadTask.banner.webView.loadData("<style>*{margin: 0px; padding: 0px; text-align: center; background-color: transparent;}</style><img onclick='Android.click(1,1)' height='100%' src='data:image/gif;base64," + encoded + "'></img>", "text/html", "UTF-8");
            if (Banner.adListener != null) {
                Banner.adListener.onReady();
                Banner.adListener.onShow();
            }
            this.renderTask.loadTask.banner.root.setVisibility(View.VISIBLE);
            this.renderTask.loadTask.banner.webView.setVisibility(View.VISIBLE);
            // The view is reported last, after the views are visible. A missing id or key throws
            // here and is swallowed, even though listeners were already told the ad showed.
            AdUtils.reportViewAsync(this.renderTask.loadTask.context, this.renderTask.loadTask.banner.type, this.renderTask.loadTask.banner.ad.getString("id"), this.renderTask.loadTask.banner.ad.getString("key"), this.renderTask.loadTask.banner.zone);
        } catch (Exception exception) { }
    }

    @Override
    public void onFileFailed() {
        AdUtils.log("Fail");
        this.renderTask.loadTask.banner.root.setVisibility(View.GONE);
        this.renderTask.loadTask.banner.webView.setVisibility(View.GONE);
        if (Banner.adListener != null) {
            Banner.adListener.onFail();
        }
    }
}
