/*
 * Lists withdrawal records, each row showing the status, amount, order number and time of one
 * record. initView inflates the row and keeps its four text views. refreshView reads the map at
 * the position from the inherited mList and labels the status, order number and time. It also
 * chooses how to print the amount based on the status.
 */
package com.dalnoren.daishu.adapter.partner;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.adapter.AllBaseAdapter;

import java.util.Map;

public class TiXianHistoryAdapter extends AllBaseAdapter<Map<String, String>> {




    public TiXianHistoryAdapter(Context cxt) {
        super(cxt);
    }

    @Override
    public BaseViewHolder getHolder() {
        // Each call returns a new holder with its own view references.
        return new TiXianHistoryAdapterHolder();
    }

    public class TiXianHistoryAdapterHolder extends BaseViewHolder {

        public TextView tv_jiaoyi_status_list_item_tixian_history_activity;
        public TextView tv_money_list_item_tixian_history_activity;
        public TextView tv_ordersn_list_item_tixian_history_activity;
        public TextView tv_jiaoyi_time_list_item_tixian_history_activity;

        @Override
        public View initView() {

            View view = View.inflate(mContext, R.layout.list_item_tixian_history_activity, null);

            tv_jiaoyi_status_list_item_tixian_history_activity = (TextView) view.findViewById(R.id.tv_jiaoyi_status_list_item_tixian_history_activity);
            tv_money_list_item_tixian_history_activity = (TextView) view.findViewById(R.id.tv_money_list_item_tixian_history_activity);
            tv_ordersn_list_item_tixian_history_activity = (TextView) view.findViewById(R.id.tv_ordersn_list_item_tixian_history_activity);
            tv_jiaoyi_time_list_item_tixian_history_activity = (TextView) view.findViewById(R.id.tv_jiaoyi_time_list_item_tixian_history_activity);

            return view;
        }

        @Override
        public void refreshView(int position) {

            Map<String, String> buffer = mList.get(position);
            // A null map leaves all four views untouched.
            if (buffer != null) {

                String status = buffer.get("status");


                tv_jiaoyi_status_list_item_tixian_history_activity.setText("交易状态："+status);
                // Only an exact match of the status with 提现成功 adds a plus sign; any other status,
                // null included, takes the else branch. Example: price "50.00" shows "+50.00" on
                // that status and "50.00" on any other.
                if ("提现成功".equals(status)) {
                    tv_money_list_item_tixian_history_activity.setText("+"+ buffer.get("price"));
                }else {
                    // The empty-string concatenation keeps the amount a String and prints "null"
                    // when the key is absent.
                    tv_money_list_item_tixian_history_activity.setText(""+ buffer.get("price"));
                }

                tv_ordersn_list_item_tixian_history_activity.setText("订单号：" + buffer.get("ordersn"));
                // The "dateline" value is shown as stored, without passing through
                // AllUtils.timedate.
                tv_jiaoyi_time_list_item_tixian_history_activity.setText("交易时间：" + buffer.get("dateline"));

            }
        }
    }
}
