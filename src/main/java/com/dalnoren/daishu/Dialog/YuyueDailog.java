/*
 * Shows an image loaded from imgurl and sized from the screen width. The picture itself acts as
 * the confirm button, and a separate image cancels. Tapping the picture calls the listener and
 * then closes the dialog; cancel only closes it. setImgurl must be called before initView loads
 * the image, and setListener before the picture is tapped.
 */
package com.dalnoren.daishu.Dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.Frame.dialog.BaseDialog;
import com.Frame.uitl.UIUtil;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.utils.DisplayImageOptionsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 预约生成dailog
 * 
 * @ClassName YuyueDailog
 */
public class YuyueDailog extends BaseDialog {

	public EnsureListener listener;
	private ImageView img_pic;
	private String imgurl;
	private int width;

	/**
	 * @param imgurl
	 *            the imgurl to set
	 */
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public YuyueDailog(Context context) {
		super(context);
	}

	public void setListener(EnsureListener listener) {
		this.listener = listener;
	}

	@Override
	protected int initLayoutId() {
		return R.layout.dlg_yuyue;
	}

	@Override
	protected void initWindow() {
		windowDeploy(-2, -2, Gravity.CENTER);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected void initView() {
		width = getContext().getResources().getDisplayMetrics().widthPixels;
		img_pic = (ImageView) getViewAndClick(R.id.img_pic);
		getViewAndClick(R.id.img_cancle);
		img_pic.getLayoutParams().width = (int) (width - UIUtil.px2dp(getContext(), 10));
		// Division by 3 is integer division done before multiplying by 4, so the height is four
		// thirds of the width rounded down. For example, a computed width of 1000 gives 333 * 4 =
		// 1332, not 1333.
		img_pic.getLayoutParams().height = ((int) (width - UIUtil.px2dp(getContext(), 10))/3)*4;
		ImageLoader.getInstance().displayImage(imgurl, img_pic,
				new DisplayImageOptionsUtils().circleImageInit());
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.img_cancle:
			dismiss();
			break;

		case R.id.img_pic:
			listener.ensure();
			dismiss();
			break;

		}
	}

	public interface EnsureListener {
		public void ensure();
	}
}
