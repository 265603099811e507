package com.dalnoren.daishu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalnoren.daishu.R;

import java.util.Map;

/**
 * Gas station search results: name, address, discount price, and the distance when the search is
 * in the user's current city.
 */
public class OilStoreAdapter extends AllBaseAdapter<Map<String, Object>> {

    /**
     * Applies to every row and is read only when rows redraw, so set it before setList or notify
     * after changing it.
     */
    private boolean isnowcity;

    public OilStoreAdapter(Context cxt) {
        super(cxt);
    }

    public void setIsnowcity(boolean isnowcity) {
        this.isnowcity = isnowcity;
    }

    @Override
    public BaseViewHolder getHolder() {
        return new OilHolder();
    }

    public class OilHolder extends BaseViewHolder {
        TextView name;
        TextView address;
        TextView price;
        TextView distance;

        @Override
        public View initView() {
            View view = View.inflate(mContext, R.layout.list_item_oil_store, null);
            name = (TextView) view.findViewById(R.id.tv_name_oil_store);
            address = (TextView) view.findViewById(R.id.tv_address_oil_store);
            price = (TextView) view.findViewById(R.id.tv_price_oil_store);
            distance = (TextView) view.findViewById(R.id.tv_distance_oil_store);
            return view;
        }

        @Override
        public void refreshView(int position) {
            Map<String, Object> station = mList.get(position);
            // String.valueOf turns a missing value into the text "null".
            name.setText(String.valueOf(station.get("name")));
            address.setText(String.valueOf(station.get("address")));
            // "6.5" shows as "¥6.5/升".
            price.setText("¥" + station.get("price") + "/升");
            // Outside the current city the distance is hidden but its text is still set.
            distance.setVisibility(isnowcity ? View.VISIBLE : View.GONE);
            distance.setText(station.get("distance") + "km");
        }
    }
}
