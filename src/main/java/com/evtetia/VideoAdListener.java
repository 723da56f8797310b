/*
 * Public callbacks for a video ad's lifecycle: request, ready, failure, start and click.
 */
package com.evtetia;

public interface VideoAdListener extends NoProguard {

    public void onRequest();
    public void onReady();
    public void onFail();
    public void onStart();
    public void onClick();
}
