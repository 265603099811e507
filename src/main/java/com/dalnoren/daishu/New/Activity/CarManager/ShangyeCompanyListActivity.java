/*
 * Fetches a list of companies from the server and returns the one the user taps to the calling
 * activity. initData takes the shared OkHttpManager before getCompanyList uses it. A successful
 * response is parsed into datas and shown through an adapter that is created on first use. Tapping
 * an item's txt_area puts that BaoxianCompany under "C_FLAG" in the result Intent, sets RESULT_OK
 * and closes the screen.
 */
package com.dalnoren.daishu.New.Activity.CarManager;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Frame.adapter.IAdapterListener;
import com.Frame.uitl.GsonUtils;
import com.Http.DataCallBack;
import com.Http.OkHttpManager;
import com.dalnoren.daishu.New.Adapter.BaoxianCarAdapter;
import com.dalnoren.daishu.New.Bean.New.Addcar.BaoxianCompany;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseActivity;
import com.dalnoren.daishu.utils.HyUtil;
import com.dalnoren.daishu.utils.MyToast;

import java.util.HashMap;
import java.util.List;

public class ShangyeCompanyListActivity extends BaseActivity implements IAdapterListener, View.OnClickListener {

    private ListView my_list;
    private BaoxianCarAdapter adapter;
    /**
     * Null until the first successful response; onViewClick reads from it by row position.
     */
    private List<BaoxianCompany> datas;
    OkHttpManager okHttpManager;
    private LinearLayout lly_left;
    private TextView txt_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_shangye_company_list);
        initView();
        initData();
    }

    private void initData() {
        // Has to be assigned before getCompanyList runs, because that method calls okHttpManager
        // directly.
        okHttpManager = OkHttpManager.getInstance();
        getCompanyList();
    }

    private void initView() {
        my_list = findViewById(R.id.my_list);

        lly_left = findViewById(R.id.lly_left);
        lly_left.setOnClickListener(this);
        txt_title = findViewById(R.id.txt_title);
        txt_title.setText("保险选择");
    }

    private void getCompanyList() {
        HashMap<String, String> map = new HashMap<>();
        okHttpManager.setShowDialog(this, true);
        // Here the endpoint is passed as a string resource id rather than a resolved string, with
        // an empty parameter map.
        okHttpManager.postRequest(this, R.string.COMPANYLIST, map, new DataCallBack() {
            @Override
            protected void onFailure(String response, String other, String msg) {
                // Failure only shows the message; datas and the list keep their previous state, so
                // nothing is listed if the first request fails.
                if (HyUtil.isNoEmpty(msg)) {
                    MyToast.show(getContext(), msg);
                }
            }

            @Override
            protected void onSuccess(String response, String other, String msg) {
                Log.e("TAG", response.toString());
                // Each success replaces datas with a freshly parsed list of BaoxianCompany, which
                // updateUI then gives to a new or existing adapter.
                datas = GsonUtils.jsonToArrayList(response, BaoxianCompany.class);
                updateUI();
            }
        });
    }

    private void updateUI() {
        if (adapter == null) {
            adapter = new BaoxianCarAdapter(getContext(), datas);
            adapter.setListener(this);
            my_list.setAdapter(adapter);
        } else {
            adapter.refresh(datas);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lly_left:
                finish();
                break;
        }
    }

    @Override
    public void onViewClick(int id, Object obj, int position) {
        switch (id) {
            case R.id.txt_area:
                Intent intent = new Intent();
                // putExtra compiles here only because BaoxianCompany is Parcelable or
                // Serializable; the row position selects the entry from the list last received.
                intent.putExtra("C_FLAG", datas.get(position));
                setResult(RESULT_OK, intent);
                finish();
                break;

        }
    }
}
