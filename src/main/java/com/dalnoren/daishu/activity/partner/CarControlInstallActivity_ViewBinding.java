/*
 * Connects a CarControlInstallActivity to its views. It finds each view under a root by id, checks
 * its type, stores it in the activity's fields, and forwards taps on the return icon and the
 * manage bar to onViewClicked. The two clickable views are also held here so unbind can remove
 * their listeners. The activity's ButterKnife.bind call creates this binding after setContentView,
 * and unbind sets every field it filled back to null.
 */
package com.dalnoren.daishu.activity.partner;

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

public class CarControlInstallActivity_ViewBinding implements Unbinder {
  private CarControlInstallActivity target;

  private View view2131297254;

  private View view2131296671;

  @UiThread
  public CarControlInstallActivity_ViewBinding(CarControlInstallActivity target) {
    // Searches the window's decor view, so it must run after the content view is set; a missing id
    // throws IllegalStateException naming the field.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarControlInstallActivity_ViewBinding(final CarControlInstallActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_return_topbar_fragment_car_control, "field 'mIvReturnTopbarFragmentCarControl' and method 'onViewClicked'");
    target.mIvReturnTopbarFragmentCarControl = Utils.castView(view, R.id.iv_return_topbar_fragment_car_control, "field 'mIvReturnTopbarFragmentCarControl'", ImageView.class);
    view2131296671 = view;
    // Each tap goes through the debouncing wrapper, so rapid repeated taps call onViewClicked
    // once; for the return icon, that case calls finish.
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
    // The manage bar also gets a listener, because the activity's @OnClick lists its id next to
    // the return icon.
    view = Utils.findRequiredView(source, R.id.rl_topbar_manage_fragment_car_control, "field 'mRlTopbarManageFragmentCarControl' and method 'onViewClicked'");
    target.mRlTopbarManageFragmentCarControl = Utils.castView(view, R.id.rl_topbar_manage_fragment_car_control, "field 'mRlTopbarManageFragmentCarControl'", RelativeLayout.class);
    view2131297254 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The list and the refresh layout are plain lookups with no listener here; the activity
    // attaches its own item-click and refresh listeners in initView.
    target.mListviewCarControlInstallActivity = Utils.findRequiredViewAsType(source, R.id.listview_car_control_install_activity, "field 'mListviewCarControlInstallActivity'", ListView.class);
    // Throws IllegalStateException if the view with this id is not a SuperRefreshLayout or a
    // subclass of it.
    target.mSrCarControlInstallActivity = Utils.findRequiredViewAsType(source, R.id.sr_car_control_install_activity, "field 'mSrCarControlInstallActivity'", SuperRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarControlInstallActivity target = this.target;
    // Guards against a second unbind: target is set to null before the fields are cleared, so a
    // repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvReturnTopbarFragmentCarControl = null;
    target.mTvTitleTopbarFragmentCarControl = null;
    target.mIvAddTopbarFragmentCarControl = null;
    target.mIvModifyTopbarFragmentCarControl = null;
    target.mIvMingxiTopbarFragmentCarControl = null;
    target.mRlTopbarManageFragmentCarControl = null;
    target.mListviewCarControlInstallActivity = null;
    target.mSrCarControlInstallActivity = null;

    // Detaching the listeners releases the anonymous classes that hold the final target reference.
    view2131296671.setOnClickListener(null);
    view2131296671 = null;
    view2131297254.setOnClickListener(null);
    view2131297254 = null;
  }
}
