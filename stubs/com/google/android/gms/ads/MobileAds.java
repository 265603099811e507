// Stand-in for Google Mobile Ads' com.google.android.gms.ads.MobileAds (ad service): no ad server here.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String appId) {
    }
}
