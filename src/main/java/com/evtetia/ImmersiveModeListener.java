/*
 * Keeps a VideoActivity in immersive mode by reapplying the activity's stored flags to its decor
 * view.
 */
package com.evtetia;

import android.view.View;

class ImmersiveModeListener implements View.OnSystemUiVisibilityChangeListener {

    final VideoActivity activity;
    final View decorView;

    ImmersiveModeListener(VideoActivity activity, View decorView) {
        this.activity = activity;
        this.decorView = decorView;
    }

    // Hides the system bars again when they come back
    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // A clear fullscreen bit means the system bars are visible again.
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            this.decorView.setSystemUiVisibility(this.activity.immersiveFlags);
        }
    }
}
