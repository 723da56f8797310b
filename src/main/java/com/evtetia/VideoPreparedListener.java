/*
 * Starts the shared video controller's video once the player is prepared and dismisses the
 * activity's loading dialog.
 */
package com.evtetia;

import android.media.MediaPlayer;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    final VideoActivity activity;

    VideoPreparedListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        Evtetia.video.videoView.start();
        this.activity.loadingDialog.dismiss();
    }
}
