/*
 * Shows the current user's avatar, name and stored franchise price, and lets a user who has ticked
 * the agreement box open the purchase page. initView reads two stored strings: one sets the price
 * text, the other chooses between the open button with its agreement row and the already-opened
 * row. setMyInfo then fills the profile from Global.USERINFOMAP. Tapping the open button goes
 * through intentToWeb, which requires login and sends the URL either to an in-app tab or to
 * WebActivity.
 */
package com.dalnoren.daishu.New.Activity.Me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseActivity;
import com.dalnoren.daishu.activity.WebActivity;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.data.TypevauleGotoDictionary;
import com.dalnoren.daishu.utils.DisplayImageOptionsUtils;
import com.dalnoren.daishu.utils.SpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class JoinInActivity extends BaseActivity implements View.OnClickListener{
    private ImageView back;
    private ImageView img_check;
    private RelativeLayout kaitong_btn, yikaitong_btn;
    private ImageView head_img;
    private TextView user_name;
    private TextView txt_price;
    private TextView tv_register_xieyi_2;
    private LinearLayout lly_xieyi;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_join_in);
        initView();
        initlistener();
        setMyInfo();
    }

    private void initView() {
        lly_xieyi = findViewById(R.id.lly_xieyi);
        user_name = findViewById(R.id.user_name);
        head_img = findViewById(R.id.head_img);
        kaitong_btn = findViewById(R.id.kaitong_btn);
        yikaitong_btn = findViewById(R.id.yikaitong_btn);
        back =  findViewById(R.id.back);
        txt_price = findViewById(R.id.txt_price);
        img_check = findViewById(R.id.img_check);
        tv_register_xieyi_2 = findViewById(R.id.tv_register_xieyi_2);
        tv_register_xieyi_2.setOnClickListener(this);
        img_check.setOnClickListener(this);
        // The agreement box starts unticked, so the open button refuses until the box is tapped
        // once.
        img_check.setSelected(false);
        // Falls back to "0" when no price is stored, giving ￥0.
        txt_price.setText(String.format("￥%1$s",SpUtils.getString(getContext(),"franchiser_price","0")));
        // True when the stored franchiser value is "0" or missing. That case shows the open button
        // and the agreement row; any other value shows the already-opened row and hides both.
        boolean is_franchiser = SpUtils.getString(getContext(),"franchiser","0").equals("0");
        if(!is_franchiser){
            kaitong_btn.setVisibility(View.GONE);
            yikaitong_btn.setVisibility(View.VISIBLE);
            lly_xieyi.setVisibility(View.GONE);
        }else{
            kaitong_btn.setVisibility(View.VISIBLE);
            yikaitong_btn.setVisibility(View.GONE);
            lly_xieyi.setVisibility(View.VISIBLE);

        }
    }

    private void initlistener() {
        back.setOnClickListener(this);
        // Set before setMyInfo runs, which matters because attaching a click listener makes a view
        // clickable again and would undo the later setClickable(false).
        kaitong_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.img_check:
                img_check.setSelected(!img_check.isSelected());
                break;
            case R.id.kaitong_btn:
                // With the box unticked the tap only shows a toast. Once it is ticked, the tap
                // opens the buy_franchiser entry of Global.H5Map and closes this screen, or does
                // nothing if that map is null.
                if(!img_check.isSelected()){
                    Global.showToast("请先同意加盟协议",getContext());
                    break;
                }
                if(Global.H5Map != null){
                    intentToWeb(Global.H5Map.get("buy_franchiser"));
                    finish();
                }
                break;
            case R.id.tv_register_xieyi_2:
                //服务协议
                Intent intent1 = new Intent();
                // Opens the agreement page in WebActivity with a fixed URL and title.
                Intent intent2 = new Intent(this, WebActivity.class);
                intent2.putExtra("url", "http://app.example/index/carmall/user_agreement");
                intent2.putExtra("title", "加盟商协议");
                startActivity(intent2);
                break;
        }
    }

    public void setMyInfo() {
        if (Global.USERINFOMAP != null) {
           ImageLoader.getInstance().displayImage(""+ Global.USERINFOMAP.get("avatar"), head_img, new DisplayImageOptionsUtils().circleImageInit());
           user_name.setText(""+Global.USERINFOMAP.get("nickname"));
        } else {
            // With no user map, a default avatar and the not-logged-in label are shown.
            ImageLoader.getInstance().displayImage("drawable://2131493088", head_img, new DisplayImageOptionsUtils().circleImageInit());
            user_name.setText("未登陆");
        }
        // Tests the displayed text, so the open button is disabled whenever the shown name equals
        // the not-logged-in label.
        if (user_name.getText().toString().equals("未登陆")) {
            kaitong_btn.setClickable(false);
        }
    }


    /*
 * 跳转判断
 * */
    public void intentToWeb(String url) {
        // Nothing happens unless checkoutLogin passes. After that, a null or "#" URL is dropped, a
        // URL starting with the open_tabview prefix goes to TypevauleGotoDictionary, and any other
        // URL opens in WebActivity.
        if (Global.checkoutLogin(this)) {
            //安卓webview跳转
            if (url == null || url.equals("#")) {
                return;
            } else if (url.startsWith("http://dalnoren-app/open_tabview")) {
                //返回指定页面
                TypevauleGotoDictionary typevauleGotoDictionary = new TypevauleGotoDictionary(this);
                typevauleGotoDictionary.gotoViewChoose(url);
            } else {
                if (url != null) {
                    Intent intent = new Intent(this, WebActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            }
        }
    }
}
