/*
 * Shows a page in an embedded web view, with a title bar whose back area closes the screen, and on
 * creation also refreshes the signed-in member's data from the server. onCreate binds the views,
 * sends the member-info request, and then loads the page right away without waiting for that
 * reply. A map reply replaces the shared Global.USERINFOMAP and stores its role as "identity"
 * through SpUtils. The page address comes from the "partner" entry of Global.H5Map.
 */
package com.dalnoren.daishu.New.Activity.Main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Http.OkHttpManager;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseActivity;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.utils.SpUtils;
import com.dalnoren.daishu.view.MyWebView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddPartenerActivity extends BaseActivity implements View.OnClickListener{
    //标题栏
    private LinearLayout lly_left;
    private TextView txt_title;
    private OkHttpManager okHttpManager;
    private MyWebView myWebView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_addpartener);
        myWebView = (MyWebView) findViewById(R.id.webview_gooods_fragment);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText("城市合伙人");
        lly_left = (LinearLayout) findViewById(R.id.lly_left);
        lly_left.setOnClickListener(this);
        okHttpManager = OkHttpManager.getInstance();
        initData();
        loadUrl();
    }

    private void initData() {
        Map<String,String> psMap = new HashMap<String,String >();
        // The request sends an empty parameter map, and the reply is handled in the listener
        // below.
        new BaseDataPresenter(AddPartenerActivity.this).loadData("http://app.carcare.example/v1/member/memberinfo", psMap, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean baseDataBean) {

                // A list reply is ignored. Only a map reply replaces the global user map and saves
                // its "role" value under "identity", where later readers of that key see the
                // latest role.
                if (baseDataBean.response instanceof List) {

                } else {
                    Global.USERINFOMAP = (Map<String, String>) baseDataBean.response;

                    SpUtils.putString(AddPartenerActivity.this, "identity",  Global.USERINFOMAP.get("role"));
                }

            }

            @Override
            public void onFailure(BaseDataBean baseDataBean) {
                // Prefixing with "" turns a null message into the text "null" instead of passing
                // null to the toast.
                Global.showToast("" + baseDataBean.msg, AddPartenerActivity.this);

            }

            @Override
            public void onError() {

            }
        });
    }
    /***
     * 加载URL
     */
    public void loadUrl(){
        if(myWebView != null){
            String url = "";
            // The page is loaded only while the web view has no current URL, so calling loadUrl
            // again after a page is showing does not reload it.
            if(TextUtils.isEmpty(myWebView.getCurrentUrl())) {
                    try {
                        url =  Global.H5Map.get("partner") ;
                            // An empty address or one starting with "#" is skipped. An exception,
                            // such as one from reading a null H5Map, is printed and the view stays
                            // blank.
                            if(!TextUtils.isEmpty(url) && !url.startsWith("#")){
                                myWebView.loadUrl(url);
                            }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
            }
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.lly_left:
                this.finish();
                break;

        }
    }
}
