/*
 * Lets the user pick one string from a wheel list and reports the picked index to an
 * EnsureListener on confirm. The wheel's selection callback keeps position current, and confirm
 * passes that index on before dismissing; cancel just dismisses. setDatas has to be called before
 * initData fills the wheel, and setListener before confirm is tapped.
 */
package com.dalnoren.daishu.Dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.Frame.dialog.BaseDialog;
import com.Frame.view.Wheel.LoopView;
import com.Frame.view.Wheel.OnItemSelectedListener;
import com.dalnoren.daishu.R;

import java.util.List;

public class SelectDialog extends BaseDialog {

	private EnsureListener listener;

	private List<String> datas;

	public void setListener(EnsureListener listener) {
		this.listener = listener;
	}

	public void setDatas(List<String> datas) {
		this.datas = datas;
	}

	public SelectDialog(Context context) {
		super(context);
	}

	@Override
	protected int initLayoutId() {
		return R.layout.dlg_select;
	}

	@Override
	protected void initWindow() {
		windowDeploy(-2, -2, Gravity.CENTER);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected void initView() {
		setOnClickListener(R.id.txt_ensure);
		setOnClickListener(R.id.txt_cancle);
	}

	/**
	 * Stays 0 until the wheel reports a selection, so confirming without scrolling sends index 0,
	 * the first item.
	 */
	private int position;

	@Override
	protected void initData() {
		LoopView loopView = getView(R.id.loopView);
		loopView.setListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
				position = index;
			}
		});

		loopView.setItems(datas);
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.txt_cancle:
			dismiss();
			break;

		case R.id.txt_ensure:
			listener.Ensure(position);
			dismiss();
			break;

		}
	}

	public interface EnsureListener {
		public void Ensure(int position);
	}
}
