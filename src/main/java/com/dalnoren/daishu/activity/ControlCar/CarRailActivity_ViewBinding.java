/*
 * Connects CarRailActivity's annotated fields and click handler to the views in its layout, and
 * later disconnects them. The one-argument constructor uses the window's decor view as the root.
 * The two-argument constructor finds each id under that root, failing if a view is absent, then
 * casts it to the field's type and assigns it. The back icon and the confirm button also get
 * debouncing click listeners that forward to onViewClicked, and both views are kept so unbind can
 * remove those listeners. unbind clears the target reference, every bound field and both
 * listeners, and may run only once.
 */
package com.dalnoren.daishu.activity.ControlCar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnoren.daishu.R;

public class CarRailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value afterwards marks the bindings as already cleared.
   */
  private CarRailActivity target;

  /**
   * These two views are kept only so unbind can detach the click listeners set on them.
   */
  private View ivReturnTopbarView;
  private View btnConfirmCarRailView;

  @UiThread
  public CarRailActivity_ViewBinding(CarRailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarRailActivity_ViewBinding(final CarRailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description when the id is missing from the layout,
    // so a renamed view fails at bind time instead of surfacing later as a null field.
    view = Utils.findRequiredView(source, R.id.iv_return_topbar_fragment_car_control, "field 'mIvReturnTopbarFragmentCarControl' and method 'onViewClicked'");
    target.mIvReturnTopbarFragmentCarControl = Utils.castView(view, R.id.iv_return_topbar_fragment_car_control, "field 'mIvReturnTopbarFragmentCarControl'", ImageView.class);
    ivReturnTopbarView = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so a double
    // tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTitleTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.tv_title_topbar_fragment_car_control, "field 'mTvTitleTopbarFragmentCarControl'", TextView.class);
    target.mIvAddTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.iv_add_topbar_fragment_car_control, "field 'mIvAddTopbarFragmentCarControl'", ImageView.class);
    target.mIvModifyTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.iv_modify_topbar_fragment_car_control, "field 'mIvModifyTopbarFragmentCarControl'", TextView.class);
    target.mIvMingxiTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.iv_mingxi_topbar_fragment_car_control, "field 'mIvMingxiTopbarFragmentCarControl'", TextView.class);
    target.mRlTopbarManageFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.rl_topbar_manage_fragment_car_control, "field 'mRlTopbarManageFragmentCarControl'", RelativeLayout.class);
    target.mEtDistanceCarRailActivity = Utils.findRequiredViewAsType(source, R.id.et_distance_car_rail_activity, "field 'mEtDistanceCarRailActivity'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm_car_rail_activity, "field 'mBtnConfirmCarRailActivity' and method 'onViewClicked'");
    target.mBtnConfirmCarRailActivity = Utils.castView(view, R.id.btn_confirm_car_rail_activity, "field 'mBtnConfirmCarRailActivity'", Button.class);
    btnConfirmCarRailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CarRailActivity target = this.target;
    // A second call throws instead of silently doing nothing, because the target reference is
    // already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvReturnTopbarFragmentCarControl = null;
    target.mTvTitleTopbarFragmentCarControl = null;
    target.mIvAddTopbarFragmentCarControl = null;
    target.mIvModifyTopbarFragmentCarControl = null;
    target.mIvMingxiTopbarFragmentCarControl = null;
    target.mRlTopbarManageFragmentCarControl = null;
    target.mEtDistanceCarRailActivity = null;
    target.mBtnConfirmCarRailActivity = null;

    // Removing the listeners drops the anonymous classes' hold on the activity, so these views
    // stop calling into it after unbind.
    ivReturnTopbarView.setOnClickListener(null);
    ivReturnTopbarView = null;
    btnConfirmCarRailView.setOnClickListener(null);
    btnConfirmCarRailView = null;
  }
}
