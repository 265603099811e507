/*
 * Guards the car-control screen behind a drawn gesture pattern, and lets the user set or clear
 * that pattern after typing their own phone number into a dialog. On create it shows the locally
 * cached pattern state, avatar and masked phone number, then asks the server with "0" for fresh
 * values and caches them. Each finished drawing is routed by the changePwd and isSecondPattern
 * flags: while changing, a new pattern must be drawn twice and match, otherwise the drawing is
 * checked against the stored pattern. deletePwd records which button opened the dialog, so its
 * positive button either arms the two-draw flow or sends "cancel" to the server, and a "cancel"
 * reply closes the screen.
 */
package com.dalnoren.daishu.activity.ControlCar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.andrognito.patternlockview.utils.ResourceUtils;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.utils.AllUtils;
import com.dalnoren.daishu.utils.SpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PatternLockActivity extends Activity {

    /**
     * Both start as different values and are put back to them after a successful change, so every
     * change flow begins with a fresh pair.
     */
    String firstPwd = "1", secondPwd = "2";//第一次绘制密码和第二次绘制密码
    public boolean isSecondPattern;//控制是否绘制第二次密码
    public boolean changePwd;//点击了改变密码后才绘制，区分是滑动解锁的绘制还是改变和删除密码的绘制
    /**
     * Created with the activity on the main thread; used to restore the prompt and clear the grid
     * one second after a wrong pattern.
     */
    public Handler handler = new Handler();
    public boolean deletePwd;//点击了删除密码后才绘制，作为判断是否点击了了删除密码用的
    public Button btn_negative_pattern_lock;
    public EditText ev_phone_pattern_lock;
    public Button btn_positive_pattern_lock;
    public TextView tv_title_pattern_lock;
    /**
     * Pattern as last read from local storage or the server; the unlock branch treats a pattern as
     * missing only when both this and the stored value are empty.
     */
    String userPatternPwd;
    String userPhone;//用于弹出框验证是否是用户本人的手机号，在获取用户信息后保存
    public String mImageUrl;
    public String mFrom_home;//本界面从哪里启动，用于判断是否进入车控界面
    /**
     * Response map from the "0" request, read for the "pwd", "phone" and "header" keys.
     */
    public Map<String, String> mUserInfoMap;

    @BindView(R.id.pattern_lock_view)
    PatternLockView mPatternLockView;//图案解锁控件
    @BindView(R.id.tv_show_dialog_patten_lock)
    TextView mTvShowDialogPattenLock;//更改滑动密码的textview
    @BindView(R.id.tv_delete_pwd_show_dialog_patten_lock)
    TextView mTvDeletePwdShowDialogPattenLock;//删除滑动密码
    @BindView(R.id.tv_user_phone_pattern_lock)
    TextView mTvUserPhonePatternLock;
    @BindView(R.id.tv_check_psw_pattern_lock)
    TextView mTvCheckPswPatternLock;//提示用户哪里出错了
    @BindView(R.id.iv_user_head_pattern_lock)
    ImageView mIvUserHeadPatternLock;//用户头像

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置当前窗口
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_pattern_lock);
        // Binding must come after setContentView and before initData, because initData touches the
        // bound views straight away.
        ButterKnife.bind(this);

        initData();

        //获取意图
        inintIntent();

    }

    private void inintIntent() {
        //获取从哪个界面打开本意图
        Intent intent = getIntent();
        if (intent != null) {
            // Stays null when the extra is absent, and then starCarControlActivityAndFinish never
            // opens the car-control screen.
            mFrom_home = intent.getStringExtra("from_home");
        }
    }

    private void initData() {
        //添加监听
        mPatternLockView.addPatternLockListener(mPatternLockViewListener);

        //得到sp中本地保存的滑动密码
        userPatternPwd = SpUtils.getString(this, "pattern_lock_passwork", "");
        // With a stored pattern the delete option is shown next to the change option; without one
        // the change option is given a full-width layout so it sits alone in its row.
        if (!TextUtils.isEmpty(userPatternPwd)) {
            //显示-删除滑动密码-
            mTvDeletePwdShowDialogPattenLock.setVisibility(View.VISIBLE);
        } else {
            //没有密码的时候让更改密码占满一行（显示在中间）
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            mTvShowDialogPattenLock.setLayoutParams(params);
            //隐藏-删除滑动密码-
            mTvDeletePwdShowDialogPattenLock.setVisibility(View.GONE);
        }
        //本地获取用户头像,网络加载更新
        AllUtils.getInstance().displayImage(mIvUserHeadPatternLock, SpUtils.getString(this, "pattern_lock_user_head_password", ""), AllUtils.CIRCLE, 0);
        //得到本地用户的手机号码然后换成xxx****xxxx这种形式
        String phone = SpUtils.getString(this, "pattern_lock_user_phone_password", "");
        // Masks the middle four digits, e.g. "12345678901" becomes "123****8901": the first three
        // characters, four stars, then everything from index 7.
        if (phone != null && phone.length() == 11) {
            //有电话号码的时候
            mTvUserPhonePatternLock.setText(phone.substring(0, 3) + "****" + phone.substring(7));
        }
        //从服务器获取用户信息
        getAndSendPwdUserInfoFromServer("0");

    }

    /**
     * The argument goes out as the "pwd" parameter and decides the request's meaning: "0" fetches
     * user info, a drawn pattern stores it, and "cancel" clears it.
     */
    private void getAndSendPwdUserInfoFromServer(final String password) {
        //获取用户信息
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pwd", "" + password);
        new BaseDataPresenter(this).loadData("https://app.backend.example/v1/KulalaMemberCar/getOrSetkulalaGraphicsPwd", params, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean data) {
                // No return follows, but for a "cancel" reply the "0" check below is false, so
                // nothing else runs after the screen is finished.
                if ("cancel".equals(data.msg)){
                    //用户取消了密码
                    starCarControlActivityAndFinish();
                }
                if ("0".equals(password)) {
                    // Unchecked cast; the response is assumed to be a map of strings.
                    mUserInfoMap = (Map<String, String>) data.response;
                    if (mUserInfoMap !=null){
                        //获取密码
                        userPatternPwd = mUserInfoMap.get("pwd");
                        // A non-empty server pattern overwrites the local copy; an empty one only
                        // changes the layout and leaves any locally stored pattern in place.
                        if (!TextUtils.isEmpty(userPatternPwd)) {
                            //设置滑动密码
                            SpUtils.putString(PatternLockActivity.this, "pattern_lock_passwork", userPatternPwd);
                            mTvDeletePwdShowDialogPattenLock.setVisibility(View.VISIBLE);
                        } else {
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            mTvShowDialogPattenLock.setLayoutParams(params);
                            mTvDeletePwdShowDialogPattenLock.setVisibility(View.GONE);
                        }
                        //获取电话号码
                        userPhone = mUserInfoMap.get("phone");
                        if (!TextUtils.isEmpty(userPhone)) {
                            mTvUserPhonePatternLock.setText(userPhone.substring(0, 3) + "****" + userPhone.substring(7));
                            //缓存手机号
                            SpUtils.putString(PatternLockActivity.this, "pattern_lock_user_phone_password", userPhone);
                        }
                        //获取头像url
                        mImageUrl = mUserInfoMap.get("header");
                        if (!TextUtils.isEmpty(mImageUrl)) {
                            SpUtils.putString(PatternLockActivity.this, "pattern_lock_user_head_password", mImageUrl);
                        }
                        // Runs even when the URL is empty, so the avatar is redrawn from the
                        // server value rather than the cached one.
                        AllUtils.getInstance().displayImage(mIvUserHeadPatternLock, mImageUrl, AllUtils.CIRCLE, 0);
                    }
                }
            }
            @Override
            public void onError() {
            }
            @Override
            public void onFailure(BaseDataBean data) {
                // Failures show the server's message; onError shows nothing at all.
                Global.showToast(data.msg, PatternLockActivity.this);
            }
        });
    }

    private PatternLockViewListener mPatternLockViewListener = new PatternLockViewListener() {
        @Override
        public void onStarted() {
        }

        @Override
        public void onProgress(List<PatternLockView.Dot> progressPattern) {
        }

        @Override
        public void onComplete(List<PatternLockView.Dot> pattern) {
            // The drawing is turned into a string so it can be compared directly with the stored
            // string.
            String pwd = PatternLockUtils.patternToString(mPatternLockView, pattern);

            if (changePwd && !isSecondPattern) {
                //第一次绘制密码
                firstPwd = pwd;
                isSecondPattern = true;
                // Cleared so the confirming draw starts on an empty grid.
                mPatternLockView.clearPattern();
                mTvCheckPswPatternLock.setText("请再次绘制，确认手势密码..");
                mTvCheckPswPatternLock.setTextColor(ResourceUtils.getColor(PatternLockActivity.this, R.color.text_color_red));
            } else if (changePwd && isSecondPattern) {
                //第二次绘制密码
                secondPwd = pwd;
                // Compares the confirming draw with the first one.
                if (secondPwd.equals(firstPwd)) {
                    //两次密码一致
                    //更改密码
                    sendPwdToServer(secondPwd);
                    mTvCheckPswPatternLock.setText("密码设置成功..");
                    //保存到本地一份
                    SpUtils.putString(PatternLockActivity.this, "pattern_lock_passwork", secondPwd);
                    //把新密码发送到服务器
                    getAndSendPwdUserInfoFromServer(secondPwd);
                    //设置密码成功后finish()
                    finish();
                    //初始化
                    secondPwd = "2";
                    firstPwd = "1";
                    isSecondPattern = false;
                    changePwd = false;
                } else {
                    //两次密码不一致
                    mPatternLockView.clearPattern();
                    Global.showToast("前后密码不一致！！！", PatternLockActivity.this);
                    //提示用户前后不一致
                    startShakeAnimation(mTvCheckPswPatternLock);
                }
            } else {
                //正常绘制，用于控制手势解锁
                if (TextUtils.isEmpty(userPatternPwd) &&
                        TextUtils.isEmpty(SpUtils.getString(PatternLockActivity.this, "pattern_lock_passwork", ""))) {
                    //没有保存密码，点击时提示
                    Global.showToast("请设置手势密码", PatternLockActivity.this);
                    mPatternLockView.clearPattern();
                } else {
                    // Checks against the stored value rather than userPatternPwd, which the server
                    // fetch also writes to storage when it finds a pattern.
                    if (pwd.equals(SpUtils.getString(PatternLockActivity.this, "pattern_lock_passwork", ""))) {
                        //绿色
                        mPatternLockView.setCorrectStateColor(ResourceUtils.getColor(PatternLockActivity.this, R.color.green));
                        //进入 ControlCarControlActivity
                        starCarControlActivityAndFinish();
                    } else {
                        mTvCheckPswPatternLock.setText("密码不对..");
                        mTvCheckPswPatternLock.setTextColor(ResourceUtils.getColor(PatternLockActivity.this, R.color.text_color_red));
                        // Delay lets the user see the wrong drawing and the error text for a
                        // second before the grid is cleared.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mTvCheckPswPatternLock.setText("请再次绘制手势密码");
                                mPatternLockView.clearPattern();
                            }
                        }, 1000);
                        //提示
                        startShakeAnimation(mTvCheckPswPatternLock);
                    }
                }
            }
        }

        @Override
        public void onCleared() {
        }
    };

    private void showPhoneDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View view = View.inflate(this, R.layout.dialog_pattern_lock_change_psw, null);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        // Transparent window background so only the inflated layout's own shape shows.
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.show();
        //初始化弹出框控件
        tv_title_pattern_lock = (TextView) view.findViewById(R.id.tv_title_pattern_lock);
        ev_phone_pattern_lock = (EditText) view.findViewById(R.id.ev_phone_pattern_lock);
        btn_negative_pattern_lock = (Button) view.findViewById(R.id.btn_negative_pattern_lock);
        btn_negative_pattern_lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_positive_pattern_lock = (Button) view.findViewById(R.id.btn_positive_pattern_lock);
        btn_positive_pattern_lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the server has returned a phone number, the confirm button does nothing; a
                // wrong number shows a toast and leaves the dialog open.
                if (userPhone != null) {
                    if (userPhone.equals(ev_phone_pattern_lock.getText().toString())) {
                        // deletePwd was set by onViewClicked just before the dialog opened.
                        if (deletePwd) {
                            //点击的删除密码，则开始删除
                            deletePassWord();
                        } else {
                            //点击的改变密码，则开始改变密码
                            savePwd();
                        }
                        dialog.dismiss();
                    } else {
                        Global.showToast("手机号码不正确", PatternLockActivity.this);
                    }
                }
            }
        });
    }

    private void deletePassWord() {
        //通知服务器取消密码
        getAndSendPwdUserInfoFromServer("cancel");
    }

    private void savePwd() {
        //保存密码然后要求用户确认两次
        mTvCheckPswPatternLock.setText("绘制新的手势密码....");
        //标志位
        changePwd = true;
    }

    private void sendPwdToServer(String secondPwd) {
    }

    @OnClick({R.id.tv_show_dialog_patten_lock, R.id.tv_delete_pwd_show_dialog_patten_lock})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_show_dialog_patten_lock:
                // Both actions need the network, because both end in a server request.
                if (!AllUtils.getInstance().isNetworkConnected()){
                    Global.showToast("没有网络，无法设置密码",this);
                    break;
                }
                // Set before the dialog opens so its confirm button knows which action to run.
                deletePwd = false;
                showPhoneDialog();
                break;
            case R.id.tv_delete_pwd_show_dialog_patten_lock:
                if (!AllUtils.getInstance().isNetworkConnected()){
                    Global.showToast("没有网络，无法取消密码",this);
                    break;
                }
                deletePwd = true;
                showPhoneDialog();
                break;
        }
    }

    /**
     * 进入ControlCarControlActivity，并结束自己界面
     */
    public void starCarControlActivityAndFinish() {
        //得到sp中本地保存的滑动密码
        if (!TextUtils.isEmpty(SpUtils.getString(this, "pattern_lock_passwork", "")) && "from_home".equals(mFrom_home)) {
            Intent intent = new Intent(this, ControlCarControlActivity.class);
            startActivity(intent);
        }
        if (deletePwd) {
            //删除密码后，sp中手势密码变成空
            SpUtils.putString(this, "pattern_lock_passwork", "");
        }
        // The screen closes whether or not the car-control screen was started.
        finish();
    }

    /**
     * 手势密码不对，提示用户的摇摆动画
     *
     * @param tvCheckPswPatternLock,需要摇摆的控件
     */
    private void startShakeAnimation(TextView tvCheckPswPatternLock) {
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.translate_text_shake);
        // Overrides the duration given in the animation resource; the phone also vibrates for 400
        // ms.
        shake.setDuration(800);
        tvCheckPswPatternLock.startAnimation(shake);
        //手机震动
        AllUtils.getInstance().vibrate(400);
    }

}
