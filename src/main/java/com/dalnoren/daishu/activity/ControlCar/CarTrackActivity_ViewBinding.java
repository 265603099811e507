/*
 * Connects CarTrackActivity's annotated fields and click handler to its layout's views, and
 * disconnects them on unbind. Each id is looked up under the root view, which is the decor view
 * when only the activity is given. A missing view or a wrong type fails at bind time. The back
 * icon and the top-bar manage area get debouncing listeners that forward to onViewClicked, and are
 * kept for unbind; the list and the SuperRefreshLayout are bound as fields only. unbind nulls the
 * target, every field and both listeners, and throws if it is called a second time.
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

public class CarTrackActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as already cleared.
   */
  private CarTrackActivity target;

  /**
   * The two clickable views are stored only so unbind can detach their listeners.
   */
  private View ivReturnTopbarView;
  private View rlTopbarManageView;

  @UiThread
  public CarTrackActivity_ViewBinding(CarTrackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarTrackActivity_ViewBinding(final CarTrackActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description when the id is absent, so a layout mismatch
    // shows up during binding instead of as a null field later.
    view = Utils.findRequiredView(source, R.id.iv_return_topbar_fragment_car_control, "field 'mIvReturnTopbarFragmentCarControl' and method 'onViewClicked'");
    target.mIvReturnTopbarFragmentCarControl = Utils.castView(view, R.id.iv_return_topbar_fragment_car_control, "field 'mIvReturnTopbarFragmentCarControl'", ImageView.class);
    ivReturnTopbarView = view;
    // The debouncing listener ignores repeated clicks in quick succession before forwarding to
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
    // The manage area is bound with a click listener as well, so its taps reach onViewClicked,
    // whose switch acts only on the back icon's id.
    view = Utils.findRequiredView(source, R.id.rl_topbar_manage_fragment_car_control, "field 'mRlTopbarManageFragmentCarControl' and method 'onViewClicked'");
    target.mRlTopbarManageFragmentCarControl = Utils.castView(view, R.id.rl_topbar_manage_fragment_car_control, "field 'mRlTopbarManageFragmentCarControl'", RelativeLayout.class);
    rlTopbarManageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLvAccreditCarTrackActivity = Utils.findRequiredViewAsType(source, R.id.lv_accredit_car_track_activity, "field 'mLvAccreditCarTrackActivity'", ListView.class);
    // The refresh layout is bound only as a field; its refresh and load-more callbacks are set by
    // the activity in initLv.
    target.mSrAccreditCarTrackActivity = Utils.findRequiredViewAsType(source, R.id.sr_accredit_car_track_activity, "field 'mSrAccreditCarTrackActivity'", SuperRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarTrackActivity target = this.target;
    // A second unbind call throws instead of silently repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvReturnTopbarFragmentCarControl = null;
    target.mTvTitleTopbarFragmentCarControl = null;
    target.mIvAddTopbarFragmentCarControl = null;
    target.mIvModifyTopbarFragmentCarControl = null;
    target.mIvMingxiTopbarFragmentCarControl = null;
    target.mRlTopbarManageFragmentCarControl = null;
    target.mLvAccreditCarTrackActivity = null;
    target.mSrAccreditCarTrackActivity = null;

    // Detaching the listeners keeps the views from calling into the activity after the bindings
    // are cleared.
    ivReturnTopbarView.setOnClickListener(null);
    ivReturnTopbarView = null;
    rlTopbarManageView.setOnClickListener(null);
    rlTopbarManageView = null;
  }
}
