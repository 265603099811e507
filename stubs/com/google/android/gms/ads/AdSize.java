// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdSize (ad service): banner sizes.
package com.google.android.gms.ads;

public final class AdSize {
    /** Full width, height chosen by the ad server (-1 / -2 as in the SDK). */
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    final int width;
    final int height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
