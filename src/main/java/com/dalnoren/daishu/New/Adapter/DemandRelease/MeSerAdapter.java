/*
 * Binds each SerMainBean to an item_meserver row showing the poster name, description, budget with
 * a currency sign, name, number of plans, avatar and creation time. Each field falls back to "--"
 * or "0" when HyUtil.isNoEmpty rejects it. A status of "2" greys out every text and hides the
 * details link, while any other status restores the normal colours and shows it. The quote block
 * is always hidden, and rows are reused through the ViewCache held in each row's tag.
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
 * 我的服务列表
 */

public class MeSerAdapter extends MyBaseAdapter<SerMainBean> {


    public MeSerAdapter(Context context, List<SerMainBean> datas) {
        super(context, datas);
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflating only when no view is passed in, and keeping the cache in the tag, lets
        // scrolling reuse rows without looking their child views up again.
        ViewCache h;
        if (null == convertView) {
            convertView = inflate(R.layout.item_meserver);
            h = new ViewCache(convertView);
        } else {
            h = (ViewCache) convertView.getTag();
        }
        final SerMainBean item = getItem(position);
        h.txt_name.setText(HyUtil.isNoEmpty(item.getSname()) ? item.getSname() : "--");
        h.txt_content.setText(HyUtil.isNoEmpty(item.getDescribe()) ? item.getDescribe() : "--");
        // For a budget of "500" this yields "预算:￥500"; an empty budget gives "预算:￥--".
        h.txt_price.setText(String.format("预算:￥%1$s", HyUtil.isNoEmpty(item.getBudget_money()) ? item.getBudget_money() : "--"));
        h.txt_sign.setText(HyUtil.isNoEmpty(item.getName()) ? item.getName() : "--");
        // An empty count reads as "0个方案" rather than "--"; a count of "3" gives "3个方案".
        h.txt_num.setText(String.format("%1$s个方案", HyUtil.isNoEmpty(item.getCount()) ? item.getCount() : "0"));
        ComUtil.displayImage(getContext(), h.img_head, item.getShead_url());
        setOnClickListener(h.lly_click, position);
        // Hidden whatever the status, so a recycled row never shows it.
        h.lly_baojia.setVisibility(View.GONE);
        // Every coloured view is set in both branches, because a recycled row greyed for status
        // "2" would otherwise keep grey text, and a hidden details link, after being bound to an
        // active item.
        if (item.getStatus().equals("2")) {
            h.txt_price.setTextColor(getContext().getResources().getColor(R.color.divider_gray));
            h.txt_content.setTextColor(getContext().getResources().getColor(R.color.divider_gray));
            h.txt_name.setTextColor(getContext().getResources().getColor(R.color.divider_gray));
            h.txt_sign.setTextColor(getContext().getResources().getColor(R.color.divider_gray));
            h.txt_num.setTextColor(getContext().getResources().getColor(R.color.divider_gray));
            h.txt_detail.setTextColor(getContext().getResources().getColor(R.color.divider_gray));
            h.txt_detail.setVisibility(View.GONE);
        } else {
            h.txt_price.setTextColor(getContext().getResources().getColor(R.color.orange));
            h.txt_content.setTextColor(getContext().getResources().getColor(R.color.black));
            h.txt_name.setTextColor(getContext().getResources().getColor(R.color.black));
            h.txt_sign.setTextColor(getContext().getResources().getColor(R.color.black));
            h.txt_num.setTextColor(getContext().getResources().getColor(R.color.black));
            h.txt_detail.setTextColor(getContext().getResources().getColor(R.color.theme));
            h.txt_detail.setVisibility(View.VISIBLE);
        }
        // The time is shown as stored, with "--" when empty.
        h.txt_time.setText(HyUtil.isNoEmpty(item.getCreate_at()) ? item.getCreate_at() : "--");
        return convertView;
    }

    class ViewCache {
        private TextView txt_price;
        private TextView txt_content;
        private TextView txt_name;
        private TextView txt_sign;
        private TextView txt_num;
        private TextView txt_detail;
        private TextView txt_time;
        private ImageView img_head;
        private LinearLayout lly_click;
        private LinearLayout lly_baojia;
        private TextView txt_baojia;
        private TextView txt_baojiacontent;


        public ViewCache(View baseView) {
            baseView.setTag(this);
            txt_price = getView(baseView, R.id.txt_price);
            txt_num = getView(baseView, R.id.txt_num);
            txt_sign = getView(baseView, R.id.txt_sign);
            txt_name = getView(baseView, R.id.txt_name);
            img_head = getView(baseView, R.id.img_head);
            lly_click = getView(baseView, R.id.lly_click);
            lly_baojia = getView(baseView, R.id.lly_baojia);
            txt_baojia = getView(baseView, R.id.txt_baojia);
            txt_baojiacontent = getView(baseView, R.id.txt_baojiacontent);
            txt_content = getView(baseView, R.id.txt_content);
            txt_detail = getView(baseView, R.id.txt_detail);
            txt_time = getView(baseView, R.id.txt_time);
        }
    }
}
