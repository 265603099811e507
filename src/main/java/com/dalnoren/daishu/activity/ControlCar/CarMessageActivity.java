/*
 * Shows a car's message history in three tabs, each a paged list loaded from the same server
 * endpoint and told apart only by the "type" parameter. Each tab pairs a SuperRefreshLayout with
 * its own adapter and page counter: a pull-to-refresh reloads page 1 without a time filter, and
 * each load-more asks for the next page. The bottom bar takes a start and end date from
 * date-picker dialogs, and the search button reloads only the selected tab with those times. The
 * shared isSearchByTime flag and the per-tab loadSearchTab flags decide whether a request carries
 * the time range. A failed or empty response rolls the tab's page counter back.
 */
package com.dalnoren.daishu.activity.ControlCar;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseActivity;
import com.dalnoren.daishu.adapter.ChangeCar.ChangeCarStoreVpAdatper;
import com.dalnoren.daishu.adapter.carControl.ControlMessageActivityHistoryAdapter;
import com.dalnoren.daishu.adapter.carControl.SafeMessageActivityHistoryAdapter;
import com.dalnoren.daishu.adapter.carControl.WarnMessageActivityHistoryAdapter;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.utils.AllUtils;
import com.dalnoren.daishu.utils.DateTime;
import com.dalnoren.daishu.view.SuperRefreshLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CarMessageActivity extends BaseActivity implements View.OnClickListener{
    /**
     * The order here must match the order in which initView adds the tab views to
     * mLvViewPagerView. That order is also the tab position that searHistoryByTime switches on (0
     * control, 1 warn, 2 safe).
     */
    private String[] mTabTitle = {"控制", "警报", "安全"};
    private ChangeCarStoreVpAdatper mMChangeCarStoreVpAdatper;
    private String mTitle = "消息";
    public String[] mTabTitleMessage = {"控制", "警报", "安全"};
    /**
     * Both values are seconds (AllUtils.Date2ms) filled in by the search button and are sent while
     * the tab's time search is on.
     */
    public long mStartTimes;
    public long mEndTimes;
    /**
     * Shared by all three tabs and set true only inside searHistoryByTime. It is read
     * synchronously by the loadTabXData call made there, so it marks only the first request of a
     * new search.
     */
    public boolean isSearchByTime;
    public Button mBtb_search_car_message_activity;
    /**
     * Pages handed to the ViewPager adapter. Filled by initTab1, initTab2 and initTab3 in that
     * order, so it must be complete before initTablatyou runs.
     */
    public List<View> mLvViewPagerView;
    public ViewPager mViewpager_message_activity_control_car;
    public TabLayout mTb_layout_message_activity_control_car;
    public TextView mTv_end_time_car_message_activity;
    public TextView mTv_start_time_car_message_activity;
    public View mTab2View;
    public View mTab3View;
    public SuperRefreshLayout mSr_tab3_message_activity;
    public ListView mListview_tab3_message_activity;
    /**
     * Page counters start at 0. onRefreshing sets them to 1, onLoadMore increments them, and an
     * empty or failed response decrements them.
     */
    public int mCurrtPageTab3;
    public SafeMessageActivityHistoryAdapter mSafeAdapter;
    public ArrayList<Map<String, String>> mTab3List;
    public ArrayList<Map<String, String>> mTab2List;
    public SuperRefreshLayout mSr_tab2_message_activity;
    public int mCurrtPageTab2;
    public ListView mListview_tab2_message_activity;
    public WarnMessageActivityHistoryAdapter mWarnAdapter;
    public SuperRefreshLayout mSr_tab1_message_activity;
    public int mCurrtPageTab1;
    public ListView mListview_tab1_message_activity;
    public ControlMessageActivityHistoryAdapter mControlAdapter;
    public ArrayList<Map<String, String>> mTab1List;
    public TextView mTv_title_topbar_fragment_car_control;
    public ImageView mIv_add_topbar_fragment_car_control;
    public ImageView mIv_return_topbar_fragment_car_control;
    /**
     * Sent as the "type" request parameter, which is the only thing separating the three tabs'
     * requests to the shared endpoint.
     */
    public static final int MESSAGE_CONTROL = 1;
    public static final int MESSAGE_WARN = 2;
    public static final int MESSAGE_SAFE = 3;
    public Calendar mCalendar;
    String mNewDatetime;
    public long mDateTimes;
    /**
     * Format written into the start and end TextViews, whose text the search button later converts
     * with AllUtils.Date2ms.
     */
    public String mDateType = "yyyy/MM/dd";
    /**
     * Per-tab marker that the tab's list currently holds time-search results. While it is true,
     * every load-more on that tab keeps sending startTime and endTime. Only that tab's
     * onRefreshing or a new search clears it.
     */
    public boolean loadSearchTab1;
    public boolean loadSearchTab2;
    public boolean loadSearchTab3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_message_car_control);
        initView();
    }

    /**
     * Runs after setContentView, so the findViewById calls in the top bar, bottom bar and tab
     * setup can find their views. The tab views must be inflated before initTablatyou builds the
     * pager adapter from mLvViewPagerView.
     */
    private void initView() {
        mLvViewPagerView = new ArrayList<View>();
        initTopBar();
        initBotom();
        initTab1();
        initTab2();
        initTab3();
        initTablatyou();
    }

    /**
     * Builds the safety tab: inflates its own layout, binds the safety adapter and wires
     * pull-to-refresh and load-more to loadTab3Data.
     */
    private void initTab3() {
        mTab3View = View.inflate(this, R.layout.tab3_listview_message_activity, null);
        mSr_tab3_message_activity = ( SuperRefreshLayout) mTab3View.findViewById(R.id.sr_tab3_message_activity);
        mListview_tab3_message_activity = (ListView) mTab3View.findViewById(R.id.listview_tab3_message_activity);
        mSafeAdapter = new SafeMessageActivityHistoryAdapter(this);
        mListview_tab3_message_activity.setAdapter(mSafeAdapter);

        mSr_tab3_message_activity.setCanLoadMore();
        mSr_tab3_message_activity.setSuperRefreshLayoutListener(new SuperRefreshLayout.SuperRefreshLayoutListener() {
            @Override
            public void onRefreshing() {
                // A refresh always leaves time-search mode, so the tab goes back to the unfiltered
                // list from page 1.
                mCurrtPageTab3 = 1;
                isSearchByTime = false;
                loadSearchTab3 = false;
                // The adapter's list can be null before any data has been set, so it is only
                // cleared when it exists.
                if (mSafeAdapter.getList() != null){
                    mSafeAdapter.clearList();
                }
                loadTab3Data();
            }
            @Override
            public void onLoadMore() {
                // Asks for the next page. If a time search is active on this tab, loadTab3Data
                // keeps the time range because loadSearchTab3 is still true.
                mCurrtPageTab3++;
                loadTab3Data();
            }
        });
        mSr_tab3_message_activity.setRefreshingLoad();
        mLvViewPagerView.add(mTab3View);
    }
    /**
     * Builds the request parameters, then loads them through BaseDataPresenter. On success, rows
     * are appended to or set into the safety adapter, and the refresh layout is told the load
     * finished.
     */
    private void loadTab3Data() {
        HashMap<String,String> params=new HashMap<>();
        params.put("type", "" + MESSAGE_SAFE);
        // First request of a new search (isSearchByTime true, loadSearchTab3 false): clears the
        // list, resets to page 1 and sets loadSearchTab3. Later load-more requests (loadSearchTab3
        // true) keep both the list and the page and only add the time range again.
        if (isSearchByTime || loadSearchTab3){
            params.put("startTime", ""+ mStartTimes);
            params.put("endTime", ""+ mEndTimes);
            if (mSafeAdapter.getList() != null && !loadSearchTab3){
                mSafeAdapter.clearList();
            }
            if (!loadSearchTab3){
                mCurrtPageTab3 = 1;
            }
            loadSearchTab3 = true;
        }
        params.put("page", ""+ mCurrtPageTab3);
        new BaseDataPresenter(this).loadData("https://app.backend.example/v1/KulalaMemberCar/getKulalaCarMsg",params,null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean data) {
                // data.response is cast to a list of string maps, one per message row.
                mTab3List = (ArrayList<Map<String, String>>) data.response;
                if (mTab3List != null && mTab3List.size() > 0){
                    // Appends when the adapter already shows rows, which is the load-more case.
                    // Otherwise it replaces the list, which covers the first page after a refresh
                    // or search.
                    if (mSafeAdapter.getList() != null && mSafeAdapter.getList().size() > 0) {
                        mSafeAdapter.addList(mTab3List);
                    }else{
                        mSafeAdapter.setList(mTab3List);
                    }
                    mSr_tab3_message_activity.onLoadComplete();
                }else{
                    mSr_tab3_message_activity.onLoadComplete();
                    // An empty page undoes the increment. For example, if page 3 comes back empty
                    // the counter returns to 2, so the next load-more asks for page 3 again.
                    mCurrtPageTab3--;
                }
            }
            @Override
            public void onFailure(BaseDataBean data) {
                // The tab stays in its time search (loadSearchTab3) until a pull-to-refresh.
                isSearchByTime = false;
                // Rolls the page counter back to the last page that loaded, so a retry asks for
                // the same page.
                mCurrtPageTab3--;
                mSr_tab3_message_activity.onLoadComplete();
            }

            @Override
            public void onError() {
                isSearchByTime = false;
                mCurrtPageTab3--;
                mSr_tab3_message_activity.onLoadComplete();
            }
        });
    }

    /**
     * Same structure as the safety tab, but for warnings, with its own adapter, page counter and
     * loadSearchTab2 flag.
     */
    private void initTab2() {
        mTab2View= View.inflate(this, R.layout.tab2_listview_message_activity, null);
        mSr_tab2_message_activity = (SuperRefreshLayout) mTab2View.findViewById(R.id.sr_tab2_message_activity);
        mListview_tab2_message_activity = (ListView) mTab2View.findViewById(R.id.listview_tab2_message_activity);
        mWarnAdapter = new WarnMessageActivityHistoryAdapter(this);
        mListview_tab2_message_activity.setAdapter(mWarnAdapter);
        mSr_tab2_message_activity.setCanLoadMore();
        mSr_tab2_message_activity.setSuperRefreshLayoutListener(new SuperRefreshLayout.SuperRefreshLayoutListener() {
            @Override
            public void onRefreshing() {
                isSearchByTime = false;
                loadSearchTab2 = false;
                mCurrtPageTab2 = 1;
                if (mWarnAdapter.getList() != null){
                    mWarnAdapter.clearList();
                }
                loadTab2Data();
            }
            @Override
            public void onLoadMore() {
                mCurrtPageTab2++;
                loadTab2Data();
            }
        });
        mSr_tab2_message_activity.setRefreshingLoad();
        mLvViewPagerView.add(mTab2View);
    }

    /**
     * Same request flow as loadTab3Data, with type MESSAGE_WARN and the warning adapter. On
     * success, rows are appended or set, and an empty result rolls mCurrtPageTab2 back by one.
     */
    private void loadTab2Data() {
        HashMap<String,String> params=new HashMap<>();
        params.put("type", "" + MESSAGE_WARN);
        if (isSearchByTime || loadSearchTab2){
            params.put("startTime", ""+mStartTimes);
            params.put("endTime", ""+mEndTimes);
            if (mWarnAdapter.getList() != null && !loadSearchTab2){
                mWarnAdapter.clearList();
            }
            if (!loadSearchTab2){
                mCurrtPageTab2 = 1;
            }
            loadSearchTab2 = true;
        }
        params.put("page", ""+ mCurrtPageTab2);
        new BaseDataPresenter(this).loadData("https://app.backend.example/v1/KulalaMemberCar/getKulalaCarMsg",params,null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean data) {
                mTab2List = (ArrayList<Map<String, String>>) data.response;
                if (mTab2List != null && mTab2List.size() > 0){
                    if (mWarnAdapter.getList() != null && mWarnAdapter.getList().size() > 0) {
                        mWarnAdapter.addList(mTab2List);
                    }else{
                        mWarnAdapter.setList(mTab2List);
                    }
                    mSr_tab2_message_activity.onLoadComplete();
                }else{
                    mSr_tab2_message_activity.onLoadComplete();
                    mCurrtPageTab2--;
                }
            }
            @Override
            public void onFailure(BaseDataBean data) {
                isSearchByTime = false;
                mCurrtPageTab2--;
                mSr_tab2_message_activity.onLoadComplete();
            }

            @Override
            public void onError() {
                isSearchByTime = false;
                mCurrtPageTab2--;
                mSr_tab2_message_activity.onLoadComplete();
            }
        });
    }

    /**
     * Control-message tab. Its view is held only in a local variable and in mLvViewPagerView,
     * unlike tabs 2 and 3, which keep a field.
     */
    private void initTab1() {
        View tab1View= View.inflate(this, R.layout.tab1_listview_message_activity, null);
        mSr_tab1_message_activity = (SuperRefreshLayout) tab1View.findViewById(R.id.sr_tab1_message_activity);
        mListview_tab1_message_activity = (ListView) tab1View.findViewById(R.id.listview_tab1_message_activity);
        mControlAdapter = new ControlMessageActivityHistoryAdapter(this);
        mListview_tab1_message_activity.setAdapter(mControlAdapter);

        mSr_tab1_message_activity.setCanLoadMore();
        mSr_tab1_message_activity.setSuperRefreshLayoutListener(new SuperRefreshLayout.SuperRefreshLayoutListener() {
            @Override
            public void onRefreshing() {
                isSearchByTime = false;
                loadSearchTab1 = false;
                mCurrtPageTab1 = 1;
                if (mControlAdapter.getList() != null){
                    mControlAdapter.clearList();
                }
                loadTab1Data();
            }
            @Override
            public void onLoadMore() {
                mCurrtPageTab1++;
                loadTab1Data();
            }
        });
        mSr_tab1_message_activity.setRefreshingLoad();
        mLvViewPagerView.add(tab1View);
    }

    /**
     * Same request flow as the other two tabs, with type MESSAGE_CONTROL, the control adapter and
     * mCurrtPageTab1.
     */
    private void loadTab1Data() {
        HashMap<String,String> params=new HashMap<>();
        params.put("type", "" + MESSAGE_CONTROL);
        if (isSearchByTime || loadSearchTab1){
            params.put("startTime", ""+ mStartTimes);
            params.put("endTime", ""+ mEndTimes);
            if (mControlAdapter.getList() != null && !loadSearchTab1){
                mControlAdapter.clearList();
            }
            if (!loadSearchTab1){
                mCurrtPageTab1 = 1;
            }
            loadSearchTab1 = true;

        }
        params.put("page", ""+ mCurrtPageTab1);

        new BaseDataPresenter(this).loadData("https://app.backend.example/v1/KulalaMemberCar/getKulalaCarMsg",params,null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean data) {
                mTab1List = (ArrayList<Map<String, String>>) data.response;
                if (mTab1List != null && mTab1List.size() > 0){
                    if (mControlAdapter.getList() != null && mControlAdapter.getList().size() > 0) {
                        mControlAdapter.addList(mTab1List);
                    }else{
                        mControlAdapter.setList(mTab1List);
                    }
                    mSr_tab1_message_activity.onLoadComplete();
                }else{
                    mSr_tab1_message_activity.onLoadComplete();
                    mCurrtPageTab1--;
                    mSr_tab1_message_activity.onLoadComplete();
                }
            }
            @Override
            public void onFailure(BaseDataBean data) {
                isSearchByTime = false;
                mCurrtPageTab1--;
                mSr_tab1_message_activity.onLoadComplete();
            }

            @Override
            public void onError() {
                isSearchByTime = false;
                mCurrtPageTab1--;
                mSr_tab1_message_activity.onLoadComplete();
            }
        });
    }

    /**
     * Wires the start-date, end-date and search views in the bottom bar to this activity's
     * onClick.
     */
    private void initBotom() {
        mTv_start_time_car_message_activity = (TextView) findViewById(R.id.tv_start_time_car_message_activity);
        mTv_end_time_car_message_activity = (TextView) findViewById(R.id.tv_end_time_car_message_activity);
        mBtb_search_car_message_activity = (Button) findViewById(R.id.btb_search_car_message_activity);
        mTv_start_time_car_message_activity.setOnClickListener(this);
        mTv_end_time_car_message_activity.setOnClickListener(this);
        mBtb_search_car_message_activity.setOnClickListener(this);
    }

    /**
     * The pager adapter takes the view list and mTabTitle together, so position i shows view i
     * under title i. setupWithViewPager makes the TabLayout's selected position follow the pager.
     */
    private void initTablatyou() {
        mViewpager_message_activity_control_car = (ViewPager) findViewById(R.id.viewpager_message_activity_control_car);
        mMChangeCarStoreVpAdatper = new ChangeCarStoreVpAdatper(mLvViewPagerView, mTabTitle);
        mViewpager_message_activity_control_car.setAdapter(mMChangeCarStoreVpAdatper);
        mTb_layout_message_activity_control_car = (TabLayout) findViewById(R.id.tb_layout_message_activity_control_car);
        mTb_layout_message_activity_control_car.setupWithViewPager(mViewpager_message_activity_control_car);
    }

    /**
     * Sets the top bar title, hides the add icon and routes the return icon to onClick, where it
     * finishes the activity.
     */
    private void initTopBar() {
        mTv_title_topbar_fragment_car_control = (TextView) findViewById(R.id.tv_title_topbar_fragment_car_control);
        mIv_add_topbar_fragment_car_control = (ImageView) findViewById(R.id.iv_add_topbar_fragment_car_control);
        mIv_return_topbar_fragment_car_control = (ImageView) findViewById(R.id.iv_return_topbar_fragment_car_control);
        mTv_title_topbar_fragment_car_control.setText(mTitle);
        mIv_add_topbar_fragment_car_control.setVisibility(View.GONE);
        mIv_return_topbar_fragment_car_control.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btb_search_car_message_activity:
                // Both bounds are parsed from the TextViews' current text, which
                // openDateTimeDialog fills in the mDateType format.
                mStartTimes = AllUtils.getInstance().Date2ms(mTv_start_time_car_message_activity.getText().toString());
                mEndTimes = AllUtils.getInstance().Date2ms(mTv_end_time_car_message_activity.getText().toString());
                // A zero for either bound is treated as a missing date, and the second toast is
                // shown instead of searching.
                if (mStartTimes != 0 && mEndTimes != 0){
                    // The end must be strictly later than the start. Picking the same date for
                    // both gives equal values, so the search is refused with a toast.
                    if (mEndTimes < mStartTimes || mEndTimes == mStartTimes){
                        Global.showToast("起止时间必须小于终止时间",this);
                        break;
                    }
                    if (mStartTimes != 0 && mEndTimes != 0){
                        searHistoryByTime();
                    }
                }else{
                    Global.showToast("搜索必须有起止时间和终止时间",this);
                }
                break;
            case R.id.iv_return_topbar_fragment_car_control:
                finish();
                break;
            case R.id.tv_end_time_car_message_activity:
                openDateTimeDialog(mTv_end_time_car_message_activity);
                break;
            case R.id.tv_start_time_car_message_activity:
                openDateTimeDialog(mTv_start_time_car_message_activity);
                break;
        }
    }

    /**
     * Starts a time search on the selected tab only. The other tabs keep whatever they were
     * showing.
     */
    private void searHistoryByTime() {
        isSearchByTime = true;
        // Clearing the tab's loadSearchTab flag before loading makes the load treat this as a new
        // search: clear the list, go to page 1, then set the flag again.
        switch (mTb_layout_message_activity_control_car.getSelectedTabPosition()){
            case 0:
                loadSearchTab1 = false;
                loadTab1Data();
                break;
            case 1:
                loadSearchTab2 = false;
                loadTab2Data();
                break;
            case 2:
                loadSearchTab3 = false;
                loadTab3Data();
                break;
        }
        // Safe to reset right away, because the parameters were built synchronously inside the
        // load call above. Later load-mores rely on the per-tab flag instead.
        isSearchByTime = false;
    }

    /**
     * Shows a date picker opened on today's date. When a date is chosen, the date is formatted
     * with mDateType and written into the given TextView.
     */
    public long openDateTimeDialog(final TextView tv) {
        // Each call creates a fresh Calendar, so the dialog's initial year, month and day are the
        // current date.
        mCalendar = Calendar.getInstance(Locale.CHINA);
        new DatePickerDialog(CarMessageActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog, new DatePickerDialog.OnDateSetListener(){
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Only year, month and day are overwritten, and the time of day stays as it was
                // when the dialog opened. monthOfYear is zero-based like Calendar.MONTH, so
                // picking March gives 2 and is stored as-is.
                mCalendar.set(Calendar.YEAR,year);
                mCalendar.set(Calendar.MONTH,monthOfYear);
                mCalendar.set(Calendar.DAY_OF_MONTH,dayOfMonth);
                mDateTimes  = mCalendar.getTimeInMillis();
                // The formatted text is what the search button later parses, so the TextView's
                // content, not mDateTimes, drives the search.
                mNewDatetime = DateTime.getDateFormated(mDateType,mCalendar.getTimeInMillis());
                tv.setText(mNewDatetime);
            }
        }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH)).show();
        return mDateTimes;
    }
}
