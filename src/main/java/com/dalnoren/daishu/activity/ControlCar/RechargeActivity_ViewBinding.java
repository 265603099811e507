/*
 * Looks up every view that the recharge activity layout needs and stores each one in a field of
 * the target activity. Ten of those views get a debounced click listener that forwards to the
 * activity's onViewClicked. The constructor must run once the layout is in place, because every
 * lookup throws if an id is missing or its widget has a different type. unbind() reverses the
 * work: it clears the activity's view fields, then detaches the listeners through the saved view
 * references, and it may be called only once.
 */
package com.dalnoren.daishu.activity.ControlCar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnoren.daishu.R;

public class RechargeActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields receive the views; unbind() sets it to null, and a second unbind() call
   * detects that null and throws.
   */
  private RechargeActivity target;

  /**
   * This field and the nine below keep the clickable views found in the constructor, so unbind()
   * can still remove their listeners after the activity's own fields have been nulled.
   */
  private View view2131296671;

  private View view2131296662;

  private View view2131296473;

  private View view2131296797;

  private View view2131296798;

  private View view2131296799;

  private View view2131296800;

  private View view2131296691;

  private View view2131296689;

  private View view2131296358;

  @UiThread
  public RechargeActivity_ViewBinding(RechargeActivity target) {
    // Uses the window's decor view as the search root, so it finds the views only after the
    // activity has set its content view; before that every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and castView are two separate steps here because the same View object is
    // both cast into the field and kept in view2131296671 for listener removal; the quoted text
    // only feeds the error message.
    view = Utils.findRequiredView(source, R.id.iv_return_topbar_fragment_car_control, "field 'mIvReturnTopbarFragmentCarControl' and method 'onViewClicked'");
    target.mIvReturnTopbarFragmentCarControl = Utils.castView(view, R.id.iv_return_topbar_fragment_car_control, "field 'mIvReturnTopbarFragmentCarControl'", ImageView.class);
    view2131296671 = view;
    // The debouncing listener ignores a click that arrives too soon after another one, so a quick
    // double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view shares target.onViewClicked, so that method has to tell them apart
        // by p0.getId().
        target.onViewClicked(p0);
      }
    });
    target.mTvTitleTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.tv_title_topbar_fragment_car_control, "field 'mTvTitleTopbarFragmentCarControl'", TextView.class);
    target.mIvAddTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.iv_add_topbar_fragment_car_control, "field 'mIvAddTopbarFragmentCarControl'", ImageView.class);
    // Cast as TextView in spite of the iv prefix, so the layout view with this id must be a
    // TextView or a subclass of it, or the lookup throws.
    target.mIvModifyTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.iv_modify_topbar_fragment_car_control, "field 'mIvModifyTopbarFragmentCarControl'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_mingxi_topbar_fragment_car_control, "field 'mIv_mingxi_topbar_fragment_car_control' and method 'onViewClicked'");
    target.mIv_mingxi_topbar_fragment_car_control = Utils.castView(view, R.id.iv_mingxi_topbar_fragment_car_control, "field 'mIv_mingxi_topbar_fragment_car_control'", TextView.class);
    view2131296662 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRlTopbarManageFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.rl_topbar_manage_fragment_car_control, "field 'mRlTopbarManageFragmentCarControl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.et_car_num_recharge_activity, "field 'mEtCarNumRechargeActivity' and method 'onViewClicked'");
    // The car number view is bound as a plain TextView and handled by click, not by text input.
    target.mEtCarNumRechargeActivity = Utils.castView(view, R.id.et_car_num_recharge_activity, "field 'mEtCarNumRechargeActivity'", TextView.class);
    view2131296473 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTopChongzhi1RechargeActivity = Utils.findRequiredViewAsType(source, R.id.tv_top_chongzhi1_recharge_activity, "field 'mTvTopChongzhi1RechargeActivity'", TextView.class);
    target.mTvBottomChongzhi1RechargeActivity = Utils.findRequiredViewAsType(source, R.id.tv_bottom_chongzhi1_recharge_activity, "field 'mTvBottomChongzhi1RechargeActivity'", TextView.class);
    // Each of the four chongzhi blocks binds a top and bottom TextView and then makes the
    // surrounding LinearLayout the click target, so a tap anywhere in the block reaches
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.ll_chongzhi1_recharge_activity, "field 'mLlChongzhi1RechargeActivity' and method 'onViewClicked'");
    target.mLlChongzhi1RechargeActivity = Utils.castView(view, R.id.ll_chongzhi1_recharge_activity, "field 'mLlChongzhi1RechargeActivity'", LinearLayout.class);
    view2131296797 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTopChongzhi2RechargeActivity = Utils.findRequiredViewAsType(source, R.id.tv_top_chongzhi2_recharge_activity, "field 'mTvTopChongzhi2RechargeActivity'", TextView.class);
    target.mTvBottomChongzhi2RechargeActivity = Utils.findRequiredViewAsType(source, R.id.tv_bottom_chongzhi2_recharge_activity, "field 'mTvBottomChongzhi2RechargeActivity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_chongzhi2_recharge_activity, "field 'mLlChongzhi2RechargeActivity' and method 'onViewClicked'");
    target.mLlChongzhi2RechargeActivity = Utils.castView(view, R.id.ll_chongzhi2_recharge_activity, "field 'mLlChongzhi2RechargeActivity'", LinearLayout.class);
    view2131296798 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTopChongzhi3RechargeActivity = Utils.findRequiredViewAsType(source, R.id.tv_top_chongzhi3_recharge_activity, "field 'mTvTopChongzhi3RechargeActivity'", TextView.class);
    target.mTvBottomChongzhi3RechargeActivity = Utils.findRequiredViewAsType(source, R.id.tv_bottom_chongzhi3_recharge_activity, "field 'mTvBottomChongzhi3RechargeActivity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_chongzhi3_recharge_activity, "field 'mLlChongzhi3RechargeActivity' and method 'onViewClicked'");
    target.mLlChongzhi3RechargeActivity = Utils.castView(view, R.id.ll_chongzhi3_recharge_activity, "field 'mLlChongzhi3RechargeActivity'", LinearLayout.class);
    view2131296799 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTopChongzhi4RechargeActivity = Utils.findRequiredViewAsType(source, R.id.tv_top_chongzhi4_recharge_activity, "field 'mTvTopChongzhi4RechargeActivity'", TextView.class);
    target.mTvBottomChongzhi4RechargeActivity = Utils.findRequiredViewAsType(source, R.id.tv_bottom_chongzhi4_recharge_activity, "field 'mTvBottomChongzhi4RechargeActivity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_chongzhi4_recharge_activity, "field 'mLlChongzhi4RechargeActivity' and method 'onViewClicked'");
    target.mLlChongzhi4RechargeActivity = Utils.castView(view, R.id.ll_chongzhi4_recharge_activity, "field 'mLlChongzhi4RechargeActivity'", LinearLayout.class);
    view2131296800 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvChongzhiDateRechargeActivity = Utils.findRequiredViewAsType(source, R.id.tv_chongzhi_date_recharge_activity, "field 'mTvChongzhiDateRechargeActivity'", TextView.class);
    // The date TextView above gets no listener, while the two image views here both do and share
    // the same handler.
    view = Utils.findRequiredView(source, R.id.iv_zhifubao_recharge_activity, "field 'mIvZhifubaoRechargeActivity' and method 'onViewClicked'");
    target.mIvZhifubaoRechargeActivity = Utils.castView(view, R.id.iv_zhifubao_recharge_activity, "field 'mIvZhifubaoRechargeActivity'", ImageView.class);
    view2131296691 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_weixin_recharge_activity, "field 'mIvWeixinRechargeActivity' and method 'onViewClicked'");
    target.mIvWeixinRechargeActivity = Utils.castView(view, R.id.iv_weixin_recharge_activity, "field 'mIvWeixinRechargeActivity'", ImageView.class);
    view2131296689 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit_recharge_activity, "field 'mBtnSubmitRechargeActivity' and method 'onViewClicked'");
    // The submit button is the last clickable view; its reference goes into view2131296358 like
    // the others.
    target.mBtnSubmitRechargeActivity = Utils.castView(view, R.id.btn_submit_recharge_activity, "field 'mBtnSubmitRechargeActivity'", Button.class);
    view2131296358 = view;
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
    // Copies target to a local and nulls the field before any other work, so a repeated call fails
    // at the check instead of clearing things twice.
    RechargeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears all 23 view fields on the activity, so its references to the layout are dropped after
    // unbinding.
    target.mIvReturnTopbarFragmentCarControl = null;
    target.mTvTitleTopbarFragmentCarControl = null;
    target.mIvAddTopbarFragmentCarControl = null;
    target.mIvModifyTopbarFragmentCarControl = null;
    target.mIv_mingxi_topbar_fragment_car_control = null;
    target.mRlTopbarManageFragmentCarControl = null;
    target.mEtCarNumRechargeActivity = null;
    target.mTvTopChongzhi1RechargeActivity = null;
    target.mTvBottomChongzhi1RechargeActivity = null;
    target.mLlChongzhi1RechargeActivity = null;
    target.mTvTopChongzhi2RechargeActivity = null;
    target.mTvBottomChongzhi2RechargeActivity = null;
    target.mLlChongzhi2RechargeActivity = null;
    target.mTvTopChongzhi3RechargeActivity = null;
    target.mTvBottomChongzhi3RechargeActivity = null;
    target.mLlChongzhi3RechargeActivity = null;
    target.mTvTopChongzhi4RechargeActivity = null;
    target.mTvBottomChongzhi4RechargeActivity = null;
    target.mLlChongzhi4RechargeActivity = null;
    target.mTvChongzhiDateRechargeActivity = null;
    target.mIvZhifubaoRechargeActivity = null;
    target.mIvWeixinRechargeActivity = null;
    target.mBtnSubmitRechargeActivity = null;

    // These references are all non-null here, because the constructor either assigned all ten or
    // threw before the object existed.
    view2131296671.setOnClickListener(null);
    view2131296671 = null;
    view2131296662.setOnClickListener(null);
    view2131296662 = null;
    view2131296473.setOnClickListener(null);
    view2131296473 = null;
    view2131296797.setOnClickListener(null);
    view2131296797 = null;
    view2131296798.setOnClickListener(null);
    view2131296798 = null;
    view2131296799.setOnClickListener(null);
    view2131296799 = null;
    view2131296800.setOnClickListener(null);
    view2131296800 = null;
    view2131296691.setOnClickListener(null);
    view2131296691 = null;
    view2131296689.setOnClickListener(null);
    view2131296689 = null;
    view2131296358.setOnClickListener(null);
    view2131296358 = null;
  }
}
