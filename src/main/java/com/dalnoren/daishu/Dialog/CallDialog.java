/*
 * Shows the given message in a dialog with call and cancel buttons. Call runs the caller's
 * EnsureListener and then closes the dialog; cancel only closes it.
 */
package com.dalnoren.daishu.Dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.Frame.dialog.BaseDialog;
import com.dalnoren.daishu.R;

public class CallDialog extends BaseDialog {

	private TextView txt_tel;

	private String msg;

	private EnsureListener listener;

	public CallDialog(Context context, String msg, EnsureListener listener) {
		super(context);
		this.msg = msg;
		this.listener = listener;
	}

	@Override
	protected int initLayoutId() {
		return R.layout.dlg_call;
	}

	@Override
	protected void initWindow() {
		windowDeploy(-1, -2, 0);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected void initView() {
		txt_tel = getView(R.id.txt_tel);
		txt_tel.setText(msg);
		setOnClickListener(R.id.txt_call);
		setOnClickListener(R.id.txt_cancle);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {

		case R.id.txt_call:
			// The listener from the constructor is called without a null check, so it must be
			// non-null whenever the call button can be tapped.
			listener.ensure();
			dismiss();
			break;

		case R.id.txt_cancle:
			dismiss();
			break;

		}
	}

	public interface EnsureListener {
		public void ensure();
	}
}
