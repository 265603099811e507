/*
 * Binds each car in the list to a swipeable row that shows its logo, plate, model, default
 * highlight and activation text, and wires row clicks to the activation, Bluetooth, detail,
 * set-default and delete flows. Setting the default goes through BaseDataPresenter and, on
 * success, asks the owner's MangeCar listener to refresh. Deleting is split across two calls: the
 * delete click asks the listener to delete the car, then checks every second until deleteCallback
 * has stored a result for that car's id, and only then plays the slide-out animation and removes
 * the row. So the owner calls setDleteCarListener before any delete and reports each outcome
 * through deleteCallback.
 */
package com.dalnoren.daishu.adapter.carControl;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnoren.daishu.New.Activity.CarManager.CarDetailManagerActivity;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.ControlCar.ActivateCarActivity;
import com.dalnoren.daishu.activity.ControlCar.BlueToothActivity;
import com.dalnoren.daishu.adapter.AllBaseAdapter;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.bean.CarControlCarListBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.utils.AllUtils;
import com.dalnoren.daishu.view.alan.SwipeLayout;
import com.dalnoren.daishu.view.alan.SwipeLayoutManager;

import java.util.HashMap;

/*
 * 管理车辆fragment的listview的listitem的adapter
 */
public class ManageCarFragmentAdpater1 extends AllBaseAdapter<CarControlCarListBean.ResponseBean> {


    /**
     * One animation shared by all rows; every holder's initView rebuilds it, so each row plays the
     * most recently built instance.
     */
    private TranslateAnimation mTranslateAnimation;
    /**
     * Set by deleteCallback together with the two fields below. The delayed check in the delete
     * click reads them once the id of its car has arrived, checking every second.
     */
    private String mDeleteCarId;
    private boolean mDeleteSucessful;
    /**
     * Used as the toast text for both outcomes: put in front of "删除成功" on success, and shown alone
     * on failure.
     */
    public String mErrorMessage;
    /**
     * Overwritten with the id of whichever row refreshView bound last, so it follows binding order
     * rather than any one chosen car.
     */
    public String mId;

    public ManageCarFragmentAdpater1(Context cxt) {
        super(cxt);

    }

    @Override
    public BaseViewHolder getHolder() {
        return new ManageHolder();
    }

    /**
     * Holds one row's views; refreshView rebinds them and replaces or clears the click listeners
     * for the car at the given position, so a reused row acts on its new car.
     */
    public class ManageHolder extends BaseViewHolder {
        public ImageView mIv_car_pinpai_pic_item_list_manage_frament_car_control;
        public TextView mTv_car_number_item_list_manage_fragment_car_control;
        public TextView mTv_car_brand_item_list_manage_fragment_car_control;
        private TextView tv_bluetooth_item_list_manage_fragment_car_control;
        public TextView mTv_detail_item_list_manage_fragment_car_control;
        public TextView mTv_actiate_item_list_manage_fragment_car_control;
        public TextView mTvSetDefaultItemListManageFragmentCarControl;
        public LinearLayout mLl_list_item_manage_fragment;
        public View mView;
        public RelativeLayout rl_list_item_manage_fragment;
        SwipeLayout swipeLayout;
        TextView tv_delete;

        @Override
        public View initView() {
            // Rebuilding the shared animation here sets the adapter field before any delete on
            // this row can start it.
            initTranslateAnimation();
            mView = View.inflate(mContext, R.layout.list_item_swipe_delete_manage_frament, null);
            mLl_list_item_manage_fragment = (LinearLayout) mView.findViewById(R.id.ll_list_item_manage_fragment);
            rl_list_item_manage_fragment = (RelativeLayout) mView.findViewById(R.id.rl_list_item_manage_fragment);
            mIv_car_pinpai_pic_item_list_manage_frament_car_control = (ImageView) mView.findViewById(R.id.iv_car_pinpai_pic_item_list_manage_frament_car_control);
            mTv_car_number_item_list_manage_fragment_car_control = (TextView) mView.findViewById(R.id.tv_car_number_item_list_manage_fragment_car_control);
            mTv_car_brand_item_list_manage_fragment_car_control = (TextView) mView.findViewById(R.id.tv_car_brand_item_list_manage_fragment_car_control);
            tv_bluetooth_item_list_manage_fragment_car_control = (TextView) mView.findViewById(R.id.tv_bluetooth_item_list_manage_fragment_car_control);
            mTv_detail_item_list_manage_fragment_car_control = (TextView) mView.findViewById(R.id.tv_detail_item_list_manage_fragment_car_control);
            mTv_actiate_item_list_manage_fragment_car_control = (TextView) mView.findViewById(R.id.tv_actiate_item_list_manage_fragment_car_control);
            //添加默认车辆
            mTvSetDefaultItemListManageFragmentCarControl = (TextView) mView.findViewById(R.id.tv_set_default_item_list_manage_fragment_car_control);
            swipeLayout = (SwipeLayout) mView.findViewById(R.id.swipeLayout);
            tv_delete = (TextView) mView.findViewById(R.id.tv_delete);
            return mView;
        }

