/*
 * Shows a membership upgrade screen with the user's avatar and nickname from a global user map, a
 * price read from shared preferences, and either an open-membership button or an already-opened
 * panel. onCreate binds the views, wires clicks, fills in user info, then asks the server for
 * member info, whose groupid picks which panel is visible. Tapping the open button sends the
 * global H5 "buy_vip" URL through a login check to a native screen or a web page, then closes this
 * screen.
 */
package com.dalnoren.daishu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.data.TypevauleGotoDictionary;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.utils.DisplayImageOptionsUtils;
import com.dalnoren.daishu.utils.SpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class MemberShenJiActivity extends BaseActivity implements View.OnClickListener{

    private TextView user_name;
    private ImageView head_img;
    private RelativeLayout kaitong_btn;
    private RelativeLayout yikaitong_btn;
    private ImageView back;
    private TextView txt_price;
    /**
     * Holds the member-info response map; it is set only in the asynchronous success callback.
     */
    private Map<String,String> isOpenMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.membershenji_layout);
        // Views must be bound before the listener and user-info steps touch them.
        initView();
        initlistener();
        setMyInfo();
        isopenMember();
    }

    private void initView() {
        user_name = (TextView) findViewById(R.id.user_name);
        head_img = (ImageView) findViewById(R.id.head_img);
        kaitong_btn = (RelativeLayout) findViewById(R.id.kaitong_btn);
        yikaitong_btn = (RelativeLayout) findViewById(R.id.yikaitong_btn);
        back = (ImageView) findViewById(R.id.back);
        txt_price = (TextView) findViewById(R.id.txt_price);

        // The price is read from this key and defaults to "600" when unset, which is shown as
        // "￥600".
        String txt = SpUtils.getString(getContext(), "pattern_lock_user_jin_price", "600");
        txt_price.setText(String.format("￥%1$s", txt));
    }

    private void initlistener() {
        back.setOnClickListener(this);
        // Setting the click listener makes the button clickable, so setMyInfo runs afterwards to
        // turn that off when no user is shown.
        kaitong_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back://返回
                finish();
                break;
            case R.id.kaitong_btn://开通会员
                // If Global.H5Map is null, the tap does nothing and the screen stays open.
                if (Global.H5Map!=null){
                    intentToWeb(Global.H5Map.get("buy_vip"));
                    finish();
                    break;
                }
        }
    }


    /**
     * true shows the open button and hides the opened panel; false does the reverse, matching the
     * groupid branches below.
     */
    private void isShow(boolean boo){//判断开通是否显示
        if(boo){
            kaitong_btn.setVisibility(View.VISIBLE);
            yikaitong_btn.setVisibility(View.GONE);
        }else {
            kaitong_btn.setVisibility(View.GONE);
            yikaitong_btn.setVisibility(View.VISIBLE);
        }
    }

    public void setMyInfo(){//设置用户信息
        if(Global.USERINFOMAP != null){
            ImageLoader.getInstance().displayImage(Global.USERINFOMAP.get("avatar") + "", head_img, new DisplayImageOptionsUtils().circleImageInit());
            user_name.setText(Global.USERINFOMAP.get("nickname") +"");
        }else {
            ImageLoader.getInstance().displayImage("drawable://2131493088", head_img, new DisplayImageOptionsUtils().circleImageInit());
            user_name.setText("未登陆");
        }
        // This reads back the shown text, so the button is disabled both when there is no user map
        // and when the nickname itself equals that text.
        if(user_name.getText().toString().equals("未登陆")){
            kaitong_btn.setClickable(false);
        }
    }


    private void isopenMember(){//判断是否开通会员服务
        HashMap<String, String> params = new HashMap<String, String>();
        new BaseDataPresenter(this).loadData("http://api.example/v1/member/memberinfo", params, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean data) {
                if (data.response instanceof Map) {
                    isOpenMap = (Map<String, String>) data.response;

                    if(isOpenMap!=null){

                        // groupid 1 shows the open button; any other value, such as 3, shows the
                        // opened panel.
                        int id = Integer.parseInt(isOpenMap.get("groupid"));

                        if(id == 1){//判断未开通
                            kaitong_btn.setVisibility(View.VISIBLE);
                            yikaitong_btn.setVisibility(View.GONE);
                        }else {//判断已开通
                            kaitong_btn.setVisibility(View.GONE);
                            yikaitong_btn.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            // On failure or error neither view's visibility is changed, so the layout's defaults
            // remain.
            @Override
            public void onFailure(BaseDataBean data) {

            }
            @Override
            public void onError() {

            }
        });

    }

    public void intentToWeb(String url){
        // Nothing happens unless Global.checkoutLogin returns true.
        if (Global.checkoutLogin(this)) {
            // A null URL or "#" is ignored.
            if (url != null && !url.equals("#")) {

                // URLs with this prefix are handed to TypevauleGotoDictionary to pick a native
                // screen; any other URL opens WebActivity with it as the "url" extra.
                if (url.startsWith("http://dalnoren-app/open_tabview")) {//如果是本地app资源 调用底下原生
                    TypevauleGotoDictionary typevauleGotoDictionary = new TypevauleGotoDictionary(this);
                    typevauleGotoDictionary.gotoViewChoose(url);
                } else if (url != null) {
                    Intent intent = new Intent(this, WebActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            }
        }
    }

}
