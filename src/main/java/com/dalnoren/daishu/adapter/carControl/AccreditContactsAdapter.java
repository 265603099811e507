/*
 * Binds a list of maps, one per authorised contact, to rows of list_item_accredit_contacts through
 * the AllBaseAdapter holder scheme. getHolder supplies a fresh AccreditContactsHolder, whose
 * initView inflates the row and caches its views, and whose refreshView fills them from the map at
 * a position in mList. Each map supplies header and logo images, plus nickname, phone and a plate
 * built from prov_key and num.
 */
package com.dalnoren.daishu.adapter.carControl;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.adapter.AllBaseAdapter;
import com.dalnoren.daishu.utils.AllUtils;

import java.util.Map;

/**
 * 授权的联系人
 */

public class AccreditContactsAdapter extends AllBaseAdapter<Map<String,String>>{

    public AccreditContactsAdapter(Context cxt) {
        super(cxt);
    }

    @Override
    public AllBaseAdapter.BaseViewHolder getHolder() {
        return new AccreditContactsHolder();
    }

    public class AccreditContactsHolder extends AllBaseAdapter.BaseViewHolder{

        public RelativeLayout rl_root_list_item_accredit_contacts;

        public ImageView mIv_accredit_user_head_list_item_accredit_contacts;

        public ImageView mIv_accredit_car_pic_list_item_accredit_contacts;

        public TextView tv_accredit_user_name_list_item_accredit_contacts;

        public TextView tv_accredit_user_phone_list_item_accredit_contacts;

        public TextView tv_accredit_car_num_list_item_accredit_contacts;

        @Override
        public View initView() {
            View contentView = View.inflate(mContext, R.layout.list_item_accredit_contacts, null);

            // These ids must exist inside list_item_accredit_contacts, since findViewById returns
            // null for an id the inflated row lacks.
            mIv_accredit_user_head_list_item_accredit_contacts = (ImageView) contentView.findViewById(R.id.iv_user_head_list_item_recommend_money);
            mIv_accredit_car_pic_list_item_accredit_contacts = (ImageView) contentView.findViewById(R.id.iv_accredit_car_pic_list_item_accredit_contacts);
            tv_accredit_user_name_list_item_accredit_contacts = (TextView) contentView.findViewById(R.id.tv_user_name_list_item_recommend_money);
            tv_accredit_user_phone_list_item_accredit_contacts = (TextView) contentView.findViewById(R.id.tv_user_phone_list_item_recommend_money);
            tv_accredit_car_num_list_item_accredit_contacts = (TextView) contentView.findViewById(R.id.tv_level_list_item_recommend_money);

            rl_root_list_item_accredit_contacts = (RelativeLayout) contentView.findViewById(R.id.rl_root_list_item_accredit_contacts);

            return contentView;
        }

        @Override
        public void refreshView(int position) {

            Map<String, String> map = mList.get(position);

            if (map!=null) {

                AllUtils.getInstance().displayImage(mIv_accredit_user_head_list_item_accredit_contacts, map.get("header"), AllUtils.CIRCLE, 0);
                AllUtils.getInstance().displayImage(mIv_accredit_car_pic_list_item_accredit_contacts, map.get("logo"), AllUtils.CIRCLE, 0);

                // Appending an empty string makes a missing key show as the text null instead of
                // throwing.
                tv_accredit_user_name_list_item_accredit_contacts.setText(map.get("nickname")+"");
                tv_accredit_user_phone_list_item_accredit_contacts.setText(map.get("phone")+"");
                // The plate is the province prefix joined directly to the number, e.g. prov_key
                // "A" and num "12345" give "A12345".
                tv_accredit_car_num_list_item_accredit_contacts.setText(map.get("prov_key")+map.get("num"));
            }
        }
    }
}
