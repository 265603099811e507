/*
 * Shows a paged list of a car's recorded tracks; a long press deletes one and a tap opens a map
 * for it. onCreate reads the "carNum" extra and binds the views, then initLv hands the number to
 * the adapter and wires the refresh layout. A refresh resets to page 1, empties the adapter and
 * reloads, while load-more advances the page and fetches again. loadCarTrack fills an empty
 * adapter or appends to a filled one, and ends the layout's loading state in every callback. A
 * confirmed delete sends the chosen row's ide and reloads from page 1 on success, while a tap
 * passes the row's coordinate list to CarTrackMapActivity.
 */
package com.dalnoren.daishu.activity.ControlCar;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnoren.daishu.Dialog.WarnDialog;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseActivity;
import com.dalnoren.daishu.adapter.carControl.CarTrackAdapter;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.bean.CarTrackBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.listener.CarTrackListener;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.presenter.CarTrackPresenter;
import com.dalnoren.daishu.view.SuperRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 车子轨迹  轨迹记录页面
 */
public class CarTrackActivity extends BaseActivity implements AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {


    @BindView(R.id.iv_return_topbar_fragment_car_control)
    ImageView mIvReturnTopbarFragmentCarControl;
    @BindView(R.id.tv_title_topbar_fragment_car_control)
    TextView mTvTitleTopbarFragmentCarControl;
    @BindView(R.id.iv_add_topbar_fragment_car_control)
    ImageView mIvAddTopbarFragmentCarControl;
    @BindView(R.id.iv_modify_topbar_fragment_car_control)
    TextView mIvModifyTopbarFragmentCarControl;
    @BindView(R.id.iv_mingxi_topbar_fragment_car_control)
    TextView mIvMingxiTopbarFragmentCarControl;
    @BindView(R.id.rl_topbar_manage_fragment_car_control)
    RelativeLayout mRlTopbarManageFragmentCarControl;
    @BindView(R.id.lv_accredit_car_track_activity)
    ListView mLvAccreditCarTrackActivity;
    @BindView(R.id.sr_accredit_car_track_activity)
    SuperRefreshLayout mSrAccreditCarTrackActivity;

    private CarTrackAdapter mCarTrackAdapter;


    /**
     * Page number sent with each request; set to 1 on refresh or after a delete, and incremented
     * on load-more.
     */
    public int mCurrentPage;
    /**
     * Holds only the most recently received page and is replaced on each successful load; the
     * adapter keeps the combined rows.
     */
    public List<CarTrackBean.ResponseBean> mContactsList = new ArrayList<CarTrackBean.ResponseBean>();
    public String mTitle = "轨迹";

