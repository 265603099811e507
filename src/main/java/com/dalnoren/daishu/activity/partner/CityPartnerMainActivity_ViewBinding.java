/*
 * Connects CityPartnerMainActivity to its layout for Butter Knife. The constructor looks up each
 * annotated view by id and stores it in the activity's matching field. For the six clickable
 * views, it also attaches a click listener that forwards to onViewClicked and keeps the view in
 * this object's own fields, so unbind can detach those listeners later. unbind clears the
 * activity's view fields and the listeners, and may run only once. Until then, the binder holds
 * the activity as target.
 */
package com.dalnoren.daishu.activity.partner;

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

/**
 * A class offering Butter Knife bindings for com.dalnoren.daishu.activity.partner.CityPartnerMainActivity
 */
public class CityPartnerMainActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private CityPartnerMainActivity target;

  /**
   * This field and the five below hold the clickable views, in the order the constructor finds
   * them starting with the return icon, so unbind can remove their listeners without looking the
   * views up again.
   */
  private View view2131296671;

  private View view2131296360;

  private View view2131297645;

  private View view2131297694;

  private View view2131297670;

  private View view2131297539;

  @UiThread
  public CityPartnerMainActivity_ViewBinding(CityPartnerMainActivity target) {
    // With only the activity given, views are searched from the window's decor view, which holds
    // everything set by setContentView. The layout must therefore be set before binding, as
    // onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CityPartnerMainActivity_ViewBinding(final CityPartnerMainActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails, with this description in its message, if the id is absent from
    // source. The description names both the field and the handler because this view feeds both.
    view = Utils.findRequiredView(source, R.id.iv_return_topbar_fragment_car_control, "field 'mIvReturnTopbarFragmentCarControl' and method 'onViewClicked'");
    // castView checks that the view really is an ImageView before assigning it, and names the
    // field in the error if it is not.
    target.mIvReturnTopbarFragmentCarControl = Utils.castView(view, R.id.iv_return_topbar_fragment_car_control, "field 'mIvReturnTopbarFragmentCarControl'", ImageView.class);
    view2131296671 = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before calling doClick. doClick
    // passes the clicked view to the shared onViewClicked handler, whose switch picks the action
    // by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handling are found and type-checked in a single call.
    target.mTvTitleTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.tv_title_topbar_fragment_car_control, "field 'mTvTitleTopbarFragmentCarControl'", TextView.class);
    target.mIvAddTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.iv_add_topbar_fragment_car_control, "field 'mIvAddTopbarFragmentCarControl'", ImageView.class);
    // The modify view is looked up as a TextView, matching the type of the activity field.
    target.mIvModifyTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.iv_modify_topbar_fragment_car_control, "field 'mIvModifyTopbarFragmentCarControl'", TextView.class);
    target.mIvBgCityPartnerMainActivity = Utils.findRequiredViewAsType(source, R.id.iv_bg_city_partner_main_activity, "field 'mIvBgCityPartnerMainActivity'", ImageView.class);
    target.mTvTixianCityPartnerMainActivity = Utils.findRequiredViewAsType(source, R.id.tv_tixian_city_partner_main_activity, "field 'mTvTixianCityPartnerMainActivity'", TextView.class);
    target.mRlCicleCityPartnerMainActivity = Utils.findRequiredViewAsType(source, R.id.rl_cicle_city_partner_main_activity, "field 'mRlCicleCityPartnerMainActivity'", RelativeLayout.class);
    target.mTvDanweiCityPartnerMainActivity = Utils.findRequiredViewAsType(source, R.id.tv_danwei_city_partner_main_activity, "field 'mTvDanweiCityPartnerMainActivity'", TextView.class);
    // Each remaining clickable view repeats the same steps: find, cast, remember in a field,
    // attach the listener.
    view = Utils.findRequiredView(source, R.id.btn_tixian_city_partner_main_activity, "field 'mBtnTixianCityPartnerMainActivity' and method 'onViewClicked'");
    target.mBtnTixianCityPartnerMainActivity = Utils.castView(view, R.id.btn_tixian_city_partner_main_activity, "field 'mBtnTixianCityPartnerMainActivity'", Button.class);
    view2131296360 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvLeijishouyiCityPartnerMainActivity = Utils.findRequiredViewAsType(source, R.id.tv_leijishouyi_city_partner_main_activity, "field 'mTvLeijishouyiCityPartnerMainActivity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_store_guanli_city_partner_main_activity, "field 'mTvStoreGuanliCityPartnerMainActivity' and method 'onViewClicked'");
    target.mTvStoreGuanliCityPartnerMainActivity = Utils.castView(view, R.id.tv_store_guanli_city_partner_main_activity, "field 'mTvStoreGuanliCityPartnerMainActivity'", TextView.class);
    view2131297645 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zhangdan_guanli_city_partner_main_activity, "field 'mTvZhangdanGuanliCityPartnerMainActivity' and method 'onViewClicked'");
    target.mTvZhangdanGuanliCityPartnerMainActivity = Utils.castView(view, R.id.tv_zhangdan_guanli_city_partner_main_activity, "field 'mTvZhangdanGuanliCityPartnerMainActivity'", TextView.class);
    view2131297694 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tixian_mingxi_city_partner_main_activity, "field 'mTvTixianMingxiCityPartnerMainActivity' and method 'onViewClicked'");
    target.mTvTixianMingxiCityPartnerMainActivity = Utils.castView(view, R.id.tv_tixian_mingxi_city_partner_main_activity, "field 'mTvTixianMingxiCityPartnerMainActivity'", TextView.class);
    view2131297670 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_install_store_city_partner_main_activity, "field 'mTvInstallStoreCityPartnerMainActivity' and method 'onViewClicked'");
    target.mTvInstallStoreCityPartnerMainActivity = Utils.castView(view, R.id.tv_install_store_city_partner_main_activity, "field 'mTvInstallStoreCityPartnerMainActivity'", TextView.class);
    view2131297539 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * CallSuper requires any subclass override to call this method.
   */
  @Override
  @CallSuper
  public void unbind() {
    CityPartnerMainActivity target = this.target;
    // A second call finds target already null and throws, so unbind must run at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first stops the binder from keeping the activity reachable.
    this.target = null;

    // Nulling these fields drops the activity's references to its views. Any use of them
    // afterwards throws NullPointerException.
    target.mIvReturnTopbarFragmentCarControl = null;
    target.mTvTitleTopbarFragmentCarControl = null;
    target.mIvAddTopbarFragmentCarControl = null;
    target.mIvModifyTopbarFragmentCarControl = null;
    target.mIvBgCityPartnerMainActivity = null;
    target.mTvTixianCityPartnerMainActivity = null;
    target.mRlCicleCityPartnerMainActivity = null;
    target.mTvDanweiCityPartnerMainActivity = null;
    target.mBtnTixianCityPartnerMainActivity = null;
    target.mTvLeijishouyiCityPartnerMainActivity = null;
    target.mTvStoreGuanliCityPartnerMainActivity = null;
    target.mTvZhangdanGuanliCityPartnerMainActivity = null;
    target.mTvTixianMingxiCityPartnerMainActivity = null;
    target.mTvInstallStoreCityPartnerMainActivity = null;

    // Each anonymous listener captured target, so removing the listeners breaks the path from the
    // views back to the activity.
    view2131296671.setOnClickListener(null);
    view2131296671 = null;
    view2131296360.setOnClickListener(null);
    view2131296360 = null;
    view2131297645.setOnClickListener(null);
    view2131297645 = null;
    view2131297694.setOnClickListener(null);
    view2131297694 = null;
    view2131297670.setOnClickListener(null);
    view2131297670 = null;
    view2131297539.setOnClickListener(null);
    view2131297539 = null;
  }
}
