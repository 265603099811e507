/*
 * Wires PatternLockActivity's annotated fields and click handler to its layout and later releases
 * them; ButterKnife.bind(this) in onCreate builds it from the window's decor view. Each required
 * view is looked up by id and cast to its field type, failing with the field name when missing.
 * Both option text views share one click path into onViewClicked and are kept here so unbind can
 * detach their listeners.
 */
package com.dalnoren.daishu.activity.ControlCar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andrognito.patternlockview.PatternLockView;
import com.dalnoren.daishu.R;

public class PatternLockActivity_ViewBinding implements Unbinder {
  private PatternLockActivity target;

  private View tvShowDialogPattenLockView;
  private View tvDeletePwdShowDialogPattenLockView;

  @UiThread
  public PatternLockActivity_ViewBinding(PatternLockActivity target) {
    // Uses the decor view as the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PatternLockActivity_ViewBinding(final PatternLockActivity target, View source) {
    this.target = target;

    View view;
    // Throws when the id is missing or the view has the wrong type; the description string names
    // the field in that error.
    target.mIvUserHeadPatternLock = Utils.findRequiredViewAsType(source, R.id.iv_user_head_pattern_lock, "field 'mIvUserHeadPatternLock'", ImageView.class);
    target.mTvUserPhonePatternLock = Utils.findRequiredViewAsType(source, R.id.tv_user_phone_pattern_lock, "field 'mTvUserPhonePatternLock'", TextView.class);
    target.mTvCheckPswPatternLock = Utils.findRequiredViewAsType(source, R.id.tv_check_psw_pattern_lock, "field 'mTvCheckPswPatternLock'", TextView.class);
    target.mPatternLockView = Utils.findRequiredViewAsType(source, R.id.pattern_lock_view, "field 'mPatternLockView'", PatternLockView.class);
    // Looked up as a plain View first because it needs both a cast for the field and a click
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_show_dialog_patten_lock, "field 'mTvShowDialogPattenLock' and method 'onViewClicked'");
    target.mTvShowDialogPattenLock = Utils.castView(view, R.id.tv_show_dialog_patten_lock, "field 'mTvShowDialogPattenLock'", TextView.class);
    tvShowDialogPattenLockView = view;
    // Debouncing drops rapid repeated clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete_pwd_show_dialog_patten_lock, "field 'mTvDeletePwdShowDialogPattenLock' and method 'onViewClicked'");
    target.mTvDeletePwdShowDialogPattenLock = Utils.castView(view, R.id.tv_delete_pwd_show_dialog_patten_lock, "field 'mTvDeletePwdShowDialogPattenLock'", TextView.class);
    tvDeletePwdShowDialogPattenLockView = view;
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
    PatternLockActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvUserHeadPatternLock = null;
    target.mTvUserPhonePatternLock = null;
    target.mTvCheckPswPatternLock = null;
    target.mPatternLockView = null;
    target.mTvShowDialogPattenLock = null;
    target.mTvDeletePwdShowDialogPattenLock = null;

    // Listeners are removed so the views no longer call back into the activity.
    tvShowDialogPattenLockView.setOnClickListener(null);
    tvShowDialogPattenLockView = null;
    tvDeletePwdShowDialogPattenLockView.setOnClickListener(null);
    tvDeletePwdShowDialogPattenLockView = null;
  }
}
