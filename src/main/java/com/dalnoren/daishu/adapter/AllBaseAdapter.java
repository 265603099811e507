package com.dalnoren.daishu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over mList; each row is made and filled by a {@link BaseViewHolder}.
 */
public abstract class AllBaseAdapter<T> extends BaseAdapter {

    protected Context mContext;
    /**
     * setList replaces null with an empty list, so getCount can call size.
     */
    protected List<T> mList = new ArrayList<>();

    public AllBaseAdapter(Context context) {
        this.mContext = context;
    }

    /** A new holder for one row. */
    public abstract BaseViewHolder getHolder();

    public List<T> getList() {
        return mList;
    }

    /** Shows list (the adapter keeps this list; null shows none). */
    public void setList(List<T> list) {
        // The given list is kept, not copied, so later addList and clearList change the caller's
        // list too.
        mList = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    /** Appends list after the rows shown (next page). */
    public void addList(List<T> list) {
        if (list != null) {
            // Needs a modifiable list; a fixed-size list passed to setList throws here.
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clearList() {
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids change whenever rows are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder;
        // A recycled row brings its holder in its tag; a new row makes a holder and tags it.
        if (convertView == null) {
            holder = getHolder();
            convertView = holder.initView();
            convertView.setTag(holder);
        } else {
            holder = (BaseViewHolder) convertView.getTag();
        }
        holder.refreshView(position);
        return convertView;
    }

    public abstract class BaseViewHolder {
        /** Inflates the row and finds its views. */
        public abstract View initView();

        /** Fills the row with mList.get(position). */
        public abstract void refreshView(int position);
    }
}
