/*
 * Binds the recharge history screen's views into the activity's fields and connects two of them to
 * its onViewClicked handler through debounced click listeners. The other six views are only looked
 * up and stored. Each lookup throws if the id is absent or its type differs, so the layout must
 * provide all eight. unbind() nulls the activity's fields, then removes the two listeners through
 * saved view references, and throws if it is called a second time.
 */
package com.dalnoren.daishu.activity.ControlCar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.view.SuperRefreshLayout;

public class RechargeHistoryActivity_ViewBinding implements Unbinder {
  private RechargeHistoryActivity target;

  /**
   * This field and the next keep the back icon and title views, the only two with listeners, so
   * unbind() can detach them.
   */
  private View view2131296671;

  private View view2131297667;

  @UiThread
  public RechargeHistoryActivity_ViewBinding(RechargeHistoryActivity target) {
    // Searches from the window's decor view, so it has to run after setContentView, which is why
    // the activity binds right after setting its layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeHistoryActivity_ViewBinding(final RechargeHistoryActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_return_topbar_fragment_car_control, "field 'mIvReturnTopbarFragmentCarControl' and method 'onViewClicked'");
    target.mIvReturnTopbarFragmentCarControl = Utils.castView(view, R.id.iv_return_topbar_fragment_car_control, "field 'mIvReturnTopbarFragmentCarControl'", ImageView.class);
    view2131296671 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title is looked up in two steps like the back icon because it also needs a click
    // listener; the activity's handler has no case for it.
    view = Utils.findRequiredView(source, R.id.tv_title_topbar_fragment_car_control, "field 'mTvTitleTopbarFragmentCarControl' and method 'onViewClicked'");
    target.mTvTitleTopbarFragmentCarControl = Utils.castView(view, R.id.tv_title_topbar_fragment_car_control, "field 'mTvTitleTopbarFragmentCarControl'", TextView.class);
    view2131297667 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining six views are fetched and type-checked in one call each and get no listener.
    target.mIvAddTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.iv_add_topbar_fragment_car_control, "field 'mIvAddTopbarFragmentCarControl'", ImageView.class);
    target.mIvModifyTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.iv_modify_topbar_fragment_car_control, "field 'mIvModifyTopbarFragmentCarControl'", TextView.class);
    target.mIvMingxiTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.iv_mingxi_topbar_fragment_car_control, "field 'mIvMingxiTopbarFragmentCarControl'", TextView.class);
    target.mRlTopbarManageFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.rl_topbar_manage_fragment_car_control, "field 'mRlTopbarManageFragmentCarControl'", RelativeLayout.class);
    target.mListviewRechargeHistory = Utils.findRequiredViewAsType(source, R.id.listview_recharge_history, "field 'mListviewRechargeHistory'", ListView.class);
    // The refresh layout is cast to SuperRefreshLayout, so the layout must use that class or a
    // subclass for this id.
    target.mSrRechargeHistory = Utils.findRequiredViewAsType(source, R.id.sr_recharge_history, "field 'mSrRechargeHistory'", SuperRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeHistoryActivity target = this.target;
    // A second unbind() finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvReturnTopbarFragmentCarControl = null;
    target.mTvTitleTopbarFragmentCarControl = null;
    target.mIvAddTopbarFragmentCarControl = null;
    target.mIvModifyTopbarFragmentCarControl = null;
    target.mIvMingxiTopbarFragmentCarControl = null;
    target.mRlTopbarManageFragmentCarControl = null;
    target.mListviewRechargeHistory = null;
    target.mSrRechargeHistory = null;

    // Both saved views are non-null here, since the constructor assigned them or threw before
    // returning.
    view2131296671.setOnClickListener(null);
    view2131296671 = null;
    view2131297667.setOnClickListener(null);
    view2131297667 = null;
  }
}
