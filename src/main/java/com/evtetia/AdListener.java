/*
 * Public callbacks a host app implements to follow an ad's lifecycle: request, ready, show,
 * failure and click, each with no arguments.
 */
package com.evtetia;

public interface AdListener extends NoProguard {

    public void onRequest();
    public void onReady();
    public void onShow();
    public void onFail();
    public void onClick();
}
