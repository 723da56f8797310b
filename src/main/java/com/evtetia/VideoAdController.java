/*
 * Controls one rewarded video ad. load() starts a background request for a single ad and downloads
 * its video, then posts the file to the main thread. onFileReady or onFileFailed records the
 * outcome there. VideoActivity hands in a bridge through setBridge. show() needs both the cached
 * file and the bridge: it layers a transparent JavaScript page over the video and passes the
 * layout to the bridge. Whichever of the file and the bridge arrives second triggers the show.
 */
package com.evtetia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

class VideoAdController implements Runnable, FileCallback {

    Activity activity;
    final String type = "video";
    String zone = "";
    JSONObject ad;
    boolean loaded;
    boolean immediate;
    float position;
    VideoAdListener listener;
    VideoResult result;
    VideoActivity.videoBridge bridge;
    /**
     * Event sink wired to this controller, passed to each page's JS bridge.
     */
    final VideoLocalListener adListener = new VideoLocalListener(this);
    /**
     * Bound to the main looper, so file results are handled on the main thread whichever thread
     * posts them.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    VideoView videoView;
    WebView webView;
    File videoFile;
    boolean failed;

    void load(Activity activity, String zone) {
        this.activity = activity;
        this.zone = zone;
        // Dropping any earlier bridge means a fresh load waits for VideoActivity to register
        // again.
        this.bridge = null;
        this.failed = false;
        this.adListener.onRequest();
        new Thread(this).start();
    }

    void showActivity(Activity activity, String zone) {
        // Unless immediate is set, showing starts a new load, and the activity registers its
        // bridge while the video downloads.
        if (!this.immediate) {
            load(activity, zone);
        }
        activity.startActivityForResult(new Intent(activity, VideoActivity.class), Evtetia.VIDEO_REQUEST_CODE);
    }

    boolean isImmediate() {
        return this.immediate;
    }

    void setListener(VideoAdListener listener) {
        this.listener = listener;
    }

    void setResult(VideoResult result) {
        this.result = result;
    }

    void setBridge(VideoActivity.videoBridge bridge) {
        this.bridge = bridge;
        // Immediate shows at once; after a failed load the bridge gets result 1 straight away
        // instead of a video.
        if (this.immediate) {
            show();
        } else if (this.failed) {
            this.bridge.onBackPressedResult("1");
        }
    }

    // Requests the ad and downloads its video, on a background thread
    @Override
    public void run() {
        ImageDownloadTask downloadTask = new ImageDownloadTask(this.activity, this);
        File file = null;
        try {
            // Only the first ad that survives filtering is used; if none survive, getJSONObject(0)
            // throws.
            JSONArray ads = AdUtils.filterTargets(this.activity, new JSONObject(AdUtils.requestAd(this.activity, this.type, this.zone)).getJSONArray("ad"));
            this.ad = ads.getJSONObject(0);
            file = downloadTask.downloadFile(this.ad.getString("video"));
        } catch (Exception e) {
            // Any failure, including no ad or no video key, leaves file null.
            AdUtils.log("Video ad failed: " + e);
        }
        // Posted whether or not the download succeeded, carrying null after a failure.
        this.handler.post(new FileDeliverTask(downloadTask, file));
    }

    @Override
    public void onFileReady(File file) {
        this.videoFile = file;
        this.adListener.onReady();
        // With no bridge yet, the show waits for setBridge.
        if (this.bridge != null) {
            show();
        }
    }

    @Override
    public void onFileFailed() {
        this.failed = true;
        this.adListener.onFail();
    }

    // Puts the page over the cached video and hands both to VideoActivity
    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void show() {
        try {
            RelativeLayout layout = new RelativeLayout(this.activity);
            layout.setBackgroundColor(Color.BLACK);
            this.videoView = new VideoView(this.activity);
            // Throws if videoFile is null; the catch below turns that into onFail.
            this.videoView.setVideoPath(this.videoFile.getAbsolutePath());
            RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // Centered so the video sits in the middle of the black background.
            videoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            layout.addView(this.videoView, videoParams);
            this.webView = new WebView(this.activity);
            this.webView.setBackgroundColor(Color.TRANSPARENT);
            this.webView.getSettings().setJavaScriptEnabled(true);
            this.webView.addJavascriptInterface(new JS(this.activity, this.adListener, ""), "Android");
            // The page is loaded from the ad's page URL, unlike the popup, which loads built HTML.
            this.webView.loadUrl(this.ad.getString("page"));
            layout.addView(this.webView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            // The listener hears onShow only after the bridge accepted the layout.
            this.bridge.onReady(layout);
            this.adListener.onShow();
        } catch (Exception e) {
            this.adListener.onFail();
        }
    }
}
