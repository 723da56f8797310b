/*
 * Relays popup events from the page and the loaders to the host's AdListener held in PopupManager.
 * Every relay checks for null, so a host without a listener hears nothing. A click opens the
 * matching ad's target and dismisses the dialog before the click is reported.
 */
package com.evtetia;

import org.json.JSONObject;

class PopupListener implements LocalAdListener {

    @Override
    public void onRequest() {
        if (PopupManager.adListener != null)
            PopupManager.adListener.onRequest();
    }

    @Override
    public void onReady() {
        if (PopupManager.adListener != null)
            PopupManager.adListener.onReady();
    }

    @Override
    public void onFail() {
        if (PopupManager.adListener != null)
            PopupManager.adListener.onFail();
    }

    @Override
    public void onShow() {
        if (PopupManager.adListener != null)
            PopupManager.adListener.onShow();
    }

    @Override
    public void onClick(String id, String link) {
        try {
            // Every ad with the clicked id opens its target; in PopupTest, click 12 opens only ad
            // 12's shop link.
            for (JSONObject ad : PopupManager.ads) {
                if (ad.getString("id").equals(id)) {
                    AdUtils.openClickTarget(PopupManager.activity, ad, PopupManager.adType, PopupManager.zone);
                }
            }
            // Dismissed even when no ad id matched.
            PopupManager.dialog.dismiss();
            if (PopupManager.adListener != null)
                PopupManager.adListener.onClick();
        } catch (Exception e) {
            onFail();
        }
    }

    @Override
    public void onClose() {
        // Closing dismisses without telling the host listener.
        PopupManager.dialog.dismiss();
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
