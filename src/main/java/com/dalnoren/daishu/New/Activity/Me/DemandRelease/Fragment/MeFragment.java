/*
 * Shows a paged list of service demands filtered by two tab rows. The first row picks which of two
 * request URLs is used, and the second row's tab index is sent as the status. Tab clicks,
 * pull-to-refresh, load-more, a successful return from the detail screen and being shown again all
 * set PAGE_INDEX and then call requestData. Its callback replaces or appends to datas and then
 * calls updateUI. The fields positionone, positiontwo, PAGE_INDEX, datas and fragmentchange are
 * shared by all of these paths, so each path must set them before calling requestData.
 */
package com.dalnoren.daishu.New.Activity.Me.DemandRelease.Fragment;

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
import com.Http.DataCallBack;
import com.Http.OkHttpManager;
import com.dalnoren.daishu.New.Activity.Me.DemandRelease.ServiceDetailActivity;
import com.dalnoren.daishu.New.Adapter.DemandRelease.MeSerAdapter;
import com.dalnoren.daishu.New.Bean.New.Ser.ServiceDemand.SerMainBean;
import com.dalnoren.daishu.R;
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

public class MeFragment extends Fragment implements OnRefreshListener, OnLoadmoreListener, IAdapterListener {
    private View view;
    private SmartRefreshLayout refreshLayout;
    OkHttpManager okHttpManager;
    private ListView list;
    private TextView txt_nodata;
    private MeSerAdapter adapter;
    private TabLayout tab_one;
    private TabLayout tab_two;
    private String[] arrone={"我发布","我参与"};
    private String[] arrtwo={"已发布","已签约","已关闭"};
    /**
     * Index of the selected tab in the first row; 0 selects the GETREALEASE URL and any other
     * value selects GETPARTAKE. It starts at 0, matching the first tab.
     */
    private int positionone;
    /**
     * Index of the selected tab in the second row (0 to 2), sent as the "status" parameter in
     * decimal text.
     */
    private int positiontwo;
    /**
     * Rows on screen. Page 1 and every reset replace it with a new list object, and later pages
     * append to it, so the adapter must be handed the current reference each time.
     */
    private List<SerMainBean> datas=new ArrayList<>();
    /**
     * 1-based page number sent as "page"; load-more raises it and a failed later page lowers it
     * again.
     */
    private int PAGE_INDEX=1;
    /**
     * Passed to setShowDialog before each request. User actions set it to true; only
     * onHiddenChanged sets it to false.
     */
    private boolean fragmentchange=true;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view= LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mine,null);
        tab_one=view.findViewById(R.id.tab_one);
        tab_two=view.findViewById(R.id.tab_two);
        refreshLayout=view.findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        list=view.findViewById(R.id.list);
        txt_nodata=view.findViewById(R.id.txt_nodata);
        okHttpManager=OkHttpManager.getInstance();
        // Both tab rows are built and okHttpManager and refreshLayout are assigned before the
        // first request, because requestData uses both of them.
        initOneTab();
        initTwoTab();
        fragmentchange=true;
        requestData();
        return view;
    }

    private void initTwoTab() {
        tab_two.setTabMode(TabLayout.MODE_FIXED);
        for (int i = 0; i < arrtwo.length ; i++) {
            tab_two.addTab(tab_two.newTab().setText(arrtwo[i]));
        }
        for (int i=0;i<tab_two.getTabCount();i++){
            TabLayout.Tab tab=tab_two.getTabAt(i);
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
                // The tab index is stored on the view so the click handler reads it from the
                // clicked view rather than from the loop variable. A null tab ends the loop, and a
                // null view returns from the whole method, so later tabs get no listener.
                view.setTag(i);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        datas=new ArrayList<>();
                        // The cleared list is shown at once, so no row of the old status can be
                        // tapped; a new status starts again from page 1.
                        updateUI();
                        PAGE_INDEX=1;
                        // positionone is left as it is, so the selected endpoint carries over when
                        // only the status changes.
                        positiontwo= (int) view.getTag();
                        fragmentchange=true;
                        requestData();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Works like initTwoTab, but a click sets positionone, which switches the request URL.
     * positiontwo is kept, so the chosen status stays the same on the other endpoint.
     */
    private void initOneTab() {
        tab_one.setTabMode(TabLayout.MODE_FIXED);
        for (int i = 0; i < arrone.length ; i++) {
            tab_one.addTab(tab_one.newTab().setText(arrone[i]));
        }
        for (int i=0;i<tab_one.getTabCount();i++){
            TabLayout.Tab tab=tab_one.getTabAt(i);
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
                view.setTag(i);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        datas=new ArrayList<>();
                        updateUI();
                        PAGE_INDEX=1;
                        positionone= (int) view.getTag();
                        fragmentchange=true;
                        requestData();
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
     * Builds its parameters from the current tab and page state. For example, the second tab in
     * row one, the third tab in row two and page 3 give status "2", page "3" and the GETPARTAKE
     * URL.
     */
    public void requestData() {
        // A first page may turn load-more back on after an empty tab turned it off.
        if (PAGE_INDEX==1){
            refreshLayout.setEnableLoadmore(true);
        }
        HashMap<String,String> map=new HashMap<>();
        map.put("status",positiontwo+"");
        map.put("page",PAGE_INDEX+"");
        // Holds a string resource id, which postRequest takes in place of a URL string.
        int urls;
        if (positionone==0){
            urls=R.string.GETREALEASE;
        }else{
            urls=R.string.GETPARTAKE;
        }
        okHttpManager.setShowDialog(getActivity(),fragmentchange);
        okHttpManager.postRequest(getActivity(), urls, map, new DataCallBack() {
            @Override
            protected void onFailure(String response, String other, String msg) {
                if (HyUtil.isNoEmpty(msg)){
                    MyToast.show(getActivity(),msg);
                }
                // Both spinners are stopped whether the request came from a refresh or a
                // load-more, since only one of them is running.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // A failed first page empties the list and the no-data text is shown; a failed later
                // page keeps the rows already loaded and steps the page back, so the next
                // load-more asks for it again.
                if (PAGE_INDEX>1){
                    PAGE_INDEX--;
                }else{
                    datas=new ArrayList<>();
                }
                updateUI();
            }

            @Override
            protected void onSuccess(String response, String other, String msg) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // An empty response clears the list. A non-empty parsed list replaces the rows on
                // page 1 or is appended on later pages. An empty parsed list clears the rows on
                // page 1, or keeps them on later pages and shows a toast. Example: page 2
                // returning no rows keeps the page-1 rows, turns load-more off and leaves
                // PAGE_INDEX at 2.
                if (HyUtil.isNoEmpty(response)){
                    if (HyUtil.isNoEmpty(GsonUtils.jsonToArrayList(response,SerMainBean.class))){
                        if (PAGE_INDEX==1){
                            datas=GsonUtils.jsonToArrayList(response,SerMainBean.class);
                        }else{
                            datas.addAll(GsonUtils.jsonToArrayList(response,SerMainBean.class));
                        }
                    }else{
                        if (PAGE_INDEX==1){
                            datas=new ArrayList<>();
                            // Load-more stays disabled until the next first-page request.
                            refreshLayout.setEnableLoadmore(false);
                        }else{
                            refreshLayout.setEnableLoadmore(false);
                            MyToast.show(getActivity(),"没有更多了哦~~");
                        }
                    }
                }else{
                    // An empty response string clears the list even on a later page, and
                    // PAGE_INDEX is not stepped back.
                    datas=new ArrayList<>();
                }
                updateUI();
            }
        });
    }

    /**
     * Shows either the list or the no-data text, depending on whether datas has entries. The
     * adapter is created once with this fragment as its click listener; after that refresh is
     * given datas, because datas is often a new list object.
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
            adapter=new MeSerAdapter(getActivity(),datas);
            adapter.setListener(this);
            list.setAdapter(adapter);
        }else{
            adapter.refresh(datas);
        }

    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The page is raised before the request; if that page fails, onFailure lowers it again.
        PAGE_INDEX++;
        fragmentchange=true;
        requestData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // The list is cleared and the empty state is shown before the reply arrives, so old rows
        // cannot be tapped while page 1 loads.
        PAGE_INDEX=1;
        datas=new ArrayList<>();
        updateUI();
        fragmentchange=true;
        requestData();
    }

    @Override
    public void onViewClick(int resId, Object obj, int position) {
        Bundle mBundle = new Bundle();
        Intent mIntent;
        switch (resId) {
            case R.id.lly_click:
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
                    if (!datas.get(position).getStatus().equals("2")){
                        mIntent = new Intent(getActivity(), ServiceDetailActivity.class);
                        if (datas.get(position).getStatus().equals("0")){
                            mIntent.putExtra("C_FLAG2","fabu");
                        }else if (datas.get(position).getStatus().equals("1")){
                            mIntent.putExtra("C_FLAG2","fabuyifinish");
                        }
                        mIntent.putExtra("C_FLAG",datas.get(position));
                        startActivityForResult(mIntent, 999);
                    }
                }else if (datas.get(position).getState().equals("2")){
                    if (!datas.get(position).getStatus().equals("2")){
                        mIntent = new Intent(getActivity(), ServiceDetailActivity.class);
                        mIntent.putExtra("C_FLAG",datas.get(position));
                        startActivityForResult(mIntent, 999);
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
                fragmentchange=true;
                PAGE_INDEX=1;
                requestData();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again it reloads the first page of the same tabs, without
        // the loading dialog.
        if (hidden==false){
            // The dialog is skipped only for this reload; the next user action sets the flag back
            // to true.
            fragmentchange=false;
            PAGE_INDEX=1;
            requestData();
        }

    }
}
