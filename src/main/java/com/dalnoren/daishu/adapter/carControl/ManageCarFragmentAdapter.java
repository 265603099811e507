/*
 * Drives the car-management list, where each map in mList is one car shown with logo, plate,
 * model, default highlight and activation state. Its buttons open the activation, Bluetooth and
 * detail screens, ask the server to make the car the default, or delete it. Deleting and
 * refreshing go through the host's MangeCar listener. deleteCar asks the host to remove the car,
 * and the host answers through deleteCallback. A delayed check on the row polls for that answer
 * each second, then animates the row away and drops it from mList. The slide animation is shared
 * adapter state, rebuilt each time initView runs.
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

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.ControlCar.ActivateCarActivity;
import com.dalnoren.daishu.activity.ControlCar.BlueToothActivity;
import com.dalnoren.daishu.activity.ControlCar.CarDetailManageActivity;
import com.dalnoren.daishu.adapter.AllBaseAdapter;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.utils.AllUtils;
import com.dalnoren.daishu.view.alan.SwipeLayout;
import com.dalnoren.daishu.view.alan.SwipeLayoutManager;

import java.util.HashMap;
import java.util.Map;

/**车管家页面*/
public class ManageCarFragmentAdapter extends AllBaseAdapter<Map<String, String>> {

    /**
     * Host callback for deletion and for refreshing after a new default; when null, the delete
     * check does not wait for a deleteCallback and runs once after 1000 ms.
     */
    public MangeCar mDleteCarListener;
    /**
     * One instance shared by all rows and replaced whenever initView runs, so a delete plays the
     * most recently created animation.
     */
    private TranslateAnimation mTranslateAnimation;
    /**
     * Set through deleteCallback. The delayed check in the delete click reads it once the id of its
     * car has arrived and then resets it to false.
     */
    private boolean mDeleteSucessful;
    /**
     * Id reported by the last deleteCallback; null until the host answers, and set back to null
     * after each finished check.
     */
    private String mDeleteCarId;

    public ManageCarFragmentAdapter(Context cxt) {
        super(cxt);
    }

    @Override
    public AllBaseAdapter.BaseViewHolder getHolder() {
        return new ManageHolder();
    }

    public class ManageHolder extends AllBaseAdapter.BaseViewHolder{

        public ImageView mIv_car_pinpai_pic_item_list_manage_frament_car_control;
        public TextView mTv_car_number_item_list_manage_fragment_car_control;
        public TextView mTv_car_brand_item_list_manage_fragment_car_control;
        private TextView tv_bluetooth_item_list_manage_fragment_car_control;
        public TextView mTv_detail_item_list_manage_fragment_car_control;
        public TextView mTv_actiate_item_list_manage_fragment_car_control;
        public TextView mTvSetDefaultItemListManageFragmentCarControl;
        public LinearLayout mLl_list_item_manage_fragment;
        public RelativeLayout rl_list_item_manage_fragment;
        public View mView;

        SwipeLayout swipeLayout;
        TextView tv_delete;


        @Override
        public View initView() {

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
            mTvSetDefaultItemListManageFragmentCarControl = (TextView) mView.findViewById(R.id.tv_set_default_item_list_manage_fragment_car_control);


            swipeLayout = (SwipeLayout) mView.findViewById(R.id.swipeLayout);
            tv_delete = (TextView) mView.findViewById(R.id.tv_delete);
            return mView;
        }

