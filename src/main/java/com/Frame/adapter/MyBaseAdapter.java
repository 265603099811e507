package com.Frame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a list of T; subclasses write getView.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

    private final Context context;
    private List<T> datas;
    private IAdapterListener listener;

    /**
     * A null list becomes an empty one, so getCount never sees null. The given list is kept, not
     * copied, so changing it and calling notifyDataSetChanged updates the rows.
     */
    public MyBaseAdapter(Context context, List<T> datas) {
        this.context = context;
        this.datas = datas == null ? new ArrayList<T>() : datas;
    }

    public Context getContext() {
        return context;
    }

    public View inflate(int layoutRes) {
        // With a null root, the layout_* attributes on the layout's own root element are dropped,
        // and the ListView supplies its own params.
        return LayoutInflater.from(context).inflate(layoutRes, null);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay with an item across refresh.
        return position;
    }

    /** The view with this id inside a row (typed as the caller's field: TextView, ImageView, ...). */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(View parent, int id) {
        return (V) parent.findViewById(id);
    }

    public void setListener(IAdapterListener listener) {
        this.listener = listener;
    }

    /** A click on v reports v's id, the row's item and the position to the listener. */
    public void setOnClickListener(View v, final int position) {
        // This replaces any earlier click listener on v, so a recycled row view reports its newest
        // position.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // getItem runs at click time against the list held then; after refresh, the
                    // position indexes the new list.
                    listener.onViewClick(view.getId(), getItem(position), position);
                }
            }
        });
    }

    public void refresh(List<T> datas) {
        // Same null rule as the constructor.
        this.datas = datas == null ? new ArrayList<T>() : datas;
        notifyDataSetChanged();
    }
}
