/*
 * Binds the views of a BorrowCarActivity's layout to that activity's fields and routes clicks on
 * four of them to its onViewClicked method, following the ButterKnife library's Unbinder contract.
 * The constructor looks up each view by id in the given root and assigns it to the matching
 * activity field. For each clickable view it also keeps a private reference so that the listener
 * can be removed later. unbind undoes all of this exactly once: it nulls the activity fields,
 * detaches the four listeners and drops the references, so it must run after construction and only
 * a single time.
 */
package com.dalnoren.daishu.activity.ControlCar;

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

public class BorrowCarActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the binding as already released, which unbind uses to
     * reject a second call.
     */
    private BorrowCarActivity target;

    /**
     * Each of these four holds a view that received a click listener, kept only so unbind can
     * detach that listener without looking the view up again.
     */
    private View returnTopbarView;
    private View manageTopbarView;

    private View accreditBorrowView;
    private View accreditContactsBorrowView;

    @UiThread
    public BorrowCarActivity_ViewBinding(BorrowCarActivity target) {
        // Uses the window's decor view as the search root, so lookups cover the whole activity
        // layout once setContentView has run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BorrowCarActivity_ViewBinding(BorrowCarActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from source; the quoted text names the field
        // and method in that error message.
        view = Utils.findRequiredView(source, R.id.iv_return_topbar_fragment_car_control, "field 'mIvReturnTopbarFragmentCarControl' and method 'onViewClicked'");
        // castView throws if the found view is not an ImageView, so the layout's view type and the
        // field's type must agree.
        target.mIvReturnTopbarFragmentCarControl = Utils.castView(view, R.id.iv_return_topbar_fragment_car_control, "field 'mIvReturnTopbarFragmentCarControl'", ImageView.class);
        returnTopbarView = view;
        // DebouncingOnClickListener drops further clicks that arrive before its current click is
        // reset on the main thread, so a rapid double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All four click listeners call the same method, which has to tell the views apart
                // by the View passed in.
                target.onViewClicked(p0);
            }
        });
        // Views without a click binding are found and cast in one call and need no stored
        // reference.
        target.mTvTitleTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.tv_title_topbar_fragment_car_control, "field 'mTvTitleTopbarFragmentCarControl'", TextView.class);
        target.mIvAddTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.iv_add_topbar_fragment_car_control, "field 'mIvAddTopbarFragmentCarControl'", ImageView.class);
        target.mIvModifyTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.iv_modify_topbar_fragment_car_control, "field 'mIvModifyTopbarFragmentCarControl'", TextView.class);
        target.mIvMingxiTopbarFragmentCarControl = Utils.findRequiredViewAsType(source, R.id.iv_mingxi_topbar_fragment_car_control, "field 'mIvMingxiTopbarFragmentCarControl'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_topbar_manage_fragment_car_control, "field 'mRlTopbarManageFragmentCarControl' and method 'onViewClicked'");
        target.mRlTopbarManageFragmentCarControl = Utils.castView(view, R.id.rl_topbar_manage_fragment_car_control, "field 'mRlTopbarManageFragmentCarControl'", RelativeLayout.class);
        manageTopbarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_accredit_borrow_activity, "field 'mTvAccreditBorrowActivity' and method 'onViewClicked'");
        target.mTvAccreditBorrowActivity = Utils.castView(view, R.id.tv_accredit_borrow_activity, "field 'mTvAccreditBorrowActivity'", TextView.class);
        accreditBorrowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTvContactsBorrowActivity = Utils.findRequiredViewAsType(source, R.id.tv_contacts_borrow_activity, "field 'mTvContactsBorrowActivity'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_accredit_contacts_borrow_activity, "field 'mTvAccreditContactsBorrowActivity' and method 'onViewClicked'");
        target.mTvAccreditContactsBorrowActivity = Utils.castView(view, R.id.tv_accredit_contacts_borrow_activity, "field 'mTvAccreditContactsBorrowActivity'", TextView.class);
        accreditContactsBorrowView = view;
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
        BorrowCarActivity target = this.target;
        // Reading and then nulling target first makes a second unbind fail at once instead of
        // writing to a released activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvReturnTopbarFragmentCarControl = null;
        target.mTvTitleTopbarFragmentCarControl = null;
        target.mIvAddTopbarFragmentCarControl = null;
        target.mIvModifyTopbarFragmentCarControl = null;
        target.mIvMingxiTopbarFragmentCarControl = null;
        target.mRlTopbarManageFragmentCarControl = null;

        target.mTvAccreditBorrowActivity = null;
        target.mTvContactsBorrowActivity = null;
        target.mTvAccreditContactsBorrowActivity = null;

        // Removing each listener lets go of the anonymous listener object, which holds a reference
        // to the activity through target.
        returnTopbarView.setOnClickListener(null);
        returnTopbarView = null;
        manageTopbarView.setOnClickListener(null);
        manageTopbarView = null;
        accreditBorrowView.setOnClickListener(null);
        accreditBorrowView = null;
        accreditContactsBorrowView.setOnClickListener(null);
        accreditContactsBorrowView = null;
    }
}
