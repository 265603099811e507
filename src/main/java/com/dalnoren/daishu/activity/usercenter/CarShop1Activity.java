/*
 * Fetches the brand list once at startup, selects its first entry, and fills a two-column grid
 * with that brand's cars page by page from a remote service. Brand taps, pull-to-refresh and the
 * grid's load-more hook all lead into loadRecyclerCarDetailData. That method reads mCarId,
 * mCurrentPage and isMore, and its callbacks update the grid, the refresh spinner and isLoading.
 * mCarId links the tab list to the grid: each car request keeps the brand id it was made for and
 * ignores its answer once mCarId has changed. Tapping a grid cell opens WebActivity on that cell's
 * link.
 */
package com.dalnoren.daishu.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseActivity;
import com.dalnoren.daishu.activity.WebActivity;
import com.dalnoren.daishu.activity.carshop.DividerGridItemDecoration;
import com.dalnoren.daishu.adapter.shopcar.ShopCarListAdapter;
import com.dalnoren.daishu.adapter.shopcar.ShopCarRecyclerAdpater;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.net.utils.RongUtils;
import com.dalnoren.daishu.presenter.BaseDataPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen with a brand tab list on the left and a two-column staggered grid of cars for the
 * selected brand. Paging uses mCurrentPage, starting at 1. isMore marks the request in flight as
 * an append rather than a replace, and isLoading keeps a second request from starting while one is
 * pending; a tapped brand starts its own request, and an answer for a brand no longer chosen is
 * dropped.
 */
