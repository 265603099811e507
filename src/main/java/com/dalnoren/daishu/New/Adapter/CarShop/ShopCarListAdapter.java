/*
 * Fills each car cell from a ShopCarListBean with its image, its title (or "--" when empty) and a
 * price text chosen per item. Clicks on lly_click go to the listener with the item position.
 */
package com.dalnoren.daishu.New.Adapter.CarShop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.Frame.adapter.MyBaseAdapter;
import com.dalnoren.daishu.New.Bean.New.ShopCar.ShopCarListBean;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.utils.ComUtil;
import com.dalnoren.daishu.utils.HyUtil;

import java.util.List;

/**
 * 汽车商城的车辆格子：图、名称和价格；有首付的车显示首付和月供，其余显示价格 (万)。
 */
public class ShopCarListAdapter extends MyBaseAdapter<ShopCarListBean> {

    /**
     * Set through setPosition; getView does not read it.
     */
    private int position;

    public ShopCarListAdapter(Context context, List<ShopCarListBean> datas) {
        super(context, datas);
    }

    /** The tab shown (0..3); the price text goes by the item, not by the tab. */
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflate(R.layout.item_shopcarlist);
        }
        ShopCarListBean item = getItem(pos);
        ComUtil.displayImage(getContext(), (ImageView) getView(convertView, R.id.img_car), item.getThumb1());
        ((TextView) getView(convertView, R.id.txt_title)).setText(HyUtil.isNoEmpty(item.getTitle()) ? item.getTitle() : "--");
        String price;
        // A non-empty down payment picks the finance text; for example, down "3" with an empty
        // monthly value gives "首付:3 月供:0元". Otherwise the discount is shown, so "12.8" gives
        // "12.8万" and an empty discount gives "0万".
        if (HyUtil.isNoEmpty(item.getDown_payments())) {
            price = String.format("首付:%1$s 月供:%2$s元", orZero(item.getDown_payments()), orZero(item.getMonth_payments()));
        } else {
            price = String.format("%1$s万", orZero(item.getDiscount()));
        }
        ((TextView) getView(convertView, R.id.txt_price)).setText(price);
        setOnClickListener(getView(convertView, R.id.lly_click), pos);
        return convertView;
    }

    /**
     * Any value HyUtil.isNoEmpty rejects becomes "0", so the price text never shows a blank.
     */
    private static String orZero(String s) {
        return HyUtil.isNoEmpty(s) ? s : "0";
    }
}
