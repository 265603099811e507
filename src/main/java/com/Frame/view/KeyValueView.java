/*
 * Builds its two TextViews in code instead of inflating a layout, then copies the three styled
 * attributes into them. Callers reach both labels through the getters to change their text later.
 */
package com.Frame.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnoren.daishu.R;

/**
 * A row with a key label on the left and its value on the right (attributes kv_key, kv_value,
 * kv_hint).
 */
public class KeyValueView extends LinearLayout {

    private final TextView txtKey;
    private final TextView txtValue;

    public KeyValueView(Context context) {
        this(context, null);
    }

    public KeyValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12 dp converted to pixels for each side, so 36 px at density 3.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        txtKey = new TextView(context);
        txtValue = new TextView(context);
        txtValue.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        addView(txtKey, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Zero width with weight 1 makes the value take whatever width the key leaves, so its END
        // gravity pins the text to the right edge.
        addView(txtValue, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.KeyValueView);
            txtKey.setText(a.getString(R.styleable.KeyValueView_kv_key));
            txtValue.setText(a.getString(R.styleable.KeyValueView_kv_value));
            // An attribute that is absent reads as null, which leaves that text or hint empty.
            txtValue.setHint(a.getString(R.styleable.KeyValueView_kv_hint));
            a.recycle();
        }
    }

    public TextView getTxtKey() {
        return txtKey;
    }

    public TextView getTxtValue() {
        return txtValue;
    }
}
