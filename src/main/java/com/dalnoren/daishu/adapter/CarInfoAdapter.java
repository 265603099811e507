package com.dalnoren.daishu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalnoren.daishu.R;

import java.util.ArrayList;

/**
 * The member's plates, one row each (the car picker of the booking screen).
 */
public class CarInfoAdapter extends BaseAdapter {

    private final ArrayList<String> mPlates;
    private final Context mContext;

    public CarInfoAdapter(ArrayList<String> plates, Context context) {
        // Held, not copied; after changing the list the caller must call notifyDataSetChanged.
        mPlates = plates;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mPlates.size();
    }

    @Override
    public Object getItem(int position) {
        return mPlates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated once and reused; only the plate text is set on each call.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.carinfo_item, null);
        }
        ((TextView) convertView.findViewById(R.id.txt_carinfo)).setText(mPlates.get(position));
        return convertView;
    }
}
