/*
 * Bottom-anchored dialog with two actions, call and online, each passed to the listener set
 * through setListener before the dialog closes; a third button only closes it.
 */
package com.dalnoren.daishu.Dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.Frame.dialog.BaseDialog;
import com.dalnoren.daishu.R;

public class ShouhouCalldialog extends BaseDialog {

	private EnsureListener listener;

	/**
	 * Must run before call or online is tapped, because onViewClick calls the listener with no
	 * null check.
	 */
	public void setListener(EnsureListener listener) {
		this.listener = listener;
	}

	public ShouhouCalldialog(Context context) {
		super(context);
	}

	@Override
	protected int initLayoutId() {
		return R.layout.dlg_shouhoucall;
	}

	@Override
	protected void initWindow() {
		windowDeploy(-2, -2, Gravity.BOTTOM);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected void initView() {
		setOnClickListener(R.id.txt_call);
		setOnClickListener(R.id.txt_online);
		setOnClickListener(R.id.txt_cancle);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.txt_call:
			listener.Call();
			dismiss();
			break;

		case R.id.txt_online:
			listener.Online();
			dismiss();
			break;

		case R.id.txt_cancle:
			dismiss();
			break;

		}
	}

	public interface EnsureListener {
		public void Call();

		public void Online();
	}
}
