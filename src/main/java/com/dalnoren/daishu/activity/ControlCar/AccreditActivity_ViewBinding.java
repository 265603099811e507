/*
 * Wires AccreditActivity's view fields and clicks to its layout. The constructor finds each view
 * by id in source, checks its type and stores it in the matching field. Five of the views also get
 * a debounced click listener that forwards to target.onViewClicked, and each of those views is
 * kept in a field so unbind can detach it. unbind clears the fields and listeners and may run only
 * once per binding. The views must already be inflated when a binding is built, since every lookup
 * is required.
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

public class AccreditActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private AccreditActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; the four fields below serve the
   * same purpose for the other clickable views.
   */
  private View view2131296671;

  private View view2131297254;

  private View view2131297424;

  private View view2131296471;

  private View view2131296339;

  @UiThread
  public AccreditActivity_ViewBinding(AccreditActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccreditActivity_ViewBinding(final AccreditActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an exception naming the field and method from this description
    // string when the id is absent from source.
    view = Utils.findRequiredView(source, R.id.iv_return_topbar_fragment_car_control, "field 'mIvReturnTopbarFragmentCarControl' and method 'onViewClicked'");
    target.mIvReturnTopbarFragmentCarControl = Utils.castView(view, R.id.iv_return_topbar_fragment_car_control, "field 'mIvReturnTopbarFragmentCarControl'", ImageView.class);
    view2131296671 = view;
    // DebouncingOnClickListener passes the click on through doClick and drops repeat clicks until
    // the current one has been handled, so a double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler are looked up and cast in one call.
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
    view = Utils.findRequiredView(source, R.id.tv_accredit_car_accredit_activity, "field 'mTvAccreditCarAccreditActivity' and method 'onViewClicked'");
    target.mTvAccreditCarAccreditActivity = Utils.castView(view, R.id.tv_accredit_car_accredit_activity, "field 'mTvAccreditCarAccreditActivity'", TextView.class);
    view2131297424 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The contact field also gets a listener here, though onViewClicked has no case for its id.
    view = Utils.findRequiredView(source, R.id.et_accredit_contact_accredit_activity, "field 'mEtAccreditContactAccreditActivity' and method 'onViewClicked'");
    target.mEtAccreditContactAccreditActivity = Utils.castView(view, R.id.et_accredit_contact_accredit_activity, "field 'mEtAccreditContactAccreditActivity'", EditText.class);
    view2131296471 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm_accredit_accredit_activity, "field 'mBtnConfirmAccreditAccreditActivity' and method 'onViewClicked'");
    target.mBtnConfirmAccreditAccreditActivity = Utils.castView(view, R.id.btn_confirm_accredit_accredit_activity, "field 'mBtnConfirmAccreditAccreditActivity'", Button.class);
    view2131296339 = view;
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
    AccreditActivity target = this.target;
    // target is nulled right after this check, so any repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views.
    target.mIvReturnTopbarFragmentCarControl = null;
    target.mTvTitleTopbarFragmentCarControl = null;
    target.mIvAddTopbarFragmentCarControl = null;
    target.mIvModifyTopbarFragmentCarControl = null;
    target.mIvMingxiTopbarFragmentCarControl = null;
    target.mRlTopbarManageFragmentCarControl = null;
    target.mTvAccreditCarAccreditActivity = null;
    target.mEtAccreditContactAccreditActivity = null;
    target.mBtnConfirmAccreditAccreditActivity = null;

    // Each listener is removed before the view reference is dropped, so the view no longer holds
    // the anonymous listener that refers to target.
    view2131296671.setOnClickListener(null);
    view2131296671 = null;
    view2131297254.setOnClickListener(null);
    view2131297254 = null;
    view2131297424.setOnClickListener(null);
    view2131297424 = null;
    view2131296471.setOnClickListener(null);
    view2131296471 = null;
    view2131296339.setOnClickListener(null);
    view2131296339 = null;
  }
}
