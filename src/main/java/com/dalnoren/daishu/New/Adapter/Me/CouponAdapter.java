/*
 * Binds each CouponBean to an item_couponpay row showing its title, code, store, validity period
 * and remarks, each with a fixed Chinese prefix. getView reuses the ViewCache stored in a recycled
 * row's tag, or inflates a row and builds one. It then registers the title area's click with the
 * position and fills the texts. The code row and the store line appear only for a couponid of "1".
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

public class CouponAdapter extends MyBaseAdapter<CouponBean> {


    public CouponAdapter(Context context, List<CouponBean> datas) {
        super(context, datas);
    }

    private int width = getContext().getResources().getDisplayMetrics().widthPixels;


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(int position, View v, ViewGroup group) {
        ViewCache h;
        if (v == null) {
            v = inflate(R.layout.item_couponpay);
            h = new ViewCache(v);
        } else {
            h = (ViewCache) v.getTag();
        }
        CouponBean item = getItem(position);

        // The title area is registered with the current position on every bind, so recycled rows
        // point at their new item.
        setOnClickListener(h.lly_title, position);

        // A missing store name shows "未知", while the other fields fall back to "--".
        h.txt_shopuse.setText(String.format("使用店铺:%1$s", HyUtil.isNoEmpty(item.getStorename()) ? item.getStorename() : "未知"));
        // Start and end times are joined by a hyphen. If both are missing the text is "有效期:-----",
        // meaning two "--" placeholders around the separator.
        h.txt_youxiaotime.setText(String.format("有效期:%1$s-%2$s", HyUtil.isNoEmpty(item.getAddtime()) ? item.getAddtime() : "--",HyUtil.isNoEmpty(item.getEndtime()) ? item.getEndtime() : "--"));
        h.txt_coupontalk.setText(String.format("优惠说明:%1$s", HyUtil.isNoEmpty(item.getRemarks()) ? item.getRemarks() : "--"));
        h.invite_code.setText(String.format("%1$s", HyUtil.isNoEmpty(item.getCode()) ? item.getCode() : "--"));
        h.txt_title.setText(String.format("%1$s", HyUtil.isNoEmpty(item.getTitle()) ? item.getTitle() : "--"));

        // Only a couponid equal to "1" shows the code row and the store line; any other value
        // hides both. Setting them in both branches keeps a recycled row from keeping its old
        // state.
        if (item.getCouponid().equals("1")){
            h.lly_code.setVisibility(View.VISIBLE);
            h.txt_shopuse.setVisibility(View.VISIBLE);
        }else {
            h.lly_code.setVisibility(View.GONE);
            h.txt_shopuse.setVisibility(View.GONE);
        }
        return v;
    }

    /**
     * Holds the row's child views, found once when the row is inflated.
     */
    class ViewCache {
        private LinearLayout lly_title,lly_code;
        private TextView txt_shopuse;
        private TextView txt_youxiaotime;
        private TextView invite_code,txt_title;
        private TextView txt_coupontalk;

        public ViewCache(View v) {
            // getView reads this tag back to reuse the cache.
            v.setTag(this);
            txt_title = (TextView) getView(v, R.id.txt_title);
            txt_shopuse = (TextView) getView(v, R.id.txt_shopuse);
            txt_youxiaotime = (TextView) getView(v, R.id.txt_youxiaotime);
            invite_code = (TextView) getView(v, R.id.invite_code);
            txt_coupontalk = (TextView) getView(v, R.id.txt_coupontalk);
            lly_title = (LinearLayout) getView(v, R.id.lly_title);
            lly_code = (LinearLayout) getView(v, R.id.lly_code);
        }
    }
}
