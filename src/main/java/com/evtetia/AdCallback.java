/*
 * Callback contract through which an ad load reports either a failure exception or a result
 * object.
 */
package com.evtetia;

public interface AdCallback {

    void onError(Exception exception);
    void onSuccess(AdResult result);
}
