/*
 * Connects CarShop1Activity's annotated fields to the views in its layout, wires the return icon's
 * click to onViewClicked, and undoes both on unbind. The one-argument constructor hands the
 * activity's decor view to the two-argument one, which does every lookup and requires each view to
 * be present. unbind clears its own target reference first, so a second call throws. It then sets
 * every bound field to null and removes the click listener it added.
 */
package com.dalnoren.daishu.activity.usercenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnoren.daishu.R;

public class CarShop1Activity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind so that unbind can null the target's fields; a null value afterwards marks
   * the binding as cleared.
   */
  private CarShop1Activity target;

  /**
   * Kept only so that unbind can remove the click listener set on this view.
   */
  private View ivReturnView;

  @UiThread
  public CarShop1Activity_ViewBinding(CarShop1Activity target) {
    // Searching from the decor view covers the whole window, including the content set by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarShop1Activity_ViewBinding(final CarShop1Activity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and the method, and appears in the error raised when
    // the id is not found.
    view = Utils.findRequiredView(source, R.id.iv_return_topbar_fragment_car_control, "field 'mIvReturnTopbarFragmentCarControl' and method 'onViewClicked'");
    target.mIvReturnTopbarFragmentCarControl = Utils.castView(view, R.id.iv_return_topbar_fragment_car_control, "field 'mIvReturnTopbarFragmentCarControl'", ImageView.class);
    ivReturnView = view;
    // DebouncingOnClickListener collapses rapid repeated clicks into one call, so finish is not
    // triggered several times by a burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // Each remaining field is found and cast in one call, which fails if the id is absent or the
    // view has a different type.
    target.mTvTitleTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.tv_title_topbar_fragment_car_control, "field 'mTvTitleTopbarFragmentCarControl'", TextView.class);
    target.mIvAddTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.iv_add_topbar_fragment_car_control, "field 'mIvAddTopbarFragmentCarControl'", ImageView.class);
    target.mIvModifyTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.iv_modify_topbar_fragment_car_control, "field 'mIvModifyTopbarFragmentCarControl'", TextView.class);
    target.mIvMingxiTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.iv_mingxi_topbar_fragment_car_control, "field 'mIvMingxiTopbarFragmentCarControl'", TextView.class);
    target.mRlTopbarManageFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.rl_topbar_manage_fragment_car_control, "field 'mRlTopbarManageFragmentCarControl'", RelativeLayout.class);
    target.mLvTabShopCarActivity = Utils.findRequiredViewAsType(source, R.id.lv_tab_shop_car_activity, "field 'mLvTabShopCarActivity'", ListView.class);
    target.mRecyclerViewShopCarActivity = Utils.findRequiredViewAsType(source, R.id.recycler_view_shop_car_activity, "field 'mRecyclerViewShopCarActivity'", RecyclerView.class);
    target.mSrLayoutShopCarActivity = Utils.findRequiredViewAsType(source, R.id.sr_layout_shop_car_activity, "field 'mSrLayoutShopCarActivity'", SwipeRefreshLayout.class);
    target.mLl_root_shop_car_activity = Utils.findRequiredViewAsType(source, R.id.ll_root_shop_car_activity, "field 'mLl_root_shop_car_activity'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarShop1Activity target = this.target;
    // Checked first so that a second unbind fails with a clear message instead of working on a
    // cleared binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvReturnTopbarFragmentCarControl = null;
    target.mTvTitleTopbarFragmentCarControl = null;
    target.mIvAddTopbarFragmentCarControl = null;
    target.mIvModifyTopbarFragmentCarControl = null;
    target.mIvMingxiTopbarFragmentCarControl = null;
    target.mRlTopbarManageFragmentCarControl = null;
    target.mLvTabShopCarActivity = null;
    target.mRecyclerViewShopCarActivity = null;
    target.mSrLayoutShopCarActivity = null;
    target.mLl_root_shop_car_activity = null;

    // Removing the listener drops the anonymous listener's reference to the activity held by this
    // view.
    ivReturnView.setOnClickListener(null);
    ivReturnView = null;
  }
}
