/*
 * Lists team members page by page in a pull-to-refresh list, shows three team counts read from
 * each response's extra object, and offers to phone a member when a row is tapped. onCreate builds
 * the views and fetches the first page; refresh and load-more both call getTeamInfo after
 * adjusting mCurrentPage. The request callbacks either append to or replace the adapter's rows and
 * always end the layout's loading state. mCurrentPage is the only paging state, shared by the
 * listener and the callbacks, so each callback that gets no rows undoes the step that asked for
 * them.
 */
package com.dalnoren.daishu.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnoren.daishu.Dialog.WarnDialog;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.adapter.MyTeamAdapter;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.utils.PermissionUtils;
import com.dalnoren.daishu.view.SuperRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyTeamActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private TextView txt_zhitui;
    private TextView txt_tuandui;
    private TextView txt_zhituipeo;
    private ListView listview;
    private SuperRefreshLayout mSrLayoutShopCarActivity;
    private MyTeamAdapter mRecyclerAdpater;      //团队成员列表
    private RelativeLayout nodata;
    private ImageView back;
    /**
     * Raw extra object from the last successful response; updateTitle parses its string form as
     * JSON to fill the three counts.
     */
    private Object other;
    /**
     * Replaced by every successful response rather than accumulated; the adapter holds all rows
     * loaded so far.
     */
    private List<Map<String, String>> mRecyclerviewList = new ArrayList<>();  //当前页返回的团队成员集合
    /**
     * Page sent as "page"; starts at 1, reset to 1 on refresh, raised on load-more and stepped
     * back when a page comes back empty or fails.
     */
    public int mCurrentPage = 1;//显示的页数


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myteam_layout);
        // Views and the adapter must exist before the first request, because its callbacks write
        // straight into them.
        initView();
        getTeamInfo();

    }

    private void initView() {
        txt_zhitui = (TextView) findViewById(R.id.txt_zhitui);
        txt_tuandui = (TextView) findViewById(R.id.txt_tuandui);
        txt_zhituipeo = (TextView) findViewById(R.id.txt_zhituipeo);
        listview = (ListView) findViewById(R.id.listview);
        mSrLayoutShopCarActivity = (SuperRefreshLayout) findViewById(R.id.sr_layout_shop_car_activity);
        nodata = (RelativeLayout) findViewById(R.id.nodata);
        mRecyclerAdpater = new MyTeamAdapter(this);
        listview.setAdapter(mRecyclerAdpater);
        listview.setOnItemClickListener(this);
        mSrLayoutShopCarActivity.setListView(listview);
        mSrLayoutShopCarActivity.setCanLoadMore();
        mSrLayoutShopCarActivity.setSuperRefreshLayoutListener(new SuperRefreshLayout.SuperRefreshLayoutListener() {
            @Override
            public void onRefreshing() {
                // Refresh starts over at page 1 and empties the adapter first, so the next success
                // sees an empty list and calls setList instead of appending.
                mCurrentPage = 1;
                if (mRecyclerAdpater.getList() != null) {
                    mRecyclerAdpater.clearList();
                }
                getTeamInfo();
            }

            @Override
            public void onLoadMore() {
                // A callback that brings no rows steps this back, e.g. an empty page 3 leaves
                // mCurrentPage at 2, so the next load-more asks for page 3 again.
                mCurrentPage++;
                getTeamInfo();
            }
        });
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    //    获取我的团队信息
    private void getTeamInfo() {
        HashMap<String, String> params = new HashMap<>();
        // The page goes as a string, with a fixed page size of 20 rows.
        params.put("page", "" + mCurrentPage);
        params.put("size", "20");
        new BaseDataPresenter(this).loadData("http://app.service.example/v1/Member/getOneOfTeamList", params, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean data) {
                // Each map is one member row; onItemClick later reads its "phone" entry.
                mRecyclerviewList = (ArrayList<Map<String, String>>) data.response;
                other = data.other;
                // The counts are refreshed on every successful response, whether or not it carries
                // rows.
                updateTitle();
                Log.e("TAG", other.toString());
                if (mRecyclerviewList != null && mRecyclerviewList.size() > 0) {
                    nodata.setVisibility(View.GONE);
                    // Appends when the adapter already has rows (a load-more); otherwise replaces
                    // them (first load, or after refresh cleared the list).
                    if (mRecyclerAdpater.getList() != null && mRecyclerAdpater.getList().size() > 0) {
                        mRecyclerAdpater.addList(mRecyclerviewList);
                    } else {
                        mRecyclerAdpater.setList(mRecyclerviewList);
                    }
                    // Every callback path ends with onLoadComplete, so the layout leaves its
                    // refreshing or loading state.
                    mSrLayoutShopCarActivity.onLoadComplete();
                } else {
                    // The empty view shows only when no page has rows.
                    if (mCurrentPage == 1) nodata.setVisibility(View.VISIBLE);
                    mSrLayoutShopCarActivity.onLoadComplete();
                    // With no rows, the server's message is shown and the page step made by
                    // onLoadMore is undone.
                    Global.showToast(data.msg, MyTeamActivity.this);
                    mCurrentPage--;
                }
            }

            @Override
            public void onFailure(BaseDataBean data) {
                // Failure and error both end loading and step the page back; only failure has a
                // server message to show.
                mSrLayoutShopCarActivity.onLoadComplete();
                Global.showToast(data.msg, MyTeamActivity.this);
                mCurrentPage--;
            }

            @Override
            public void onError() {
                mSrLayoutShopCarActivity.onLoadComplete();
                mCurrentPage--;
            }
        });

    }


    private void updateTitle() {
        try {
            // If any of the three keys is missing, getString throws before any setText, so all
            // counts keep their old text and the exception is only logged.
            JSONObject jsonObject = new JSONObject(other.toString());
            String pernum = jsonObject.getString("per_num");
            String team = jsonObject.getString("team_num");
            String people_num = jsonObject.getString("people_num");
            txt_zhitui.setText(String.format("%s", pernum));
            txt_tuandui.setText(String.format("%s", team));
            txt_zhituipeo.setText(String.format("%s", people_num));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
        // Rows come from the adapter, which holds every loaded page, so position i matches the
        // tapped row; this local shadows the field that holds only the last page.
        final List<Map<String, String>> mRecyclerviewList = mRecyclerAdpater.getList();
        // Permission is asked before the dialog opens; the call starts only if it has been granted
        // by the time the user confirms, otherwise confirming does nothing.
        initPermission();
        WarnDialog dialog = new WarnDialog(this, "是否拨打电话？", new WarnDialog.EnsureListener() {
            @Override
            public void ensure() {

                // Rows without a phone entry are ignored.
                if (mRecyclerviewList.get(i) != null && mRecyclerviewList.get(i).get("phone") != null) {
                    Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" +mRecyclerviewList.get(i).get("phone")));
                    if (ActivityCompat.checkSelfPermission(MyTeamActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        startActivity(intent);
                    }
                }

            }
        });
        dialog.show();

    }

    private void initPermission() {
        // Request code 1 must match the code passed to the helper in onRequestPermissionsResult.
        PermissionUtils.requestPermission(this,
                new String[]{Manifest.permission.CALL_PHONE},
                1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands results for request code 1 to the helper before the default handling runs.
        PermissionUtils.onRequestPermissionsResult(this,
                1, permissions,
                grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
