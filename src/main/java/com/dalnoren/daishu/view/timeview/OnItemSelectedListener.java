/*
 * Callback that receives the integer index of a selected item.
 */
package com.dalnoren.daishu.view.timeview;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
