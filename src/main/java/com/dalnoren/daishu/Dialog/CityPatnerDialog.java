/*
 * Full-screen dialog offering two choices, each passed to a ClickListener before the dialog
 * closes, plus a cancel image that only closes it. Back press and outside taps are turned off, so
 * one of its three images is the only way out.
 */
package com.dalnoren.daishu.Dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.Frame.dialog.BaseDialog;
import com.dalnoren.daishu.R;

public class CityPatnerDialog extends BaseDialog {

		private ClickListener listener;

		/**
		 * Must be called before either choice image is tapped, because onViewClick calls the
		 * listener without checking for null.
		 */
		public void setListener(ClickListener listener) {
			this.listener = listener;
		}

		public CityPatnerDialog(Context context) {
			super(context);
		}

		@Override
		protected int initLayoutId() {
			return R.layout.dlg_citypartner;
		}

		@Override
		protected void initWindow() {
			windowDeploy(-1, -1, Gravity.CENTER);
			setCancelable(false);
			setCanceledOnTouchOutside(false);
		}

		@Override
		protected void initView() {
			setOnClickListener(R.id.img_parter);
			setOnClickListener(R.id.img_jiamengshang);
			setOnClickListener(R.id.img_cancle);
		}

		@Override
		protected void initData() {

		}

		@Override
		protected void onViewClick(View v) {
			switch (v.getId()) {
			case R.id.img_parter:
				listener.parterListener();
				dismiss();
				break;

			case R.id.img_jiamengshang:
				listener.jiamengshangListener();
				dismiss();
				break;

				case R.id.img_cancle:
					dismiss();
					break;
			}
		}

		public interface ClickListener {
			public void jiamengshangListener();

			public void parterListener();
		}
	}
