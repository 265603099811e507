/*
 * Wires BlueToothActivity's views from a root view into the activity's fields. The three clickable
 * views, return, device list and bind button, all route to onViewClicked through a debouncing
 * listener, so the activity tells them apart by view id. unbind reverses the work by clearing
 * every field and detaching the three listeners. A second call to unbind throws, because the
 * target is cleared on the first call.
 */
package com.dalnoren.daishu.activity.ControlCar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnoren.daishu.R;

public class BlueToothActivity_ViewBinding implements Unbinder {
  private BlueToothActivity target;

  /**
   * Clickable views are kept here so that unbind can detach their listeners after the activity's
   * fields are nulled.
   */
  private View viewReturn;
  private View viewBlueList;
  private View viewBind;

  @UiThread
  public BlueToothActivity_ViewBinding(BlueToothActivity target) {
    // Binding to an activity searches its whole decor view for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BlueToothActivity_ViewBinding(final BlueToothActivity target, View source) {
    this.target = target;

    // Fails with an exception naming the field and method when the id is missing from the layout,
    // rather than leaving a null field.
    View view = Utils.findRequiredView(source, R.id.iv_return_topbar_fragment_car_control, "field 'mIvReturnTopbarFragmentCarControl' and method 'onViewClicked'");
    target.mIvReturnTopbarFragmentCarControl = Utils.castView(view, R.id.iv_return_topbar_fragment_car_control, "field 'mIvReturnTopbarFragmentCarControl'", ImageView.class);
    viewReturn = view;
    // The debouncing listener filters rapid repeated clicks before handing the view to
    // onViewClicked.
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
    target.mTvBindBlueToothBlueToothActivity = Utils.findRequiredViewAsType(source, R.id.tv_bind_blue_tooth_blue_tooth_activity, "field 'mTvBindBlueToothBlueToothActivity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_blue_list_blue_tooth_activity, "field 'mTv_blue_list_blue_tooth_activity' and method 'onViewClicked'");
    target.mTv_blue_list_blue_tooth_activity = Utils.castView(view, R.id.tv_blue_list_blue_tooth_activity, "field 'mTv_blue_list_blue_tooth_activity'", TextView.class);
    viewBlueList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bind_blue_tooth_blue_tooth_activity, "field 'mBtnBindBlueToothBlueToothActivity' and method 'onViewClicked'");
    target.mBtnBindBlueToothBlueToothActivity = Utils.castView(view, R.id.btn_bind_blue_tooth_blue_tooth_activity, "field 'mBtnBindBlueToothBlueToothActivity'", Button.class);
    viewBind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTv_blue_explain_blue_tooth_activity = Utils.findRequiredViewAsType(source, R.id.tv_blue_explain_blue_tooth_activity, "field 'mTv_blue_explain_blue_tooth_activity'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlueToothActivity target = this.target;
    // The target is nulled right after this check, so any repeated unbind call ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvReturnTopbarFragmentCarControl = null;
    target.mTvTitleTopbarFragmentCarControl = null;
    target.mIvAddTopbarFragmentCarControl = null;
    target.mIvModifyTopbarFragmentCarControl = null;
    target.mIvMingxiTopbarFragmentCarControl = null;
    target.mRlTopbarManageFragmentCarControl = null;
    target.mTvBindBlueToothBlueToothActivity = null;
    target.mTv_blue_list_blue_tooth_activity = null;
    target.mBtnBindBlueToothBlueToothActivity = null;
    target.mTv_blue_explain_blue_tooth_activity = null;

    // Listeners are removed so that the views no longer call into the unbound activity.
    viewReturn.setOnClickListener(null);
    viewReturn = null;
    viewBlueList.setOnClickListener(null);
    viewBlueList = null;
    viewBind.setOnClickListener(null);
    viewBind = null;
  }
}
