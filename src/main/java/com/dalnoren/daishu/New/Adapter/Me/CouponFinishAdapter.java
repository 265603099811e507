/*
 * Binds each CouponBean to an item_couponuse row with its title, store, validity period and
 * remarks. getView inflates and caches a row, or reuses the cache from a recycled row's tag, then
 * registers the title area's click and fills the texts. There is no code field or couponid check,
 * so no visibility is changed while binding.
 */
package com.dalnoren.daishu.New.Adapter.Me;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Frame.adapter.MyBaseAdapter;
import com.dalnoren.daishu.New.Bean.New.Me.CouponBean;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.utils.HyUtil;

import java.util.List;

public class CouponFinishAdapter extends MyBaseAdapter<CouponBean> {


    public CouponFinishAdapter(Context context, List<CouponBean> datas) {
        super(context, datas);
    }

    private int width = getContext().getResources().getDisplayMetrics().widthPixels;


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(int position, View v, ViewGroup group) {
        ViewCache h;
        // A null v means a fresh row is inflated and tagged with its cache; otherwise the tag
        // supplies it.
        if (v == null) {
            v = inflate(R.layout.item_couponuse);
            h = new ViewCache(v);
        } else {
            h = (ViewCache) v.getTag();
        }
        CouponBean item = getItem(position);

        // The click is rebound with the current position each time, so reused rows report their
        // new item.
        setOnClickListener(h.lly_title, position);

        // A missing store name becomes "未知"; the other fields fall back to "--".
        h.txt_shopuse.setText(String.format("使用店铺:%1$s", HyUtil.isNoEmpty(item.getStorename()) ? item.getStorename() : "未知"));
        // Start and end are joined by a hyphen, with "--" for either one that is missing.
        h.txt_youxiaotime.setText(String.format("有效期:%1$s-%2$s", HyUtil.isNoEmpty(item.getAddtime()) ? item.getAddtime() : "--",HyUtil.isNoEmpty(item.getEndtime()) ? item.getEndtime() : "--"));
        h.txt_coupontalk.setText(String.format("优惠说明:%1$s", HyUtil.isNoEmpty(item.getRemarks()) ? item.getRemarks() : "--"));
        h.txt_title.setText(String.format("%1$s", HyUtil.isNoEmpty(item.getTitle()) ? item.getTitle() : "--"));

        return v;
    }

    /**
     * Caches the row's child views so lookups happen once per inflated row.
     */
    class ViewCache {
        private LinearLayout lly_title;
        private TextView txt_shopuse;
        private TextView txt_youxiaotime;
        private TextView txt_title;
        private TextView txt_coupontalk;

        public ViewCache(View v) {
            // Lets getView recover this cache through getTag on reuse.
            v.setTag(this);
            txt_title = (TextView) getView(v, R.id.txt_title);
            txt_shopuse = (TextView) getView(v, R.id.txt_shopuse);
            txt_youxiaotime = (TextView) getView(v, R.id.txt_youxiaotime);
            txt_coupontalk = (TextView) getView(v, R.id.txt_coupontalk);
            lly_title = (LinearLayout) getView(v, R.id.lly_title);
        }
    }
}
