/*
 * Binds a list of strings to rows of list_item_picker_activity, with each row showing one string
 * in a text view. The base adapter asks getHolder for a holder, which inflates the row in initView
 * and fills it for each position in refreshView.
 */
package com.dalnoren.daishu.view.alan.picker;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.adapter.AllBaseAdapter;

public class PickerAdapter extends AllBaseAdapter<String> {


    public PickerAdapter(Context cxt) {
        super(cxt);
    }

    @Override
    public BaseViewHolder getHolder() {
        return new PickerHolder();
    }

    public class PickerHolder extends BaseViewHolder{

        public TextView mName_picker_activity;

        @Override
        public View initView() {

            View view = View.inflate(mContext, R.layout.list_item_picker_activity, null);
            mName_picker_activity = (TextView) view.findViewById(R.id.name_picker_activity);
            return view;
        }

        @Override
        public void refreshView(int position) {
            // The position indexes the base class's mList directly; in PickerActivity that list is
            // the one passed to setList.
            mName_picker_activity.setText(mList.get(position));
        }
    }
}
