/*
 * Builds Universal-Image-Loader options that share one base: the same default drawable while
 * loading, for an empty uri and on failure, memory and disk caching, and RGB_565 bitmaps. The
 * variants differ only in the displayer, and each call builds a new options object.
 */
package com.dalnoren.daishu.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.dalnoren.daishu.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Universal-Image-Loader display options: plain, rounded corners, circle.
 */
public class DisplayImageOptionsUtils {

    private DisplayImageOptions.Builder base() {
        // RGB_565 uses 2 bytes per pixel, against 4 for ARGB_8888, and keeps no alpha channel.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.base_img_default)
                .showImageForEmptyUri(R.drawable.base_img_default)
                .showImageOnFail(R.drawable.base_img_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
    }

    private DisplayImageOptions with(BitmapDisplayer displayer) {
        return base().displayer(displayer).build();
    }

    public DisplayImageOptions init() {
        return base().build();
    }

    /** Corners rounded by radius pixels. */
    public DisplayImageOptions roundDisplayImageOptions(int radius) {
        return with(new RoundedBitmapDisplayer(radius));
    }

    public DisplayImageOptions circleImageInit() {
        return with(new CircleBitmapDisplayer());
    }

    /** A circle with a white ring. */
    public DisplayImageOptions circleImageInitWithRound() {
        // Color.WHITE with stroke width 4 draws the ring around the circle.
        return with(new CircleBitmapDisplayer(Color.WHITE, 4));
    }
}
