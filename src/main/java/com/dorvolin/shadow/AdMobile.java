/*
 * Wraps AdMob ad loading and display for the app. register initializes the SDK, builds one
 * app-wide interstitial, and hooks activity lifecycle callbacks that count resumed minus stopped
 * activities. When that count falls to zero or below, the app is marked as in the background and
 * the interstitial is preloaded; the next resume from the background shows it if it has loaded.
 * The other static helpers build every ad request through debug, load banners into given or newly
 * added AdViews, and gate an interstitial on a persisted call counter. register must run once with
 * the Application before the lifecycle-driven ad works.
 */
package com.dorvolin.shadow;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class AdMobile {

    private static final String TAG = "AdMobile";

    /**
     * Counts resumed-minus-stopped activities (an ad's own screen among them); at zero or below
     * the app is treated as in the background.
     */
    private static int mActivityCount = 0;
    /**
     * Set when the count reaches zero or below and cleared on the next resume, so the ad is shown
     * at most once per return to the foreground.
     */
    private static boolean background = false;

    public static void register(final Application app) {
        Log.i(TAG, "register");
        // The SDK is initialized with the app id resource before any ad object is created.
        MobileAds.initialize(app, app.getString(R.string.ad_mob_app_id));

        final String unit = app.getString(R.string.ad_mob_splash);
        // This single interstitial is captured by both listeners below and is not loaded here; its
        // first load starts only when the app first goes to the background.
        final InterstitialAd interstitialAd = new InterstitialAd(app);
        interstitialAd.setAdUnitId(unit);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onAdLoaded() {
                Log.i(TAG, "onAdLoaded");
            }

            // The ad's own screen resumes and stops like an activity, so its +1/-1 already keep
            // the count balanced; closing it changes nothing.
            @Override
            public void onAdClosed() {
                Log.i(TAG, "onAdClosed");
            }
        });

        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Log.i(TAG, "onActivityCreated " + activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityStarted(Activity activity) {
                Log.i(TAG, "onActivityStarted = " + activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Trace: a lone activity resumes (count 1), then Home stops it (count 0,
                // background set, load requested), then returning resumes it (count 1, ad shown if
                // loaded). Switching from activity A to B resumes B (count 2) before A stops
                // (count 1), so the count never reaches zero.
                mActivityCount++;
                if(background) {
                    background = false;
                    Log.i(TAG, "应用进入前台");
                    // If the load has not finished, the ad is skipped for this return, because
                    // background is already cleared.
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                }
                StringBuilder sb = new StringBuilder();
                sb.append("onActivityResumed")
                        .append(" mActivityCount = ").append(mActivityCount)
                        .append(" background = ").append(background);
                sb.append(" ").append(activity.getClass().getSimpleName());
                Log.i(TAG, sb.toString());
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Log.i(TAG, "onActivityPaused = " + activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityStopped(Activity activity) {
                mActivityCount--;
                // Using <= rather than == also catches a count pushed below zero, for example by a
                // stop whose resume was never counted.
                if(mActivityCount <= 0) {
                    background = true;
                    Log.i(TAG, "应用进入后台");

                    // An ad that is loaded but not yet shown is kept instead of being reloaded.
                    if(!interstitialAd.isLoaded()) {
                        AdRequest.Builder builder = new AdRequest.Builder();
                        AdMobile.debug(builder);
                        final AdRequest adRequest = builder.build();
                        interstitialAd.loadAd(adRequest);
                    }
                }
                StringBuilder sb = new StringBuilder();
                sb.append("onActivityStopped")
                        .append(" mActivityCount = ").append(mActivityCount)
                        .append(" background = ").append(background);
                sb.append(" ").append(activity.getClass().getSimpleName());
                Log.i(TAG, sb.toString());
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                Log.i(TAG, "onActivityDestroyed = " + activity.getClass().getSimpleName());
            }
        });
    }

    /**
     * Loads a fresh interstitial and shows it as soon as it loads; closing it leaves the shared
     * activity count as the ad's own screen left it.
     */
    public static void interstitial(final Context context) {
        // ofInterstitial has already started the load; the listener attached here shows the ad
        // when onAdLoaded fires, without any counter or background check.
        final InterstitialAd interstitialAd = AdMobile.ofInterstitial(context);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdLoaded() {
                interstitialAd.show();
                Log.i(TAG, "onAdLoaded show ad");
            }

            @Override
            public void onAdClosed() {
                afterAdClosed();
            }
        });
    }

    /**
     * Delegates with the fragment's context, so the fragment must be attached.
     */
    public static InterstitialAd ofInterstitial(Fragment fragment) {
        return ofInterstitial(fragment.getContext());
    }
    public static InterstitialAd ofInterstitial(Context context) {
        // Uses the same splash unit id as the interstitial built in register.
        final String unit = context.getString(R.string.ad_mob_splash);
        final InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(unit);

        AdRequest.Builder builder = new AdRequest.Builder();
        AdMobile.debug(builder);
        AdRequest adRequest = builder.build();
        interstitialAd.loadAd(adRequest);
        Log.i(TAG, "load interstitial Ad");
        return interstitialAd;
    }

    /**
     * Reloads only when no ad is ready, so repeated calls never replace a loaded ad.
     */
    public static void onResume(InterstitialAd interstitialAd) {
        if(!interstitialAd.isLoaded()) {
            AdRequest.Builder builder = new AdRequest.Builder();
            AdMobile.debug(builder);
            final AdRequest adRequest = builder.build();
            interstitialAd.loadAd(adRequest);
        }
    }
    /**
     * Only logs; the activity count is not touched here.
     */
    public static void afterAdClosed() {
        Log.i(TAG, "onAdClosed");
    }


    /**
     * Does nothing for a null view; otherwise loads a request built through debug into the
     * existing AdView.
     */
    public static void ad(AdView adView) {
        if(adView != null) {
            final AdRequest.Builder builder = new AdRequest.Builder();
            AdMobile.debug(builder);
            final AdRequest adRequest = builder.build();
            adView.loadAd(adRequest);
        }
    }

    public static void banner(AdView adView) {
        if(adView != null) {
            final AdRequest.Builder builder = new AdRequest.Builder();
            AdMobile.debug(builder);
            final AdRequest adRequest = builder.build();
            adView.loadAd(adRequest);
        }
    }

    /**
     * Centers the banner horizontally and pins it to the top of adArea; the banner overload below
     * pins it to the bottom.
     */
    public static void bannerTop(Context context, RelativeLayout adArea) {
        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        banner(context, adArea, adParams);
    }
    public static void banner(Context context, RelativeLayout adArea) {
        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        banner(context, adArea, adParams);
    }
    /**
     * Each call creates a new SMART_BANNER view and adds it to adArea before loading, so repeated
     * calls stack additional banners.
     */
    public static void banner(Context context, RelativeLayout adArea, RelativeLayout.LayoutParams adParams) {
        final String adUnit = context.getString(R.string.ad_mob_banner);
        final AdView adView = new AdView(context);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(adUnit);
        adArea.addView(adView, adParams);
        final AdRequest.Builder builder = new AdRequest.Builder();
        AdMobile.debug(builder);
        final AdRequest adRequest = builder.build();
        adView.loadAd(adRequest);
    }



    /**
     * Test device ids are added only when Shadow.DEBUG is true; every request built in this class
     * passes through here before build().
     */
    public static void debug(AdRequest.Builder builder) {
        if(com.dorvolin.shadow.Shadow.DEBUG) {
            builder.addTestDevice("39220AC9B86023BF66841C02ED0A81A7");
            builder.addTestDevice("A245F1E4642A9E69AB726113FBE06498");
        }
    }
    /**
     * The stored counter starts at 1 and is incremented and committed synchronously on every call,
     * whether or not the ad shows. For example, with a threshold of 3, calls one and two read 1
     * and 2 and skip; from the third call on, the ad shows whenever it is loaded, since the
     * counter is never reset.
     */
    public static boolean showInterstitialAd(Context context, InterstitialAd interstitialAd) {
        final SharedPreferences sp = context.getSharedPreferences("shadow", Context.MODE_PRIVATE);
        int count = sp.getInt("count", 1);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("count", count + 1);
        edit.commit();

        boolean show = false;
        if(interstitialAd.isLoaded() && count >= Shadow.COUNT) {
            interstitialAd.show();
            show = true;
        }
        return show;
    }
}
