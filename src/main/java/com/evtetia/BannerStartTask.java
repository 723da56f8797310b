package com.evtetia;

import android.content.Context;

class BannerStartTask implements Runnable {

    final Context context;
    final AdLoader loader;

    BannerStartTask(AdLoader adLoader, Context context) {
        this.loader = adLoader;
        this.context = context;
    }

    @Override
    public void run() {
        AdLoader.fetchAd(this.loader, this.context);
    }
}
