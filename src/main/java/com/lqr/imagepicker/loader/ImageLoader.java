package com.lqr.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.Serializable;

/**
 * ================================================
 * 图片加载
 *  ================================================
 */
public interface ImageLoader extends Serializable {

    /**
     * 显示图片
     *
     * @param activity  activity
     * @param path      图片路径或URL
     * @param imageView 图片显示控件
     * @param config    显示配置
     */
    void displayImage(Activity activity, String path, ImageView imageView, DisplayImageOptions config);

    /**
     * 清除内存缓存
     */
    void clearMemoryCache();

}