        @Override
        public void refreshView(int position) {
            // The click listeners below capture the bean and position; position is used again to
            // remove the row once the delete animation ends.
            final CarControlCarListBean.ResponseBean responseBean = mList.get(position);
            mId = responseBean.id;

            // A null logo leaves the image that the recycled row showed before.
            if (responseBean.logo != null) {
                AllUtils.getInstance().displayImage(mIv_car_pinpai_pic_item_list_manage_frament_car_control, responseBean.logo, AllUtils.CIRCLE, 0);
            }

            // Plate text is the province key followed by the number, with no separator; if either
            // is null the row keeps its old text.
            if (responseBean.prov_key != null && responseBean.num != null) {
                mTv_car_number_item_list_manage_fragment_car_control.setText(responseBean.prov_key + responseBean.num);
            }


            // All three parts must be present; brand, series and model are joined with no
            // separators.
            if (responseBean.brand != null && responseBean.series != null && responseBean.module != null) {
                mTv_car_brand_item_list_manage_fragment_car_control.setText(responseBean.brand + responseBean.series + responseBean.module);
            }
            // Only exactly "1" marks the default car; any other value, including null, gets the
            // normal background.
            if ("1".equals(responseBean.is_default)) {
                mLl_list_item_manage_fragment.setBackgroundResource(R.mipmap.bg_selected_listitem_manage_frament_car_control);
            } else {
                mLl_list_item_manage_fragment.setBackgroundResource(R.mipmap.bg_listitem_manage_frament_car_control);
            }

            // The handlers below call equals on is_active, so a null value gets blank status text
            // and no activation or Bluetooth click (see the else branch).
            if (responseBean.is_active != null) {
                if (responseBean.is_active.equals("1")) {
                    mTv_actiate_item_list_manage_fragment_car_control.setText("已激活");
                    isActivate = true;
                } else {
                    mTv_actiate_item_list_manage_fragment_car_control.setText("未激活");
                    isActivate = false;
                }
                mTv_actiate_item_list_manage_fragment_car_control.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ActivateCarActivity.class);
                        intent.putExtra("id", responseBean.id);
                        // The flag is recomputed from this row's bean at click time rather than
                        // read from isActivate, which may hold another row's state.
                        intent.putExtra("isActivate", responseBean.is_active.equals("1"));
                        mContext.startActivity(intent);
                    }
                });

                /**
                 * 点击蓝牙
                 */
                tv_bluetooth_item_list_manage_fragment_car_control.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The Bluetooth page opens only for an active car: to bind, or to unbind
                        // the bound key of the list's data when is_buletooth is "1".
                        if (responseBean.is_active.equals("1")) {
                            Intent intent = new Intent(mContext, BlueToothActivity.class);
                            // Adding the empty string makes the extra a String; a missing id
                            // becomes the text "null".
                            intent.putExtra("id", "" + responseBean.id);
                            if ("1".equals(responseBean.is_buletooth)) {
                                //已绑定
                                Global.showToast("蓝牙已绑定", mContext);
                                // Passes the bound key's name and signature so the page can
                                // unbind; this reads the buletooth object, which must be non-null
                                // whenever is_buletooth is "1".
                                intent.putExtra("disconnect", true).putExtra("bluetoothName", responseBean.buletooth.bluetoothName).putExtra("mBlueSig", responseBean.buletooth.blueCarsig);
                                mContext.startActivity(intent);
                            } else {
                                //开启蓝牙页面
                                mContext.startActivity(intent);

                            }
                        } else {
                            Global.showToast("请先激活车辆", mContext);

                        }

                    }
                });
            } else {
                // 回收的行不保留上一辆车的状态和点击
                mTv_actiate_item_list_manage_fragment_car_control.setText("");
                mTv_actiate_item_list_manage_fragment_car_control.setOnClickListener(null);
                tv_bluetooth_item_list_manage_fragment_car_control.setOnClickListener(null);
            }

            /**
             * 点击详情
             */
            mTv_detail_item_list_manage_fragment_car_control.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(mContext, CarDetailManagerActivity.class);
                    // The whole bean travels as an extra, which needs ResponseBean to be
                    // Serializable or Parcelable.
                    intent.putExtra("C_FLAG", responseBean);
                    mContext.startActivity(intent);

                }
            });

            /**
             * 点击设置默认车辆
             */

            mTvSetDefaultItemListManageFragmentCarControl.setText("点击选择\n默认车辆");
            mTvSetDefaultItemListManageFragmentCarControl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("carId", responseBean.id);
                    // Sends this car's id as carId; the row is not restyled here, and the owner's
                    // setDefaultRefresh reload is what moves the highlight.
                    new BaseDataPresenter(mContext).loadData("http://app.backend.example/v1/KulalaMemberCar/setDefault", params, null, new IBaseDataListener() {
                        @Override
                        public void onSuccess(BaseDataBean data) {
                            Global.showToast(data.msg, mContext);
                            if (mDleteCarListener != null) {
                                mDleteCarListener.setDefaultRefresh();

                            }
                        }

                        @Override
                        public void onFailure(BaseDataBean data) {
                            Global.showToast("网络错误,设置默认车辆失败...", mContext);

                        }

                        @Override
                        public void onError() {
                            Global.showToast("网络错误,设置默认车辆失败", mContext);
                        }
                    });
                }
            });


            //侧滑删除
            tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An active car can't be deleted; only an is_active other than "1", including
                    // null, starts a delete.
                    if ("1".equals(responseBean.is_active)) {
                        Global.showToast("车辆已经激活，不能删除！", mContext);
                    } else {
                        if (mDleteCarListener != null) {
                            mDleteCarListener.deleteCar(responseBean.id);
                        }
                        // 等待deleteCallback回传删除结果
                        final Handler handler = new Handler();
                        // The first check runs one second after the request; the same Handler
                        // reposts this Runnable, so each click keeps a single chain of checks.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // With no listener no result can arrive, so it goes on at once and
                                // reads whatever result fields are current. With a listener it
                                // reposts for as long as the stored id differs from this car's id.
                                if (mDleteCarListener != null && !responseBean.id.equals(mDeleteCarId)) {
                                    // 结果未到,一秒后再看
                                    handler.postDelayed(this, 1000);
                                    return;
                                }
                                if (mDeleteSucessful) {
                                    // The row slides right by its own width over 500 ms before the
                                    // list is changed.
                                    swipeLayout.startAnimation(mTranslateAnimation);
                                    mTranslateAnimation.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            // Removes by the position captured at bind time, so
                                            // the list must not have shifted since;
                                            // notifyDataSetChanged then rebinds the visible rows.
                                            mList.remove(position);
                                            notifyDataSetChanged();
                                            SwipeLayoutManager.getInstance().closeCurrentSlayout();
                                            Global.showToast(mErrorMessage + "删除成功", mContext);
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {

                                        }
                                    });
                                } else {
                                    Global.showToast(mErrorMessage, mContext);
                                }
                                // Clearing the shared result makes the next delete wait for a
                                // fresh callback; a leftover id equal to another car's would
                                // otherwise end that car's wait early.
                                mDeleteSucessful = false;
                                mDeleteCarId = null;
                            }
                        }, 1000);
                    }
                }
            });
        }
    }


    /**
     * Every refreshView with a non-null is_active writes this one adapter-wide flag, so after a
     * pass it holds the state of the last row bound.
     */
    public boolean isActivate;

    /**
     * Called by the owner with the result of deleteCar. The delayed check waits for the id of its
     * own car, so a late result is still used.
     */
    public void deleteCallback(String id, boolean sucessful, String error) {
        mDeleteCarId = id;
        mDeleteSucessful = sucessful;
        mErrorMessage = error;

    }

    private void initTranslateAnimation() {
        // Moves x from 0 to 1 times the view's own width while y stays fixed, so the row leaves to
        // the right.
        mTranslateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        mTranslateAnimation.setDuration(500);
    }


    /*
   删除车辆的活动监听
    */
    public MangeCar mDleteCarListener;

    public void setDleteCarListener(MangeCar deleteCar) {
        mDleteCarListener = deleteCar;
    }

    /**
     * deleteCar starts a delete whose outcome must come back through deleteCallback;
     * setDefaultRefresh reloads the list after the default car changes.
     */
    public interface MangeCar {
        void deleteCar(String carId);

        void setDefaultRefresh();
    }


}
