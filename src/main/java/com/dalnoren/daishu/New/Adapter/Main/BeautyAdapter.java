/*
 * Binds each BeautyBean in the adapter's list to an item_beautyshop row. The row shows the shop
 * image, name, address, order count, optional activity and qualification lines, distance and star
 * rating. getView either inflates a new row and builds a ViewCache that tags itself onto it, or
 * takes the cache back from a recycled row's tag, and then overwrites the fields from the item.
 * The isnowcity flag is read on every bind and only decides whether distance is shown, so rows
 * bound after setIsnowcity use the new value.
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

public class BeautyAdapter extends MyBaseAdapter<BeautyBean> {
    public void setIsnowcity(boolean isnowcity) {
        this.isnowcity = isnowcity;
    }

    /**
     * False by default, so distance text stays invisible until setIsnowcity(true) is called.
     */
    boolean isnowcity;

    public BeautyAdapter(Context context, List<BeautyBean> datas) {
        super(context, datas);
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(int position, View v, ViewGroup group) {
        ViewCache h;
        // A null v means there is no row to recycle; otherwise the tag set in ViewCache's
        // constructor holds the already-found child views.
        if (v == null) {
            v = inflate(R.layout.item_beautyshop);
            h = new ViewCache(v);
        } else {
            h = (ViewCache) v.getTag();
        }
        BeautyBean item = getItem(position);
        ComUtil.displayImage(getContext(), h.img_back, item.getThumb());
        h.txt_shopname.setText(HyUtil.isNoEmpty(item.getName()) ? item.getName() : "--");
        // Each optional part gets its visibility set in both branches, so a recycled row does not
        // keep the previous item's state.
        if (HyUtil.isNoEmpty(item.getActivity_title())){
            h.lly_act.setVisibility(View.VISIBLE);
            h.txt_act.setText(HyUtil.isNoEmpty(item.getContent()) ? item.getContent() : "--");
        }else {
            h.lly_act.setVisibility(View.GONE);
        }
        h.txt_addr.setText(HyUtil.isNoEmpty(item.getAddress()) ? item.getAddress() : "--");
        // The Km suffix is added even when the value is missing: "3.2" shows as "3.2Km", and a
        // rejected value shows as "--Km".
        h.txt_distance.setText(String.format("%1$sKm", HyUtil.isNoEmpty(item.getJuli()) ? item.getJuli() : "--"));
        if (HyUtil.isNoEmpty(item.getQuaname())) {
            h.txt_ser.setVisibility(View.VISIBLE);
            h.txt_ser.setText(item.getQuaname());
        } else {
            h.txt_ser.setVisibility(View.GONE);
        }
        // The unit is appended only when a count is present: "15" shows as "15单", otherwise just
        // "--".
        h.txt_ordernum.setText(HyUtil.isNoEmpty(item.getOrdnums()) ? (item.getOrdnums())+"单" : "--");

        if (isnowcity){
            h.txt_distance.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE rather than GONE keeps the distance's space in the row's layout.
            h.txt_distance.setVisibility(View.INVISIBLE);
        }

        // The stars are display only, and clicking is switched off again on every bind.
        h.rb_driver.setClickable(false);
        String pingfen = item.getEvaluate();
        float xingji;
        // A missing, empty or non-numeric rating shows zero stars.
        if (pingfen == null) {
            xingji = 0.0f;
        } else {
            try {
                xingji = Float.parseFloat(pingfen);
            } catch (NumberFormatException e) {
                xingji = 0.0f;
            }
        }

        h.rb_driver.setStar(xingji);
        // The row's click area is registered through the base class with this position, so a
        // recycled row gets the new position.
        setOnClickListener(h.lly_click, position);
        return v;
    }

    /**
     * Holds the row's child views, looked up once when the row is inflated so later binds skip the
     * lookups.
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
            // Tagging the row with this cache is what lets getView recover it with getTag when the
            // row is reused.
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
