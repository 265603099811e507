/*
 * Shows the user's cars as a paged list with pull-to-refresh and load-more, and lets the adapter
 * ask for a car to be deleted on the server. initRootView must run before initData and initTopBar,
 * because those use the views it looks up. A refresh resets mCurrentPage to 1 and clears the
 * adapter, and a load-more advances the page. Each list response is either set or appended to the
 * adapter's list. The adapter calls back through MangeCar to delete a car or to reset paging, and
 * each delete result is sent back to the adapter through deleteCallback.
 */
package com.dalnoren.daishu.fragment.carcontrol;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnoren.daishu.New.Activity.CarManager.AddCarInfoActivity;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.adapter.carControl.ManageCarFragmentAdpater1;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.bean.CarControlCarListBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.fragment.BaseFragment;
import com.dalnoren.daishu.listener.CarControlCarListListener;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.presenter.CarControlCarListPrenter;
import com.dalnoren.daishu.utils.AllUtils;
import com.dalnoren.daishu.view.SuperRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implementing the adapter's MangeCar interface lets the list rows call deleteCar and
 * setDefaultRefresh on this fragment.
 */
public class CarManageFrament extends BaseFragment implements ManageCarFragmentAdpater1.MangeCar {
    public ListView mLv_manage_frament;
    public SuperRefreshLayout mSr_car_manage_fragment;
    private String mTitle = "车辆管理";
    public TextView mTv_title_topbar_fragment_car_control;
    public ImageView mIv_add_topbar_fragment_car_control;
    public ImageView mIv_return_topbar_fragment_car_control;
    /**
     * Page number sent with each list request; for example, on page 2 a load-more makes it 3, and
     * an error brings it back to 2.
     */
    public int mCurrentPage;
    /**
     * Holds only the most recent response page; the adapter owns the accumulated rows.
     */
    public ArrayList<CarControlCarListBean.ResponseBean> mResponseBeanArrayList;
    private ManageCarFragmentAdpater1 mManageAdapter1;

    @Override
    public void initData() {
        // Needs mLv_manage_frament, so initRootView must already have looked it up.
        mManageAdapter1 = new ManageCarFragmentAdpater1(mContext);
        // 设置删除回调
        mManageAdapter1.setDleteCarListener(this);
        mLv_manage_frament.setAdapter(mManageAdapter1);
        // 设置上拉刷新
        mSr_car_manage_fragment.setCanLoadMore();
        mSr_car_manage_fragment.setSuperRefreshLayoutListener(new SuperRefreshLayout.SuperRefreshLayoutListener() {

            @Override
            public void onRefreshing() {
                // 刷新数据
                mCurrentPage = 1;
                // Clearing first makes the success branch see an empty adapter list and call
                // setList, so stale rows are not kept ahead of page 1.
                mManageAdapter1.clearList();
                loadData();
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request and rolled back on failure or error,
                // so the next load-more asks for the failed page again.
                mCurrentPage++;
                loadData();
            }
        });
        initListView();
    }

    private void initListView() {

    }


    private void loadData() {
        HashMap<String, String> params = new HashMap<>();
        // The page is sent as a string, so mCurrentPage 3 is sent as "3".
        params.put("page", "" + mCurrentPage);
        CarControlCarListPrenter presenter = new CarControlCarListPrenter(mContext);
        presenter.loadData("https://app.carserver.example/v1/KulalaMemberCar/getCarList", params, null, new CarControlCarListListener() {
            @Override
            public void onSuccess(CarControlCarListBean data) {
                mResponseBeanArrayList = (ArrayList<CarControlCarListBean.ResponseBean>) data.response;
                // A null or empty page adds nothing and leaves mCurrentPage where it is; only the
                // loading indicator is stopped.
                if (mResponseBeanArrayList != null && mResponseBeanArrayList.size() > 0) {
                    // 先判断有没有值,如果有值,就加后续的值
                    if (mManageAdapter1.getList() != null && mManageAdapter1.getList().size() > 0) {
                        mManageAdapter1.addList(mResponseBeanArrayList);
                    } else {
                        mManageAdapter1.setList(mResponseBeanArrayList);
                    }
                    mSr_car_manage_fragment.onLoadComplete();
                } else {
                    mSr_car_manage_fragment.onLoadComplete();
                }
            }

            @Override
            public void onFailure(CarControlCarListBean data) {
                // Shows the server's msg from the failed response before rolling the page back.
                Global.showToast(data.msg, mContext);
                mCurrentPage--;
                mSr_car_manage_fragment.onLoadComplete();
            }

            @Override
            public void onError() {
                mCurrentPage--;
                mSr_car_manage_fragment.onLoadComplete();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // 开启自动刷新
        mSr_car_manage_fragment.setRefreshingLoad();
    }

    @Override
    public void initTopBar() {
        // 设置topbar
        mTv_title_topbar_fragment_car_control.setText(mTitle);
        // The return icon is hidden, and only the add icon gets a click handler, which is routed
        // to onClick below.
        mIv_return_topbar_fragment_car_control.setVisibility(View.GONE);
        mIv_add_topbar_fragment_car_control.setOnClickListener(this);
    }

    @Override
    public View initRootView() {
        // Inflated with no parent, and the views are looked up once here into the public fields.
        View view = View.inflate(mContext, R.layout.fragment_tab3_manage_car_control, null);
        mSr_car_manage_fragment = (SuperRefreshLayout) view.findViewById(R.id.sr_car_manage_fragment);
        mTv_title_topbar_fragment_car_control = (TextView) view.findViewById(R.id.tv_title_topbar_fragment_car_control);
        mIv_add_topbar_fragment_car_control = (ImageView) view.findViewById(R.id.iv_add_topbar_fragment_car_control);
        mIv_return_topbar_fragment_car_control = (ImageView) view.findViewById(R.id.iv_return_topbar_fragment_car_control);
        mLv_manage_frament = (ListView) view.findViewById(R.id.lv_manage_frament);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only the add icon's id is handled; clicks from any other view do nothing.
        switch (v.getId()) {
            case R.id.iv_add_topbar_fragment_car_control:
                // 添加车辆
                AllUtils.getInstance().startActivity(mContext, AddCarInfoActivity.class);
                break;
        }
    }

    @Override
    public void deleteCar(String id) {
        // Called by the adapter; the outcome comes back to the adapter through deleteCallback, not
        // through a return value.
        deleteCarToServer(id);
    }

    @Override
    public void setDefaultRefresh() {
        // Starts the refresh indicator and resets paging to 1, but does not clear the adapter list
        // itself.
        mSr_car_manage_fragment.setRefreshingLoad();
        mCurrentPage = 1;
    }

    private void deleteCarToServer(final String id) {
        HashMap<String, String> params = new HashMap<>();
        // Concatenating with "" turns a null id into the text "null" instead of failing.
        params.put("id", "" + id);
        BaseDataPresenter baseDataPresenter = new BaseDataPresenter(mContext);
        // id is final so each callback can tell the adapter which car the result belongs to.
        baseDataPresenter.loadData("https://app.carserver.example/v1/KulalaMemberCar/delete", params, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean data) {
                // 回调删除成功
                mManageAdapter1.deleteCallback(id, true, data.msg);
            }

            @Override
            public void onFailure(BaseDataBean data) {
                // 回调删除失败
                mManageAdapter1.deleteCallback(id, false, data.msg);
            }

            @Override
            public void onError() {
                // 回调网络失败
                mManageAdapter1.deleteCallback(id, false, "网络问题，删除失败");
            }
        });
    }
}
