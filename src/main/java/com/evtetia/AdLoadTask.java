/*
 * Runnable that, when run, passes its loader and context to AdLoader.fetchAdId, so the fetch
 * happens on whichever thread runs it.
 */
package com.evtetia;

import android.content.Context;

class AdLoadTask implements Runnable {

    final Context context;
    final AdLoader loader;

    AdLoadTask(AdLoader adLoader, Context context) {
        this.loader = adLoader;
        this.context = context;
    }

    @Override
    public void run() {
        AdLoader.fetchAdId(this.loader, this.context);
    }
}
