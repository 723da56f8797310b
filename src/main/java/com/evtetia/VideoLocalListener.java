/*
 * Turns events from the video ad page into VideoAdController state and public listener calls.
 * onRequest resets position, immediate and loaded. onReady sets immediate, which isReadyVideo
 * reports. onVideoViewPass sends the view event and sets loaded, which decides the activity
 * result. Failures, and back-press replies other than "0", go to the activity bridge, so a failure
 * closes an open VideoActivity by replying "1".
 */
package com.evtetia;

import org.json.JSONArray;

class VideoLocalListener implements LocalAdListener {

    final VideoAdController controller;

    VideoLocalListener(VideoAdController controller) {
        this.controller = controller;
    }

    @Override
    public void onRequest() {
        this.controller.position = 0.0F;
        this.controller.immediate = false;
        this.controller.loaded = false;
        if (this.controller.listener != null)
            this.controller.listener.onRequest();
    }

    @Override
    public void onReady() {
        if (this.controller.listener != null)
            this.controller.listener.onReady();
        this.controller.immediate = true;
    }

    @Override
    public void onFail() {
        if (this.controller.listener != null)
            this.controller.listener.onFail();
        // Replying "1" makes VideoActivity finish; with no bridge set, nothing closes.
        if (this.controller.bridge != null)
            this.controller.bridge.onBackPressedResult("1");
    }

    @Override
    public void onShow() {
        if (this.controller.listener != null)
            this.controller.listener.onStart();
    }

    @Override
    public void onClick(String id, String link) {
        try {
            // A nonempty link replaces the ad's click array with the parsed array before the
            // target opens. Invalid JSON goes to the catch.
            if (!link.isEmpty())
                this.controller.ad.put("click", new JSONArray(link));
            AdUtils.openClickTarget(this.controller.activity, this.controller.ad, this.controller.type, this.controller.zone);
            if (this.controller.listener != null)
                this.controller.listener.onClick();
        } catch (Exception e) {
            // Errors go to controller.adListener, a different field from the listener used above.
            this.controller.adListener.onFail();
        }
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onVideoViewPass(String id, String mute) {
        try {
            AdUtils.sendAdEventAsync(this.controller.activity, this.controller.type, this.controller.ad, mute, this.controller.zone);
            // loaded becomes true only after sendAdEventAsync returns without throwing.
            this.controller.loaded = true;
        } catch (Exception e) {
            this.controller.adListener.onFail();
        }
    }

    @Override
    public void onBackPressedResult(String result) {
        if (result != null) {
            // "0" hides the video view through the controller's handler and keeps the activity
            // open. Any other reply is forwarded to the bridge.
            if (result.equals("0"))
                this.controller.handler.post(new HideVideoViewTask(this));
            else if (this.controller.bridge != null)
                this.controller.bridge.onBackPressedResult(result);
        }
    }

    @Override
    public void mute(boolean muted) {
        if (muted) {
            AdUtils.mute(this.controller.activity);
            return;
        }
        AdUtils.unmute(this.controller.activity);
    }

    @Override
    public void setOrientation(int orientation) {
        if (this.controller.bridge != null)
            this.controller.bridge.onChangeOrientation(orientation);
    }
}
