/*
 * Custom view that shows a banner ad. It can be built in code or inflated from XML, where an
 * attribute named zone picks the ad zone. On construction it lays out a hidden vertical container
 * holding a WebView and a hidden button, then immediately starts BannerLoadTask on a new thread.
 * That task and the click flow read the view's fields.
 */
package com.evtetia;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.json.JSONObject;

public class Banner extends FrameLayout {

    /**
     * Static, so one listener serves every banner in the process.
     */
    static AdListener adListener;
    JSONObject ad;
    final String type = "banner";
    final String zone;
    /**
     * The no-argument Handler binds to the looper of the constructing thread, where click work is
     * posted.
     */
    final Handler handler = new Handler();
    final LinearLayout root;
    final WebView webView;
    final Button twoBtn;

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        String zoneAttribute = attrs == null ? null : attrs.getAttributeValue(null, "zone");
        // No attribute set, or no zone attribute, gives the empty zone.
        this.zone = zoneAttribute == null ? "" : zoneAttribute;
        this.root = new LinearLayout(context);
        this.root.setOrientation(LinearLayout.VERTICAL);
        // The container stays GONE until a banner is shown; BannerTest expects it VISIBLE after
        // show and still GONE after a failure.
        this.root.setVisibility(View.GONE);
        this.webView = new WebView(context);
        this.twoBtn = new Button(context);
        this.twoBtn.setVisibility(View.GONE);
        this.root.addView(this.webView);
        this.root.addView(this.twoBtn);
        addView(this.root);
        // Loading starts as soon as the view exists, so the banner listener should be set before
        // any Banner is built.
        start(context);
    }

    public void start(Context context) {
        new Thread(new BannerLoadTask(this, context)).start();
    }
}
