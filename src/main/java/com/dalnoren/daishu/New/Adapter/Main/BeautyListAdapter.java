/*
 * Binds each BeautyBean to an item_beautyshop row in the same way as BeautyAdapter, with different
 * star rating defaults. getView inflates a row and builds its ViewCache, or reuses the cache from
 * a recycled row's tag, then sets the image, texts, visibilities and click target from the item.
 * The shared isnowcity flag, set through setIsnowcity and read on each bind, only shows or hides
 * the distance text.
 */
package com.dalnoren.daishu.New.Adapter.Main;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Frame.adapter.MyBaseAdapter;
import com.dalnoren.daishu.New.Bean.New.Main.BeautyBean;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.utils.ComUtil;
import com.dalnoren.daishu.utils.HyUtil;
import com.dalnoren.daishu.view.RatingBar;

import java.util.List;

public class BeautyListAdapter extends MyBaseAdapter<BeautyBean> {
    public void setIsnowcity(boolean isnowcity) {
        this.isnowcity = isnowcity;
    }

    /**
     * Defaults to false, so distance is hidden until setIsnowcity(true) is called.
     */
    boolean isnowcity;

    public BeautyListAdapter(Context context, List<BeautyBean> datas) {
        super(context, datas);
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(int position, View v, ViewGroup group) {
        ViewCache h;
        // Without a recycled row a new one is inflated and tagged; otherwise the cache comes back
        // from the tag.
        if (v == null) {
            v = inflate(R.layout.item_beautyshop);
            h = new ViewCache(v);
        } else {
            h = (ViewCache) v.getTag();
        }
        BeautyBean item = getItem(position);
        ComUtil.displayImage(getContext(), h.img_back, item.getThumb());
        h.txt_shopname.setText(HyUtil.isNoEmpty(item.getName()) ? item.getName() : "--");
        // Visibilities are set in both branches so recycled rows drop the previous item's activity
        // or qualification line.
        if (HyUtil.isNoEmpty(item.getActivity_title())){
            h.lly_act.setVisibility(View.VISIBLE);
            h.txt_act.setText(HyUtil.isNoEmpty(item.getContent()) ? item.getContent() : "--");
        }else {
            h.lly_act.setVisibility(View.GONE);
        }
        h.txt_addr.setText(HyUtil.isNoEmpty(item.getAddress()) ? item.getAddress() : "--");
        // For example "3.2" becomes "3.2Km", and a rejected value becomes "--Km".
        h.txt_distance.setText(String.format("%1$sKm", HyUtil.isNoEmpty(item.getJuli()) ? item.getJuli() : "--"));
        if (HyUtil.isNoEmpty(item.getQuaname())) {
            h.txt_ser.setVisibility(View.VISIBLE);
            h.txt_ser.setText(item.getQuaname());
        } else {
            h.txt_ser.setVisibility(View.GONE);
        }
        // "15" shows as "15单"; without a count only "--" is shown.
        h.txt_ordernum.setText(HyUtil.isNoEmpty(item.getOrdnums()) ? (item.getOrdnums())+"单" : "--");

        if (isnowcity){
            h.txt_distance.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE keeps the space that distance takes up, unlike GONE.
            h.txt_distance.setVisibility(View.INVISIBLE);
        }

        h.rb_driver.setClickable(false);
        String pingfen = item.getEvaluate();
        float xingji;
        // A null rating shows 2 stars.
        if (pingfen == null) {
            xingji = 2.0f;
        } else {
            // An empty or non-numeric rating string is shown as a missing one.
            try {
                xingji = Float.parseFloat(pingfen);
            } catch (NumberFormatException e) {
                xingji = 2.0f;
            }

            // A parsed value below 1 is raised to 2.5, so "0.5" or "-3" show 2.5 stars and "4"
            // stays 4. The 2.0 fallback for an unparsable string passes through unchanged.
            if (xingji < 0 || xingji < 1) {
                xingji = 2.5f;
            }
        }

        h.rb_driver.setStar(xingji);
        // Re-registers the row's click area with the current position each time the row is bound.
        setOnClickListener(h.lly_click, position);
        return v;
    }

    /**
     * Caches the row's child views so they are found once per inflated row.
     */
    class ViewCache {
        private LinearLayout lly_act,lly_click;
        private ImageView img_back;
        private TextView txt_shopname;
        private TextView txt_act,txt_ser;
        private TextView txt_ordernum;
        private TextView txt_addr;
        private TextView txt_distance;
        private RatingBar rb_driver;

        public ViewCache(View v) {
            // getView relies on this tag to recover the cache on reuse.
            v.setTag(this);
            img_back = (ImageView) getView(v, R.id.img_back);
            txt_shopname = (TextView) getView(v, R.id.txt_shopname);
            txt_ser = (TextView) getView(v, R.id.txt_ser);
            txt_act = (TextView) getView(v, R.id.txt_act);
            txt_ordernum = (TextView) getView(v, R.id.txt_ordernum);
            txt_addr = (TextView) getView(v, R.id.txt_addr);
            txt_distance = (TextView) getView(v, R.id.txt_distance);
            rb_driver = (RatingBar) getView(v, R.id.rb_driver);
            lly_act = (LinearLayout) getView(v, R.id.lly_act);
            lly_click = (LinearLayout) getView(v, R.id.lly_click);
        }
    }
}
