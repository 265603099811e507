package com.dalnoren.daishu.activity.partner;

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

/**
 * Binds InstallStoreOrderListActivity's annotated fields and its two clicks (the return icon and
 * the manage bar, id 2131297254 = R.id.rl_topbar_manage_fragment_car_control) to onViewClicked.
 */
public class InstallStoreOrderListActivity_ViewBinding implements Unbinder {
  private InstallStoreOrderListActivity target;

  /**
   * Kept so unbind can take the click listener off the return icon.
   */
  private View view2131296671;

  /**
   * Kept so unbind can take the click listener off the manage bar.
   */
  private View view2131297254;

  @UiThread
  public InstallStoreOrderListActivity_ViewBinding(InstallStoreOrderListActivity target) {
    // Binds against the window's decor view, so this must run after setContentView or the required
    // views are not found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InstallStoreOrderListActivity_ViewBinding(final InstallStoreOrderListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout; the message names the field
    // and method that needed it.
    view = Utils.findRequiredView(source, R.id.iv_return_topbar_fragment_car_control, "field 'mIvReturnTopbarFragmentCarControl' and method 'onViewClicked'");
    target.mIvReturnTopbarFragmentCarControl = Utils.castView(view, R.id.iv_return_topbar_fragment_car_control, "field 'mIvReturnTopbarFragmentCarControl'", ImageView.class);
    view2131296671 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run again after
    // the first, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title and the three other top bar views are bound as fields only, with no click
    // handling.
    target.mTvTitleTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.tv_title_topbar_fragment_car_control, "field 'mTvTitleTopbarFragmentCarControl'", TextView.class);
    target.mIvMingxiTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.iv_mingxi_topbar_fragment_car_control, "field 'mIvMingxiTopbarFragmentCarControl'", TextView.class);
    target.mIvAddTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.iv_add_topbar_fragment_car_control, "field 'mIvAddTopbarFragmentCarControl'", ImageView.class);
    target.mIvModifyTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.iv_modify_topbar_fragment_car_control, "field 'mIvModifyTopbarFragmentCarControl'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_topbar_manage_fragment_car_control, "field 'mRlTopbarManageFragmentCarControl' and method 'onViewClicked'");
    target.mRlTopbarManageFragmentCarControl = Utils.castView(view, R.id.rl_topbar_manage_fragment_car_control, "field 'mRlTopbarManageFragmentCarControl'", RelativeLayout.class);
    view2131297254 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mListviewInstallStoreOrderListActivity = Utils.findRequiredViewAsType(source, R.id.listview_install_store_order_list_activity, "field 'mListviewInstallStoreOrderListActivity'", ListView.class);
    target.mSrInstallStoreOrderListActivity = Utils.findRequiredViewAsType(source, R.id.sr_install_store_order_list_activity, "field 'mSrInstallStoreOrderListActivity'", SuperRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Target is read and nulled first, so a second unbind throws IllegalStateException instead of
    // running again.
    InstallStoreOrderListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity's views be released after unbind.
    target.mIvReturnTopbarFragmentCarControl = null;
    target.mTvTitleTopbarFragmentCarControl = null;
    target.mIvMingxiTopbarFragmentCarControl = null;
    target.mIvAddTopbarFragmentCarControl = null;
    target.mIvModifyTopbarFragmentCarControl = null;
    target.mRlTopbarManageFragmentCarControl = null;
    target.mListviewInstallStoreOrderListActivity = null;
    target.mSrInstallStoreOrderListActivity = null;

    // The listeners hold the target, so they are removed to keep the views from pointing back at
    // it.
    view2131296671.setOnClickListener(null);
    view2131296671 = null;
    view2131297254.setOnClickListener(null);
    view2131297254 = null;
  }
}
