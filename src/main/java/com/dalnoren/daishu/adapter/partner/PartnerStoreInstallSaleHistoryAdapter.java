/*
 * Lists install and sale orders as four text lines per row: order number, name, phone and pay
 * time. initView inflates the row layout and keeps the four text views. refreshView reads the map
 * at the position from the inherited mList and writes labelled text into them. No image is loaded
 * for these rows.
 */
package com.dalnoren.daishu.adapter.partner;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.adapter.AllBaseAdapter;
import com.dalnoren.daishu.utils.AllUtils;

import java.util.Map;

public class PartnerStoreInstallSaleHistoryAdapter extends AllBaseAdapter<Map<String, String>> {

    public PartnerStoreInstallSaleHistoryAdapter(Context cxt) {
        super(cxt);
    }

    @Override
    public BaseViewHolder getHolder() {
        // A fresh holder per call keeps each row's cached views separate.
        return new PartnerStoreInstallSaleHistory();
    }

    public class PartnerStoreInstallSaleHistory extends BaseViewHolder {

        public TextView tv_order_num_list_itme_install_order_activity;
        public TextView tv_name_list_itme_install_order_activity;
        public TextView tv_phone_list_itme_install_order_activity;
        public TextView tv_date_list_itme_install_order_activity;

        @Override
        public View initView() {
            View view = View.inflate(mContext, R.layout.listview_item_install_store_order_list_activity, null);
            tv_order_num_list_itme_install_order_activity = (TextView) view.findViewById(R.id.tv_order_num_list_itme_install_order_activity);
            tv_name_list_itme_install_order_activity = (TextView) view.findViewById(R.id.tv_name_list_itme_install_order_activity);
            tv_phone_list_itme_install_order_activity = (TextView) view.findViewById(R.id.tv_phone_list_itme_install_order_activity);
            tv_date_list_itme_install_order_activity = (TextView) view.findViewById(R.id.tv_date_list_itme_install_order_activity);

            return view;
        }

        @Override
        public void refreshView(int position) {
            Map<String, String> buffer = mList.get(position);
            // With a null map the four views keep their current text.
            if (buffer != null) {

                // Each label is a fixed Chinese prefix joined to the map value by concatenation,
                // so a missing key prints as "null" after the label.
                tv_order_num_list_itme_install_order_activity.setText("订单号：" + buffer.get("ordersn"));
                tv_name_list_itme_install_order_activity.setText("姓   名：" + buffer.get("name"));
                tv_phone_list_itme_install_order_activity.setText("手机号：" + buffer.get("phone"));
                // The pay time goes through AllUtils.timedate. The empty-string concatenation
                // makes the argument to setText a String, whatever timedate returns.
                tv_date_list_itme_install_order_activity.setText("" + AllUtils.getInstance().timedate(buffer.get("paytime")));

            }

        }
    }
}
