package com.dalnoren.daishu.activity.carshop;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A thin gap right of and below every grid cell, through which the list background shows as a
 * divider.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSize;

    public DividerGridItemDecoration(Context context) {
        // Rounds density to whole pixels, so density 2.75 gives 3 px; the max keeps the gap at
        // least 1 px.
        mSize = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only right and bottom offsets: the last column and row get a gap too, and no cell is
        // offset left or top.
        outRect.set(0, 0, mSize, mSize);
    }
}
