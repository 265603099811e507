/*
 * Base for dialogs whose subclass supplies a layout id and fills in window setup, view lookup and
 * data in hooks that onCreate calls once, in a fixed order. Every view registered through
 * setOnClickListener or getViewAndClick shares one listener that forwards to onViewClick. A
 * subclass therefore handles all its clicks in one method, usually by switching on v.getId().
 */
package com.Frame.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

/**
 * Dialog built from a layout when first shown: initLayoutId, then initWindow, initView, initData,
 * so fields set between the constructor and show() are seen.
 */
public abstract class BaseDialog extends Dialog {

    private final View.OnClickListener clicks = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onViewClick(v);
        }
    };

    public BaseDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects a window feature request once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(initLayoutId());
        initWindow();
        initView();
        initData();
    }

    protected abstract int initLayoutId();

    protected abstract void initWindow();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void onViewClick(View v);

    /** Window size (-1 match parent, -2 wrap content) and gravity (0 = centre). */
    protected void windowDeploy(int width, int height, int gravity) {
        Window window = getWindow();
        if (window != null) {
            window.setLayout(width, height);
            window.setGravity(gravity == 0 ? Gravity.CENTER : gravity);
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }

    /**
     * Works only after onCreate has set the layout; for an id that is not in it, findViewById
     * returns null and this line throws.
     */
    public void setOnClickListener(int id) {
        findViewById(id).setOnClickListener(clicks);
    }

    public View getViewAndClick(int id) {
        View v = findViewById(id);
        v.setOnClickListener(clicks);
        return v;
    }
}
