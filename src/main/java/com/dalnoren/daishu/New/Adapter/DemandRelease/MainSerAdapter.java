/*
 * Binds each SerMainBean in the list to a recycled item_mainserver row. The row shows the
 * description, budget, name, avatar, poster name and creation time, with "--" wherever
 * HyUtil.isNoEmpty rejects a field. Rows are reused through the ViewCache kept in each row's tag.
 * Only a status of "1" reveals the quote block with the offer and plan.
 */
package com.dalnoren.daishu.New.Adapter.DemandRelease;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Frame.adapter.MyBaseAdapter;
import com.dalnoren.daishu.New.Bean.New.Ser.ServiceDemand.SerMainBean;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.utils.ComUtil;
import com.dalnoren.daishu.utils.HyUtil;

import java.util.List;

/**
 * 服务需求列表
 */

public class MainSerAdapter extends MyBaseAdapter<SerMainBean> {


    public MainSerAdapter(Context context, List<SerMainBean> datas) {
        super(context, datas);
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated once and its ViewCache is stored as the tag; a recycled row gets
        // its cache back from that tag, so the cast holds only for rows this adapter created.
        ViewCache h;
        if (null == convertView) {
            convertView = inflate(R.layout.item_mainserver);
            h = new ViewCache(convertView);
        } else {
            h = (ViewCache) convertView.getTag();
        }
        final SerMainBean item = getItem(position);

        // Registered on every bind, so the base adapter receives this row's current position
        // rather than the one the recycled view was first built with.
        setOnClickListener(h.lly_click, position);
        h.txt_content.setText(HyUtil.isNoEmpty(item.getDescribe())?item.getDescribe():"--");
        // The budget is placed into the "预算:%1$s" pattern, so "500" shows as "预算:500" and an empty
        // budget as "预算:--".
        h.txt_price.setText(String.format("预算:%1$s",HyUtil.isNoEmpty(item.getBudget_money())?item.getBudget_money():"--"));
        h.txt_sign.setText(HyUtil.isNoEmpty(item.getName())?item.getName():"--");
        ComUtil.displayImage(getContext(),h.img_head,item.getShead_url());
        h.txt_name.setText(HyUtil.isNoEmpty(item.getSname())?item.getSname():"--");
        // Both branches set visibility because rows are recycled: a row that once showed the quote
        // block must hide it again when the status is anything other than "1".
        if (item.getStatus().equals("1")){
            h.lly_baojia.setVisibility(View.VISIBLE);
            // The offer gets the "报价:" prefix, while the plan goes through a bare "%1$s", so it is
            // shown as stored or as "--".
            h.txt_baojia.setText(String.format("报价:%1$s",HyUtil.isNoEmpty(item.getOffer())?item.getOffer():"--"));
            h.txt_baojiacontent.setText(String.format("%1$s",HyUtil.isNoEmpty(item.getPlan())?item.getPlan():"--"));
            h.txt_detail.setText("详情>");
        }else {
            h.lly_baojia.setVisibility(View.GONE);
            h.txt_detail.setText("详情>");
        }

        h.txt_time.setText(HyUtil.isNoEmpty(item.getCreate_at())?item.getCreate_at():"--");
        return convertView;
    }

    class ViewCache {
        private ImageView img_head;
        private TextView txt_name;
        private TextView txt_content;
        private TextView txt_sign;
        private TextView txt_price;
        private TextView txt_detail;
        private TextView txt_time;
        private TextView txt_baojia;
        private TextView txt_baojiacontent;
        private LinearLayout lly_click;
        private LinearLayout lly_baojia;
        public ViewCache(View baseView) {
            baseView.setTag(this);
            txt_price= getView(baseView, R.id.txt_price);
            txt_content= getView(baseView, R.id.txt_content);
            txt_sign= getView(baseView, R.id.txt_sign);
            img_head= getView(baseView, R.id.img_head);
            txt_name= getView(baseView, R.id.txt_name);
            lly_click=getView(baseView,R.id.lly_click);
            lly_baojia=getView(baseView,R.id.lly_baojia);

            txt_baojia=getView(baseView,R.id.txt_baojia);
            txt_baojiacontent=getView(baseView,R.id.txt_baojiacontent);
            txt_detail=getView(baseView,R.id.txt_detail);
            txt_time=getView(baseView,R.id.txt_time);
        }
    }

}
