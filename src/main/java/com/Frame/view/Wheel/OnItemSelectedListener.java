package com.Frame.view.Wheel;

/**
 * Told the index of the item picked in a LoopView.
 */
public interface OnItemSelectedListener {

    /**
     * index is the zero-based position in the list given to setItems.
     */
    void onItemSelected(int index);
}
