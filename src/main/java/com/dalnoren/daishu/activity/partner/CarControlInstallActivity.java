/*
 * Shows a paged, pull-to-refresh list of stores flagged as install points, and opens a store's
 * order list when a row is tapped. onCreate binds the views and sets up the top bar; initView then
 * attaches the adapter and the refresh listener. Refresh resets the page to 1 and clears the rows,
 * load-more moves the page forward, and both call loadData. loadData sends the page number to the
 * server; a non-empty reply is appended to or replaces the adapter's rows, and an empty, failed or
 * erroring reply steps the page counter back. mCurrtPage is the state shared by the listener
 * callbacks and the request callbacks.
 */
package com.dalnoren.daishu.activity.partner;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.adapter.partner.PartnerStoreAdapter;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.view.SuperRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarControlInstallActivity extends AppCompatActivity {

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
    @BindView(R.id.listview_car_control_install_activity)
    ListView mListviewCarControlInstallActivity;
    @BindView(R.id.sr_car_control_install_activity)
    SuperRefreshLayout mSrCarControlInstallActivity;

    /**
     * Fixed text that initTopBar shows as the top bar title.
     */
    private String mTitle = "车控硬件安装点";
    private PartnerStoreAdapter mInstrallStoreAdapter;
    /**
     * Holds only the rows of the most recent reply; each successful request replaces it.
     */
    private ArrayList<Map<String, String>> mList;
    /**
     * Page number sent to the server; starts at 1 on refresh and is stepped back when a page comes
     * back empty or fails.
     */
    int mCurrtPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_control_install);
        // Binding must come after setContentView because the lookups search the window content;
        // initTopBar and initView depend on the bound fields being non-null.
        ButterKnife.bind(this);

        initTopBar();

        initView();

    }

    private void initView() {
        mInstrallStoreAdapter = new PartnerStoreAdapter(this);
        mListviewCarControlInstallActivity.setAdapter(mInstrallStoreAdapter);
        mListviewCarControlInstallActivity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's rows hold every loaded page; mList holds only the last.
                List<Map<String, String>> stores = mInstrallStoreAdapter.getList();
                // position indexes the adapter's combined list; the guard skips navigation when no
                // rows are loaded.
                if (stores != null && stores.size() > 0) {
                    String storeId = stores.get(position).get("id");
                    Intent intent = new Intent(CarControlInstallActivity.this, InstallStoreOrderListActivity.class);
                    // The row's "id" value is passed to the order list under the extra key "id";
                    // Map.get gives null if the row has no such key.
                    intent.putExtra("id", storeId);
                    startActivity(intent);
                }
            }
        });

        mSrCarControlInstallActivity.setCanLoadMore();
        mSrCarControlInstallActivity.setSuperRefreshLayoutListener(new SuperRefreshLayout.SuperRefreshLayoutListener() {
            @Override
            public void onRefreshing() {
                // Resetting to 1 and clearing the rows first makes the first page take loadData's
                // setList branch instead of being appended.
                mCurrtPage = 1;
                if (mInstrallStoreAdapter.getList() != null)
                    mInstrallStoreAdapter.clearList();
                loadData();
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request; loadData undoes it if nothing comes
                // back or the request fails.
                mCurrtPage++;
                loadData();
            }
        });
        // Called only after the listener is attached, so a refresh started here reaches
        // onRefreshing.
        mSrCarControlInstallActivity.setRefreshingLoad();
    }

    private void initTopBar() {
        mTvTitleTopbarFragmentCarControl.setText(mTitle);
        mIvAddTopbarFragmentCarControl.setVisibility(View.INVISIBLE);
        mIvAddTopbarFragmentCarControl.setVisibility(View.INVISIBLE);

    }

    @OnClick({R.id.iv_return_topbar_fragment_car_control, R.id.rl_topbar_manage_fragment_car_control})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_return_topbar_fragment_car_control:
                finish();
                break;
        }
    }


    private void loadData() {
        HashMap<String, String> params = new HashMap<>();
        // The page is sent as a decimal string, for example "3" after two load-mores from a fresh
        // refresh; every request also sends is_install_point as "1".
        params.put("page", mCurrtPage + "");
        params.put("is_install_point", "1");
        BaseDataPresenter presenter = new BaseDataPresenter(this);
        presenter.loadData("http://api.partner-app.example/v1/Partner/getStoreList ", params, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean data) {
                // Expects response to be a list of string maps; a null or empty list is handled as
                // the end of the data.
                mList = (ArrayList<Map<String, String>>) data.response;
                if (mList != null && mList.size() > 0) {
                    // Appending when rows already exist keeps earlier pages: if page 1 gave 10
                    // rows, page 2's 10 rows are added to make 20, while after a refresh has
                    // cleared the rows, page 1 replaces them through setList.
                    if (mInstrallStoreAdapter.getList() != null && mInstrallStoreAdapter.getList().size() > 0) {
                        mInstrallStoreAdapter.addList(mList);
                    } else {
                        mInstrallStoreAdapter.setList(mList);
                    }
                    mSrCarControlInstallActivity.onLoadComplete();
                } else {
                    mSrCarControlInstallActivity.onLoadComplete();
                    // The load that moved the page forward got nothing, so the counter steps back:
                    // if page 2 is empty it returns to 1, and the next load-more asks for 2 again;
                    // an empty page 1 after a refresh leaves it at 0.
                    mCurrtPage--;
                }
            }

            @Override
            public void onFailure(BaseDataBean data) {
                // On failure or error the page counter steps back, so the next load-more asks for
                // that page again.
                mSrCarControlInstallActivity.onLoadComplete();
                mCurrtPage--;
            }

            @Override
            public void onError() {
                // Handled the same way as onFailure: the loading indicator is stopped and the page
                // steps back.
                mSrCarControlInstallActivity.onLoadComplete();
                mCurrtPage--;
            }
        });
    }

}
