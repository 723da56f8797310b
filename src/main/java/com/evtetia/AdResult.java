/*
 * Immutable holder for an ad id and a success flag; the package-private constructor lets only this
 * package create one.
 */
package com.evtetia;

public class AdResult {

    private final String adId;
    private final boolean success;

    AdResult(String adId, boolean success) {
        this.adId = adId;
        this.success = success;
    }

    public String getAdId() {
        return this.adId;
    }

    public boolean getSuccess() {
        return this.success;
    }
}
