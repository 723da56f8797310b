/*
 * Receives whether the video counted as viewed when VideoActivity finishes; the value comes from
 * the controller's loaded flag.
 */
package com.evtetia;

public interface VideoResult extends NoProguard {

    public void onResult(boolean viewed);
}
