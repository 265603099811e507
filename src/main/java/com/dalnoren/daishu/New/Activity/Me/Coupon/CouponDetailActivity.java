/*
 * Shows the details of one coupon passed in through the launching Intent. onCreate inflates the
 * layout and calls initView. initView reads the int extra C_FLAG into position and the Parcelable
 * extra C_FLAG2 into bean, binds the views and then calls initData. initData first chooses which
 * sections to show from position and the coupon's couponid, then fills the text fields from bean,
 * putting "--" in place of empty values. The back row finishes the activity through onClick, and
 * timeStamp2Date is a separate static helper for timestamps given in seconds.
 */
package com.dalnoren.daishu.New.Activity.Me.Coupon;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnoren.daishu.New.Bean.New.Me.CouponBean;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseActivity;
import com.dalnoren.daishu.utils.ComUtil;
import com.dalnoren.daishu.utils.HyUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Holds two sets of coupon text views: the plain ones and the ones ending in 2. initData hides
 * lly_pay when position is 1 and lly_paynouse otherwise, and fills both sets either way, so the
 * same coupon data is shown whichever container stays visible.
 */
public class CouponDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView txt_title;
    private LinearLayout lly_left;

    private LinearLayout lly_pay;
    private LinearLayout lly_paynouse;

    private TextView txt_shoufutitle, txt_shopuse, txt_youxiaotime, invite_code, txt_coupontalk;
    private TextView txt_shoufutitle2, txt_shopuse2, txt_youxiaotime2, txt_coupontalk2;
    private TextView txt_shopname, txt_tel, txt_address;//店铺信息
    private ImageView img_pic;
    private TextView txt_orderprice, txt_ordernum, txt_buytime, txt_finishtime, txt_coupon, txt_payway_price, txt_paytime;//订单信息
    private LinearLayout lly_shopinfo, lly_orderinfo, lly_payinfo, lly_code;

    /**
     * Display mode taken from the C_FLAG extra, defaulting to 0. Only the value 1 takes the first
     * branch of initData; every other value takes the second.
     */
    private int position = 0;
    /**
     * Coupon taken from the C_FLAG2 extra; it keeps its null default when that extra is absent.
     */
    private CouponBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_coupondetail);
        initView();
    }

    private void initView() {
        if (getIntent() != null) {
            position = getIntent().getIntExtra("C_FLAG", 0);
        }
        // The parcelable is assigned only when the extra is present.
        if (getIntent().getParcelableExtra("C_FLAG2") != null) {
            bean = getIntent().getParcelableExtra("C_FLAG2");
        }
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText("优惠券详情");
        lly_left = (LinearLayout) findViewById(R.id.lly_left);
        lly_left.setOnClickListener(this);
        lly_pay = (LinearLayout) findViewById(R.id.lly_pay);
        lly_paynouse = (LinearLayout) findViewById(R.id.lly_paynouse);
        txt_shoufutitle = (TextView) findViewById(R.id.txt_shoufutitle);
        txt_shopuse = (TextView) findViewById(R.id.txt_shopuse);
        txt_youxiaotime = (TextView) findViewById(R.id.txt_youxiaotime);
        invite_code = (TextView) findViewById(R.id.invite_code);
        txt_coupontalk = (TextView) findViewById(R.id.txt_coupontalk);
        txt_shoufutitle2 = (TextView) findViewById(R.id.txt_shoufutitle2);
        txt_shopuse2 = (TextView) findViewById(R.id.txt_shopuse2);
        txt_youxiaotime2 = (TextView) findViewById(R.id.txt_youxiaotime2);
        txt_coupontalk2 = (TextView) findViewById(R.id.txt_coupontalk2);
        txt_shopname = (TextView) findViewById(R.id.txt_shopname);
        txt_tel = (TextView) findViewById(R.id.txt_tel);
        txt_address = (TextView) findViewById(R.id.txt_address);
        img_pic = (ImageView) findViewById(R.id.img_pic);
        txt_orderprice = (TextView) findViewById(R.id.txt_orderprice);
        txt_ordernum = (TextView) findViewById(R.id.txt_ordernum);
        txt_buytime = (TextView) findViewById(R.id.txt_buytime);
        txt_finishtime = (TextView) findViewById(R.id.txt_finishtime);
        txt_coupon = (TextView) findViewById(R.id.txt_coupon);
        txt_payway_price = (TextView) findViewById(R.id.txt_payway_price);
        txt_paytime = (TextView) findViewById(R.id.txt_paytime);
        lly_shopinfo = (LinearLayout) findViewById(R.id.lly_shopinfo);
        lly_orderinfo = (LinearLayout) findViewById(R.id.lly_orderinfo);
        lly_payinfo = (LinearLayout) findViewById(R.id.lly_payinfo);
        lly_code = (LinearLayout) findViewById(R.id.lly_code);
        // Runs last because initData writes to the views bound above.
        initData();
    }

    private void initData() {
        // With position 1 the pay container is hidden. The order lines then come from different
        // bean fields depending on couponid.
        if (position == 1) {
            lly_pay.setVisibility(View.GONE);
            // couponid "1" hides the payment info and uses bespeakordersn, paytime and price. Any
            // other id shows the payment info and uses ordersn, finishtime and totalprice, and
            // relabels txt_buytime as the completion time.
            if (bean.getCouponid().equals("1")) {
                lly_payinfo.setVisibility(View.GONE);
                txt_ordernum.setText(String.format("订单编号:%1$s", HyUtil.isNoEmpty(bean.getBespeakordersn()) ? bean.getBespeakordersn() : "--"));
                txt_buytime.setText(String.format("购买时间:%1$s", HyUtil.isNoEmpty(bean.getPaytime()) ? bean.getPaytime() : "--"));
                txt_orderprice.setText(String.format("订单金额:%1$s", HyUtil.isNoEmpty(bean.getPrice()) ? bean.getPrice() : "--"));
            } else {
                lly_payinfo.setVisibility(View.VISIBLE);
                txt_ordernum.setText(String.format("订单编号:%1$s", HyUtil.isNoEmpty(bean.getOrdersn()) ? bean.getOrdersn() : "--"));
                txt_buytime.setText(String.format("完成时间:%1$s", HyUtil.isNoEmpty(bean.getFinishtime()) ? bean.getFinishtime() : "--"));
                txt_orderprice.setText(String.format("订单金额:%1$s", HyUtil.isNoEmpty(bean.getTotalprice()) ? bean.getTotalprice() : "--"));
            }
        } else {
            // For any position other than 1, lly_paynouse, the completion time and the payment
            // info are hidden. couponid "1" then shows the shop info, order info, store line and
            // code row; any other id hides all four.
            lly_paynouse.setVisibility(View.GONE);
            txt_finishtime.setVisibility(View.GONE);
            lly_payinfo.setVisibility(View.GONE);

            if (bean.getCouponid().equals("1")) {
                lly_shopinfo.setVisibility(View.VISIBLE);
                lly_orderinfo.setVisibility(View.VISIBLE);

                txt_shopuse.setVisibility(View.VISIBLE);

                lly_code.setVisibility(View.VISIBLE);

                txt_orderprice.setText(String.format("订单金额:%1$s", HyUtil.isNoEmpty(bean.getPrice()) ? bean.getPrice() : "--"));
                txt_ordernum.setText(String.format("订单编号:%1$s", HyUtil.isNoEmpty(bean.getBespeakordersn()) ? bean.getBespeakordersn() : "--"));
                // As in the used branch, the purchase time comes from paytime.
                txt_buytime.setText(String.format("购买时间:%1$s", HyUtil.isNoEmpty(bean.getPaytime()) ? bean.getPaytime() : "--"));
            } else {
                lly_shopinfo.setVisibility(View.GONE);
                lly_orderinfo.setVisibility(View.GONE);
                txt_shopuse.setVisibility(View.GONE);
                lly_code.setVisibility(View.GONE);
            }
        }
        // Fills every shared field, including views hidden above, so the visibility rules can
        // change without touching this block.
        if (bean != null) {
            invite_code.setText(String.format("%1$s", HyUtil.isNoEmpty(bean.getCode()) ? bean.getCode() : "--"));
            txt_shopuse.setText(String.format("使用店铺:%1$s", HyUtil.isNoEmpty(bean.getStorename()) ? bean.getStorename() : "--"));
            // Start and end are joined by a single hyphen. If both are empty, each becomes "--",
            // so five hyphens follow the colon.
            txt_youxiaotime.setText(String.format("有效期:%1$s-%2$s", HyUtil.isNoEmpty(bean.getAddtime()) ? bean.getAddtime() : "--", HyUtil.isNoEmpty(bean.getEndtime()) ? bean.getEndtime() : "--"));
            txt_coupontalk.setText(String.format("优惠说明:%1$s", HyUtil.isNoEmpty(bean.getRemarks()) ? bean.getRemarks() : "--"));

            txt_shopuse2.setText(String.format("使用店铺:%1$s", HyUtil.isNoEmpty(bean.getStorename()) ? bean.getStorename() : "--"));
            txt_youxiaotime2.setText(String.format("有效期:%1$s-%2$s", HyUtil.isNoEmpty(bean.getAddtime()) ? bean.getAddtime() : "--", HyUtil.isNoEmpty(bean.getEndtime()) ? bean.getEndtime() : "--"));
            txt_coupontalk2.setText(String.format("优惠说明:%1$s", HyUtil.isNoEmpty(bean.getRemarks()) ? bean.getRemarks() : "--"));


            txt_shopname.setText(String.format("店铺名称:%1$s", HyUtil.isNoEmpty(bean.getStorename()) ? bean.getStorename() : "--"));
            // Draws the phone number underlined by setting the paint flags to UNDERLINE_TEXT_FLAG.
            txt_tel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            txt_tel.setText(String.format("%1$s", HyUtil.isNoEmpty(bean.getStorephone()) ? bean.getStorephone() : "--"));
            txt_address.setText(String.format("地址:%1$s", HyUtil.isNoEmpty(bean.getStoreaddress()) ? bean.getStoreaddress() : "--"));

            txt_shoufutitle.setText(String.format("%1$s", HyUtil.isNoEmpty(bean.getTitle()) ? bean.getTitle() : "--"));
            txt_shoufutitle2.setText(String.format("%1$s", HyUtil.isNoEmpty(bean.getTitle()) ? bean.getTitle() : "--"));
            // Filled even in the branch that hid txt_finishtime.
            txt_finishtime.setText(String.format("完成时间:%1$s", HyUtil.isNoEmpty(bean.getFinishtime()) ? bean.getFinishtime() : "--"));

            ComUtil.displayImage(getContext(), img_pic, bean.getStoreimg());
            // Unlike the other fields, an empty coupon_price leaves nothing after the colon
            // instead of "--".
            txt_coupon.setText(String.format("优惠券:%1$s", HyUtil.isNoEmpty(bean.getCoupon_price()) ? bean.getCoupon_price() : ""));

            // Only paytype "1", "2" or "4" sets a labelled payment line, and an empty pay_price
            // shows "0". Any other non-empty paytype leaves the view's text as the layout set it,
            // and an empty paytype hides the line.
            if (HyUtil.isNoEmpty(bean.getPaytype())) {
                if (bean.getPaytype().equals("1")) {
                    txt_payway_price.setText(String.format("支付宝:%1$s", HyUtil.isNoEmpty(bean.getPay_price()) ? bean.getPay_price() : "0"));
                } else if (bean.getPaytype().equals("2")) {
                    txt_payway_price.setText(String.format("微信:%1$s", HyUtil.isNoEmpty(bean.getPay_price()) ? bean.getPay_price() : "0"));
                } else if (bean.getPaytype().equals("4")) {
                    txt_payway_price.setText(String.format("余额:%1$s", HyUtil.isNoEmpty(bean.getPay_price()) ? bean.getPay_price() : "0"));
                }
            } else {
                txt_payway_price.setVisibility(View.GONE);
            }

            txt_paytime.setText(String.format("支付时间:%1$s", HyUtil.isNoEmpty(bean.getPaytime()) ? bean.getPaytime() : "--"));
        }
    }

    /**
     * Converts a timestamp in whole seconds to text by appending "000" to get milliseconds. For
     * example, "60" becomes 60000 ms, one minute after the epoch, formatted in the default time
     * zone. Null, empty or the literal "null" returns "". A null or empty format falls back to
     * yyyy-MM-dd HH:mm:ss, and a non-numeric value makes Long.valueOf throw NumberFormatException.
     */
    public static String timeStamp2Date(String seconds, String format) {
        if (seconds == null || seconds.isEmpty() || seconds.equals("null")) {
            return "";
        }
        if (format == null || format.isEmpty()) format = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(Long.valueOf(seconds + "000")));
    }

    @Override
    public void onClick(View v) {
        // Only the back row is handled; clicks on any other id do nothing.
        switch (v.getId()) {
            case R.id.lly_left:
                this.finish();
                break;
        }
    }
}
