/*
 * Connects RepairCarModeActivity's annotated fields to the views in its layout and wires three of
 * those views to its onViewClicked method; unbind undoes all of it. The constructor looks up each
 * id under the given root view and fails if a required view is missing or has the wrong type. It
 * keeps the three clickable views so that unbind can later detach their listeners. unbind may run
 * only once; a second call throws.
 */
package com.dalnoren.daishu.activity.ControlCar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnoren.daishu.R;

public class RepairCarModeActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs; null afterwards marks the bindings as cleared.
   */
  private RepairCarModeActivity target;

  /**
   * Stored only so unbind can remove the click listener from the return icon.
   */
  private View view2131296671;

  /**
   * Stored only so unbind can remove the click listener from the manage layout.
   */
  private View view2131297254;

  /**
   * Stored only so unbind can remove the click listener from the mode image.
   */
  private View view2131296663;

  @UiThread
  public RepairCarModeActivity_ViewBinding(RepairCarModeActivity target) {
    // Without an explicit root, the activity's window decor view is searched, so setContentView
    // must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RepairCarModeActivity_ViewBinding(final RepairCarModeActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and the method, and appears in the error raised when
    // the id is not found.
    view = Utils.findRequiredView(source, R.id.iv_return_topbar_fragment_car_control, "field 'mIvReturnTopbarFragmentCarControl' and method 'onViewClicked'");
    // Checks that the found view really is an ImageView before storing it in the field.
    target.mIvReturnTopbarFragmentCarControl = Utils.castView(view, R.id.iv_return_topbar_fragment_car_control, "field 'mIvReturnTopbarFragmentCarControl'", ImageView.class);
    view2131296671 = view;
    // DebouncingOnClickListener filters out rapid repeat clicks, so a quick double tap on the
    // return icon reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that only need a field are found and type-checked in one call and are not kept here,
    // because unbind has no listener to remove from them.
    target.mTvTitleTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.tv_title_topbar_fragment_car_control, "field 'mTvTitleTopbarFragmentCarControl'", TextView.class);
    target.mIvAddTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.iv_add_topbar_fragment_car_control, "field 'mIvAddTopbarFragmentCarControl'", ImageView.class);
    target.mIvModifyTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.iv_modify_topbar_fragment_car_control, "field 'mIvModifyTopbarFragmentCarControl'", TextView.class);
    target.mIvMingxiTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.iv_mingxi_topbar_fragment_car_control, "field 'mIvMingxiTopbarFragmentCarControl'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_topbar_manage_fragment_car_control, "field 'mRlTopbarManageFragmentCarControl' and method 'onViewClicked'");
    target.mRlTopbarManageFragmentCarControl = Utils.castView(view, R.id.rl_topbar_manage_fragment_car_control, "field 'mRlTopbarManageFragmentCarControl'", RelativeLayout.class);
    view2131297254 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvLogoRepairCarModeActivity = Utils.findRequiredViewAsType(source, R.id.iv_logo_repair_car_mode_activity, "field 'mIvLogoRepairCarModeActivity'", ImageView.class);
    target.mTvCarNumRepairCarModeActivity = Utils.findRequiredViewAsType(source, R.id.tv_car_num_repair_car_mode_activity, "field 'mTvCarNumRepairCarModeActivity'", TextView.class);
    // The mode image's clicks reach onViewClicked, which is what starts the server request to
    // change the mode.
    view = Utils.findRequiredView(source, R.id.iv_mode_repair_car_mode_activity, "field 'mIvModeRepairCarModeActivity' and method 'onViewClicked'");
    target.mIvModeRepairCarModeActivity = Utils.castView(view, R.id.iv_mode_repair_car_mode_activity, "field 'mIvModeRepairCarModeActivity'", ImageView.class);
    view2131296663 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvExplainRepairCarModeActivity = Utils.findRequiredViewAsType(source, R.id.tv_explain_repair_car_mode_activity, "field 'mTvExplainRepairCarModeActivity'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RepairCarModeActivity target = this.target;
    // Throws if bindings were already cleared, so each binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the views; code in the activity that
    // touches them after this sees null.
    target.mIvReturnTopbarFragmentCarControl = null;
    target.mTvTitleTopbarFragmentCarControl = null;
    target.mIvAddTopbarFragmentCarControl = null;
    target.mIvModifyTopbarFragmentCarControl = null;
    target.mIvMingxiTopbarFragmentCarControl = null;
    target.mRlTopbarManageFragmentCarControl = null;
    target.mIvLogoRepairCarModeActivity = null;
    target.mTvCarNumRepairCarModeActivity = null;
    target.mIvModeRepairCarModeActivity = null;
    target.mTvExplainRepairCarModeActivity = null;

    // Listeners are removed from the stored views so that they no longer call back into the
    // activity after unbinding.
    view2131296671.setOnClickListener(null);
    view2131296671 = null;
    view2131297254.setOnClickListener(null);
    view2131297254 = null;
    view2131296663.setOnClickListener(null);
    view2131296663 = null;
  }
}
