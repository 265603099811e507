/*
 * Connects RecommendMoneyActivity's annotated fields and click method to views found under a root
 * view, and releases them again. The constructor looks up each view by id, throws if it is absent
 * or of the wrong type, stores it in the activity's field, and attaches debounced click listeners
 * that route the return icon and the manage bar to onViewClicked. Those two views are also kept
 * here so that unbind can detach their listeners. unbind can run only once; a second call throws
 * because target has already been cleared.
 */
package com.dalnoren.daishu.activity;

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

public class RecommendMoneyActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; set to null by unbind, which marks the bindings as cleared.
   */
  private RecommendMoneyActivity target;

  /**
   * Return icon, kept so unbind can remove its click listener.
   */
  private View view2131296671;

  /**
   * Manage bar, kept so unbind can remove its click listener.
   */
  private View view2131297254;

  @UiThread
  public RecommendMoneyActivity_ViewBinding(RecommendMoneyActivity target) {
    // Binds against the window's decor view, so the content view must already be set, as onCreate
    // does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecommendMoneyActivity_ViewBinding(final RecommendMoneyActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not found; the string names the field and method for
    // that error message.
    view = Utils.findRequiredView(source, R.id.iv_return_topbar_fragment_car_control, "field 'mIvReturnTopbarFragmentCarControl' and method 'onViewClicked'");
    target.mIvReturnTopbarFragmentCarControl = Utils.castView(view, R.id.iv_return_topbar_fragment_car_control, "field 'mIvReturnTopbarFragmentCarControl'", ImageView.class);
    view2131296671 = view;
    // The debouncing listener ignores rapid repeat clicks before forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType also checks the view's class, so a layout that changes the view type
    // fails here instead of at first use.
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
    target.mLvRecommendActivity = Utils.findRequiredViewAsType(source, R.id.lv_recommend_activity, "field 'mLvRecommendActivity'", ListView.class);
    target.mSrRecommendActivity = Utils.findRequiredViewAsType(source, R.id.sr_recommend_activity, "field 'mSrRecommendActivity'", SuperRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendMoneyActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvReturnTopbarFragmentCarControl = null;
    target.mTvTitleTopbarFragmentCarControl = null;
    target.mIvAddTopbarFragmentCarControl = null;
    target.mIvModifyTopbarFragmentCarControl = null;
    target.mIvMingxiTopbarFragmentCarControl = null;
    target.mRlTopbarManageFragmentCarControl = null;
    target.mLvRecommendActivity = null;
    target.mSrRecommendActivity = null;

    // Listeners are removed so these views no longer reach the activity through them.
    view2131296671.setOnClickListener(null);
    view2131296671 = null;
    view2131297254.setOnClickListener(null);
    view2131297254 = null;
  }
}
