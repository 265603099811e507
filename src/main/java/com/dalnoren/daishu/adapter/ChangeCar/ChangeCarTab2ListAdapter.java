/*
 * Shows one image per row from a map whose keys are row positions written as decimal strings ("0",
 * "1", ...), so the map must hold every key from "0" up to its size minus one. Each row's
 * ImageView gets the value stored under its position through AllUtils.displayImage in DEFAULT
 * mode. Rows reuse their views through a ViewHolder kept in the view tag. setMap and clearMap
 * change the data and both call notifyDataSetChanged so the list redraws.
 */
package com.dalnoren.daishu.adapter.ChangeCar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.utils.AllUtils;

import java.util.Map;

/**  Tab2 列表 */
public class ChangeCarTab2ListAdapter extends BaseAdapter {

    private final Context mContext;

    /**
     * Holds the caller's map itself, not a copy, so clearMap empties the caller's map as well.
     */
    public Map<String, String> mMap;

    public ChangeCarTab2ListAdapter(Context cxt) {
        this.mContext = cxt;
    }

    @Override
    public int getCount() {
        // A null map counts as an empty list.
        return mMap==null ? 0 : mMap.size() ;
    }

    @Override
    public Object getItem(int position) {
        // Turns the int position into its string key, e.g. position 3 looks up "3".
        return mMap.get(position+"");
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_tab2_change_car_store, null);
            viewHolder.imageView_tab2_item_change_car_store = (ImageView) convertView.findViewById(R.id.imageView_tab2_item_change_car_store);
            viewHolder.ll_tab2_chang_car_store_item = (LinearLayout) convertView.findViewById(R.id.ll_tab2_chang_car_store_item);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (mMap==null) {
            viewHolder.ll_tab2_chang_car_store_item.setVisibility(View.GONE);
        }

        if (mMap!=null) {
            AllUtils.getInstance().displayImage(viewHolder.imageView_tab2_item_change_car_store, mMap.get(position+""), AllUtils.DEFAULT, 0);
        }
        return convertView;
    }

    public void setMap(Map<String, String> map) {
        this.mMap = map;
        this.notifyDataSetChanged();
    }
    public void clearMap() {
        if(this.mMap != null && this.mMap.size() > 0){
            this.mMap.clear();
        }
        this.notifyDataSetChanged();
    }
    public void addMap(Map<String, String> map) {
        this.notifyDataSetChanged();
    }

    public Map<String, String> getMap() {
        return mMap;
    }

    public static class ViewHolder {
        LinearLayout ll_tab2_chang_car_store_item;

        ImageView imageView_tab2_item_change_car_store;
    }
}
