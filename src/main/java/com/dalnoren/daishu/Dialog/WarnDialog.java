/*
 * Shows a message with confirm and cancel buttons. Confirm goes to the EnsureListener given in the
 * constructor. Cancel goes to an optional CancleListener set later, and both paths then dismiss
 * the dialog.
 */
package com.dalnoren.daishu.Dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.Frame.dialog.BaseDialog;
import com.dalnoren.daishu.Interface.CancleListener;
import com.dalnoren.daishu.R;

public class WarnDialog extends BaseDialog {

	private TextView txtmsg;
	private String msg;
	private WarnDialog.EnsureListener listener;

	/**
	 * @return the cancleListener
	 */
	public CancleListener getCancleListener() {
		return cancleListener;
	}

	/**
	 * @param cancleListener
	 *            the cancleListener to set
	 */
	public void setCancleListener(CancleListener cancleListener) {
		this.cancleListener = cancleListener;
	}

	/**
	 * Optional, unlike listener: it stays null unless setCancleListener is called, and in that
	 * case cancel only closes the dialog.
	 */
	private CancleListener cancleListener;

	public WarnDialog(Context context, String msg, EnsureListener listener) {
		super(context);
		this.msg = msg;
		this.listener = listener;
	}

	@Override
	protected int initLayoutId() {
		return R.layout.dlg_warn;
	}

	@Override
	protected void initWindow() {
		windowDeploy(-1, -2, 0);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected void initView() {
		txtmsg = getView(R.id.txt_msg);
		txtmsg.setText(msg);
		setOnClickListener(R.id.txt_ensure);
		setOnClickListener(R.id.txt_cancle);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {

		case R.id.txt_ensure:
			listener.ensure();
			dismiss();
			break;

		case R.id.txt_cancle:
			// The null check lets callers leave out a cancel callback. The dialog is dismissed
			// either way, after any callback has run.
			if (getCancleListener() != null) {
				getCancleListener().cancle();
			}
			dismiss();
			break;

		}
	}

	public interface EnsureListener {
		public void ensure();
	}
}
