/*
 * Shows message history through the AllBaseAdapter holder scheme: each map in mList fills one
 * list_item_tab1_message_activity row with its content text and its addtime value formatted by
 * AllUtils.timedate.
 */
package com.dalnoren.daishu.adapter.carControl;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.adapter.AllBaseAdapter;
import com.dalnoren.daishu.utils.AllUtils;

import java.util.Map;

/**
 * 消息历史
 */

public class ControlMessageActivityHistoryAdapter extends AllBaseAdapter<Map<String,String>> {
    public ControlMessageActivityHistoryAdapter(Context cxt) {
        super(cxt);
    }

    @Override
    public AllBaseAdapter.BaseViewHolder getHolder() {
        return new ControlHolder();
    }

    public class ControlHolder extends AllBaseAdapter.BaseViewHolder{

        public TextView mTv_tab1_car_history_message_activity;
        public TextView mTv_tab1_time_car_history_message_activity;

        @Override
        public View initView() {
            View view = View.inflate(mContext, R.layout.list_item_tab1_message_activity, null);
            mTv_tab1_car_history_message_activity = (TextView) view.findViewById(R.id.tv_tab1_car_history_message_activity);
            mTv_tab1_time_car_history_message_activity = (TextView) view.findViewById(R.id.tv_tab1_time_car_history_message_activity);
            return view;
        }

        @Override
        public void refreshView(int position) {

            Map<String, String> map = mList.get(position);

            if (map!=null) {
                // content is shown as stored, while addtime is formatted by AllUtils.timedate
                // before display.
                mTv_tab1_car_history_message_activity.setText(map.get("content"));
                mTv_tab1_time_car_history_message_activity.setText(AllUtils.getInstance().timedate(map.get("addtime")));
            }

        }
    }
}
