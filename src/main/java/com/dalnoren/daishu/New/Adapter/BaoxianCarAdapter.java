/*
 * Shows each insurance company's name in a reused row view. Only the name text reports clicks to
 * the listener, together with the row position.
 */
package com.dalnoren.daishu.New.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Frame.adapter.MyBaseAdapter;
import com.dalnoren.daishu.New.Bean.New.Addcar.BaoxianCompany;
import com.dalnoren.daishu.R;

import java.util.List;

/**
 * 保险公司列表：每行一个公司名 (txt_area)，点击交给 listener。
 */
public class BaoxianCarAdapter extends MyBaseAdapter<BaoxianCompany> {

    public BaoxianCarAdapter(Context context, List<BaoxianCompany> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no old row to reuse. The text is set on every call, so a
        // reused row never keeps a stale name.
        if (convertView == null) {
            convertView = inflate(R.layout.item_baoxian_company);
        }
        TextView txt_area = (TextView) getView(convertView, R.id.txt_area);
        txt_area.setText(getItem(position).getName());
        setOnClickListener(txt_area, position);
        return convertView;
    }
}
