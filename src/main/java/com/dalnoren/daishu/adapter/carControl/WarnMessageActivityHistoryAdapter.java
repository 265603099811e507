/*
 * Shows warning messages, each a string map whose content is shown as is and whose addtime passes
 * through AllUtils.timedate before display. The holder inflates the row once, and refreshView
 * fills it for the given position.
 */
package com.dalnoren.daishu.adapter.carControl;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.adapter.AllBaseAdapter;
import com.dalnoren.daishu.utils.AllUtils;

import java.util.Map;

/*
 * 预警信息adapter
 */
public class WarnMessageActivityHistoryAdapter extends AllBaseAdapter<Map<String,String>> {
    public WarnMessageActivityHistoryAdapter(Context cxt) {
        super(cxt);

    }

    @Override
    public BaseViewHolder getHolder() {
        return new WarnHolder();
    }

   public class WarnHolder extends BaseViewHolder {
        public TextView mTv_tab2_car_history_message_activity;
        public TextView mTv_tab2_time_car_history_message_activity;

        @Override
        public View initView() {
            View view = View.inflate(mContext, R.layout.list_item_tab2_message_activity, null);
            mTv_tab2_car_history_message_activity = (TextView) view.findViewById(R.id.tv_tab2_car_history_message_activity);
            mTv_tab2_time_car_history_message_activity = (TextView) view.findViewById(R.id.tv_tab2_time_car_history_message_activity);

            return view;
        }

        @Override
        public void refreshView(int position) {

            Map<String,String> message = mList.get(position);
            // A null map skips binding, so a reused row keeps the text of the message it showed
            // before.
            if (message != null) {
                mTv_tab2_car_history_message_activity.setText(message.get("content"));
                // timedate gets the raw addtime string, so its form must be one that helper
                // accepts.
                mTv_tab2_time_car_history_message_activity.setText(AllUtils.getInstance().timedate(message.get("addtime")));

            }

        }
    }
}
