/*
 * Lists partner stores, each row showing a thumbnail, a name and a phone number taken from one
 * string map. initView inflates the row layout and caches its three views. refreshView then fills
 * them from the map at the given position in the inherited mList.
 */
package com.dalnoren.daishu.adapter.partner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.adapter.AllBaseAdapter;
import com.dalnoren.daishu.utils.AllUtils;

import java.util.Map;

public class PartnerStoreAdapter extends AllBaseAdapter<Map<String, String>> {

    public PartnerStoreAdapter(Context cxt) {
        super(cxt);
    }

    @Override
    public AllBaseAdapter.BaseViewHolder getHolder() {
        // Each call returns a new holder, so every row owns its view references.
        return new PartnerStoreHolder();
    }

    public class PartnerStoreHolder extends BaseViewHolder {

        public ImageView mIv_user_head_list_item_partner_store_city;
        public TextView tv_user_name_list_item_partner_store_city;
        public TextView tv_user_phone_list_item_partner_store_city;

        @Override
        public View initView() {
            View view = View.inflate(mContext, R.layout.list_item_partner_store_activity, null);
            mIv_user_head_list_item_partner_store_city = (ImageView) view.findViewById(R.id.iv_user_head_list_item_partner_store_city);
            tv_user_name_list_item_partner_store_city = (TextView) view.findViewById(R.id.tv_user_name_list_item_partner_store_city);
            tv_user_phone_list_item_partner_store_city = (TextView) view.findViewById(R.id.tv_user_phone_list_item_partner_store_city);
            return view;
        }

        @Override
        public void refreshView(int position) {
            Map<String, String> buffer = mList.get(position);
            // A null map skips the whole update, keeping what the views already show.
            if (buffer != null) {
                // The "thumb" url is loaded through AllUtils in CIRCLE mode into the head image.
                AllUtils.getInstance().displayImage(mIv_user_head_list_item_partner_store_city, buffer.get("thumb"), AllUtils.CIRCLE, 0);
                // Name and phone are passed through unchanged, with no label or prefix.
                tv_user_name_list_item_partner_store_city.setText(buffer.get("name"));
                tv_user_phone_list_item_partner_store_city.setText(buffer.get("phone"));
            }
        }
    }
}
