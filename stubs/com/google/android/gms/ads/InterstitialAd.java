// Stand-in for Google Mobile Ads' com.google.android.gms.ads.InterstitialAd (ad service): never loads;
// every loadAd tells the listener "no fill".
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private String adUnitId;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }

    public void setAdListener(AdListener listener) { this.listener = listener; }

    public void loadAd(AdRequest request) { AdRequest.noFill(listener); }

    /**
     * Always false, unlike the SDK, which gives true once an ad has loaded.
     */
    public boolean isLoaded() { return false; }

    /** Nothing is loaded, so nothing shows. */
    public void show() {
    }
}
