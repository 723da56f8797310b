/*
 * Runnable that passes a stored AdResult to the loader callback's onSuccess, and skips delivery
 * when the callback is null at run time.
 */
package com.evtetia;

class AdResultNotifyTask implements Runnable {

    final AdResult result;
    final AdLoader loader;

    AdResultNotifyTask(AdLoader loaderParam, AdResult resultParam) {
        this.loader = loaderParam;
        this.result = resultParam;
    }

    @Override
    public void run() {
        if (this.loader.callback != null) {
            this.loader.callback.onSuccess(this.result);
        }
    }
}
