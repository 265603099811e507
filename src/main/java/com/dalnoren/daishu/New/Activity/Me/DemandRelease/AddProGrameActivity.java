/*
 * Lets the user submit a quote and a plan for a service demand passed in through the Intent.
 * initViexw reads the Parcelable extra C_FLAG into bean, binds the views, gets the shared
 * OkHttpManager and calls updateContent to show the demand's description, budget, requester and
 * car details. The commit button runs requestData, which checks both inputs and posts them with
 * the task id and the stored uid. On success the activity returns RESULT_OK to its caller and
 * finishes.
 */
package com.dalnoren.daishu.New.Activity.Me.DemandRelease;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Http.DataCallBack;
import com.Http.OkHttpManager;
import com.dalnoren.daishu.New.Bean.New.Ser.ServiceDemand.SerMainBean;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseActivity;
import com.dalnoren.daishu.utils.ComUtil;
import com.dalnoren.daishu.utils.HyUtil;
import com.dalnoren.daishu.utils.MyToast;
import com.dalnoren.daishu.utils.SpUtils;

import java.util.HashMap;

public class AddProGrameActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout lly_left;
    private TextView txt_title;
    private TextView txt_titles, txt_price;//最上面的需求以及预算信息
    private TextView txt_name, txt_sign;
    private TextView txt_phone, txt_carno, txt_cartype, txt_meilege, txt_time;
    private ImageView img_head;
    private EditText edit_price, edit_desc;
    private Button btn_commit;
    private OkHttpManager okHttpManager;
    /**
     * Demand taken from the C_FLAG extra; both updateContent and requestData read it.
     */
    private SerMainBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_addprograme);
        initViexw();
    }

    private void initViexw() {
        if (getIntent() != null) {
            if (getIntent().getParcelableExtra("C_FLAG") != null) {
                bean = getIntent().getParcelableExtra("C_FLAG");
            }
        }
        lly_left = (LinearLayout) findViewById(R.id.lly_left);
        txt_title = (TextView) findViewById(R.id.txt_title);
        lly_left.setOnClickListener(this);
        txt_title.setText("给方案");
        txt_titles = (TextView) findViewById(R.id.txt_titles);
        txt_price = (TextView) findViewById(R.id.txt_price);
        txt_name = (TextView) findViewById(R.id.txt_name);
        txt_sign = (TextView) findViewById(R.id.txt_sign);
        img_head = (ImageView) findViewById(R.id.img_head);
        edit_price = (EditText) findViewById(R.id.edit_price);
        edit_desc = (EditText) findViewById(R.id.edit_desc);
        btn_commit = (Button) findViewById(R.id.btn_commit);
        btn_commit.setOnClickListener(this);
        okHttpManager = OkHttpManager.getInstance();
        txt_phone = (TextView) findViewById(R.id.txt_phone);
        txt_time = (TextView) findViewById(R.id.txt_time);
        txt_carno = (TextView) findViewById(R.id.txt_carno);
        txt_cartype = (TextView) findViewById(R.id.txt_cartype);
        txt_meilege = (TextView) findViewById(R.id.txt_meilege);
        // Runs after every view is bound, because it writes to each of them.
        updateContent();
    }

    private void updateContent() {
        txt_titles.setText(String.format("需求描述：%1$s", HyUtil.isNoEmpty(bean.getDescribe()) ? bean.getDescribe() : "--"));
        // An empty budget shows as 0 instead of "--", so the line reads 预算：￥0.
        txt_price.setText(String.format("预算：￥%1$s", HyUtil.isNoEmpty(bean.getBudget_money()) ? bean.getBudget_money() : "0"));

        ComUtil.displayImage(getContext(), img_head, bean.getHead_url());
        // txt_name shows sname and txt_sign shows name.
        txt_name.setText(HyUtil.isNoEmpty(bean.getSname()) ? bean.getSname() : "--");
        txt_sign.setText(HyUtil.isNoEmpty(bean.getName()) ? bean.getName() : "--");

        txt_phone.setText(String.format("电话：%1$s", HyUtil.isNoEmpty(bean.getPhone()) ? bean.getPhone() : "--"));
        txt_time.setText(String.format("预约时间：%1$s", HyUtil.isNoEmpty(bean.getSubscribe_time()) ? bean.getSubscribe_time() : "--"));
        txt_carno.setText(String.format("车牌号：%1$s", HyUtil.isNoEmpty(bean.getNum()) ? bean.getNum() : "--"));
        txt_cartype.setText(String.format("车型：%1$s", HyUtil.isNoEmpty(bean.getCar_model()) ? bean.getCar_model() : "--"));
        // KM is appended even when the mileage is missing, which gives "--KM".
        txt_meilege.setText(String.format("行驶里程：%1$sKM", HyUtil.isNoEmpty(bean.getMileage()) ? bean.getMileage() : "--"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lly_left:
                finish();
                break;
            case R.id.btn_commit:
                requestData();
                break;
        }
    }

    //提交报价和方案
    public void requestData() {
        String price = edit_price.getText().toString();
        // Price is checked first, then the description. The first empty one shows a toast and
        // returns before any request is built.
        if (HyUtil.isEmpty(price)) {
            MyToast.show(getContext(), "请输入报价");
            return;
        }
        String desc = edit_desc.getText().toString();
        if (HyUtil.isEmpty(desc)) {
            MyToast.show(getContext(), "请输入方案描述");
            return;
        }
        // The body sends task_id from the demand, flag fixed at "1", the quote as offer and the
        // description as plan. uid comes from SpUtils, with "" as the fallback.
        HashMap params = new HashMap<>();
        params.put("task_id", bean.getTid());
        params.put("flag", "1");
        params.put("offer", "" + price);
        params.put("plan", desc);
        params.put("uid", SpUtils.getString(this, "uid", ""));

        // Turns on the manager's loading dialog for this request.
        okHttpManager.setShowDialog(this, true);
        // The RECEIVESUB string resource selects the endpoint, and the callback runs once per
        // attempt.
        okHttpManager.postRequest2(this, R.string.RECEIVESUB, params, new DataCallBack() {
            @Override
            protected void onFailure(String response, String other, String msg) {
                // A failure keeps the screen open so the user can retry. A toast appears only when
                // the message is non-empty.
                if (HyUtil.isNoEmpty(msg)) {
                    MyToast.show(AddProGrameActivity.this, msg);
                }
            }

            @Override
            protected void onSuccess(String response, String other, String msg) {
                MyToast.show(AddProGrameActivity.this.getContext(), "发布成功");
                // The result is set before finish so the caller receives RESULT_OK and not the
                // default cancel result.
                AddProGrameActivity.this.setResult(RESULT_OK);
                AddProGrameActivity.this.finish();
            }
        });
    }
}
