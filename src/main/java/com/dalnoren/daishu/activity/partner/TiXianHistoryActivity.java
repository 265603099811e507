/*
 * Shows withdrawal records in three swipeable tabs, one per withdrawal status, under a top bar
 * whose back icon closes the screen. onCreate reads a type string from the launching intent. It
 * then builds each tab's list page and adds the pages to a shared view list in the order success,
 * failure, processing. Only after that does it hand the list and the matching titles to the pager
 * and link the tab strip. Each tab keeps its own page counter, adapter and refresh layout. Its
 * loader posts type, a status code and the page number to the same list endpoint, then appends or
 * replaces rows, and undoes the counter step when nothing arrives.
 */
package com.dalnoren.daishu.activity.partner;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.adapter.ChangeCar.ChangeCarStoreVpAdatper;
import com.dalnoren.daishu.adapter.partner.TiXianHistoryAdapter;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.view.SuperRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TiXianHistoryActivity extends AppCompatActivity {
	
	/**
	 * Filled by ButterKnife.bind in onCreate and null until then, so any code that touches the top
	 * bar or pager must run after binding.
	 */
	@BindView(R.id.iv_return_topbar_fragment_car_control) ImageView mIvReturnTopbarFragmentCarControl;
	@BindView(R.id.tv_title_topbar_fragment_car_control) TextView mTvTitleTopbarFragmentCarControl;
	@BindView(R.id.iv_add_topbar_fragment_car_control) ImageView mIvAddTopbarFragmentCarControl;
	@BindView(R.id.iv_modify_topbar_fragment_car_control) TextView mIvModifyTopbarFragmentCarControl;
	@BindView(R.id.iv_mingxi_topbar_fragment_car_control) TextView mIvMingxiTopbarFragmentCarControl;
	@BindView(R.id.rl_topbar_manage_fragment_car_control) RelativeLayout mRlTopbarManageFragmentCarControl;
	@BindView(R.id.tb_layout_partner_store) TabLayout mTbLayoutPartnerStore;
	@BindView(R.id.viewpager_partner_store) ViewPager mViewpagerPartnerStore;
	
	
	//标题
	private String mTitle = "提现记录";
	
	/**
	 * Pages for the pager, filled by initTab1, initTab2 and initTab3; their order decides which
	 * title from tabTitle each page gets.
	 */
	public List<View> mLvViewPagerView;
	private ChangeCarStoreVpAdatper mMChangeCarStoreVpAdatper;
	
	
	public View mTab3View;
	private ListView listview_tab3_partner_store_activity;
	/**
	 * Page number the next tab-3 request sends; it starts at 1, is reset to 1 on refresh, is
	 * raised before each load-more, and is lowered again when a load yields nothing or fails.
	 */
	public int mCurrtPageTab3 =1;
	/**
	 * Holds only the rows of the latest tab-3 response; the accumulated rows live in the adapter.
	 */
	public ArrayList<Map<String,String>>mTab3List;
	private TiXianHistoryAdapter mPartnerStoreAdapter3;
	private SuperRefreshLayout sr_tab3_partner_store_activity;
	
	
	public View mTab2View;
	private ListView listview_tab2_partner_store_activity;
	public int mCurrtPageTab2 =1;
	public ArrayList<Map<String,String>> mTab2List;
	private TiXianHistoryAdapter mPartnerStoreAdapter2;
	private SuperRefreshLayout sr_tab2_partner_store_activity;
	
	
	public View mTab1View;
	private ListView listview_tab1_partner_store_activity;
	public int mCurrtPageTab1 =1;
	public ArrayList<Map<String, String>> mTab1List;
	private TiXianHistoryAdapter mPartnerStoreAdapter1;
	private SuperRefreshLayout sr_tab1_partner_store_activity;
	
	
	
	
	public static final int TYPE_GAIZHUANG = 23;
	public static final int TYPE_XICHE = 3;
	public static final int TYPE_WEIXIU = 5;
	/**
	 * Read from the intent under the key TYPE and sent unchanged as the "type" parameter of all
	 * three requests; it is null if the extra is absent.
	 */
	private String mType;
	public static final String TYPE = "mType";
	/**
	 * Titles in pager order, matching tab 1 (status "1"), tab 2 (status "2") and tab 3 (status
	 * "0").
	 */
	private String[] tabTitle = {"提现成功","提现失败","处理中"};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_partner_store);
		ButterKnife.bind(this);
		mType = getIntent().getStringExtra(TYPE);
		initTopBar();
		initView();
	}
	
	/**
	 * Must run after all three initTab calls, because the adapter is built over mLvViewPagerView
	 * and the tab strip takes its titles from the pager.
	 */
	private void initTablatyou() {
		mMChangeCarStoreVpAdatper = new ChangeCarStoreVpAdatper(mLvViewPagerView,tabTitle);
		mViewpagerPartnerStore.setAdapter(mMChangeCarStoreVpAdatper);
		mTbLayoutPartnerStore.setupWithViewPager(mViewpagerPartnerStore);
		
	}
	
	/**
	 * The view list is created before the tabs add to it, and the call order tab1, tab2, tab3 puts
	 * the pages in the same order as tabTitle.
	 */
	private void initView() {
		mLvViewPagerView = new ArrayList<View>();
		initTopBar();
		initTab1();
		initTab2();
		initTab3();
		initTablatyou();
		
	}
	
	private void initTopBar() {
		//标题
		mTvTitleTopbarFragmentCarControl.setText(mTitle);
		mIvAddTopbarFragmentCarControl.setVisibility(View.INVISIBLE);
		mIvAddTopbarFragmentCarControl.setVisibility(View.INVISIBLE);
		
	}
	
	/**
	 * Both bound views route here; the return icon closes the activity, while a click on the
	 * manage area matches its case and does nothing.
	 */
	@OnClick({R.id.iv_return_topbar_fragment_car_control, R.id.rl_topbar_manage_fragment_car_control})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.iv_return_topbar_fragment_car_control:
				finish();
				break;
			case R.id.rl_topbar_manage_fragment_car_control:
				break;
		}
	}
	
	/**
	 * Builds the processing page: it inflates its layout, attaches a fresh adapter, enables
	 * load-more and registers the refresh handlers before the first load, then appends the page to
	 * mLvViewPagerView.
	 */
	private void initTab3() {
		//处理中
		mTab3View = View.inflate(this, R.layout.tab3_listview_partner_store_activity, null);
		//findview
		sr_tab3_partner_store_activity = (SuperRefreshLayout) mTab3View.findViewById(R.id.sr_tab3_partner_store_activity);
		listview_tab3_partner_store_activity = (ListView) mTab3View.findViewById(R.id.listview_tab3_partner_store_activity);
		
		//设置adapter
		mPartnerStoreAdapter3 = new TiXianHistoryAdapter(this);
		listview_tab3_partner_store_activity.setAdapter(mPartnerStoreAdapter3);
		
		//动态加载
		sr_tab3_partner_store_activity.setCanLoadMore();
		
		//监听
		sr_tab3_partner_store_activity.setSuperRefreshLayoutListener(new SuperRefreshLayout.SuperRefreshLayoutListener() {
			@Override
			public void onRefreshing() {
				// Refresh starts over at page 1; clearing first means the next success finds an
				// empty adapter and calls setList instead of appending.
				mCurrtPageTab3 = 1;
				//清空adapter的list
				if (mPartnerStoreAdapter3.getList() != null){
					mPartnerStoreAdapter3.clearList();
				}
				//加载网络数据
				loadTab3Data();
			}
			
			@Override
			public void onLoadMore() {
				// The page number is advanced before the request. If the request comes back empty
				// or fails, it is stepped back.
				mCurrtPageTab3++;
				//加载网络数据
				loadTab3Data();
			}
		});
		//第一次加载数据
		sr_tab3_partner_store_activity.setRefreshingLoad();
		
		//放入viewpager的viewList集合
		mLvViewPagerView.add(mTab3View);
	}
	
	/**
	 * Requests one page of processing records with status "0"; each call makes a new presenter.
	 */
	private void loadTab3Data() {
		HashMap<String, String> datas = new HashMap<>();
		datas.put("type", mType);
		datas.put("status", "0");
		datas.put("page", mCurrtPageTab3 + "");
		new BaseDataPresenter(this).loadData("http://app.example/v1/Deposit/agentList", datas, null, new IBaseDataListener() {
			@Override
			public void onSuccess(BaseDataBean data) {
				// The cast assumes the response is an ArrayList of string maps; any other type
				// throws ClassCastException here.
				mTab3List = (ArrayList<Map<String, String>>) data.response;
				// An empty or missing page undoes the counter step from onLoadMore, so the next
				// load-more asks for the same page number again. Example: pages 1 and 2 are shown,
				// load-more asks for 3, gets none, and the counter returns to 2.
				if (mTab3List == null || mTab3List.size() <= 0) {
					sr_tab3_partner_store_activity.onLoadComplete();
					mCurrtPageTab3--;
				} else {
					// Rows already shown mean this is a later page, so the new rows are appended;
					// an empty or null list, as on a first load or after refresh, is replaced
					// instead.
					if (mPartnerStoreAdapter3.getList() != null && mPartnerStoreAdapter3.getList().size() > 0) {
						mPartnerStoreAdapter3.addList(mTab3List);
					} else {
						mPartnerStoreAdapter3.setList(mTab3List);
					}
					sr_tab3_partner_store_activity.onLoadComplete();
				}
			}
			
			@Override
			public void onFailure(BaseDataBean data) {
				// Failure and error stop the indicator and step the page counter back, like an
				// empty page; the rows already shown are left as they are.
				sr_tab3_partner_store_activity.onLoadComplete();
				mCurrtPageTab3--;
			}
			
			@Override
			public void onError() {
				sr_tab3_partner_store_activity.onLoadComplete();
				mCurrtPageTab3--;
			}
		});
		
	}
	
	
	/**
	 * Builds the failed page the same way as initTab3, with its own adapter, counter and refresh
	 * layout.
	 */
	private void initTab2() {
		//提现失败
		mTab2View = View.inflate(this, R.layout.tab2_listview_partner_store_activity, null);
		//findview
		sr_tab2_partner_store_activity = (SuperRefreshLayout) mTab2View.findViewById(R.id.sr_tab2_partner_store_activity);
		listview_tab2_partner_store_activity = (ListView) mTab2View.findViewById(R.id.listview_tab2_partner_store_activity);
		
		//设置adapter
		mPartnerStoreAdapter2 = new TiXianHistoryAdapter(this);
		listview_tab2_partner_store_activity.setAdapter(mPartnerStoreAdapter2);
		
		
		//动态加载
		sr_tab2_partner_store_activity.setCanLoadMore();
		
		//监听
		sr_tab2_partner_store_activity.setSuperRefreshLayoutListener(new SuperRefreshLayout.SuperRefreshLayoutListener() {
			@Override
			public void onRefreshing() {
				mCurrtPageTab2 = 1;
				//清空adapter的list
				if (mPartnerStoreAdapter2.getList() != null){
					mPartnerStoreAdapter2.clearList();
				}
				//加载网络数据
				loadTab2Data();
			}
			
			@Override
			public void onLoadMore() {
				// Raised before the request; loadTab2Data's callbacks step it back on an empty
				// page, a failure or an error.
				mCurrtPageTab2++;
				//加载网络数据
				loadTab2Data();
			}
		});
		//第一次加载数据
		sr_tab2_partner_store_activity.setRefreshingLoad();
		
		//放入viewpager的viewList集合
		mLvViewPagerView.add(mTab2View);
	}
	
	/**
	 * Same flow as loadTab3Data, but with status "2" and tab 2's counter, list and adapter.
	 */
	private void loadTab2Data() {
		HashMap<String, String> datas = new HashMap<>();
		datas.put("type", mType);
		datas.put("status", "2");
		datas.put("page", mCurrtPageTab2 + "");
		new BaseDataPresenter(this).loadData("http://app.example/v1/Deposit/agentList", datas, null, new IBaseDataListener() {
			@Override
			public void onSuccess(BaseDataBean data) {
				mTab2List = (ArrayList<Map<String, String>>) data.response;
				// Example: after a refresh the counter is 1; if that page is empty it drops to 0,
				// so the next load-more requests page 1 again.
				if (mTab2List == null || mTab2List.size() <= 0) {
					sr_tab2_partner_store_activity.onLoadComplete();
					mCurrtPageTab2--;
				} else {
					if (mPartnerStoreAdapter2.getList() != null && mPartnerStoreAdapter2.getList().size() > 0) {
						mPartnerStoreAdapter2.addList(mTab2List);
					} else {
						mPartnerStoreAdapter2.setList(mTab2List);
					}
					sr_tab2_partner_store_activity.onLoadComplete();
					
				}
			}
			
			@Override
			public void onFailure(BaseDataBean data) {
				sr_tab2_partner_store_activity.onLoadComplete();
				mCurrtPageTab2--;
			}
			
			@Override
			public void onError() {
				sr_tab2_partner_store_activity.onLoadComplete();
				mCurrtPageTab2--;
			}
		});
	}
	
	/**
	 * Builds the successful page; initView calls it first, so it becomes the pager's first page,
	 * under the first title.
	 */
	private void initTab1() {
		//提现成功
		mTab1View = View.inflate(this, R.layout.tab1_listview_partner_store_activity, null);
		//findview
		sr_tab1_partner_store_activity = (SuperRefreshLayout) mTab1View.findViewById(R.id.sr_tab1_partner_store_activity);
		listview_tab1_partner_store_activity = (ListView) mTab1View.findViewById(R.id.listview_tab1_partner_store_activity);
		
		//设置adapter
		mPartnerStoreAdapter1 = new TiXianHistoryAdapter(this);
		listview_tab1_partner_store_activity.setAdapter(mPartnerStoreAdapter1);
		
		//动态加载
		sr_tab1_partner_store_activity.setCanLoadMore();
		
		//监听
		sr_tab1_partner_store_activity.setSuperRefreshLayoutListener(new SuperRefreshLayout.SuperRefreshLayoutListener() {
			@Override
			public void onRefreshing() {
				mCurrtPageTab1 = 1;
				//清空adapter的list
				if (mPartnerStoreAdapter1.getList() != null){
					mPartnerStoreAdapter1.clearList();
				}
				//加载网络数据
				loadTab1Data();
			}
			
			@Override
			public void onLoadMore() {
				mCurrtPageTab1++;
				//加载网络数据
				loadTab1Data();
			}
		});
		//第一次加载数据
		sr_tab1_partner_store_activity.setRefreshingLoad();
		
		//放入viewpager的viewList集合
		mLvViewPagerView.add(mTab1View);
	}
	
	/**
	 * Status "1" selects this tab's records; the counter, list and adapter used are tab 1's.
	 */
	private void loadTab1Data() {
		HashMap<String, String> datas = new HashMap<>();
		datas.put("type", mType);
		datas.put("status", "1");
		datas.put("page", mCurrtPageTab1 + "");
		new BaseDataPresenter(this).loadData("http://app.example/v1/Deposit/agentList", datas, null, new IBaseDataListener() {
			@Override
			public void onSuccess(BaseDataBean data) {
				mTab1List = (ArrayList<Map<String, String>>) data.response;
				if (mTab1List == null || mTab1List.size() <= 0) {
					sr_tab1_partner_store_activity.onLoadComplete();
					mCurrtPageTab1--;
					sr_tab1_partner_store_activity.onLoadComplete();
				} else {
					if (mPartnerStoreAdapter1.getList() != null && mPartnerStoreAdapter1.getList().size() > 0) {
						mPartnerStoreAdapter1.addList(mTab1List);
					} else {
						mPartnerStoreAdapter1.setList(mTab1List);
					}
					sr_tab1_partner_store_activity.onLoadComplete();
				}
			}
			
			@Override
			public void onFailure(BaseDataBean data) {
				// As in the other tabs, the indicator is stopped, the counter is stepped back and
				// the rows already shown are kept.
				sr_tab1_partner_store_activity.onLoadComplete();
				mCurrtPageTab1--;
			}
			
			@Override
			public void onError() {
				sr_tab1_partner_store_activity.onLoadComplete();
				mCurrtPageTab1--;
			}
		});
		
	}
	
	
}
