package com.dalnoren.daishu.activity;

import android.app.Application;
import android.content.Context;

import com.dorvolin.shadow.AdMobile;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class App extends Application {

    private static Context mContext;

    public static Context getGlobalContext() {
        return mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored statically so getGlobalContext works anywhere; it stays null until onCreate runs.
        mContext = getApplicationContext();
        // ImageLoader must be initialised before any display call.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        AdMobile.register(this);
    }
}
