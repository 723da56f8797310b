/*
 * Runnable that calls the callback's click listener with a null View; BannerClickListener.onClick
 * never reads the view.
 */
package com.evtetia;

class ClickRunnable implements Runnable {

    final BannerJsCallback callback;

    ClickRunnable(BannerJsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.clickListener.onClick(null);
    }
}
