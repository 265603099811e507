/*
 * Shows each instruction's title in a reused row view. Only the title text reports clicks to the
 * listener, together with the row position.
 */
package com.dalnoren.daishu.New.Adapter.CarManager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Frame.adapter.MyBaseAdapter;
import com.dalnoren.daishu.New.Bean.New.CarManager.InstructionBean;
import com.dalnoren.daishu.R;

import java.util.List;

/**
 * 使用说明列表：每行一个标题 (txt_content)，点击交给 listener。
 */
public class InstructionsAdapter extends MyBaseAdapter<InstructionBean> {

    public InstructionsAdapter(Context context, List<InstructionBean> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no old row to reuse. The title is set on every call, so a
        // reused row never shows a stale title.
        if (convertView == null) {
            convertView = inflate(R.layout.item_instructions);
        }
        TextView txt_content = (TextView) getView(convertView, R.id.txt_content);
        txt_content.setText(getItem(position).getTitle());
        setOnClickListener(txt_content, position);
        return convertView;
    }
}
