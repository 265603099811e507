/*
 * Connects a CityPartnerActivity to its layout. Each field is filled by an id lookup under a root
 * view with a type check. Three views, the return icon, the store entry and the install-place
 * entry, get debounced listeners that forward to onViewClicked. Those three views are also held
 * here so unbind can remove their listeners before dropping them. The manage bar is bound as a
 * field only, with no listener, and unbind can run only once because a second call throws.
 */
package com.dalnoren.daishu.activity.partner;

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

public class CityPartnerActivity_ViewBinding implements Unbinder {
  private CityPartnerActivity target;

  /**
   * Each of these three fields keeps one clickable view only so that unbind can reach it later.
   */
  private View view2131297644;

  private View view2131297538;

  private View view2131296671;

  @UiThread
  public CityPartnerActivity_ViewBinding(CityPartnerActivity target) {
    // Uses the decor view as the search root, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CityPartnerActivity_ViewBinding(final CityPartnerActivity target, View source) {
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
    target.mTvTitleTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.tv_title_topbar_fragment_car_control, "field 'mTvTitleTopbarFragmentCarControl'", TextView.class);
    target.mIvAddTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.iv_add_topbar_fragment_car_control, "field 'mIvAddTopbarFragmentCarControl'", ImageView.class);
    target.mIvModifyTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.iv_modify_topbar_fragment_car_control, "field 'mIvModifyTopbarFragmentCarControl'", TextView.class);
    target.mIvMingxiTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.iv_mingxi_topbar_fragment_car_control, "field 'mIvMingxiTopbarFragmentCarControl'", TextView.class);
    // findRequiredViewAsType does the lookup and the type check in one step; it is used here
    // because this view needs no listener.
    target.mRlTopbarManageFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.rl_topbar_manage_fragment_car_control, "field 'mRlTopbarManageFragmentCarControl'", RelativeLayout.class);
    // The description names both the field and onViewClicked, so the IllegalStateException for a
    // missing view shows which binding needs it.
    view = Utils.findRequiredView(source, R.id.tv_store_city_partner, "field 'mTvStoreCityPartner' and method 'onViewClicked'");
    target.mTvStoreCityPartner = Utils.castView(view, R.id.tv_store_city_partner, "field 'mTvStoreCityPartner'", TextView.class);
    view2131297644 = view;
    // Store and install-place taps share onViewClicked, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_install_place_city_partner, "field 'mTvInstallPlaceCityPartner' and method 'onViewClicked'");
    target.mTvInstallPlaceCityPartner = Utils.castView(view, R.id.tv_install_place_city_partner, "field 'mTvInstallPlaceCityPartner'", TextView.class);
    view2131297538 = view;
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
    CityPartnerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null first makes any later unbind fail with IllegalStateException instead
    // of clearing the fields twice.
    this.target = null;

    target.mIvReturnTopbarFragmentCarControl = null;
    target.mTvTitleTopbarFragmentCarControl = null;
    target.mIvAddTopbarFragmentCarControl = null;
    target.mIvModifyTopbarFragmentCarControl = null;
    target.mIvMingxiTopbarFragmentCarControl = null;
    target.mRlTopbarManageFragmentCarControl = null;
    target.mTvStoreCityPartner = null;
    target.mTvInstallPlaceCityPartner = null;

    // Each listener is removed before its field is cleared, because that field is this object's
    // only reference to the view.
    view2131296671.setOnClickListener(null);
    view2131296671 = null;
    view2131297644.setOnClickListener(null);
    view2131297644 = null;
    view2131297538.setOnClickListener(null);
    view2131297538 = null;
  }
}
