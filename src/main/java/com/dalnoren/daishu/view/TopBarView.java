/*
 * Title bar that inflates its own layout into itself and uses a default background colour when
 * none is set. Its back text finishes the Context when that Context is an Activity; anywhere else,
 * back does nothing. setTitle writes to the inflated title view.
 */
package com.dalnoren.daishu.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnoren.daishu.R;

/** A title bar: a back button that finishes the hosting Activity and a centred title. */
public class TopBarView extends RelativeLayout {
    private final TextView mTitle;

    public TopBarView(Context context) {
        this(context, null);
    }

    public TopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_top_bar, this, true);
        // Checked after the super constructor, so a background set in XML attributes wins over the
        // default.
        if (getBackground() == null) {
            setBackgroundResource(R.color.view_bar_bg);
        }
        mTitle = (TextView) findViewById(R.id.tv_title_view_top_bar);
        findViewById(R.id.tv_back_view_top_bar).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }
}
