/*
 * Binds each ShopShopshouyiBean.DataBean to an item_shopshouyi row showing a store image, store
 * name and money amount. getView inflates a row and builds a ViewCache tagged onto it, or reuses
 * the cache from a recycled row. It reads the image and name from the item's nested store, and the
 * amount from the item itself. No click listener is registered here.
 */
package com.dalnoren.daishu.New.Adapter.Me;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.Frame.adapter.MyBaseAdapter;
import com.dalnoren.daishu.New.Bean.New.Me.ShopShopshouyiBean;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.utils.ComUtil;
import com.dalnoren.daishu.utils.HyUtil;

import java.util.List;

public class ShopShouyiAdapter extends MyBaseAdapter<ShopShopshouyiBean.DataBean> {

    public ShopShouyiAdapter(Context context, List<ShopShopshouyiBean.DataBean> datas) {
        super(context, datas);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(int position, View v, ViewGroup group) {
        ViewCache h;
        // Without a recycled row one is inflated and tagged; otherwise the tag holds the cached
        // views.
        if (v == null) {
            v = inflate(R.layout.item_shopshouyi);
            h = new ViewCache(v);
        } else {
            h = (ViewCache) v.getTag();
        }
        ShopShopshouyiBean.DataBean item = getItem(position);

        // With no store the image and name are cleared, so a recycled row does not keep the
        // previous item's image and name.
        if (item.getStore() != null) {
            ComUtil.displayImage(getContext(), h.img_back, item.getStore().getThumb());
            h.txt_shopname.setText(HyUtil.isNoEmpty(item.getStore().getName()) ? item.getStore().getName() : "--");
        } else {
            ComUtil.displayImage(getContext(), h.img_back, null);
            h.txt_shopname.setText("--");
        }
        // A missing amount shows "0" rather than "--", so "12.5" displays as is and an absent
        // value as "0".
        h.txt_price.setText(HyUtil.isNoEmpty(item.getMoney()) ? item.getMoney() : "0");

        return v;
    }

    /**
     * Holds the three child views found once when the row is inflated.
     */
    class ViewCache {
        private ImageView img_back;
        private TextView txt_shopname;
        private TextView txt_price;

        public ViewCache(View v) {
            // getView depends on this tag to get the cache back when a row is recycled.
            v.setTag(this);
            img_back = (ImageView) getView(v, R.id.img_back);
            txt_shopname = (TextView) getView(v, R.id.txt_shopname);
            txt_price = (TextView) getView(v, R.id.txt_price);
        }
    }
}
