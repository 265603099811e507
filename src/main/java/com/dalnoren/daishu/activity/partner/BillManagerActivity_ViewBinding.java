/*
 * Wires the views of a BillManagerActivity layout into the activity's fields and sends taps on the
 * return icon and the manage bar to its onViewClicked; unbind undoes all of it. The constructor
 * finds each view by id under a root view, checks its type and assigns it directly into the
 * activity's fields. The two clickable views are also kept in this object so that unbind can
 * detach their listeners. Binding has to happen after the activity's content view is set, and
 * unbind can be called only once.
 */
package com.dalnoren.daishu.activity.partner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnoren.daishu.R;

public class BillManagerActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already released.
   */
  private BillManagerActivity target;

  /**
   * Held only so unbind can remove the click listener added to this view.
   */
  private View view2131297254;

  /**
   * Held for the same reason, for the return icon.
   */
  private View view2131296671;

  @UiThread
  public BillManagerActivity_ViewBinding(BillManagerActivity target) {
    // Uses the window's decor view as the search root, so every view in the content layout can be
    // found; if this runs before setContentView, the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BillManagerActivity_ViewBinding(final BillManagerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, with this text in its message, when no view
    // has the id; castView does the same when the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_return_topbar_fragment_car_control, "field 'mIvReturnTopbarFragmentCarControl' and method 'onViewClicked'");
    target.mIvReturnTopbarFragmentCarControl = Utils.castView(view, R.id.iv_return_topbar_fragment_car_control, "field 'mIvReturnTopbarFragmentCarControl'", ImageView.class);
    view2131296671 = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so a double tap on
    // the return icon runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTitleTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.tv_title_topbar_fragment_car_control, "field 'mTvTitleTopbarFragmentCarControl'", TextView.class);
    target.mIvAddTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.iv_add_topbar_fragment_car_control, "field 'mIvAddTopbarFragmentCarControl'", ImageView.class);
    // castView checks against TextView here, so the layout's view with this id must be a TextView
    // or a subclass of it.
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
    target.mTbLayoutPartnerStore = Utils.findRequiredViewAsType(source, R.id.tb_layout_partner_store, "field 'mTbLayoutPartnerStore'", TabLayout.class);
    target.mViewpagerPartnerStore = Utils.findRequiredViewAsType(source, R.id.viewpager_partner_store, "field 'mViewpagerPartnerStore'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BillManagerActivity target = this.target;
    // A second call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvReturnTopbarFragmentCarControl = null;
    target.mTvTitleTopbarFragmentCarControl = null;
    target.mIvAddTopbarFragmentCarControl = null;
    target.mIvModifyTopbarFragmentCarControl = null;
    target.mIvMingxiTopbarFragmentCarControl = null;
    target.mRlTopbarManageFragmentCarControl = null;
    target.mTbLayoutPartnerStore = null;
    target.mViewpagerPartnerStore = null;

    // Removing the listeners releases the anonymous listeners that capture target, so the views no
    // longer keep the activity reachable.
    view2131296671.setOnClickListener(null);
    view2131296671 = null;
    view2131297254.setOnClickListener(null);
    view2131297254 = null;
  }
}
