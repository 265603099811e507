/*
 * Keeps its own list of ImageViews as the pages of a ViewPager it builds in code, with a row of
 * dot views laid over the bottom centre. Callers add images, then call show to push the list to
 * the pager and rebuild the dots. Page changes, whether swiped or from the auto timer, recolour
 * the dots through markPoint. The timer runs on a main-thread Handler and is removed when the view
 * leaves the window.
 */
package com.Frame.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Image banner: a ViewPager of images with page points, optionally advancing by itself.
 */
public class MyScrollView extends FrameLayout {

    private static final long AUTO_DELAY = 3000;

    private final ViewPager pager;
    private final LinearLayout points;
    private final List<ImageView> images = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            // With 0 or 1 image there is nowhere to move, but the runnable still reposts itself;
            // with 3 images, page 2 wraps to (2 + 1) % 3 = 0.
            if (images.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % images.size());
            }
            handler.postDelayed(this, AUTO_DELAY);
        }
    };
    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = images.get(position);
            // An image kept in the list may still be attached, and adding a view that already has
            // a parent throws, so it is added only when it is detached.
            if (image.getParent() == null) {
                container.addView(image);
            }
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged,
            // so cleared or re-added images replace the old ones.
            return POSITION_NONE;
        }
    };

    public MyScrollView(Context context) {
        this(context, null);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setAdapter(adapter);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        points = new LinearLayout(context);
        addView(points, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markPoint(position);
            }
        });
    }

    public void clear() {
        images.clear();
        // Calling show with an empty list empties both the pager and the dot row.
        show();
    }

    public void addImage(int resId) {
        ImageView image = newImage();
        image.setImageResource(resId);
        images.add(image);
    }

    public void addImage(String url) {
        ImageView image = newImage();
        // If ImageLoader has not been initialised, the page stays blank instead of loading the
        // url.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(url, image);
        }
        images.add(image);
    }

    public void hidePoint() {
        points.setVisibility(GONE);
    }

    /** Advances one page every few seconds (calling it again keeps one timer). */
    public void startAuto() {
        handler.removeCallbacks(advance);
        handler.postDelayed(advance, AUTO_DELAY);
    }

    /** Shows the images added so far. */
    public void show() {
        adapter.notifyDataSetChanged();
        // Dot size is 8 dp in pixels, so at density 2 each dot is 16 px, with 8 px side margins
        // and 16 px top and bottom margins.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        points.removeAllViews();
        for (int i = 0; i < images.size(); i++) {
            View point = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 2, size, size / 2, size);
            points.addView(point, lp);
        }
        // New dots have no background until markPoint colours them: the current page white, the
        // rest gray.
        markPoint(pager.getCurrentItem());
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the repeating runnable, which otherwise keeps posting itself to the main looper
        // after the view is gone.
        handler.removeCallbacks(advance);
        super.onDetachedFromWindow();
    }

    private ImageView newImage() {
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return image;
    }

    private void markPoint(int selected) {
        for (int i = 0; i < points.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == selected ? Color.WHITE : Color.GRAY);
            points.getChildAt(i).setBackground(dot);
        }
    }
}
