/*
 * Runnable that delivers a stored load exception to the loader's callback, and does nothing when
 * the callback is null at run time.
 */
package com.evtetia;

class AdErrorNotifyTask implements Runnable {

    final Exception error;
    final AdLoader loader;

    AdErrorNotifyTask(AdLoader loaderParam, Exception exceptionParam) {
        this.loader = loaderParam;
        this.error = exceptionParam;
    }

    @Override
    public void run() {
        if (this.loader.callback != null) {
            this.loader.callback.onError(this.error);
        }
    }
}
