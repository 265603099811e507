/*
 * Hosts two tabs in R.id.frame, a platform tab (ServiceMainFrament) and a personal tab
 * (MeFragment), switched from a bottom bar. Each fragment is added the first time it is shown and
 * is hidden or shown afterwards rather than replaced, so each one keeps its state. mContent tracks
 * the visible fragment, and initColorView highlights the matching tab. Adding a service or opening
 * the personal tab needs a login, and failing the check finishes the activity. A RESULT_OK from
 * AddserviceActivity reloads the platform tab from page 1.
 */
package com.dalnoren.daishu.New.Activity.Me.DemandRelease;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnoren.daishu.New.Activity.Me.DemandRelease.Fragment.MeFragment;
import com.dalnoren.daishu.New.Activity.Me.DemandRelease.Fragment.ServiceMainFrament;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.data.Global;

@SuppressLint("Registered")
public class ServiceMainActivity extends Activity implements View.OnClickListener {

    private ServiceMainFrament mainFrament;
    private MeFragment meFragment;
    private TextView txt_pingtai, txt_me;
    private LinearLayout lly_add, lly_pingtai, lly_me;
    private ImageView img_pingtai,img_me;
    private FragmentManager fragmentManager;
    /**
     * The fragment currently shown. switchContent hides it, so it must be set by
     * setDefaultFragment before any switch.
     */
    private Fragment mContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView adds fresh fragments, so the saved ones are not restored beside them.
        super.onCreate(null);
        setContentView(R.layout.act_servicemain);
       //状态栏颜色设置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later the layout extends behind a transparent status bar.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            );
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        initView();
        initData();
        // Tab 1 is highlighted to match the platform fragment that initView adds first.
        initColorView(1);
    }

    public void initView() {
        img_pingtai = (ImageView) findViewById(R.id.img_pingtai);
        img_me = (ImageView) findViewById(R.id.img_me);
        txt_pingtai = (TextView) findViewById(R.id.txt_pingtai);
        txt_me = (TextView) findViewById(R.id.txt_me);
        lly_add = (LinearLayout) findViewById(R.id.lly_add);
        lly_pingtai = (LinearLayout) findViewById(R.id.lly_pingtai);
        lly_me = (LinearLayout) findViewById(R.id.lly_me);
        lly_add.setOnClickListener(this);
        lly_pingtai.setOnClickListener(this);
        lly_me.setOnClickListener(this);

        fragmentManager = getFragmentManager();
        mainFrament = new ServiceMainFrament();
        meFragment = new MeFragment();
        setDefaultFragment(mainFrament);
    }

    /**
     * A flag of 1 highlights the platform tab and 2 the personal tab; any other value changes
     * nothing.
     */
    private void initColorView(int flag) {
        switch (flag) {
            case 1:
                img_pingtai.setBackgroundResource(R.mipmap.ico_serpingtai);
                img_me.setBackgroundResource(R.mipmap.ico_serme_nopress);
                txt_pingtai.setTextColor(getResources().getColor(R.color.theme));
                txt_me.setTextColor(getResources().getColor(R.color.black));
                break;
            case 2:
                img_me.setBackgroundResource(R.mipmap.ico_serme);
                img_pingtai.setBackgroundResource(R.mipmap.ico_serpingtai_nopress);
                txt_me.setTextColor(getResources().getColor(R.color.theme));
                txt_pingtai.setTextColor(getResources().getColor(R.color.black));
                break;
        }
    }

    public void initData() {

    }

    public void requestData() {

    }

    public void updateUI() {

    }

    /**
     * Adds the fragment without hiding anything, so it is meant for the first fragment only.
     */
    private void setDefaultFragment(Fragment fm) {
        fragmentManager.beginTransaction().add(R.id.frame, fm).commit();
        mContent = fm;
    }

    public void switchContent(Fragment to) {
        // Choosing the tab that is already shown does nothing.
        if (mContent != to) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (!to.isAdded()) {
                //先判断是否被add过
                transaction.hide(mContent).add(R.id.frame, to).commit();
                //隐藏当前的fragment，add下一个到Activity中
            } else {
                transaction.hide(mContent).show(to).commit();
                //隐藏当前的fragment，显示下一个
            }
            // mContent is updated after the commit, so the next switch hides this fragment.
            mContent = to;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lly_add:
                if (!Global.checkoutLogin(this)) {
                    finish();
                } else {
                    Intent intent = new Intent(this, AddserviceActivity.class);
                    // Request code 999 is the one onActivityResult checks before reloading.
                    startActivityForResult(intent, 999);
                }
                break;
            case R.id.lly_me:
                if (!Global.checkoutLogin(this)) {
                    finish();
                } else {
                    initColorView(2);
                    switchContent(meFragment);
                }

                break;
            case R.id.lly_pingtai:
                initColorView(1);
                switchContent(mainFrament);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==999&&resultCode==RESULT_OK) {
            // Page 1 is set before the reload, so the new service appears in a list rebuilt from
            // the start.
            mainFrament.PAGE_INDEX = 1;
            mainFrament.requestData(false);
        }
    }
}
