/*
 * Connects AccountBalanceActivity's fields to views in its layout and forwards clicks to its
 * onViewClicked method. The constructor looks up each id under a root view and casts the result to
 * the field's type. For the five clickable ids, it also keeps the view in a private field and
 * attaches a debouncing click listener. unbind reverses this work: it nulls every bound field on
 * the activity, detaches the five listeners and clears the kept references. It may run only once
 * per instance.
 */
package com.dalnoren.daishu.activity.usercenter;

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

public class AccountBalanceActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; a null value marks the binding as already
     * released.
     */
    private AccountBalanceActivity target;

    /**
     * Views that received click listeners, held so unbind can detach them. Each is assigned once
     * in the constructor.
     */
    private View view7f080162;
    private View view7f08015f;
    private View view7f0802ac;
    private View view7f0802e5;
    private View view7f08005f;

    @UiThread
    public AccountBalanceActivity_ViewBinding(AccountBalanceActivity target) {
        // Searches from the window's decor view, so the activity's content view must already be
        // set, as onCreate does before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AccountBalanceActivity_ViewBinding(final AccountBalanceActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with an exception quoting this description when the id is absent
        // under source. castView likewise reports a view whose type does not match the field.
        view = Utils.findRequiredView(source, R.id.iv_return_topbar_fragment_car_control, "field 'mIvReturnTopbarFragmentCarControl' and method 'onViewClicked'");
        target.mIvReturnTopbarFragmentCarControl = Utils.castView(view, R.id.iv_return_topbar_fragment_car_control, "field 'mIvReturnTopbarFragmentCarControl'", ImageView.class);
        view7f080162 = view;
        // The debouncing listener ignores further clicks that arrive before the current one has
        // been handled, then passes the clicked view to onViewClicked, which switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views without a click handler are found and cast in a single step, since no reference
        // needs to be kept for unbind.
        target.mTvTitleTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.tv_title_topbar_fragment_car_control, "field 'mTvTitleTopbarFragmentCarControl'", TextView.class);
        target.mIvAddTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.iv_add_topbar_fragment_car_control, "field 'mIvAddTopbarFragmentCarControl'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_modify_topbar_fragment_car_control, "field 'mIvModifyTopbarFragmentCarControl' and method 'onViewClicked'");
        // This id is bound as a TextView to match the activity's field type, and its taps open the
        // account-settings page.
        target.mIvModifyTopbarFragmentCarControl = Utils.castView(view, R.id.iv_modify_topbar_fragment_car_control, "field 'mIvModifyTopbarFragmentCarControl'", TextView.class);
        view7f08015f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_shouyimingxi_account_balance_activity, "field 'mTvShouyimingxiAccountBalanceActivity' and method 'onViewClicked'");
        target.mTvShouyimingxiAccountBalanceActivity = Utils.castView(view, R.id.tv_shouyimingxi_account_balance_activity, "field 'mTvShouyimingxiAccountBalanceActivity'", TextView.class);
        view7f0802ac = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_tixianjilu_account_balance_activity, "field 'mTvTixianjiluAccountBalanceActivity' and method 'onViewClicked'");
        target.mTvTixianjiluAccountBalanceActivity = Utils.castView(view, R.id.tv_tixianjilu_account_balance_activity, "field 'mTvTixianjiluAccountBalanceActivity'", TextView.class);
        view7f0802e5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mLlTopAccountBalanceActivity = Utils.findRequiredViewAsType(source, R.id.ll_top_account_balance_activity, "field 'mLlTopAccountBalanceActivity'", LinearLayout.class);
        target.mIvBgAccountBalanceActivity = Utils.findRequiredViewAsType(source, R.id.iv_bg_account_balance_activity, "field 'mIvBgAccountBalanceActivity'", ImageView.class);
        target.mTvTixianAccountBalanceActivity = Utils.findRequiredViewAsType(source, R.id.tv_tixian_account_balance_activity, "field 'mTvTixianAccountBalanceActivity'", TextView.class);
        target.mRlCicleAccountBalanceActivity = Utils.findRequiredViewAsType(source, R.id.rl_cicle_account_balance_activity, "field 'mRlCicleAccountBalanceActivity'", RelativeLayout.class);
        target.mTvDanweiAccountBalanceActivity = Utils.findRequiredViewAsType(source, R.id.tv_danwei_account_balance_activity, "field 'mTvDanweiAccountBalanceActivity'", TextView.class);
        // The withdrawal button goes through the same find, cast, keep and listen sequence as the
        // other clickable views.
        view = Utils.findRequiredView(source, R.id.btn_tixian_account_balance_activity, "field 'mBtnTixianAccountBalanceActivity' and method 'onViewClicked'");
        target.mBtnTixianAccountBalanceActivity = Utils.castView(view, R.id.btn_tixian_account_balance_activity, "field 'mBtnTixianAccountBalanceActivity'", Button.class);
        view7f08005f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTvLeijishouyiAccountBalanceActivity = Utils.findRequiredViewAsType(source, R.id.tv_leijishouyi_account_balance_activity, "field 'mTvLeijishouyiAccountBalanceActivity'", TextView.class);
        // The amount view written by refreshData is bound last. It must exist in the layout or
        // binding fails here.
        target.tv_leijishouyi_money_account_balance_activity = Utils.findRequiredViewAsType(source, R.id.tv_leijishouyi_money_account_balance_activity, "field 'tv_leijishouyi_money_account_balance_activity'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AccountBalanceActivity target = this.target;
        // A second call finds target already cleared by the first call and throws instead of
        // touching the activity again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these fields drops the activity's references into the view hierarchy. Any later
        // use of them, such as a load callback reaching refreshData, would find null.
        target.mIvReturnTopbarFragmentCarControl = null;
        target.mTvTitleTopbarFragmentCarControl = null;
        target.mIvAddTopbarFragmentCarControl = null;
        target.mIvModifyTopbarFragmentCarControl = null;
        target.mTvShouyimingxiAccountBalanceActivity = null;
        target.mTvTixianjiluAccountBalanceActivity = null;
        target.mLlTopAccountBalanceActivity = null;
        target.mIvBgAccountBalanceActivity = null;
        target.mTvTixianAccountBalanceActivity = null;
        target.mRlCicleAccountBalanceActivity = null;
        target.mTvDanweiAccountBalanceActivity = null;
        target.mBtnTixianAccountBalanceActivity = null;
        target.mTvLeijishouyiAccountBalanceActivity = null;
        target.tv_leijishouyi_money_account_balance_activity = null;

        // Each listener is removed before its reference is dropped, so the detached views no
        // longer call back into the activity.
        view7f080162.setOnClickListener(null);
        view7f080162 = null;
        view7f08015f.setOnClickListener(null);
        view7f08015f = null;
        view7f0802ac.setOnClickListener(null);
        view7f0802ac = null;
        view7f0802e5.setOnClickListener(null);
        view7f0802e5 = null;
        view7f08005f.setOnClickListener(null);
        view7f08005f = null;
    }
}
