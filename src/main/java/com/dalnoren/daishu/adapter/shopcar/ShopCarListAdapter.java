/*
 * Lists car brands with a single highlighted row. selectItem holds the chosen position.
 * refreshView paints that row with a visible background image and white text, and every other row
 * with no background and black text. setSelectedItem only records the position, while setDefSelect
 * records it and also invalidates the list so the rows redraw.
 */
package com.dalnoren.daishu.adapter.shopcar;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.adapter.AllBaseAdapter;

import java.util.Map;

public class ShopCarListAdapter extends AllBaseAdapter<Map<String, String>> {
    /**
     * -1 matches no position, so no row is highlighted until a position is set.
     */
    private int selectItem = -1;




    public ShopCarListAdapter(Context cxt) {
        super(cxt);
    }

    @Override
    public BaseViewHolder getHolder() {
        return new ShopCarListHolder();
    }

    /**
     * 设置选中的条目
     *
     * @param position
     */
    public void setSelectedItem(int position) {
        // Nothing is redrawn here; the highlight moves only when rows are next refreshed.
        this.selectItem = position;
    }

    /**
     * 设置选中的条目并刷新列表
     */
    public void setDefSelect(int postion) {
        this.selectItem = postion;
        // notifyDataSetInvalidated makes the list rebuild its rows, so refreshView runs again with
        // the new selectItem.
        notifyDataSetInvalidated();
    }


    public class ShopCarListHolder extends BaseViewHolder {

        TextView tv_car_pinpai_list_item_shop_car_activity;
        ImageView img_bg;

        @Override
        public View initView() {
            View view = View.inflate(mContext, R.layout.list_item_shop_car_activity, null);
            tv_car_pinpai_list_item_shop_car_activity = (TextView) view.findViewById(R.id.tv_car_pinpai_list_item_shop_car_activity);
            img_bg = (ImageView) view.findViewById(R.id.img_bg);
            return view;
        }

        @Override
        public void refreshView(int position) {

            // Both branches set both visibility and text colour, so no highlight state is left
            // over from an earlier position.
            if (selectItem == position) {
                img_bg.setVisibility(View.VISIBLE);
                tv_car_pinpai_list_item_shop_car_activity.setTextColor(mContext.getResources().getColor(R.color.white));

            } else {
                img_bg.setVisibility(View.GONE);
                tv_car_pinpai_list_item_shop_car_activity.setTextColor(mContext.getResources().getColor(R.color.black));

            }


            // The size check guards mList.get against an empty list; the highlight above is
            // applied even in that case.
            if (mList.size() > 0) {
                Map<String, String> buffer = mList.get(position);
                if (buffer != null) {

                    // The empty-string prefix turns a missing title into the text "null".
                    tv_car_pinpai_list_item_shop_car_activity.setText("" +  buffer.get("title"));
                }
            }


        }
    }
}
