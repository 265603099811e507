/*
 * Builds all its content in code: a padded vertical column with an optional location line, then
 * one chip per title in a FlowLayout. The column sits inside a ScrollView, so long lists scroll. A
 * chip click passes its index to the listener, if one is set, then dismisses the popup. The popup
 * is focusable and outside-touchable with a background drawable, and its width is the given one,
 * or wrap content when that is 0.
 */
package com.dalnoren.daishu.view.alan;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalnoren.daishu.R;

import java.util.ArrayList;

/**
 * A drop-down that shows the titles as wrapping chips (a FlowLayout), the selected one
 * highlighted; a tap reports the index and closes it. A non-empty currentLocation is shown above.
 */
public class WrapPopupWindow extends PopupWindow {

    public interface OnTextSeclectedListener {
        void textSelected(int index);
    }

    private OnTextSeclectedListener mListener;

    public WrapPopupWindow(Context context, int width, int itemWidth, ArrayList<String> titles,
                           int selectedIndex, String currentLocation) {
        super(context);
        // 8 dp in pixels, used for the outer padding, the gap under the location line and the chip
        // padding, which is halved vertically.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        if (!TextUtils.isEmpty(currentLocation)) {
            TextView location = new TextView(context);
            // The location is formatted into a string resource, so its wording lives in resources.
            location.setText(context.getString(R.string.view_current_location, currentLocation));
            location.setTextColor(context.getResources().getColor(R.color.view_text));
            location.setPadding(0, 0, 0, pad);
            root.addView(location);
        }
        FlowLayout flow = new FlowLayout(context);
        for (int i = 0; i < titles.size(); i++) {
            // Final copy of the loop index for the click listener. The reported value is the
            // chip's position in titles.
            final int index = i;
            TextView chip = new TextView(context);
            chip.setText(titles.get(i));
            chip.setGravity(Gravity.CENTER);
            chip.setPadding(pad, pad / 2, pad, pad / 2);
            chip.setBackgroundResource(R.color.view_chip_bg);
            // Only the chip at selectedIndex gets the selected colour; an index outside the list
            // highlights none.
            chip.setTextColor(context.getResources().getColor(
                    i == selectedIndex ? R.color.view_text_selected : R.color.view_text));
            chip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.textSelected(index);
                    }
                    dismiss();
                }
            });
            // Every chip has the fixed width itemWidth and a height that wraps its text.
            flow.addView(chip, new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        root.addView(flow);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(root);
        setContentView(scroll);
        // 0 means wrap content. Any other value is used as given, including layout constants such
        // as MATCH_PARENT.
        setWidth(width == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.view_popup_bg)));
    }

    public void setOnTextSeclectedListener(OnTextSeclectedListener listener) {
        mListener = listener;
    }
}
