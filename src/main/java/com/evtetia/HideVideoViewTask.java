/*
 * Stops playback of the controller's video view and removes the view from the layout.
 */
package com.evtetia;

import android.view.View;

class HideVideoViewTask implements Runnable {

    final VideoLocalListener listener;

    HideVideoViewTask(VideoLocalListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.controller.videoView.stopPlayback();
        this.listener.controller.videoView.setVisibility(View.GONE);
    }
}
