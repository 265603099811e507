/*
 * Two-button warning dialog in which each button calls one method of the listener passed to the
 * constructor and then closes the dialog.
 */
package com.dalnoren.daishu.Dialog;

import android.content.Context;
import android.view.View;

import com.Frame.dialog.BaseDialog;
import com.dalnoren.daishu.R;

public class DaiShuWarnDialog extends BaseDialog {



    private EnsureListener listener;


    public DaiShuWarnDialog(Context context, EnsureListener listener) {
        super(context);

        this.listener = listener;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.dialog_warn;
    }

    @Override
    protected void initWindow() {
        // Unlike the other dialogs here, it leaves the cancelable and outside-touch flags as the
        // base dialog sets them.
        windowDeploy(-1, -2,0);
    }

    @Override
    protected void initView() {

        setOnClickListener(R.id.btn_nonotice);
        setOnClickListener(R.id.btn_ensure);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.btn_nonotice:// 关闭

               // cancle() runs before dismiss(), so the listener's code runs while the dialog is
               // still showing.
               listener.cancle();
                dismiss();
                break;
            case R.id.btn_ensure:

                listener.ensure();
                dismiss();
                break;
        }
    }




    public interface EnsureListener {
        void ensure();
        void cancle();
    }
}
