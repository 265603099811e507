/*
 * Builds, in code, a bottom popup with three stacked white rows (take photo, pick from album,
 * cancel) and shows it from the constructor. While it is open, the host activity's window is
 * dimmed; tapping a row dismisses the popup and reports 0, 1 or 2 to an optional listener. The
 * context must be an Activity, because both the dimming and the width lookup cast it. Because
 * showing happens during construction, the listener is attached afterwards and only takes effect
 * for later taps.
 */
package com.lqr.imagepicker.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lqr.imagepicker.R;

/**
 * 显示拍照，相册 和取消的popwindow界面
 * 
 */
public class PhotosPupopwindow extends PopupWindow{
	private Context mContext;
	private View mView;
	private String[] titles = {"拍照","从手机相册选择","取消"};
	/**
	 * Static, so it is shared by every instance; it only holds the last choice before that choice
	 * is passed to chooseResult.
	 */
	private static int RESULT = -1;
	private OnPopupWindowClickListener mListener;
	public PhotosPupopwindow(Context context, View view) {
		this.mContext = context;
		this.mView = view;
		init();
	}

	private void init() {
		LinearLayout mLinearLayout = new LinearLayout(mContext);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mLinearLayout.setOrientation(LinearLayout.VERTICAL);
		mLinearLayout.setLayoutParams(lp);
		// This grey shows through the row margins below, producing thin dividers between rows.
		mLinearLayout.setBackgroundColor(Color.rgb(156, 156, 156));
		
		TextView mTxtTakePhotos = new TextView(mContext);
		// Eight dp of vertical padding; at density 2.0, 8 * 2 + 0.5 = 16.5, truncated to 16 px.
		int padding = PhotosPupopwindow.dipTopx(mContext, 8);
		mTxtTakePhotos.setPadding(0, padding, 0, padding);
		mTxtTakePhotos.setText(titles[0]);
		mTxtTakePhotos.setTextColor(Color.RED);
		mTxtTakePhotos.setTextSize(20);
		LinearLayout.LayoutParams lp_takephotos = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mTxtTakePhotos.setLayoutParams(lp_takephotos);
		mTxtTakePhotos.setBackgroundColor(Color.WHITE);
		mTxtTakePhotos.setGravity(Gravity.CENTER_HORIZONTAL);
		mLinearLayout.addView(mTxtTakePhotos);
		
		TextView mTxtAlbum = new TextView(mContext);
		mTxtAlbum.setPadding(0, padding, 0, padding);
		mTxtAlbum.setText(titles[1]);
		mTxtAlbum.setTextColor(Color.BLACK);
		mTxtAlbum.setTextSize(20);
		LinearLayout.LayoutParams lp_album = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// A 1 dp gap lets the grey background show as a divider line above the album row.
		lp_album.topMargin = PhotosPupopwindow.dipTopx(mContext, 1);
		mTxtAlbum.setLayoutParams(lp_album);
		mTxtAlbum.setBackgroundColor(Color.WHITE);
		mTxtAlbum.setGravity(Gravity.CENTER_HORIZONTAL);
		mLinearLayout.addView(mTxtAlbum);
		
		TextView mTxtCancell = new TextView(mContext);
		mTxtCancell.setPadding(0, padding, 0, padding);
		mTxtCancell.setText(titles[2]);
		mTxtCancell.setTextColor(Color.BLACK);
		mTxtCancell.setTextSize(20);
		LinearLayout.LayoutParams lp_cancell = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The larger 6 dp gap sets the cancel row apart from the two choices.
		lp_cancell.topMargin = PhotosPupopwindow.dipTopx(mContext, 6);
		mTxtCancell.setLayoutParams(lp_cancell);
		mTxtCancell.setBackgroundColor(Color.WHITE);
		mTxtCancell.setGravity(Gravity.CENTER_HORIZONTAL);
		mLinearLayout.addView(mTxtCancell);
		
		this.setContentView(mLinearLayout);
		// Full screen width in pixels, so the rows span edge to edge.
		this.setWidth(getScreenWH(mContext));
		this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		// With focus, outside touch and a background drawable set, a tap outside dismisses the
		// popup and fires the dismiss listener that restores alpha.
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.update();
		ColorDrawable dw = new ColorDrawable(mContext.getResources().getColor(R.color.text_color_5));
		this.setBackgroundDrawable(dw);
		// 设置popWindow的显示和消失动画
		this.setAnimationStyle(R.style.popupWindow_in_style);
		// mView must already be attached to a window when the constructor runs.
		showAtLocation(mView, Gravity.BOTTOM, 0, 0); // 在底部显示 
		// 设置屏幕透明度
		setBackgroundAlpha(0.7f);
		// Every dismissal, whether from a row tap or an outside tap, restores full opacity.
		setOnDismissListener(() -> setBackgroundAlpha(1f));
		// 点击拍照回掉事件
		mTxtTakePhotos.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Dismissing first restores the window alpha before the caller reacts to the
				// choice.
				PhotosPupopwindow.this.dismiss();
				RESULT = 0;
				chooseResult(RESULT);
			}
			
		});
		
		// 点击从相册选择回调事件
		mTxtAlbum.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				PhotosPupopwindow.this.dismiss();
				RESULT = 1;
				chooseResult(RESULT);
			}
			
		});
		
		// 点击取消回调事件
		mTxtCancell.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				PhotosPupopwindow.this.dismiss();
				RESULT = 2;
				chooseResult(RESULT);
			}
			
		});
	}
	/**
     * 设置弹出菜单背景透明度，使屏幕阴影的背景色
     * @param alpha
     */
    public void setBackgroundAlpha(float alpha){
        // The change applies to the whole activity window, not just the popup.
        WindowManager.LayoutParams lp = ((Activity)mContext).getWindow().getAttributes();
        lp.alpha = alpha;
        ((Activity)mContext).getWindow().setAttributes(lp);
    }
	
	
	/**
	 * 设置回调接口
	 * @param listener
	 */
	public void setOnPopupWindowClickListener(OnPopupWindowClickListener listener){
		mListener = listener;
	}
	
	/**
	 * 回调结果
	 * @param result
	 */
	private void chooseResult(int result){
		// With no listener set, taps still dismiss the popup but report nothing.
		if(mListener != null){
			mListener.choosePhotos(result);
		}
	}
	
	// 获取当前屏幕的宽度
	public int getScreenWH(Context context){
		// Reads widthPixels from the default display's metrics.
		int screenWidth = 0;
		WindowManager w = ((Activity)context).getWindowManager();
		Display d = w.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		d.getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		return screenWidth; 
	}
	
	/**
	 * Adds 0.5 before the int cast, so the value is rounded to the nearest pixel instead of
	 * truncated.
	 */
	public static int dipTopx(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	/**
	 * 菜单回调接口
	 */
    public interface OnPopupWindowClickListener{
		/**
		 * Receives 0 for take photo, 1 for album, 2 for cancel.
		 */
		public void choosePhotos(int result);
	}
}
