/*
 * Shows a banner carousel sized from the screen width above a two-tab, paged task list.
 * onCreateView builds the tab row and sends only the banner request, and the banner callback
 * triggers the first list request. Tab clicks, pull-to-refresh, load-more, a successful return
 * from the detail screen and being shown again all reload through requestData. Their argument
 * decides whether the rows are cleared before the request. Row taps check login first and then
 * open ServiceDetailActivity with request code 999.
 */
package com.dalnoren.daishu.New.Activity.Me.DemandRelease.Fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.Frame.adapter.IAdapterListener;
import com.Frame.uitl.GsonUtils;
import com.Frame.uitl.UIUtil;
import com.Frame.view.MyScrollView;
import com.Http.DataCallBack;
import com.Http.OkHttpManager;
import com.dalnoren.daishu.New.Activity.Me.DemandRelease.ServiceDetailActivity;
import com.dalnoren.daishu.New.Adapter.DemandRelease.MainSerAdapter;
import com.dalnoren.daishu.New.Bean.New.Ser.SerMain.SerMainBannerBean;
import com.dalnoren.daishu.New.Bean.New.Ser.ServiceDemand.SerMainBean;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.utils.HyUtil;
import com.dalnoren.daishu.utils.MyToast;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows a banner carousel above a paged, two-tab list of tasks. The list is loaded once the banner
 * request has answered, whether or not it succeeded.
 */
