/*
 * Shows recharge history rows, each a string map read at the row's position: a time line from
 * addtime and a line joining status and price. The holder inflates the row once, and refreshView
 * fills it from the adapter's list.
 */
package com.dalnoren.daishu.adapter.carControl;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.adapter.AllBaseAdapter;

import java.util.Map;

/*
充值历史界面adapter
 */
public class RechargeHistoryAdapter extends AllBaseAdapter<Map<String, String>> {
    public RechargeHistoryAdapter(Context cxt) {
        super(cxt);

    }

    @Override
    public BaseViewHolder getHolder() {
        return new RechargeHistoryHolder();
    }

   public class RechargeHistoryHolder extends BaseViewHolder {
        TextView mTvTiemListItemRechargeHistory;
        TextView mTvMoneyListItemRechargeHistory;

        @Override
        public View initView() {
            View view = View.inflate(mContext, R.layout.list_item_recharge_history, null);
            mTvTiemListItemRechargeHistory = (TextView) view.findViewById(R.id.tv_tiem_list_item_recharge_history);
            mTvMoneyListItemRechargeHistory = (TextView) view.findViewById(R.id.tv_money_list_item_recharge_history);
            return view;
        }

        @Override
        public void refreshView(int position) {
            // The size check only guards an empty list; position still has to be in range.
            if (mList.size() > 0){
                Map<String, String> rechargeBean = mList.get(position);
                if (rechargeBean != null) {
                    // Appending the empty string turns a missing addtime into the text "null"
                    // instead of passing null to setText.
                    mTvTiemListItemRechargeHistory.setText(rechargeBean.get("addtime")+"");
                    // Status and price are joined with no separator; a missing key shows as
                    // "null".
                    mTvMoneyListItemRechargeHistory.setText(rechargeBean.get("status")+rechargeBean.get("price"));
                }
            }

        }
    }
}
