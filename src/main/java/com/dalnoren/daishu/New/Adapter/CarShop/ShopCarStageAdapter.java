/*
 * Fills one row per ShopCarStagesBean with eight labeled instalment-plan values, such as the plan
 * name, down payment, number of periods, monthly payment and the final payment and its
 * instalments. Each value is inserted into a fixed label-and-unit pattern, and "--" takes its
 * place when it is empty. Row views are cached in a ViewCache kept as the row's tag, and no click
 * listeners are set.
 */
package com.dalnoren.daishu.New.Adapter.CarShop;

import android.content.Context;
import android.os.Build.VERSION_CODES;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Frame.adapter.MyBaseAdapter;
import com.dalnoren.daishu.New.Bean.New.ShopCar.ShopCarStagesBean;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.utils.HyUtil;

import java.util.List;

public class ShopCarStageAdapter extends MyBaseAdapter<ShopCarStagesBean>
{
    public ShopCarStageAdapter(Context context, List<ShopCarStagesBean> datas)
    {
        super(context, datas);
    }


    @RequiresApi(api = VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewCache h;
        if (convertView == null)
        {
            // New rows inflate the layout and cache their views; recycled rows reuse the cache
            // from their tag.
            convertView = inflate(R.layout.item_shopcarstages);
            h = new ViewCache(convertView);
        }
        else
        {
            h = (ViewCache) convertView.getTag();
        }
        ShopCarStagesBean item = getItem(position);
        // Every field is written on each bind, so a recycled row never shows values left from an
        // earlier item.
        h.txt_name.setText(String.format("方案名称:%1$s",HyUtil.isNoEmpty(item.getName())?item.getName():"--"));
        h.txt_intuduction.setText(String.format("方案说明:%1$s",HyUtil.isNoEmpty(item.getDescription())?item.getDescription():"--"));
        h.txt_fristpay.setText(String.format("首付:%1$s元",HyUtil.isNoEmpty(item.getDown_payments())?item.getDown_payments():"--"));
        // Only the value is replaced and the label and unit stay: a count of "12" shows "期数:12期",
        // and an empty count shows "期数:--期".
        h.txt_qishu.setText(String.format("期数:%1$s期",HyUtil.isNoEmpty(item.getNum())?item.getNum():"--"));
        h.txt_endqishu.setText(String.format("尾款分期期数:%1$s期",HyUtil.isNoEmpty(item.getRetainage_num())?item.getRetainage_num():"--"));
        // Money values are inserted as the text they hold, with no number formatting or rounding
        // applied here.
        h.txt_yuegong.setText(String.format("月供:%1$s元",HyUtil.isNoEmpty(item.getMonth_payments())?item.getMonth_payments():"--"));
        h.txt_weikuan.setText(String.format("尾款:%1$s元",HyUtil.isNoEmpty(item.getRetainage())?item.getRetainage():"--"));
        h.txt_weikuanyuegong.setText(String.format("尾款分期月供:%1$s元",HyUtil.isNoEmpty(item.getRetainage_payments())?item.getRetainage_payments():"--"));
        return convertView;
    }

    /**
     * Holds the eight text views of one row so that binding needs no repeated lookups by id.
     */
    class ViewCache
    {
        private TextView txt_name;
        private TextView txt_intuduction;
        private TextView txt_fristpay;
        private TextView txt_qishu;
        private TextView txt_endqishu;
        private TextView txt_yuegong;
        private TextView txt_weikuan;
        private TextView txt_weikuanyuegong;
        public ViewCache(View v)
        {
            // The cache is tagged onto the row first, so the else branch in getView can recover it
            // when the row is recycled.
            v.setTag(this);
            txt_name = (TextView) getView(v, R.id.txt_name);
            txt_intuduction = (TextView) getView(v, R.id.txt_intuduction);
            txt_fristpay = (TextView) getView(v, R.id.txt_fristpay);
            txt_qishu = (TextView) getView(v, R.id.txt_qishu);
            txt_endqishu = (TextView) getView(v, R.id.txt_endqishu);
            txt_yuegong = (TextView) getView(v, R.id.txt_yuegong);
            txt_weikuan = (TextView) getView(v, R.id.txt_weikuan);
            txt_weikuanyuegong = (TextView) getView(v, R.id.txt_weikuanyuegong);
        }

    }
}
