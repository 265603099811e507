package com.dalnoren.daishu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.utils.AllUtils;

import java.util.Map;

/**
 * Store search results: picture, name, address, phone, and the distance when the search is in the
 * user's current city.
 */
public class StoreShaiXuanAdapter extends AllBaseAdapter<Map<String, String>> {

    /**
     * Applies to every row and is read only when rows redraw, so set it before setList or notify
     * after changing it.
     */
    private boolean isnowcity;

    public StoreShaiXuanAdapter(Context cxt, String type) {
        super(cxt);
    }

    public void setIsnowcity(boolean isnowcity) {
        this.isnowcity = isnowcity;
    }

    @Override
    public BaseViewHolder getHolder() {
        return new StoreHolder();
    }

    public class StoreHolder extends BaseViewHolder {
        ImageView thumb;
        TextView name;
        TextView address;
        TextView phone;
        TextView distance;

        @Override
        public View initView() {
            View view = View.inflate(mContext, R.layout.list_item_store_shaixuan, null);
            thumb = (ImageView) view.findViewById(R.id.iv_thumb_store_shaixuan);
            name = (TextView) view.findViewById(R.id.tv_name_store_shaixuan);
            address = (TextView) view.findViewById(R.id.tv_address_store_shaixuan);
            phone = (TextView) view.findViewById(R.id.tv_phone_store_shaixuan);
            distance = (TextView) view.findViewById(R.id.tv_distance_store_shaixuan);
            return view;
        }

        @Override
        public void refreshView(int position) {
            Map<String, String> store = mList.get(position);
            // Picture from the "thumb" key; AllUtils.DEFAULT and 0 are passed through as given.
            AllUtils.getInstance().displayImage(thumb, store.get("thumb"), AllUtils.DEFAULT, 0);
            // Values go straight to setText; TextView shows a null value as an empty field.
            name.setText(store.get("name"));
            address.setText(store.get("address"));
            phone.setText(store.get("phone"));
            // Outside the current city the distance is hidden but its text is still set.
            distance.setVisibility(isnowcity ? View.VISIBLE : View.GONE);
            // "1.2" shows as "1.2km".
            distance.setText(store.get("distance") + "km");
        }
    }
}
