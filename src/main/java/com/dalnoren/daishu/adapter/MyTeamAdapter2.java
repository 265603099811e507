/*
 * Binds team-member maps to RecyclerView rows through BaseQuickAdapter, which calls convert for
 * each item with a holder for the layout given to the constructor. convert fills the level label,
 * name, join time, count and avatar. setList, getList and clearList wrap the adapter's own data
 * list and trigger a full refresh.
 */
package com.dalnoren.daishu.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.utils.AllUtils;

import java.util.List;
import java.util.Map;

/**
 * RecyclerView counterpart of MyTeamAdapter built on BaseQuickAdapter. The labels are the same,
 * but the count suffix is "人" here and "台" there, and the image is loaded as DEFAULT, not CIRCLE.
 */
public class MyTeamAdapter2 extends BaseQuickAdapter<Map<String, String>, BaseViewHolder> {
    private Context mMyContext;

    public void setContext(Context context) {
        this.mMyContext = context;
    }

    public MyTeamAdapter2(int layoutResId, @Nullable List<Map<String, String>> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Map<String, String> item) {
        TextView type = (TextView) helper.getView(R.id.type);
        // 3为经销商  6为代理商 7高级代理商 8合伙人 9高级合伙人

        switch (item.get("groupid")) {
            case "1":
                type.setText("普通用户");
                break;
            case "2":
                type.setText("金袋鼠");
                break;
            case "3":
                type.setText("经销商");
                break;
            case "4":
                type.setText("高级经销商");
                break;
            case "5":
                type.setText("金牌经销商");
                break;
            case "6":
                type.setText("代理商");
                break;
            case "7":
                type.setText("高级代理商");
                break;
            case "8":
                type.setText("合伙人");
                break;
            case "9":
                type.setText("高级合伙人");
                break;
        }
        // A missing nickname shows as "null" because of the + "" concatenation; for num "12" the
        // count reads "12人".
        helper.setText(R.id.name, item.get("nickname") + "")
                .setText(R.id.time, "加入时间：" + item.get("addtime"))

                .setText(R.id.number, item.get("num") + "人");

        ImageView iv_car_pic_recycler_item_shop_car_activity = (ImageView) helper.getView(R.id.head_img);
        AllUtils.getInstance().displayImage(iv_car_pic_recycler_item_shop_car_activity, item.get("header"), AllUtils.DEFAULT, 0);

    }

    @Override
    public long getItemId(int position) {
        // Item ids equal positions, so an id follows the slot rather than the member and shifts
        // when rows are inserted or removed.
        return position;
    }

    public List<Map<String, String>> getList() {
        return getData();
    }

    public void setList(List<Map<String, String>> list) {
        setNewData(list);
        notifyDataSetChanged();
    }

    /**
     * Empties the list returned by getData in place, so a reference obtained earlier from getList
     * sees it emptied. A null or empty list skips the clear but still notifies.
     */
    public void clearList() {
        if (getList() != null && getList().size() > 0) {
            getList().clear();
        }
        notifyDataSetChanged();
    }
}
