/*
 * Fullscreen activity that hosts the video ad from the shared Evtetia.video controller. onCreate
 * shows a black layout and a non-cancelable progress dialog, hides system bars, and registers a
 * bridge. Through that bridge the controller hands over its layout, requests orientation changes
 * and answers back presses. Back presses go to the page's back_press() script, and a reply of "1"
 * finishes the activity. finishWithResult returns RESULT_OK only when the video counts as loaded,
 * clears the ready flag and reports to the VideoResult listener.
 */
package com.evtetia;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
@TargetApi(Build.VERSION_CODES.KITKAT)
public class VideoActivity extends Activity {

    ProgressDialog loadingDialog;
    final int immersiveFlags = 5894;
    private boolean finished;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The same flags are reapplied whenever the window regains focus, on KitKat or newer only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(this.immersiveFlags);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        LinearLayout masterLayout = new LinearLayout(this);
        masterLayout.setBackgroundColor(Color.BLACK);
        setContentView(masterLayout);
        this.loadingDialog = new ProgressDialog(this);
        this.loadingDialog.setCanceledOnTouchOutside(false);
        // Neither back nor an outside touch cancels it, so it stays up until something else
        // dismisses it.
        this.loadingDialog.setCancelable(false);
        this.loadingDialog.setMessage("لطفا صبر کنید . . .");
        this.loadingDialog.show();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(this.immersiveFlags);
            View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new ImmersiveModeListener(this, decorView));
        }

        // Requires Evtetia.video to exist already; any Evtetia video call creates it.
        Evtetia.video.setBridge(new videoBridge() {
            @Override
            public void onReady(RelativeLayout viewLayout) {
                // Replaces the black placeholder layout with the controller's layout.
                VideoActivity.this.setContentView(viewLayout);
                Evtetia.video.videoView.setOnPreparedListener(new VideoPreparedListener(VideoActivity.this));
            }
            @Override
            public void onBackPressedResult(String result) {
                // Only "1" closes the activity. Any other reply, including null, leaves it open.
                if (result != null && result.equals("1")) {
                    VideoActivity.this.finishWithResult();
                }
            }
            @Override
            public void onChangeOrientation(int orientation) {
                VideoActivity.this.setRequestedOrientation(orientation);
            }
        });
    }
    @Override
    public void onBackPressed() {
        // The default back behavior is never invoked; the page's reply decides whether the
        // activity closes.
        AdUtils.runJs("back_press();", Evtetia.video.webView);
    }

    void finishWithResult() {
        Intent result = new Intent();
        // immediate is cleared on every finish, so isReadyVideo reports false until another load
        // marks the ad ready.
        setResult(Evtetia.video.loaded ? RESULT_OK : RESULT_CANCELED, result);
        Evtetia.video.immediate = false;
        if (Evtetia.video.result != null) {
            Evtetia.video.result.onResult(Evtetia.video.loaded);
        }
        finish();
    }

    /**
     * Callbacks through which the controller drives this activity.
     */
    interface videoBridge extends NoProguard {

        void onReady(RelativeLayout viewLayout);
        void onBackPressedResult(String result);
        void onChangeOrientation(int orientation);
    }
}
