/*
 * Shows one store's page: a header with the store's avatar, name and description, and a two-page
 * pager. onCreate reads the intent extras first, then init builds tab 1 and then tab 2. Each tab
 * inflates a SuperRefreshLayout page, wires refresh and load-more listeners, and appends its page
 * to mLvViewPagerView, so page order matches mTabTitle. Tab 1 pages a list of works by
 * mCurrtPageTab1. Tab 2 fetches the store details into mTab2Map, which feeds the adapter's image
 * map, the list header and the store header. The refit button forwards the extras to the order
 * screen.
 */
package com.dalnoren.daishu.activity.ChangeCar;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseActivity;
import com.dalnoren.daishu.adapter.ChangeCar.ChangeCarStoreVpAdatper;
import com.dalnoren.daishu.adapter.ChangeCar.ChangeCarTab1ListAdapter;
import com.dalnoren.daishu.adapter.ChangeCar.ChangeCarTab2ListAdapter;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.utils.DisplayImageOptionsUtils;
import com.dalnoren.daishu.view.SuperRefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChangeCarStoreActivity extends BaseActivity implements View.OnClickListener{

    public ImageView mIvStoreHead;
    public ImageView mIvReturn;
    public TextView mTvGeyan;
    public TabLayout mTabLayout;
    public ViewPager mViewPager;
    public ChangeCarStoreVpAdatper mMChangeCarStoreVpAdatper;

    //存放viewpager中的View
    public List<View> mLvViewPagerView;

    /**
     * Titles are matched to pages by index, so the first title goes with the page initTab1 adds
     * and the second with the page initTab2 adds.
     */
    public String[] mTabTitle = {"改装作品","店面详情"};
    public View mTab1View;
    public ListView mListViewTab1;
    public ChangeCarTab1ListAdapter mTab1Adpater;
    public ArrayList<Map<String,String>> mTab1List;
    private SuperRefreshLayout mSr_change_car_tab1;
    /**
     * Stays at 0 until the first refresh sets it to 1, and moves up and down with load-more and
     * failed loads.
     */
    private int mCurrtPageTab1;
    /**
     * Set by the refresh and load-more callbacks, but never sent in the tab 2 request.
     */
    private int mCurrtPageTab2;
    private View mTab2View;
    public ListView mListViewTab2;
    private ChangeCarTab2ListAdapter mTab2Adpater;
    /**
     * Null until a details response arrives, then replaced by each successful response; read by
     * initStoreHead and initHeadViewData.
     */
    public Map<String,String> mTab2Map;
    public SuperRefreshLayout mSr_change_car_tab2;
    public Button mBtnRefit;

    public String mLinkUrl;
    public String mCompanyid;
    public String mId;
    private String mTel;
    private String mHead;
    public TextView mTv_head_store_name_change_car_store;
    public ImageView iv_head_bg_change_car_store;
    public TextView mTv_geyan_change_car_store;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_car_store);
        // The extras must be read first, because the tabs built in init send mCompanyid in their
        // requests.
        initIntent();
        init();

    }

    private void init(){
        mIvStoreHead = (ImageView) findViewById(R.id.iv_head_change_car_store);
        mIvReturn =(ImageView)findViewById(R.id.iv_return_change_car_store);
        mTvGeyan = (TextView)findViewById(R.id.tv_geyan_change_car_store);
        mTabLayout = (TabLayout)findViewById(R.id.tb_layout_change_car_store);
        mViewPager = (ViewPager)findViewById(R.id.vp_change_car_store);
        mBtnRefit = (Button)findViewById(R.id.btn_change_change_car_store);
        mLl_return_change_car_store =(LinearLayout)findViewById(R.id.ll_return_change_car_store);
        // Created before the tab initializers run, since each of them appends its page to this
        // list.
        mLvViewPagerView = new ArrayList<View>();

        mLl_return_change_car_store.setOnClickListener(this);
        mBtnRefit.setOnClickListener(this);

        //初始化新页面View
        initTab1();
        // Runs after initTab1 so the details page is second in the list, matching the second tab
        // title.
        initTab2();
        // Runs last, once both pages are in the list the adapter receives.
        initViewPager();
    }

    /**
     * Called after each non-empty details response, so it re-applies the avatar from the "head"
     * extra and refreshes the name and description each time.
     */
    private void initStoreHead() {
        mTv_head_store_name_change_car_store = (TextView)findViewById(R.id.tv_head_store_name_change_car_store);
        mTv_geyan_change_car_store = (TextView)findViewById(R.id.tv_geyan_change_car_store);

        //设置头像圆形
        ImageLoader.getInstance().displayImage(mHead,mIvStoreHead,
                new DisplayImageOptionsUtils().circleImageInitWithRound());

        if(mTab2Map != null){
            mTv_head_store_name_change_car_store.setText(mTab2Map.get("name"));
            // A missing description shows a single space instead of leaving the text unset.
            mTv_geyan_change_car_store.setText(mTab2Map.get("description")==null?" ":mTab2Map.get("description"));

        }
    }

    /**
     * 获取上一个页面的数据
     */
    private void initIntent() {
        Intent intent = getIntent();
        mLinkUrl = intent.getStringExtra("linkurl");
        mCompanyid = intent.getStringExtra("companyid");
        mId = intent.getStringExtra("id");
        mTel = intent.getStringExtra("tel");
        // The avatar URL is only kept here, not passed on to the order screen.
        mHead =intent.getStringExtra("head");
    }
    private void initViewPager() {
        if(mLvViewPagerView != null){

            mMChangeCarStoreVpAdatper = new ChangeCarStoreVpAdatper(mLvViewPagerView,mTabTitle);
            mViewPager.setAdapter(mMChangeCarStoreVpAdatper);
            mTabLayout.setupWithViewPager(mViewPager);
        }

    }

    private void initTab2() {

        //load view
        mTab2View = View.inflate(this,R.layout.tab2_change_car_store,null);
        mListViewTab2 = (ListView)mTab2View.findViewById(R.id.lv_tab2_chang_car_store);
        mSr_change_car_tab2 = (SuperRefreshLayout)mTab2View.findViewById(R.id.sr_change_car_tab2);
        if(mTab2Adpater == null){
            mTab2Adpater = new ChangeCarTab2ListAdapter(this);

        }
        mListViewTab2.setAdapter(mTab2Adpater);
        //是否可以加载更多
        mSr_change_car_tab2.setCanLoadMore();
        // Refresh and load-more both call the same details request with no page parameter, so a
        // load-more fetches the same record again.
        mSr_change_car_tab2.setSuperRefreshLayoutListener(new SuperRefreshLayout.SuperRefreshLayoutListener() {
            @Override
            public void onRefreshing() {
                mCurrtPageTab2 = 1;
                loadTab2Data();
            }

            @Override
            public void onLoadMore() {
                mCurrtPageTab2++;
                loadTab2Data();
            }
        });

        //刷新数据
        mSr_change_car_tab2.setRefreshingLoad();
        //添加headeView
        addHeadView();
        // The header is attached after the refresh is triggered, and initHeadViewData writes into
        // its TextViews when a details response arrives.
        mLvViewPagerView.add(mTab2View);
    }
    public TextView tv_address_chang_car_store_tab2;
    public TextView tv_phone_chang_car_store_tab2;
    public TextView tv_weixin_chang_car_store_tab2;
    public TextView tv_qq_chang_car_store_tab2;
    public View mHeadView;

    /**
     * 添加headView
     */
    private void addHeadView() {
        //填充布局
        mHeadView = View.inflate(this,R.layout.head_view_tab2_chang_car_store,null);
        //初始化TextView
        tv_address_chang_car_store_tab2 = (TextView)mHeadView.findViewById(R.id.tv_address_chang_car_store_tab2);
        tv_phone_chang_car_store_tab2 = (TextView)mHeadView.findViewById(R.id.tv_phone_chang_car_store_tab2);
        tv_weixin_chang_car_store_tab2 = (TextView)mHeadView.findViewById(R.id.tv_weixin_chang_car_store_tab2);
        tv_qq_chang_car_store_tab2 = (TextView)mHeadView.findViewById(R.id.tv_qq_chang_car_store_tab2);
        //加载HeadView
        mListViewTab2.addHeaderView(mHeadView);

    }

    /**
     * 初始化第一个ViewPager界面
     */
    private void initTab1() {

        mTab1View = View.inflate(this,R.layout.tab1_change_car_store,null);
        mListViewTab1 = (ListView)mTab1View.findViewById(R.id.lv_tab1_chang_car_store);
        mSr_change_car_tab1 = (SuperRefreshLayout)mTab1View.findViewById(R.id.sr_change_car_tab1);

        //设置可以加载更多
        mSr_change_car_tab1.setCanLoadMore();
        mTab1Adpater  = new ChangeCarTab1ListAdapter(this);
        mListViewTab1.setAdapter(mTab1Adpater);
        mSr_change_car_tab1.setCanLoadMore();
        mSr_change_car_tab1.setSuperRefreshLayoutListener(new SuperRefreshLayout.SuperRefreshLayoutListener() {
            @Override
            public void onRefreshing() {
                // A pull refresh resets to page 1 and clears the rows, so page 1 replaces them.
                mCurrtPageTab1 = 1;
                if (mTab1Adpater.getList() != null) mTab1Adpater.clearList();
                loadTab1Data();
            }

            @Override
            public void onLoadMore() {
                // The page is incremented before the request; a failed load steps it back, an empty
                // one still moves the next request on by one page.
                mCurrtPageTab1++;
                loadTab1Data();
            }
        });

        mSr_change_car_tab1.setRefreshingLoad();

        //添加进ViewPager中
        mLvViewPagerView.add(mTab1View);

    }

    private void loadTab1Data(){
        getStoreTab1Data();
    }
    private void loadTab2Data(){
        getStoreTab2Data();
    }

    /**
     * 加载headView中的文本
     */
    private void initHeadViewData() {
        // Each field is set only when its key is present, so a key missing from a later response
        // leaves the earlier text in place; the empty-string prefix turns the value into display
        // text.
        if(mTab2Map.get("address")!= null)
        tv_address_chang_car_store_tab2.setText(""+mTab2Map.get("address"));//地址
        if(mTab2Map.get("phone")!= null)
        tv_phone_chang_car_store_tab2.setText(""+mTab2Map.get("phone"));//电话
        if(mTab2Map.get("wechat")!= null)
        tv_weixin_chang_car_store_tab2.setText(""+mTab2Map.get("wechat"));//微信
        if(mTab2Map.get("qq")!= null)
        tv_qq_chang_car_store_tab2.setText(""+mTab2Map.get("qq"));//QQ
    }

    //返回按钮
    public LinearLayout mLl_return_change_car_store;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_return_change_car_store:
                // The back row closes this screen and returns to the previous one.
                finish();
                break;
            case R.id.btn_change_change_car_store:
                startStoreOrderActivity();
                break;
        }
    }

    /**
     * 跳转到订单页面
     */
    private void startStoreOrderActivity() {
        // Forwards four of the extras; the order screen uses companyid as the store id of the
        // order.
        Intent intent = new Intent(this,ChangeCarStoreOrderActivity.class);
        intent.putExtra("linkurl", mLinkUrl);
        intent.putExtra("companyid",mCompanyid);
        intent.putExtra("id",mId);
        intent.putExtra("tel",mTel);
        startActivity(intent);


    }

    private void getStoreTab1Data() {
        HashMap<String, String> params = new HashMap<String, String>();
        //将Companyid 传递
        params.put("uid",mCompanyid);
        //请求第几页
        params.put("page",""+mCurrtPageTab1);
        new BaseDataPresenter(this).loadData("http://api.carmod.example/v1/Modification/index", params, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean data) {
                // The response is cast to a list of row maps; a null or empty list only ends the
                // loading state.
                mTab1List = (ArrayList<Map<String, String>>) data.response;
                if (mTab1List != null && mTab1List.size() > 0) {
                    //数据size>0
                    if (mTab1Adpater.getList() != null && mTab1Adpater.getList().size() > 0) {
                        //第二次之后
                        //adpter里面有数据
                        mTab1Adpater.addList(mTab1List);
                    } else {
                        //adpater没数据时
                        mTab1Adpater.setList(mTab1List);
                    }

                    //加载结束
                    mSr_change_car_tab1.onLoadComplete();
                } else {
                    //没有数据
                    mSr_change_car_tab1.onLoadComplete();
                }
            }

            // Failure and error end the loading state and step the page back, so the next load asks
            // for the same page again.
            @Override
            public void onFailure(BaseDataBean data) {
                Global.showToast(data.msg, ChangeCarStoreActivity.this);
                mSr_change_car_tab1.onLoadComplete();
                mCurrtPageTab1--;
            }

            @Override
            public void onError() {
                Global.showToast("网络连接失败", ChangeCarStoreActivity.this);
                mSr_change_car_tab1.onLoadComplete();
                mCurrtPageTab1--;
            }
        });
    }

    /**
     * 联网加载第二个页面的数据
     *
     */
    private void getStoreTab2Data() {
        HashMap<String, String> params = new HashMap<String, String>();
        //将Companyid 传递
        params.put("id",mCompanyid);
        new BaseDataPresenter(this).loadData("http://api.carmod.example/v1/Store/get_detail", params, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean data) {
                // The map is stored before the size check, so an empty response still replaces the
                // earlier map.
                mTab2Map = (Map<String, String>) data.response;
                if (mTab2Map != null && mTab2Map.size() > 0) {
                    //size >0
                    if(mTab2Adpater == null){
                        mTab2Adpater = new ChangeCarTab2ListAdapter(ChangeCarStoreActivity.this);
                    }
                    // Images are set only while the adapter has none, so later refreshes keep the
                    // first image set.
                    if(mTab2Adpater.getMap() == null || mTab2Adpater.getMap().size() <= 0){
                        //Map么有数据
                        String image = mTab2Map.get("imglist");
                        if(image != null && !TextUtils.isEmpty(image)){
                            final String split = ";";
                            //图片的拼接符号
                            String[] imageS = image.split(split);
                            //创建动态Map
                            HashMap<String,String> imageMap = new HashMap<String, String>();
                            for (int i = 0; i < imageS.length ; i++) {
                                imageMap.put(""+i,imageS[i]);
                            }
                            mTab2Adpater.setMap(imageMap);
                        }
                    }
                    //set Head
                    initHeadViewData();
                    initStoreHead();
                    //加载结束
                    mSr_change_car_tab2.onLoadComplete();
                } else {
                    //没有数据
                    mSr_change_car_tab2.onLoadComplete();
                }
            }

            @Override
            public void onFailure(BaseDataBean data) {
                Global.showToast(data.msg, ChangeCarStoreActivity.this);
                // Unlike tab 1, failures here change no counter, because tab 2 sends no page.
                mSr_change_car_tab2.onLoadComplete();
            }

            @Override
            public void onError() {
                Global.showToast("网络连接失败", ChangeCarStoreActivity.this);
                mSr_change_car_tab2.onLoadComplete();
            }
        });
    }


}
