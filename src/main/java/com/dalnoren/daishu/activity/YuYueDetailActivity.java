/*
 * Shows the details of one appointment order. It reads order_id from the launching intent, looks
 * up every view, then asks BaseDataPresenter for the order's details. On success it casts the
 * response to a string map and fills the views from it. The status code picks the status text and
 * which order-number key is shown, and status "3" with a nonzero payment also reveals the payment
 * and timing fields. Store details and the appointment time are filled for every status, and the
 * back icon closes the screen.
 */
package com.dalnoren.daishu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.utils.AllUtils;

import java.util.HashMap;
import java.util.Map;

public class YuYueDetailActivity  extends BaseActivity implements View.OnClickListener {

   /**
    * Set only from the "order_id" intent extra and sent as the request's "id" parameter; it stays
    * null when the extra is missing.
    */
   private String order_id;
   private ImageView back;
    private TextView txt_status,order_sn,content,phone,shopaddress,txt_content,txt_paycontent,txt_money,txt_yuyuetime,txt_jiedantime,txt_paytime,txt_payway,txt_remark,yuyuenumber,txt_contentname,txt_payname;
    private ImageView img;
    private LinearLayout lly_yuyuema,lly_payrealname;
    /**
     * Replaced with the response map on each successful load; UpdateUi reads every displayed value
     * from it by key.
     */
    Map<String, String> map = new HashMap<>();
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_yuyuedetail);
        initView();
    }

    private void initView() {
        // Both checks are needed because getStringExtra returns null when the extra is absent.
        if (getIntent() != null && getIntent().getStringExtra("order_id") != null) {
            order_id = getIntent().getStringExtra("order_id");
        }
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);

        txt_status = (TextView) findViewById(R.id.txt_status);
        order_sn= (TextView) findViewById(R.id.order_sn);
        content= (TextView) findViewById(R.id.content);
        phone= (TextView) findViewById(R.id.phone);
        shopaddress= (TextView) findViewById(R.id.shopaddress);
        txt_content= (TextView) findViewById(R.id.txt_content);
        txt_paycontent= (TextView) findViewById(R.id.txt_paycontent);
        txt_money= (TextView) findViewById(R.id.txt_money);

        txt_yuyuetime= (TextView) findViewById(R.id.txt_yuyuetime);
        txt_jiedantime= (TextView) findViewById(R.id.txt_jiedantime);
        txt_paytime= (TextView) findViewById(R.id.txt_paytime);

        txt_payway= (TextView) findViewById(R.id.txt_payway);
        img= (ImageView) findViewById(R.id.img);
        txt_remark= (TextView) findViewById(R.id.txt_remark);

        yuyuenumber= (TextView) findViewById(R.id.yuyuenumber);
        lly_yuyuema= (LinearLayout) findViewById(R.id.lly_yuyuema);
        txt_contentname= (TextView) findViewById(R.id.txt_contentname);
        txt_payname= (TextView) findViewById(R.id.txt_payname);
        lly_payrealname= (LinearLayout) findViewById(R.id.lly_payrealname);

        // Started only after every view field is assigned, because the success callback writes
        // into those views.
        requestData();
    }

    private void requestData() {
        HashMap<String, String> params = new HashMap<>();
        // The request carries the single key "id".
        params.put("id", ""+order_id);
        BaseDataPresenter presenter = new BaseDataPresenter(this);
        String url = "https://app.repair-service.example/v1/OrderRepair/details";
        presenter.loadData(url, params, null, new IBaseDataListener() {
            @Override
            public void onSuccess(final BaseDataBean data) {
                    // The response is treated as a flat String-to-String map, so every value shown
                    // is used as text without further parsing.
                    map= (Map<String, String>) data.response;
                    UpdateUi(map);
            }
            @Override
            public void onFailure(BaseDataBean data) {
                // Shows the server's msg field as a toast; onError below does nothing, so the
                // views keep their layout defaults.
                Global.showToast(data.msg, YuYueDetailActivity.this);
            }

            @Override
            public void onError() {
            }
        });
    }

    private void UpdateUi(Map<String, String> map) {
        // Status "0", "1" and "2" only change the status text and show "bespeakordersn". A status
        // outside 0 to 3 leaves the status text unchanged, though the store fields below are still
        // filled.
        if (map.get("status").equals("0")){
            txt_status.setText("商户待接单");
            order_sn.setText("订单号:" + map.get("bespeakordersn"));

        }else if ((map.get("status").equals("1"))){
            txt_status.setText("商户已接单");
            order_sn.setText("订单号:" + map.get("bespeakordersn"));
        }else if ((map.get("status").equals("3"))){
            // Payment "0" means the order waits for payment. Any other value, for example status
            // "3" with payment "1", shows remark, description, totalprice, price, addtime and
            // paytime, and shows "ordersn" instead of "bespeakordersn".
            if ((map.get("payment").equals("0"))){
                txt_status.setText("等待用户付款");
                order_sn.setText("订单号:" + map.get("bespeakordersn"));
            }else {
                txt_status.setText("订单已完成");
                txt_remark.setVisibility(View.VISIBLE);
                txt_remark.setText("用户备注：" + map.get("content"));
                txt_contentname.setVisibility(View.VISIBLE);
                txt_content.setVisibility(View.VISIBLE);
                txt_content.setText(map.get("description"));
                txt_payname.setVisibility(View.VISIBLE);
                txt_paycontent.setVisibility(View.VISIBLE);
                txt_paycontent.setText(map.get("totalprice"));
                lly_payrealname.setVisibility(View.VISIBLE);
                txt_money.setText(map.get("price"));
                txt_jiedantime.setVisibility(View.VISIBLE);
                txt_jiedantime.setText("接单时间:" + map.get("addtime"));
                txt_paytime.setVisibility(View.VISIBLE);
                txt_paytime.setText("付款时间:" + map.get("paytime"));
                order_sn.setText("订单号:" + map.get("ordersn"));
            }
        }else if ((map.get("status").equals("2"))){
            txt_status.setText("商户拒绝接单");
            order_sn.setText("订单号:" + map.get("bespeakordersn"));
        }
        // Runs for every status: the store image is drawn in the CIRCLE style, followed by the
        // store name, phone, address and appointment time.
        AllUtils.getInstance().displayImage(img,map.get("storeimg"),AllUtils.CIRCLE,0);
        content.setText(map.get("storename"));
        phone.setText(map.get("storephone"));
        shopaddress.setText(map.get("storeaddress"));
        txt_yuyuetime.setText("预约时间:" + map.get("bespeaktime"));

    }

    @Override
    public void onClick(View v) {
         // The back icon is the only view registered with this listener, so only its id is
         // handled.
         switch (v.getId()){
             case R.id.back:
                 finish();
                 break;
         }
    }

}
