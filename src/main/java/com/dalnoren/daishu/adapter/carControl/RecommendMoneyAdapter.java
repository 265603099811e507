/*
 * Lists recommended users with their avatar, nickname, phone, earned amount and level, each read
 * from a string map at the row's position. The holder inflates the row once, and refreshView fills
 * it; the level is shown as one of two labels.
 */
package com.dalnoren.daishu.adapter.carControl;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.adapter.AllBaseAdapter;
import com.dalnoren.daishu.utils.AllUtils;

import java.util.Map;

/*
推荐金额Activity adapter
 */
public class RecommendMoneyAdapter extends AllBaseAdapter<Map<String, String>> {
    public RecommendMoneyAdapter(Context cxt) {
        super(cxt);

    }

    @Override
    public BaseViewHolder getHolder() {
        return new RecommendMoneyHolder();
    }

    public class RecommendMoneyHolder extends BaseViewHolder {
        public ImageView iv_user_head_list_item_recommend_money;
        public TextView tv_user_name_list_item_recommend_money;
        public TextView tv_user_phone_list_item_recommend_money;
        public TextView tv_money_list_item_recommend_money;
        public TextView tv_level_list_item_recommend_money;


        @Override
        public View initView() {
            View view = View.inflate(mContext, R.layout.list_item_recommend_money, null);
            iv_user_head_list_item_recommend_money = (ImageView) view.findViewById(R.id.iv_user_head_list_item_recommend_money);
            tv_user_name_list_item_recommend_money = (TextView) view.findViewById(R.id.tv_user_name_list_item_recommend_money);
            tv_user_phone_list_item_recommend_money = (TextView) view.findViewById(R.id.tv_user_phone_list_item_recommend_money);
            tv_money_list_item_recommend_money = (TextView) view.findViewById(R.id.tv_money_list_item_recommend_money);
            tv_level_list_item_recommend_money = (TextView) view.findViewById(R.id.tv_level_list_item_recommend_money);
            return view;
        }

        @Override
        public void refreshView(int position) {
            Map<String,String> recommendBean = mList.get(position);
            // A null map skips binding, so a reused row keeps the previous user's data.
            if ( recommendBean != null) {
                // The avatar is loaded through AllUtils in its CIRCLE style.
                AllUtils.getInstance().displayImage(iv_user_head_list_item_recommend_money, recommendBean.get("header"), AllUtils.CIRCLE, 0);
                // Appending the empty string makes a missing nickname or phone show as "null"
                // rather than passing null.
                tv_user_name_list_item_recommend_money.setText(recommendBean.get("nickname") + "");
                tv_user_phone_list_item_recommend_money.setText(recommendBean.get("mphone") + "");
                // The amount gets a leading plus, e.g. a total_price of "12.5" shows "+12.5"; a
                // missing value shows "+null".
                tv_money_list_item_recommend_money.setText("+" + recommendBean.get("total_price"));
                String level = recommendBean.get("level");
                String le = "";

                // Only exactly "1" maps to 一级; any other value, including a missing level, shows
                // 二级.
                if ("1".equals(level)){
                    le = "一级";
                }else {
                    le = "二级";
                }
                tv_level_list_item_recommend_money.setText(""+le);

            }

        }
    }
}
