/*
 * Shows a fixed layout in a window that back press and outside taps can't close, and it registers
 * no click handling. Code holding the dialog has to call dismiss() itself.
 */
package com.dalnoren.daishu.Dialog;

import android.content.Context;
import android.view.View;

import com.Frame.dialog.BaseDialog;
import com.dalnoren.daishu.R;

public class JumpDialog extends BaseDialog {

	public JumpDialog(Context context) {
		super(context);
	}

	@Override
	protected int initLayoutId() {
		return R.layout.dlg_jump;
	}

	@Override
	protected void initWindow() {
		windowDeploy(-1, -2, 0);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void onViewClick(View v) {

	}
}
