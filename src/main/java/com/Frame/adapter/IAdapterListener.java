package com.Frame.adapter;

/**
 * Clicks on views inside MyBaseAdapter rows.
 */
public interface IAdapterListener {

    /**
     * id is the clicked view's id; obj is the row item looked up when the click happens.
     */
    void onViewClick(int id, Object obj, int position);
}
