package com.evtetia;

/**
 * Internal events for the ad flows: lifecycle callbacks plus the calls JS forwards from pages.
 */
interface LocalAdListener {

    void onRequest();
    void onReady();
    void onFail();
    void onShow();
    void onClick(String id, String link);
    void onClose();
    void onVideoViewPass(String id, String mute);
    void onBackPressedResult(String result);
    void mute(boolean muted);
    void setOrientation(int orientation);
}