public class CarShop1Activity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private static String CURR_SELECT_USERID = "";
    private String mTitle = "汽车商城";
    /**
     * Set only by onLoadMoreRequested, and cleared by a brand tap, by a refresh and by each isMore
     * branch of the car-list callbacks.
     */
    public boolean isMore;
    public boolean isLoading;
    /**
     * Sent as the page parameter. A brand tap or a refresh resets it to 1, each load-more raises
     * it by one, and a failed load-more lowers it by one.
     */
    public int mCurrentPage = 1;
    /**
     * Id of the selected brand, read from the id key of a brand map. The car-list callbacks
     * compare the id they were started with against it to detect a brand change.
     */
    public String mCarId;
    public StaggeredGridLayoutManager mStaggeredGridLayoutManager;
    /**
     * Brand rows as string maps with at least an id key. The brand-list response replaces this
     * list wholesale, even when that response is null.
     */
    public List<Map<String,String>> mListviewList;
    /**
     * Car rows that the cell click listener reads by adapter position, using their linkurl and
     * title keys.
     */
    public List<Map<String,String>> mRecyclerviewList;
    public ShopCarListAdapter mListAdapter;
    public ShopCarRecyclerAdpater mRecyclerAdpater;
    /**
     * These two icons are looked up with findViewById rather than bound, and both are routed to
     * onClick.
     */
    private ImageView back_icon;
    private ImageView kefu_icon;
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
    @BindView(R.id.lv_tab_shop_car_activity)
    ListView mLvTabShopCarActivity;
    @BindView(R.id.recycler_view_shop_car_activity)
    RecyclerView mRecyclerViewShopCarActivity;
    @BindView(R.id.sr_layout_shop_car_activity)
    SwipeRefreshLayout mSrLayoutShopCarActivity;
    @BindView(R.id.ll_root_shop_car_activity)
    LinearLayout mLl_root_shop_car_activity;

    private TextView tv_title_topbar_fragment_car_control;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.carshop_layout);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mTvTitleTopbarFragmentCarControl.setText(mTitle);

        // This view is also bound by ButterKnife under the same id, so this second lookup sets the
        // same title text on the same view again.
        tv_title_topbar_fragment_car_control = (TextView)findViewById(R.id.tv_title_topbar_fragment_car_control);
        tv_title_topbar_fragment_car_control.setText(mTitle);
        back_icon = (ImageView)findViewById(R.id.back);
        kefu_icon = (ImageView)findViewById(R.id.kefu);

        back_icon.setOnClickListener(this);
        kefu_icon.setOnClickListener(this);

        // initListview starts the brand request, whose success path uses both the refresh layout
        // and mRecyclerAdpater, so both must be set up by the time that answer is handled.
        initSwLayout();
        initListview();
        initRecyclerview();
    }

    private void initRecyclerview() {
        mRecyclerviewList = new ArrayList<>();

        // The list handed to the adapter is replaced on a fresh load by loadRecyclerCarDetailData, so
        // mRecyclerviewList and the adapter's data stay the same object only through setNewData.
        mRecyclerAdpater = new ShopCarRecyclerAdpater(R.layout.recyclerview_item_shop_car_activity, mRecyclerviewList, 2);
        mRecyclerAdpater.setContext(this);
        mRecyclerAdpater.setShareRootView(mLl_root_shop_car_activity);
        // Registers this activity's onLoadMoreRequested as the hook the adapter calls near the end
        // of the grid.
        mRecyclerAdpater.setOnLoadMoreListener(this, mRecyclerViewShopCarActivity);
        mRecyclerAdpater.setHasStableIds(true);

        mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With gap handling off, the scroll listener below recomputes span assignments each time
        // the scroll state changes, so cells of unequal height are re-placed across the two
        // columns.
        mStaggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRecyclerViewShopCarActivity.setLayoutManager(mStaggeredGridLayoutManager);
        mRecyclerViewShopCarActivity.addItemDecoration(new DividerGridItemDecoration(this));
        // A change duration of zero keeps updated cells from playing a change animation.
        mRecyclerViewShopCarActivity.getItemAnimator().setChangeDuration(0);
        mRecyclerViewShopCarActivity.setAdapter(mRecyclerAdpater);
        mRecyclerViewShopCarActivity.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                mStaggeredGridLayoutManager.invalidateSpanAssignments();
            }
        });

        mRecyclerAdpater.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(CarShop1Activity.this, WebActivity.class);
                String url = mRecyclerviewList.get(position).get("linkurl");
                String title = mRecyclerviewList.get(position).get("title");
                // linkurl is a relative path joined onto the service host, and title is passed on
                // as the web page's title.
                intent.putExtra("url", "http://app.shop-service.example/" + url);
                intent.putExtra("title", title);
                startActivity(intent);
            }
        });
    }

    /**
     * Loads page mCurrentPage for carid. When isMore is set, a non-empty result is appended and an
     * empty one ends load-more. Otherwise the result replaces the grid, and an empty result clears
     * it and shows a toast. A null response changes no data and ends load-more like an empty page,
     * and still clears isLoading and the spinner.
     */
    private void loadRecyclerCarDetailData(String carid) {
                // isLoading is raised before the request is sent, so onRefresh and
                // onLoadMoreRequested will not start another request until a callback clears it.
                isLoading = true;
                HashMap<String, String> params = new HashMap<>();
                // The page number is sent as a decimal string; for example, mCurrentPage 3 is sent
                // as "3".
                params.put("page", mCurrentPage + "");
                params.put("id", carid);
                new BaseDataPresenter(this)
                        .loadData("http://app.shop-service.example/v1/Car/car_list", params, null, new IBaseDataListener() {
                            @Override
                            public void onSuccess(BaseDataBean data) {
                                // carid is captured for each request. If another brand was tapped
                                // in the meantime, this answer is ignored, and isLoading and the
                                // spinner are left to the newer request.
                                if (!TextUtils.equals(carid, mCarId)) return;
                                // The response is cast to a list of string maps without a check; a
                                // null response falls through to the last branch below.
                                ArrayList<Map<String, String>> recyclerMoreList = (ArrayList<Map<String, String>>) data.response;
                                if (recyclerMoreList != null) {
                                    if (recyclerMoreList.size() > 0) {
                                        // onLoadMoreRequested disabled pull-to-refresh,
                                        // so every isMore branch turns it back on before ending
                                        // the refresh state.
                                        if (isMore) {
                                            mRecyclerAdpater.addData(recyclerMoreList);
                                            mSrLayoutShopCarActivity.setEnabled(true);
                                            mRecyclerAdpater.loadMoreComplete();
                                            isMore = false;
                                        } else {
                                            if (mRecyclerviewList != null) {
                                                mRecyclerviewList.clear();
                                            }
                                            // Load-more is turned back on here because onRefresh
                                            // turned it off before starting a fresh page-one load.
                                            mRecyclerAdpater.setEnableLoadMore(true);
                                            mRecyclerviewList = recyclerMoreList;
                                            mRecyclerAdpater.setNewData(mRecyclerviewList);
                                        }
                                    } else {
                                        if (isMore) {
                                            mRecyclerAdpater.loadMoreEnd();
                                            mSrLayoutShopCarActivity.setEnabled(true);
                                            isMore = false;
                                        } else {
                                            if (mRecyclerviewList != null) {
                                                mRecyclerviewList.clear();
                                            }
                                            Global.showToast("暂无商品信息",CarShop1Activity.this);
                                            mRecyclerAdpater.setEnableLoadMore(true);
                                            mRecyclerAdpater.setNewData(mRecyclerviewList);
                                        }
                                    }
                                } else if (isMore) {
                                    mRecyclerAdpater.loadMoreEnd();
                                    mSrLayoutShopCarActivity.setEnabled(true);
                                    isMore = false;
                                }
                                isLoading = false;
                                // This check runs after the branches above have re-enabled the
                                // layout on a finished load-more, so that case also has its
                                // spinner stopped.
                                if (mSrLayoutShopCarActivity.isEnabled()) {
                                    mSrLayoutShopCarActivity.setRefreshing(false);
                                }
                            }

                            @Override
                            public void onFailure(BaseDataBean data) {
                                if (!TextUtils.equals(carid, mCarId)) return;
                                // A failed page steps mCurrentPage back, so the next load-more
                                // asks for the page that failed again.
                                if (isMore) {
                                    mCurrentPage--;
                                    mRecyclerAdpater.loadMoreFail();
                                    mSrLayoutShopCarActivity.setEnabled(true);
                                    isMore = false;
                                } else {
                                    // After a failed fresh load, load-more is re-enabled so the
                                    // grid can still ask for pages.
                                    mRecyclerAdpater.setEnableLoadMore(true);
                                }
                                if (mSrLayoutShopCarActivity.isEnabled()) {
                                    mSrLayoutShopCarActivity.setRefreshing(false);
                                }
                                // The server's msg text is shown to the user unchanged.
                                Global.showToast(data.msg,CarShop1Activity.this);
                                isLoading = false;
                            }

                            @Override
                            public void onError() {
                                if (!TextUtils.equals(carid, mCarId)) return;
                                // Handled like onFailure, including the step back in mCurrentPage,
                                // but no toast is shown.
                                if (isMore) {
                                    mCurrentPage--;
                                    mRecyclerAdpater.loadMoreFail();
                                    mSrLayoutShopCarActivity.setEnabled(true);
                                    isMore = false;
                                } else {
                                    mRecyclerAdpater.setEnableLoadMore(true);
                                }
                                if (mSrLayoutShopCarActivity.isEnabled()) {
                                    mSrLayoutShopCarActivity.setRefreshing(false);
                                }
                                isLoading = false;
                            }
                        });
    }

    private void initSwLayout() {
        mSrLayoutShopCarActivity.setColorSchemeResources(R.color.swiperefresh_color1, R.color.swiperefresh_color2,
                R.color.swiperefresh_color3, R.color.swiperefresh_color4);
        // A pull gesture calls onRefresh on this activity.
        mSrLayoutShopCarActivity.setOnRefreshListener(this);
    }

    private void initListview() {
        mListviewList = new ArrayList<>();
        mListAdapter = new ShopCarListAdapter(this);
        mListAdapter.setDefSelect(0);
        mLvTabShopCarActivity.setAdapter(mListAdapter);
        mLvTabShopCarActivity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // setItemChecked updates the ListView's own checked state, while setSelectedItem
                // below changes the adapter's highlight.
                mLvTabShopCarActivity.setItemChecked(position, true);
                // mListviewList can become null if loadLvCarPinpaiData's request returns no list,
                // and this check covers that case.
                if (mListviewList != null){
                    mListAdapter.setSelectedItem(position);
                    // For example, tapping row 2 takes the id from the third brand map, and the
                    // grid restarts at page 1 for that brand.
                    mCarId = mListviewList.get(position).get("id");
                    mSrLayoutShopCarActivity.setEnabled(true);
                    // The spinner is switched on directly because calling setRefreshing does not
                    // trigger onRefresh, so the load is started explicitly on the next lines.
                    mSrLayoutShopCarActivity.setRefreshing(true);
                    mCurrentPage = 1;
                    isMore = false;
                    loadRecyclerCarDetailData(mCarId);
                    // Redraws the tab list so the new highlight appears.
                    mListAdapter.notifyDataSetInvalidated();
                }
            }
        });
        // Row 0 is checked before any brand data exists, to match the default selection set on the
        // adapter by setDefSelect(0) above.
        mLvTabShopCarActivity.setItemChecked(0, true);

        loadLvCarPinpaiData();
    }

    private void loadLvCarPinpaiData() {
        HashMap<String, String> params = new HashMap<>();

        new BaseDataPresenter(this)
                .loadData("http://app.shop-service.example/v1/Car/get_cartype_list", params,null,new IBaseDataListener() {
                    @Override
                    public void onSuccess(BaseDataBean data) {
                        // The field takes the raw response even when it is null, and the tab click
                        // listener checks for that.
                        mListviewList = (ArrayList<Map<String, String>>) data.response;
                        if (mListviewList != null && mListviewList.size() > 0){
                            mListAdapter.setList(mListviewList);
                            // The first brand becomes current, with mCurrentPage still at its
                            // starting value of 1.
                            mCarId = mListviewList.get(0).get("id");
                            mSrLayoutShopCarActivity.setEnabled(true);
                            mSrLayoutShopCarActivity.setRefreshing(true);
                            loadRecyclerCarDetailData(mCarId);
                        }else {
                            Global.showToast("暂无数据",CarShop1Activity.this);
                        }
                    }
                    @Override
                    public void onFailure(BaseDataBean data) {
                        // On failure the tab list stays empty and only the server message is
                        // shown.
                        Global.showToast(data.msg,CarShop1Activity.this);
                    }
                    // A network error leaves the tab list empty and gives no feedback.
                    @Override
                    public void onError() {

                    }
                });
    }

    @Override
    public void onRefresh() {
        isMore = false;
        mCurrentPage = 1;
        // Load-more is turned off while a fresh first page loads, so a load-more cannot overlap
        // it; the success path turns it back on.
        mRecyclerAdpater.setEnableLoadMore(false);
        // When a request is already pending, no new one starts, and that pending request's
        // callback stops the spinner.
        if (!isLoading) {
            loadRecyclerCarDetailData(mCarId);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // A load-more while a request is pending is dropped, so a pending first page still
        // replaces the grid and the page number stays.
        if (isLoading) return;
        // Pull-to-refresh is turned off while the next page loads, so a refresh cannot reset
        // mCurrentPage in the middle of the request.
        mSrLayoutShopCarActivity.setEnabled(false);
        isMore = true;
        // For example, from page 1 a load-more asks for page 2; if that fails, onFailure or
        // onError returns mCurrentPage to 1.
        mCurrentPage++;
        if (!isLoading) {
            loadRecyclerCarDetailData(mCarId);
        }
    }

    @OnClick(R.id.iv_return_topbar_fragment_car_control)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onClick(View view) {
        // Both icons are wired up in initView, and any other id falls through with no action.
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.kefu:
                // Opens a RongUtils conversation with a fixed display name and id.
                RongUtils rongUtils = new RongUtils(this);
                rongUtils.startConversation("袋鼠好车客服","544");
                break;
        }
    }
}
