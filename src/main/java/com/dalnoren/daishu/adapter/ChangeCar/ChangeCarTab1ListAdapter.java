package com.dalnoren.daishu.adapter.ChangeCar;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.adapter.AllBaseAdapter;
import com.dalnoren.daishu.utils.AllUtils;

import java.util.Map;

/**
 * Rows of a modification store's works: picture, title and description.
 */
public class ChangeCarTab1ListAdapter extends AllBaseAdapter<Map<String, String>> {

    public ChangeCarTab1ListAdapter(Context cxt) {
        super(cxt);
    }

    @Override
    public BaseViewHolder getHolder() {
        return new WorkHolder();
    }

    /**
     * Holds one row's views so refreshView needs no findViewById.
     */
    public class WorkHolder extends BaseViewHolder {
        ImageView img;
        TextView title;
        TextView description;

        @Override
        public View initView() {
            View view = View.inflate(mContext, R.layout.list_item_tab1_change_car_store, null);
            img = (ImageView) view.findViewById(R.id.iv_tab1_item_change_car_store);
            title = (TextView) view.findViewById(R.id.tv_title_tab1_item_change_car_store);
            description = (TextView) view.findViewById(R.id.tv_description_tab1_item_change_car_store);
            return view;
        }

        @Override
        public void refreshView(int position) {
            Map<String, String> work = mList.get(position);
            // Picture from the "thumb" key; AllUtils.DEFAULT and 0 are passed through as given.
            AllUtils.getInstance().displayImage(img, work.get("thumb"), AllUtils.DEFAULT, 0);
            // TextView shows null as empty text, so a missing "title" or "description" leaves the
            // field blank.
            title.setText(work.get("title"));
            description.setText(work.get("description"));
        }
    }
}
