/*
 * Binds each CarShopBean to a row showing the shop's name and address, with "--" shown for any
 * missing or empty value. Row views are cached in a ViewCache kept as the row's tag. The call and
 * address views get click listeners tied to the row position through the base class.
 */
package com.dalnoren.daishu.New.Adapter.CarShop;

import android.content.Context;
import android.os.Build.VERSION_CODES;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Frame.adapter.MyBaseAdapter;
import com.dalnoren.daishu.New.Bean.New.ShopCar.CarShopBean;
import com.dalnoren.daishu.New.Bean.New.ShopCar.CarShopCarShopBean;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.utils.HyUtil;

import java.util.List;

public class ShopCarShopCarListAdapter extends MyBaseAdapter<CarShopBean>
{
    public ShopCarShopCarListAdapter(Context context, List<CarShopBean> datas)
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
            convertView = inflate(R.layout.item_carshop);
            h = new ViewCache(convertView);
        }
        else
        {
            h = (ViewCache) convertView.getTag();
        }
        CarShopBean item = getItem(position);
        // When the shop is missing, the name and address read "--", so a recycled row never
        // keeps the values from its previous item.
        if (item.getCarshop()!=null)
        {
            CarShopCarShopBean bean=item.getCarshop();
            // Each field falls back on its own, so a shop with a title but an empty address shows
            // its name and "--".
            h.txt_name.setText(HyUtil.isNoEmpty(bean.getTitle())?bean.getTitle():"--");
            h. txt_address.setText(HyUtil.isNoEmpty(bean.getAddress())?bean.getAddress():"--");
        }
        else
        {
            h.txt_name.setText("--");
            h.txt_address.setText("--");
        }
        // Only these two views receive the position-bound listeners; the name and address text are
        // not clickable here.
        setOnClickListener(h.txt_call, position);
        setOnClickListener(h.txt_addr, position);
        return convertView;
    }

    class ViewCache
    {
        private TextView txt_name;
        private TextView txt_address;
        private TextView txt_call;
        private TextView txt_addr;
        public ViewCache(View v)
        {
            // Tagging the row with its cache lets getView read it back when Android passes in a
            // recycled view.
            v.setTag(this);
            txt_name = (TextView) getView(v, R.id.txt_name);
            txt_address = (TextView) getView(v, R.id.txt_address);
            txt_call = (TextView) getView(v, R.id.txt_call);
            txt_addr = (TextView) getView(v, R.id.txt_addr);
        }

    }
}
