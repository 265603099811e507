/*
 * Bottom popup with a share entry and a cancel entry. Tapping share builds a plain-text send
 * intent from the map, opens the system chooser, then calls the listener if one is set; the popup
 * itself stays open. Cancel only dismisses it.
 */
package com.dalnoren.daishu.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dalnoren.daishu.R;

import java.util.HashMap;

/**
 * A bottom sheet that shares a link ("title", "content", "url" of the map) through the system
 * share sheet, then tells the listener.
 */
public class SharePopupWindow extends PopupWindow {

    public interface OnShareClickListener {
        void onShareClick();
    }

    private OnShareClickListener mListener;

    public SharePopupWindow(final Context context, final HashMap<String, String> share) {
        // Full width, height wrapping its content, and focusable because of the last argument,
        // true.
        super(LayoutInflater.from(context).inflate(R.layout.view_share_popup, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set together with outside touch, so taps outside the popup can
        // dismiss it.
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.view_popup_bg)));
        setOutsideTouchable(true);
        View root = getContentView();
        root.findViewById(R.id.tv_friends_view_share_popup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NEW_TASK is added because the context may not be an Activity. A null chooser
                // title leaves the system's default title.
                context.startActivity(Intent.createChooser(shareIntent(share), null)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                if (mListener != null) {
                    mListener.onShareClick();
                }
            }
        });
        root.findViewById(R.id.tv_cancel_view_share_popup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Joins content and url with a newline and skips any that are empty or missing. Content "Hi"
     * with url "x" gives "Hi\nx", and url alone gives "x". The title always goes to the subject
     * extra.
     */
    private static Intent shareIntent(HashMap<String, String> share) {
        StringBuilder text = new StringBuilder();
        for (String key : new String[]{"content", "url"}) {
            if (!TextUtils.isEmpty(share.get(key))) {
                text.append(text.length() > 0 ? "\n" : "").append(share.get(key));
            }
        }
        return new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, share.get("title"))
                .putExtra(Intent.EXTRA_TEXT, text.toString());
    }

    public void setOnShareClickListener(OnShareClickListener listener) {
        mListener = listener;
    }
}