        @Override
        public void refreshView(int position) {

            final Map<String, String> map = mList.get(position);

            mId = map.get("id");

            if(map.get("logo") != null){//汽车标志图片
                AllUtils.getInstance().displayImage(mIv_car_pinpai_pic_item_list_manage_frament_car_control,map.get("logo"), AllUtils.CIRCLE, 0);
            }

            if(map.get("prov_key") != null && map.get("num") != null){//车辆号码
                mTv_car_number_item_list_manage_fragment_car_control.setText(map.get("prov_key")+map.get("num"));
            }

            if(map.get("brand") != null && map.get("series") != null && map.get("module") != null){//车辆型号
                mTv_car_brand_item_list_manage_fragment_car_control.setText(map.get("brand")+map.get("series")+map.get("module"));
            }

            // Every car map must carry is_default, since equals is called on it directly; "1"
            // picks the selected background, any other value the plain one.
            if(map.get("is_default").equals("1")){
                mLl_list_item_manage_fragment.setBackgroundResource(R.mipmap.bg_selected_listitem_manage_frament_car_control);
            }else{
                mLl_list_item_manage_fragment.setBackgroundResource(R.mipmap.bg_listitem_manage_frament_car_control);
            }

            // The activation and Bluetooth handlers are only bound when is_active is present;
            // otherwise a recycled view drops the previous car's text and handlers.
            if (map.get("is_active")!=null) {
                if (map.get("is_active").equals("1")) {
                    // recycled rows may still carry the activation listener of another car
                    mTv_actiate_item_list_manage_fragment_car_control.setOnClickListener(null);
                    mTv_actiate_item_list_manage_fragment_car_control.setText("已激活");
                }else{
                    // For an inactive car, tapping the label opens ActivateCarActivity with the
                    // car's id under the extra id.
                    mTv_actiate_item_list_manage_fragment_car_control.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, ActivateCarActivity.class);
                            intent.putExtra("id",map.get("id"));
                            mContext.startActivity(intent);
                        }
                    });
                    mTv_actiate_item_list_manage_fragment_car_control.setText("未激活");
                }

                // Activation is checked again at tap time from the map captured at bind time:
                // active cars open BlueToothActivity with their id, others only get a toast asking
                // to activate first.
                tv_bluetooth_item_list_manage_fragment_car_control.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(map.get("is_active").equals("1")){

                            Intent intent = new Intent(mContext, BlueToothActivity.class);
                            intent.putExtra("id",map.get("id"));
                            mContext.startActivity(intent);
                        }else{
                            Global.showToast("请先激活车辆",mContext);
                        }
                    }
                });
            }else{
                mTv_actiate_item_list_manage_fragment_car_control.setText("");
                mTv_actiate_item_list_manage_fragment_car_control.setOnClickListener(null);
                tv_bluetooth_item_list_manage_fragment_car_control.setOnClickListener(null);
            }

            // Hands the detail screen the plate parts, brand, logo, series, module and id as
            // string extras, under the same keys the map uses.
            mTv_detail_item_list_manage_fragment_car_control.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, CarDetailManageActivity.class);
                    intent.putExtra("prov_key",map.get("prov_key"));
                    intent.putExtra("num",map.get("num"));
                    intent.putExtra("brand",map.get("brand"));
                    intent.putExtra("logo",map.get("logo"));
                    intent.putExtra("series",map.get("series"));
                    intent.putExtra("module",map.get("module"));
                    intent.putExtra("id",map.get("id"));
                    mContext.startActivity(intent);
                }
            });

            mTvSetDefaultItemListManageFragmentCarControl.setText("点击选择\n默认车辆");
            mTvSetDefaultItemListManageFragmentCarControl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The server receives the car id under the name carId.
                    HashMap<String, String> params = new HashMap<>();
                    params.put("carId", map.get("id"));

                    BaseDataPresenter baseDataPresenter = new BaseDataPresenter(mContext);
                    // Success shows the server's msg and lets the host reload through
                    // setDefaultRefresh, since this adapter does not change is_default itself;
                    // failure and error both show the same network-error toast.
                    baseDataPresenter.loadData("http://app.carapi.example/v1/KulalaMemberCar/setDefault", params, null, new IBaseDataListener() {
                        @Override
                        public void onSuccess(BaseDataBean data) {
                            Global.showToast(data.msg, mContext);
                            if (mDleteCarListener != null) {
                                mDleteCarListener.setDefaultRefresh();
                            }
                        }

                        @Override
                        public void onFailure(BaseDataBean data) {
                            Global.showToast("网络错误,设置默认车辆失败", mContext);
                        }

                        @Override
                        public void onError() {
                            Global.showToast("网络错误,设置默认车辆失败", mContext);
                        }
                    });

                }
            });

            tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//删除

                    // "1".equals tolerates a missing is_active, so a car without that key counts
                    // as inactive and may be deleted.
                    if("1".equals(map.get("is_active"))){
                        Global.showToast("车辆已经激活，不能删除！", mContext);
                    }else{
                        if (mDleteCarListener != null) {
                            mDleteCarListener.deleteCar(map.get("id"));
                        }

                        // The check runs after 1000 ms and again every second until the host has
                        // called deleteCallback for this car.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                // The Handler is created in a click handler, so these checks and
                                // the animation run on the UI thread. With no listener the
                                // condition is false and the check goes on at once; otherwise it
                                // reposts until the ids match, which needs a non-null id in the
                                // map. Example: click at 0 s and deleteCallback(id, true) at 1.4
                                // s; the 1 s check sees no match and reposts, and the 2 s check
                                // matches and starts the slide.
                                if (mDleteCarListener != null && !map.get("id").equals(mDeleteCarId)) {
                                    new Handler().postDelayed(this, 1000);
                                    return;
                                }
                                if(mDeleteSucessful){
                                    // Slides the row's swipe content a full width to the right
                                    // over 500 ms; the listener attached right after the start
                                    // still receives the end callback.
                                    swipeLayout.startAnimation(mTranslateAnimation);
                                    mTranslateAnimation.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {
                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            // Removes by the position captured at bind time, then
                                            // redraws and closes the open swipe row through
                                            // SwipeLayoutManager.
                                            mList.remove(position);
                                            notifyDataSetChanged();
                                            SwipeLayoutManager.getInstance().closeCurrentSlayout();
                                            Global.showToast("删除成功", mContext);
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {
                                        }
                                    });
                                }else{
                                    Global.showToast("网络错误，删除失败！！", mContext);
                                }

                                // Reset right after the decision, while the animation may still be
                                // running, so the next delete starts with no stale answer.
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
     * Public id of the car bound last; refreshView overwrites it for every row, so it does not
     * track a selected car.
     */
    public String mId;

    /**
     * The host calls this with the outcome of deleteCar. The delayed check waits for the id of its
     * own car, then reads the success flag.
     */
    public void deleteCallback(String id,boolean sucessful) {
        // Both values are written without any check, so a later call overwrites an earlier answer
        // that no check has read yet.
        mDeleteCarId = id;
        mDeleteSucessful  = sucessful;
    }

    private void initTranslateAnimation() {
        // Moves from an x offset of 0 to 100% of the view's own width, with no vertical movement.
        mTranslateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mTranslateAnimation.setDuration(500);
    }

    /**
     * Contract with the host: deleteCar has to be followed by a deleteCallback for the same id, or
     * the row's check keeps polling, and setDefaultRefresh follows a successful set-default
     * request.
     */
    public interface MangeCar{
        //删除车辆
        void deleteCar(String id);
        //刷新ui
        void setDefaultRefresh();
    }

    /**
     * Supplies the MangeCar host; setting it also makes the delete check wait for a matching
     * deleteCallback.
     */
    public void setDleteCarListener(MangeCar deleteCar) {//删除车辆
        this.mDleteCarListener = deleteCar;
    }
}