    private String mCarNum;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_track);

        // initIntent must run before initLv, which hands mCarNum to the adapter.
        initIntent();

        ButterKnife.bind(this);

        initTopBar();

        initLv();
    }

    private void initIntent() {
        Intent intent = getIntent();
        mCarNum = intent.getStringExtra("carNum");
    }

    private void initLv()
    {
        mCarTrackAdapter = new CarTrackAdapter(this);
        mCarTrackAdapter.setCarNum(mCarNum);
        mLvAccreditCarTrackActivity.setAdapter(mCarTrackAdapter);
        mSrAccreditCarTrackActivity.setCanLoadMore();
        mLvAccreditCarTrackActivity.setOnItemLongClickListener(this);
        mLvAccreditCarTrackActivity.setOnItemClickListener(this);

        mSrAccreditCarTrackActivity.setSuperRefreshLayoutListener(new SuperRefreshLayout.SuperRefreshLayoutListener()
        {
            @Override
            public void onRefreshing()
            {
                mCurrentPage = 1;
                // Clearing before loading matters because onSuccess calls setList only when the
                // adapter is empty; stale rows left here would have page 1 appended after them.
                mCarTrackAdapter.clearList();
                loadCarTrack();
            }

            @Override
            public void onLoadMore()
            {
                mCurrentPage++;
                loadCarTrack();
            }
        });
        mSrAccreditCarTrackActivity.setRefreshingLoad();
    }

    private void loadCarTrack()
    {
        HashMap<String, String> params = new HashMap<String, String>();
        // Only the page number is sent; the car number reaches the adapter but not this request.
        params.put("page", String.valueOf(mCurrentPage));

        CarTrackPresenter presenter = new CarTrackPresenter(this);
        presenter.loadData("http://app.carservice.example/v1/KulalaCar/getCartrackList", params, null, new CarTrackListener()
        {
            @Override
            public void onSuccess(CarTrackBean data)
            {
                mContactsList = data.response;
                // An empty or null page adds nothing, so the rows already shown stay as they are.
                if (mContactsList != null && mContactsList.size() > 0)
                {
                    // Example: page 1 returns 10 rows into an empty adapter, so setList shows 10;
                    // page 2 returns 10 more, and addList brings the total to 20.
                    if (mCarTrackAdapter.getList() != null && mCarTrackAdapter.getList().size() > 0)
                    {
                        mCarTrackAdapter.addList(mContactsList);
                    }
                    else
                    {
                        mCarTrackAdapter.setList(mContactsList);
                    }
                    // onLoadComplete is called in every callback, including an empty page, a
                    // failure and an error, so the loading indicator is always ended.
                    mSrAccreditCarTrackActivity.onLoadComplete();
                }
                else
                {
                    mSrAccreditCarTrackActivity.onLoadComplete();
                }
            }

            @Override
            public void onFailure(CarTrackBean data)
            {
                Global.showToast(data.msg, CarTrackActivity.this);
                mSrAccreditCarTrackActivity.onLoadComplete();
            }

            @Override
            public void onError()
            {
                mSrAccreditCarTrackActivity.onLoadComplete();
            }
        });
    }

    @OnClick({R.id.iv_return_topbar_fragment_car_control, R.id.rl_topbar_manage_fragment_car_control})
    public void onViewClicked(View view)
    {
        switch (view.getId())
        {
            case R.id.iv_return_topbar_fragment_car_control:
                finish();
                break;

        }
    }

    private void initTopBar()
    {
        mTvTitleTopbarFragmentCarControl.setText(mTitle);
        mIvAddTopbarFragmentCarControl.setVisibility(View.INVISIBLE);
        mIvAddTopbarFragmentCarControl.setVisibility(View.INVISIBLE);
    }

    /**
     * Deletes the track at position and, on success, reloads from page 1, dropping any later pages
     * already shown.
     */
    private void DelRequest(final int position) {

        HashMap<String,String> params = new HashMap<String,String>();
        // position refers to the adapter's full list, not only the last loaded page
        params.put("ide",mCarTrackAdapter.getList().get(position).ide);
        BaseDataPresenter baseDataPresenter = new BaseDataPresenter(this);
        baseDataPresenter.loadData("http://app.carservice.example/v1/KulalaCar/cartrackDel", params, null, new IBaseDataListener(){
            @Override
            public void onSuccess(BaseDataBean data)
            {
                Global.showToast("删除成功", CarTrackActivity.this);
                // The reload follows the same reset order as a pull-to-refresh: page 1, clear,
                // then fetch.
                mCurrentPage = 1;
                mCarTrackAdapter.clearList();
                loadCarTrack();//重新加载
            }

            @Override
            public void onFailure(BaseDataBean data)
            {
                Global.showToast("删除失败", CarTrackActivity.this);
            }

            @Override
            public void onError()
            {
                Log.e("TAG","失败错误");
            }
        });
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

        Log.e("TAG","执行长按点击事件");
        // The delete request is sent only after the user confirms in the dialog; position is
        // captured as final for use in that callback.
        WarnDialog warnDialog = new WarnDialog(this, "是否删除这条轨迹", new WarnDialog.EnsureListener() {
            @Override
            public void ensure() {
                DelRequest(position);
            }
        });
        warnDialog.show();

        // Returning true consumes the long press, so onItemClick does not also fire for the same
        // gesture.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.e("TAG","点击");
        // This local list shadows the field and reads the adapter's full list, which is what the
        // tapped position indexes.
        List<CarTrackBean.ResponseBean> mContactsList = mCarTrackAdapter.getList();
        // The bounds, null and size checks skip rows without coordinates, so tapping such a row
        // does nothing.
        if (mContactsList.size() > position && mContactsList.get(position) != null && mContactsList.get(position).latlngs != null && mContactsList.get(position).latlngs.size() > 0){
            Intent intent = new Intent(this,CarTrackMapActivity.class);
            // The cast requires latlngs to be an ArrayList at runtime, since
            // putStringArrayListExtra accepts only that type.
            intent.putStringArrayListExtra("loaction",(ArrayList<String>) mContactsList.get(position).latlngs);
            startActivity(intent);
        }

    }
}
