/*
 * Shows a list of shops, each row a circular thumbnail with the shop's name, phone and address
 * taken from a string map. getHolder hands out a RecommendMoneyHolder. Its initView inflates
 * fixshop_item with the inherited mContext and caches the four views. Its refreshView fills those
 * views from the entry at a given position of the inherited mList.
 */
package com.dalnoren.daishu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.utils.AllUtils;

import java.util.Map;

public class FixShopAdapter extends AllBaseAdapter<Map<String, String>> {
    public FixShopAdapter(Context cxt) {
        super(cxt);
    }

    @Override
    public BaseViewHolder getHolder() {
        return new FixShopAdapter.RecommendMoneyHolder();
    }

    public class RecommendMoneyHolder extends BaseViewHolder {
        public ImageView shop_img;
        public TextView shopphone;
        public TextView shopaddress;
        public TextView shopname;

        public View initView() {
            View view = View.inflate(FixShopAdapter.this.mContext, R.layout.fixshop_item, null);
            this.shop_img = (ImageView) view.findViewById(R.id.shop_img);
            this.shopaddress = (TextView) view.findViewById(R.id.shopaddress);
            this.shopphone = (TextView) view.findViewById(R.id.shopphone);
            this.shopname = (TextView) view.findViewById(R.id.shopname);
            return view;
        }

        /**
         * A null entry leaves the row's views as they were. Name and phone are built by string
         * concatenation, so a missing key shows the text "null"; the address value is passed to
         * setText unchanged.
         */
        public void refreshView(int position) {
            Map<String,String> map = FixShopAdapter.this.mList.get(position);
            if (map != null) {
                // The trailing 0 goes straight to displayImage, which reads it only for the BOUND
                // style.
                AllUtils.getInstance().displayImage(this.shop_img,map.get("thumb"), AllUtils.CIRCLE,0);
                this.shopname.setText("" + map.get("name"));
                this.shopphone.setText("" + map.get("phone"));
                this.shopaddress.setText(map.get("address"));

            }
        }
    }

}
