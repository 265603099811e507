/*
 * Shows a read-only detail screen for one car record passed in through the launching Intent under
 * the key "C_FLAG". onCreate inflates the layout, initView looks up every view, then initData
 * reads the parcelable and calls updateUI only when it is present. updateUI copies the record's
 * fields into the header texts and into paired rows, where each row carries one labelled field in
 * its key text and often a second in its value text, with a fallback string for empty fields.
 * Tapping the back area finishes the activity.
 */
package com.dalnoren.daishu.New.Activity.CarManager;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Frame.view.KeyValueView;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseActivity;
import com.dalnoren.daishu.bean.CarControlCarListBean;
import com.dalnoren.daishu.utils.ComUtil;
import com.dalnoren.daishu.utils.HyUtil;

public class CarDetailManagerActivity extends BaseActivity implements View.OnClickListener {


    private LinearLayout lly_left;
    private ImageView img_head;
    private TextView txt_title;
    private TextView txt_desc;
    private TextView txt_detail;
    private TextView txt_goodbaoxiu;
    private TextView txt_jihuo;
    /**
     * Each KeyValueView row holds up to two fields: getTxtKey() shows the first labelled value and
     * getTxtValue() the second; kv_regtime and kv_carshibiedama fill only the key side.
     */
    private KeyValueView kv_pailiang_shengchannianfen;
    private KeyValueView kv_shanglushijian_xingshilicheng;
    private KeyValueView kv_regtime;
    private KeyValueView kv_chepai_fadongjinum;
    private KeyValueView kv_carshibiedama;
    private KeyValueView kv_baoxiancompany_baodannum;
    private KeyValueView kv_baoxiangoumaidate_baoxiandaoqidate;
    private KeyValueView kv_username_idcard;
    private KeyValueView kv_toubaochengshi_shifouguohu;
    /**
     * Car record taken from the Intent; it stays null when no "C_FLAG" extra is supplied, and
     * updateUI is reached only after it has been set.
     */
    private CarControlCarListBean.ResponseBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_car_detail_manager);
        // initView has to run before initData, because updateUI writes into the views that
        // initView looks up; in the other order every setText would be called on a null field.
        initView();
        initData();
    }

    private void initView() {
        lly_left = findViewById(R.id.lly_left);
        lly_left.setOnClickListener(this);
        img_head = findViewById(R.id.img_head);
        txt_title = findViewById(R.id.txt_title);
        txt_desc = findViewById(R.id.txt_desc);
        txt_detail = findViewById(R.id.txt_detail);
        txt_goodbaoxiu = findViewById(R.id.txt_goodbaoxiu);
        txt_jihuo = findViewById(R.id.txt_jihuo);
        kv_pailiang_shengchannianfen = findViewById(R.id.kv_pailiang_shengchannianfen);
        kv_shanglushijian_xingshilicheng = findViewById(R.id.kv_shanglushijian_xingshilicheng);
        kv_regtime = findViewById(R.id.kv_regtime);
        kv_chepai_fadongjinum = findViewById(R.id.kv_chepai_fadongjinum);
        kv_carshibiedama = findViewById(R.id.kv_carshibiedama);
        kv_baoxiancompany_baodannum = findViewById(R.id.kv_baoxiancompany_baodannum);
        kv_baoxiangoumaidate_baoxiandaoqidate = findViewById(R.id.kv_baoxiangoumaidate_baoxiandaoqidate);
        kv_username_idcard = findViewById(R.id.kv_username_idcard);
        kv_toubaochengshi_shifouguohu = findViewById(R.id.kv_toubaochengshi_shifouguohu);
    }

    private void initData() {
        // Both the Intent and the extra are checked, so a launch without "C_FLAG" leaves the
        // layout's default texts and never calls updateUI with a null bean.
        if (getIntent() != null && getIntent().getParcelableExtra("C_FLAG") != null) {
            bean = getIntent().getParcelableExtra("C_FLAG");
            updateUI();
        }
    }

    private void updateUI() {
        // Header texts fall back to "--" when a field is empty, while the detail rows below fall
        // back to a placeholder message instead.
        ComUtil.displayImage(getContext(), img_head, bean.logo);
        txt_title.setText(HyUtil.isNoEmpty(bean.brand) ? bean.brand : "--");
        txt_desc.setText(HyUtil.isNoEmpty(bean.series) ? bean.series : "--");
        txt_detail.setText(HyUtil.isNoEmpty(bean.module) ? bean.module : "--");
        // Only the exact string "1" counts as active; null, "0" or any other value shows the
        // inactive text, and calling equals on the literal avoids a NullPointerException when
        // is_active is null.
        if ("1".equals(bean.is_active)) {
            txt_jihuo.setText("已激活");
        } else {
            txt_jihuo.setText("暂未激活");
        }
        // %1$s inserts the first argument after the label: engine_displacement "1.6L" gives the
        // label followed by 1.6L, and a value that HyUtil.isNoEmpty rejects gives the label
        // followed by the placeholder text.
        kv_pailiang_shengchannianfen.getTxtKey().setText(String.format("发动机排量:%1$s", HyUtil.isNoEmpty(bean.engine_displacement) ? bean.engine_displacement : "暂未数据"));
        kv_pailiang_shengchannianfen.getTxtValue().setText(String.format("生产年份:%1$s", HyUtil.isNoEmpty(bean.make_time) ? bean.make_time : "暂未数据"));
        kv_shanglushijian_xingshilicheng.getTxtKey().setText(String.format("上路时间:%1$s", HyUtil.isNoEmpty(bean.road_time) ? bean.road_time : "暂未数据"));
        kv_shanglushijian_xingshilicheng.getTxtValue().setText(String.format("行驶里程:%1$s", HyUtil.isNoEmpty(bean.mileage) ? bean.mileage : "暂未数据"));
        kv_regtime.getTxtKey().setText(String.format("行驶证注册时间:%1$s", HyUtil.isNoEmpty(bean.reg_time) ? bean.reg_time : "暂未数据"));
        // The plate text is prov_key followed by num, with an empty string for each missing part;
        // when both are missing the row shows only the label and no placeholder.
        kv_chepai_fadongjinum.getTxtKey().setText(String.format("车牌号:%1$s%2$s", HyUtil.isNoEmpty(bean.prov_key) ? bean.prov_key : "", HyUtil.isNoEmpty(bean.num) ? bean.num : ""));
        kv_chepai_fadongjinum.getTxtValue().setText(String.format("发动机号码:%1$s", HyUtil.isNoEmpty(bean.engine) ? bean.engine : "暂未数据"));
        kv_carshibiedama.getTxtKey().setText(String.format("车辆识别代码:%1$s", HyUtil.isNoEmpty(bean.car_code) ? bean.car_code : "暂未数据"));
        kv_baoxiancompany_baodannum.getTxtKey().setText(String.format("保险公司:%1$s", HyUtil.isNoEmpty(bean.insurance) ? bean.insurance : "暂未数据"));
        kv_baoxiancompany_baodannum.getTxtValue().setText(String.format("保单号:%1$s", HyUtil.isNoEmpty(bean.insurance_num) ? bean.insurance_num : "暂未数据"));
        kv_baoxiangoumaidate_baoxiandaoqidate.getTxtKey().setText(String.format("保险购买日:%1$s", HyUtil.isNoEmpty(bean.insurance_start) ? bean.insurance_start : "暂未数据"));
        kv_baoxiangoumaidate_baoxiandaoqidate.getTxtValue().setText(String.format("保险到期日期:%1$s", HyUtil.isNoEmpty(bean.insurance_time) ? bean.insurance_time : "暂未数据"));
        kv_username_idcard.getTxtKey().setText(String.format("车主姓名:%1$s", HyUtil.isNoEmpty(bean.user_name) ? bean.user_name : "暂未数据"));
        kv_username_idcard.getTxtValue().setText(String.format("身份证号码:%1$s", HyUtil.isNoEmpty(bean.user_card) ? bean.user_card : "暂未数据"));
        kv_toubaochengshi_shifouguohu.getTxtKey().setText(String.format("投保城市:%1$s", HyUtil.isNoEmpty(bean.insurance_city) ? bean.insurance_city : "暂未数据"));
        // Same rule as is_active: only "1" shows the yes text, and anything else, including null,
        // shows the no text.
        if ("1".equals(bean.transfer)) {
            kv_toubaochengshi_shifouguohu.getTxtValue().setText("是");
        } else {
            kv_toubaochengshi_shifouguohu.getTxtValue().setText("否");
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back area registers this listener, so any other id falls through and does
        // nothing.
        switch (view.getId()) {
            case R.id.lly_left:
                finish();
                break;
        }
    }
}