public class ServiceMainFrament extends Fragment implements IAdapterListener,OnRefreshListener, OnLoadmoreListener {
    private View view;
    private TabLayout tabLayout;
    private String[] ordertitle={"求帮忙","已签约"};
    /**
     * Screen width in pixels, read once in onCreateView and used only to size the banner.
     */
    private int width;
    /**
     * Selected tab index (0 or 1), sent as "status". Inside onViewClick a parameter with the same
     * name hides it and means the row index.
     */
    private int position;
    private SmartRefreshLayout refreshLayout;
    OkHttpManager okHttpManager;
    private ListView list;
    private TextView txt_nodata;
    private MainSerAdapter adapter;
    private List<SerMainBean> datas=new ArrayList<>();
    public int PAGE_INDEX=1;
    private MyScrollView my_scoll;
    private TextView txt_title;
    /**
     * Parsed banner entries; initScroll adds one carousel image for each entry whose thumb is
     * non-empty.
     */
    private List<SerMainBannerBean> bannerdatas=new ArrayList<>();
    /**
     * Read only by requestBanner, which passes it to setShowDialog; requestData never reads it.
     */
    private boolean fragmentchange=true;
    @SuppressLint("WrongViewCast")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view= LayoutInflater.from(getActivity()).inflate(R.layout.frament_servicemain,null);
        width=getActivity().getResources().getDisplayMetrics().widthPixels;
        my_scoll=view.findViewById(R.id.my_scoll);
        my_scoll.getLayoutParams().width= (int) (width-UIUtil.px2dp(getActivity(), 20));
        // Integer division happens before multiplying, so a 1080-pixel width gives 1080/7 = 154,
        // times 2 = 308 pixels of height.
        my_scoll.getLayoutParams().height= (width/7)*2;
        my_scoll.hidePoint();
        tabLayout=view.findViewById(R.id.tab);
        list=view.findViewById(R.id.list);
        txt_nodata=view.findViewById(R.id.txt_nodata);
        refreshLayout=view.findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        okHttpManager=OkHttpManager.getInstance();
        initTab();
        // The list is not requested here; its first page waits for the banner callback.
        requestBanner();
        return view;
    }

    /**
     * Sends a fixed type parameter to the banner URL. Both callbacks end by requesting the list
     * with the current tab and page.
     */
    private void requestBanner() {
        okHttpManager.setShowDialog(getActivity(),fragmentchange);
        HashMap<String,String> map=new HashMap<>();
        map.put("type","18");
        okHttpManager.postRequest(getActivity(), R.string.LUNBOINDEX, map, new DataCallBack() {
            @Override
            protected void onFailure(String response, String other, String msg) {
                okHttpManager.hideLoading();
                // The reply can arrive after the fragment is detached, when getActivity may be
                // null. Returning skips the toast, the view updates and the list request.
                if (!isAdded()){
                    return;
                }
                MyToast.show(getActivity(),msg);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // Only the banner data is reset; updateUI redraws the task list, not the carousel.
                bannerdatas=new ArrayList<>();
                updateUI();
                requestData(true);
            }

            @Override
            protected void onSuccess(String response, String other, String msg) {
                okHttpManager.hideLoading();
                if (!isAdded()){
                    return;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                okHttpManager.hideLoading();
                if (HyUtil.isNoEmpty(response)){
                    // The list request follows whether the banner response has content or not,
                    // as it does after a failed banner request.
                    bannerdatas= GsonUtils.jsonToArrayList(response,SerMainBannerBean.class);
                    // The carousel is filled only when at least one entry parsed; an empty result
                    // leaves it as it was.
                    if (HyUtil.isNoEmpty(bannerdatas)){
                        initScroll();
                    }
                    // fragmentchange is set here only when the response is non-empty.
                    fragmentchange=true;
                }
                requestData(true);
            }
        });
    }

    /**
     * Adds images without clearing the carousel first, and calls startAuto and show after each
     * added image rather than once after the loop. Entries with an empty thumb are skipped.
     */
    private void initScroll() {
        for (SerMainBannerBean data : bannerdatas) {
            if (HyUtil.isNoEmpty(data.getThumb())){
                my_scoll.addImage(data.getThumb());
                my_scoll.startAuto();
                my_scoll.show();
            }
        }
    }

    private void initTab() {
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        for (int i = 0; i < ordertitle.length ; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(ordertitle[i]));
        }
        for (int i=0;i<tabLayout.getTabCount();i++){
            TabLayout.Tab tab=tabLayout.getTabAt(i);
            if (tab==null){
                break;
            }
            Class c=tab.getClass();
            try {
                // the tab's own view is private, so it is reached by reflection to attach a click listener
                Field field=c.getDeclaredField("mView");
                field.setAccessible(true);
                final View view= (View) field.get(tab);
                if (view==null){
                    return;
                }
                // The index is kept on the view and read back in onClick. A null tab ends the
                // loop, and a null view returns from the method, leaving any later tabs without a
                // listener.
                view.setTag(i);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        position= (int) view.getTag();
                        fragmentchange=true;
                        // Passing false clears the list first, so a switch to another status does
                        // not append onto the old entries; it starts again from page 1.
                        PAGE_INDEX=1;
                        requestData(false);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void initData() {

    }

    /**
     * The isbanner argument only decides whether the current list is cleared before the request.
     * Only false clears it, and the cleared list is shown at once so no stale row can be tapped.
     */
    public void requestData(boolean isbanner) {
        if (!isbanner){
            datas=new ArrayList<>();
            updateUI();
        }
        // Example: the second tab on page 2 sends status "1" and page "2" to MEMBERTASKGETTASK.
        // This method calls no setShowDialog of its own.
        HashMap<String,String> map=new HashMap<>();
        map.put("status",position+"");
        map.put("page",PAGE_INDEX+"");
        okHttpManager.postRequest(getActivity(), R.string.MEMBERTASKGETTASK, map, new DataCallBack() {
            @Override
            protected void onFailure(String response, String other, String msg) {
                // The loading indicator is hidden on every reply, success or failure.
                okHttpManager.hideLoading();
                if (HyUtil.isNoEmpty(msg)){
                    MyToast.show(getActivity(),msg);
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // A failed later page keeps the rows already loaded and steps the page back, so
                // the next load-more asks for it again.
                if (PAGE_INDEX>1){
                    PAGE_INDEX--;
                }else{
                    datas=new ArrayList<>();
                }
                updateUI();
            }

            @Override
            protected void onSuccess(String response, String other, String msg) {
                okHttpManager.hideLoading();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // An empty response clears the rows on any page. Otherwise page 1 replaces the
                // rows and later pages append. Example: 10 rows on page 1 plus 10 on page 2 give
                // 20.
                if (HyUtil.isNoEmpty(response)){
                    if (response!=null){
                        if (PAGE_INDEX==1){
                            datas=GsonUtils.jsonToArrayList(response,SerMainBean.class);
                        }else{
                            datas.addAll(GsonUtils.jsonToArrayList(response,SerMainBean.class));
                        }
                    }else{
                        if (PAGE_INDEX==1){
                            datas=new ArrayList<>();
                            refreshLayout.setEnableLoadmore(false);
                        }else{
                            refreshLayout.setEnableLoadmore(false);
                            MyToast.show(getActivity(),"没有更多了哦~~");
                        }
                    }
                }else{
                    datas=new ArrayList<>();
                }
                updateUI();
            }
        });
    }

    /**
     * Switches between the list and the no-data text by whether datas has entries. The adapter is
     * built once with this fragment as its click listener, and later calls pass it the current
     * datas, which is often a new list object.
     */
    public void updateUI() {
        if (HyUtil.isNoEmpty(datas)){
            txt_nodata.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);
        }else{
            txt_nodata.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
        }
        if (adapter==null){
            adapter=new MainSerAdapter(getActivity(),datas);
            adapter.setListener(this);
            list.setAdapter(adapter);
        }else{
            adapter.refresh(datas);
        }

    }

    public void onViewClick(View v) {

    }

    public void sendMsg(int flag, Object msg) {

    }

    @Override
    public void onViewClick(int resId, Object obj, int position) {
        Intent mIntent;
        switch (resId) {
            case R.id.lly_click:
                if (!Global.checkoutLogin(getActivity())) {
                    getActivity().finish();
                }else{
                    if (datas.get(position).getState().equals("0")){
                        if (datas.get(position).getStatus().equals("0")){
                            mIntent = new Intent(getActivity(), ServiceDetailActivity.class);
                            mIntent.putExtra("C_FLAG",datas.get(position));
                            startActivityForResult(mIntent, 999);
                        }else if (datas.get(position).getStatus().equals("1")){
                            mIntent = new Intent(getActivity(), ServiceDetailActivity.class);
                            mIntent.putExtra("C_FLAG",datas.get(position));
                            startActivityForResult(mIntent, 999);
                        }
                    }else if (datas.get(position).getState().equals("1")){
                        mIntent = new Intent(getActivity(), ServiceDetailActivity.class);
                        if (datas.get(position).getStatus().equals("0")){
                            mIntent.putExtra("C_FLAG2","fabu");
                        }else if (datas.get(position).getStatus().equals("1")){
                            mIntent.putExtra("C_FLAG2","fabuyifinish");
                        }
                        mIntent.putExtra("C_FLAG",datas.get(position));
                        startActivityForResult(mIntent, 999);
                    }else if (datas.get(position).getState().equals("2")){
                        if (!datas.get(position).getStatus().equals("2")){
                            mIntent = new Intent(getActivity(), ServiceDetailActivity.class);
                            mIntent.putExtra("C_FLAG",datas.get(position));
                            startActivityForResult(mIntent, 999);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode == 999) {
            if(resultCode == getActivity().RESULT_OK) {
                // The old rows are dropped and the empty state is shown before the reload, so a
                // row changed on the detail screen cannot be tapped again.
                datas=new ArrayList<>();
                updateUI();
                fragmentchange=true;
                // Passing true keeps the list, but it was just replaced with an empty one, so the
                // reload starts again from page 1, whose reply fills it fresh.
                PAGE_INDEX=1;
                requestData(true);
            }
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        PAGE_INDEX++;
        fragmentchange=true;
        requestData(true);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Only page 1 is reloaded; its reply replaces the rows. The banner field is cleared, but
        // the banner is not requested again, and nothing here removes images already in the
        // carousel.
        PAGE_INDEX=1;
        bannerdatas=new ArrayList<>();
        fragmentchange=true;
        requestData(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden==false){
            // requestData does not read this flag, so the reload below runs the same way whether
            // it is true or false.
            fragmentchange=false;
            // Reloads from page 1, whose reply replaces the list instead of appending a page twice.
            PAGE_INDEX=1;
            requestData(true);
        }
    }
}
