/*
 * Shows one row per bill, where each bill is a map of string fields. The adapter only supplies a
 * holder. The holder's initView inflates the row layout once and caches its five views.
 * refreshView then reads the map at the given position from the inherited mList and writes its
 * values into those cached views. The list and the context both come from AllBaseAdapter.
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

public class BillManagerAdapter extends AllBaseAdapter<Map<String, String>> {

    public BillManagerAdapter(Context cxt) {
        super(cxt);
    }

    @Override
    public BaseViewHolder getHolder() {
        // Each call returns a new holder, so every row keeps its own cached view references.
        return new BillManagerAdapterHolder();
    }


    public class BillManagerAdapterHolder extends BaseViewHolder {

        public TextView tv_user_name_list_item_bill_manager_activity;
        public TextView tv_user_phone_list_item_bill_manager_activity;
        private TextView tv_ordersn_list_item_bill_manager_activity;
        private TextView tv_pay_time_list_item_bill_manager_activity;
        public ImageView mIv_user_head_list_item_partner_store_city;

        @Override
        public View initView() {
            View view = View.inflate(mContext, R.layout.list_item_bill_manager_activity, null);

            tv_user_name_list_item_bill_manager_activity = (TextView) view.findViewById(R.id.tv_user_name_list_item_bill_manager_activity);
            tv_user_phone_list_item_bill_manager_activity = (TextView) view.findViewById(R.id.tv_user_phone_list_item_bill_manager_activity);
            tv_ordersn_list_item_bill_manager_activity = (TextView) view.findViewById(R.id.tv_ordersn_list_item_bill_manager_activity);
            tv_pay_time_list_item_bill_manager_activity = (TextView) view.findViewById(R.id.tv_pay_time_list_item_bill_manager_activity);
            mIv_user_head_list_item_partner_store_city = (ImageView) view.findViewById(R.id.iv_user_head_list_item_partner_store_city);
            return view;
        }

        @Override
        public void refreshView(int position) {
            // A null map skips the whole update and leaves every view as it is.
            Map<String, String> buffer = mList.get(position);
            if (buffer != null) {
                // The thumbnail url under "thumb" is loaded through AllUtils in its CIRCLE mode
                // into the head image.
                AllUtils.getInstance().displayImage(mIv_user_head_list_item_partner_store_city, buffer.get("thumb"), AllUtils.CIRCLE, 0);
                // Views are filled by position, not by their names: the first text view gets the
                // order number, the second gets the pay time as formatted by AllUtils.timedate.
                tv_user_name_list_item_bill_manager_activity.setText(buffer.get("ordersn"));
                tv_user_phone_list_item_bill_manager_activity.setText(AllUtils.getInstance().timedate(buffer.get("paytime")));
                // Commission and price get a 元 suffix by string concatenation, so a missing key
                // shows as "null元".
                tv_ordersn_list_item_bill_manager_activity.setText(buffer.get("commission") + "元");
                tv_pay_time_list_item_bill_manager_activity.setText(buffer.get("price") + "元");


            }
        }
    }
}
