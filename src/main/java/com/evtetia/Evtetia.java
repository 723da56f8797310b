/*
 * Public static entry point of the SDK. Popup calls go to PopupManager, and the banner listener is
 * stored in Banner.adListener. Video calls go to one shared VideoAdController. Every video method
 * first calls initVideo, which creates that controller on first use, so any video method may be
 * called first. The video overloads without a zone pass an empty zone.
 */
package com.evtetia;

import android.app.Activity;
import android.content.Context;

public class Evtetia implements NoProguard {

    public static final int VIDEO_REQUEST_CODE = 1234;
    /**
     * Created on first use and shared by all video calls. VideoActivity reads it directly, so it
     * must exist before that activity starts.
     */
    static VideoAdController video;

    /**
     * Leaves PopupManager.zone unchanged, so a zone set by an earlier zoned call still applies.
     */
    public static void showPopup(Activity activity) {
        PopupManager.showPopup(activity);
    }

    public static void cachePopup(Activity activity) {
        PopupManager.cachePopup(activity);
    }

    public static void showPopup(Activity activity, String zone) {
        PopupManager.showPopupInZone(activity, zone);
    }

    public static void cachePopup(Activity activity, String zone) {
        PopupManager.cachePopupInZone(activity, zone);
    }

    public static void popupSetListener(Context context, AdListener adListener) {
        PopupManager.setAdListener(adListener);
    }

    public static void bannerSetListener(Context context, AdListener adListener) {
        Banner.adListener = adListener;
    }



    public static void cacheVideo(Activity activity) {
        cacheVideo(activity, "");
    }

    public static void showVideo(Activity activity) {
        showVideo(activity, "");
    }



    public static void cacheVideo(Activity activity, String zone) {
        initVideo();
        Evtetia.video.load(activity, zone);
    }

    public static void showVideo(Activity activity, String zone) {
        initVideo();
        Evtetia.video.showActivity(activity, zone);
    }

    /**
     * Also creates the controller if needed, so calling this before any cache call returns
     * whatever a fresh controller reports.
     */
    public static boolean isReadyVideo(Activity activity) {
        initVideo();
        return Evtetia.video.isImmediate();
    }

    public static void setVideoListener(VideoAdListener videoAdListener) {
        initVideo();
        Evtetia.video.setListener(videoAdListener);
    }

    public static void setVideoResultListener(VideoResult videoResultListener) {
        initVideo();
        video.setResult(videoResultListener);
    }



    /**
     * Creates the controller only on first use; later calls keep the existing one along with its
     * listeners.
     */
    private static void initVideo() {
        if (Evtetia.video == null) {
            Evtetia.video = new VideoAdController();
        }
    }
}
