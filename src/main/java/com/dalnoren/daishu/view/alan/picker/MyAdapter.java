/*
 * List adapter over a list of Car, held by reference. Each row reuses the recycled view when one
 * is given. It shows the first pinyin letter as a header only when that letter differs from the
 * previous row's. Each letter therefore gets a single header only when the list is sorted by
 * pinyin.
 */
package com.dalnoren.daishu.view.alan.picker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalnoren.daishu.R;

import java.util.ArrayList;

/**
 * Brand rows of the picker: the first-letter header above the first brand of each letter, then
 * the brand name.
 */
public class MyAdapter extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<Car> mCars;

    public MyAdapter(Context context, ArrayList<Car> cars) {
        mContext = context;
        mCars = cars;
    }

    @Override
    public int getCount() {
        return mCars.size();
    }

    @Override
    public Object getItem(int position) {
        return mCars.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : View.inflate(mContext, R.layout.list_item_brand_picker_activity, null);
        TextView letter = (TextView) view.findViewById(R.id.letter_picker_activity);
        TextView name = (TextView) view.findViewById(R.id.name_picker_activity);
        Car car = mCars.get(position);
        String first = first(car);
        // Example: pinyin AODI, BAOMA and BENCHI give header A on row 0, header B on row 1 and no
        // header on row 2.
        boolean header = position == 0 || !first.equals(first(mCars.get(position - 1)));
        letter.setVisibility(header ? View.VISIBLE : View.GONE);
        letter.setText(first);
        name.setText(car.getName());
        return view;
    }

    private static String first(Car car) {
        String p = car.getPinyin();
        // Empty pinyin gives an empty header, and rows with empty pinyin group together.
        return p.isEmpty() ? "" : p.substring(0, 1);
    }
}
