/*
 * Lists appointment orders. Each row shows the store's image, name, phone and address, the
 * appointment time, a user remark and an order number, plus extra views chosen by the order's
 * status. initView inflates yuyue_list_item and keeps its views. refreshView fills them from the
 * inherited mList and rebinds two click handlers that forward the row's values to the adapter's
 * OrderDetailListener. setListener must be called before any row is tapped, since both handlers
 * call the listener directly.
 */
package com.dalnoren.daishu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnoren.daishu.Interface.OrderDetailListener;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.utils.AllUtils;

import java.util.Map;

public class YuYueListAdapter extends AllBaseAdapter<Map<String, String>> {


    /**
     * Shared by every row. The handlers read this field at click time, so replacing it affects
     * rows already on screen.
     */
    public OrderDetailListener listener;

    public void setListener(OrderDetailListener listener) {
        this.listener = listener;
    }

    public YuYueListAdapter(Context cxt) {
        super(cxt);
    }

    @Override
    public BaseViewHolder getHolder() {
        return new RecommendMoneyHolder();
    }

    public class RecommendMoneyHolder extends BaseViewHolder {
        public ImageView img;
        public ImageView type_icon;
        public TextView phone;
        public TextView shopaddress;
        public TextView shopname;
        public TextView order_sn;
        public TextView content;
        public TextView time;
        public TextView label;
        public TextView yuyuenumber;

        private TextView txt_remark;
        private LinearLayout lly_click;
        private TextView txt_price;
        private RelativeLayout lly_yuyuecode;

        /**
         * The annotation only silences lint's check on the casts of found views; a cast still
         * fails at runtime if a layout view has another type.
         */
        @SuppressLint("WrongViewCast")
        public View initView() {
            View view = View.inflate(YuYueListAdapter.this.mContext, R.layout.yuyue_list_item, null);

            this.img = (ImageView) view.findViewById(R.id.img);
            this.type_icon = (ImageView) view.findViewById(R.id.type_icon);
            this.shopaddress = (TextView) view.findViewById(R.id.shopaddress);
            this.phone = (TextView) view.findViewById(R.id.phone);
            this.shopname = (TextView) view.findViewById(R.id.shopname);
            this.content = (TextView) view.findViewById(R.id.content);
            this.order_sn = (TextView) view.findViewById(R.id.order_sn);
            this.time = (TextView) view.findViewById(R.id.time);

            this.label = (TextView) view.findViewById(R.id.label);
            this.yuyuenumber = (TextView) view.findViewById(R.id.yuyuenumber);
            this.txt_remark = (TextView) view.findViewById(R.id.txt_remark);

            this.lly_click = (LinearLayout) view.findViewById(R.id.lly_click);
            this.txt_price = (TextView) view.findViewById(R.id.txt_price);

            // Holds the appointment-code block. Only the status "1" branch sets its visibility, so
            // other statuses keep the value from the view's previous binding.
            lly_yuyuecode = (RelativeLayout) view.findViewById(R.id.lly_yuyuecode);

            return view;
        }

        public void refreshView(int position) {
            Map<String, String> map = YuYueListAdapter.this.mList.get(position);
            if (map != null) {


                // Store fields are concatenated with fixed prefixes, so missing keys appear as
                // "null" in the text.
                AllUtils.getInstance().displayImage(this.img, map.get("storeimg"), AllUtils.CIRCLE, 0);
                this.shopname.setText("" + map.get("storename"));
                this.phone.setText("联系电话：" + map.get("storephone"));
                this.shopaddress.setText("地址：" + map.get("storeaddress"));
                this.time.setText(map.get("bespeaktime"));
                this.txt_remark.setText("用户备注:" + map.get("content"));

                this.content.setText(map.get("storename"));
                // New handlers are set on every refresh, and each captures this call's map, so a
                // reused view reports the entry it now shows.
                lly_click.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.clickOrderdetail(map.get("id"));
                    }
                });
                // Taps on the status icon send status, payment, orderid and id in that order. With
                // status "1" the icon is hidden, so this handler gets no taps.
                type_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.click(map.get("status"),map.get("payment"), map.get("orderid"), map.get("id"));
                    }
                });

                // The switch throws when "status" is missing. A status outside "0" to "3" leaves
                // the other views as the previous row left it.
                type_icon.setVisibility(View.VISIBLE);
                switch (map.get("status")) {
                    case "0":
                        // Statuses "0" and "2" differ only in the icon image. Both hide the code,
                        // label and price views and leave the code block as it was.
                        type_icon.setImageResource(R.mipmap.pic_orderquxiao);
                        yuyuenumber.setVisibility(View.GONE);
                        label.setVisibility(View.GONE);
                        txt_price.setVisibility(View.GONE);
                        this.order_sn.setText("订单号：" + map.get("bespeakordersn"));

                        break;

                    case "1":
                        this.yuyuenumber.setText("预约码：" + map.get("code"));
                        // code must be present or equals throws. A code of "1" hides the code
                        // block; any other value, such as "4821", shows it, with the code view
                        // reading "预约码：4821".
                        if (map.get("code").equals("1")) {

                            lly_yuyuecode.setVisibility(View.GONE);
                        } else {
                            lly_yuyuecode.setVisibility(View.VISIBLE);

                        }
                        label.setVisibility(View.VISIBLE);
                        yuyuenumber.setVisibility(View.VISIBLE);
                        // Only this branch hides type_icon; it is shown again before the switch.
                        type_icon.setVisibility(View.GONE);
                        txt_price.setVisibility(View.GONE);
                        this.order_sn.setText("订单号：" + map.get("bespeakordersn"));

                        break;

                    case "2":
                        type_icon.setImageResource(R.mipmap.pic_orderdel);
                        yuyuenumber.setVisibility(View.GONE);
                        label.setVisibility(View.GONE);
                        txt_price.setVisibility(View.GONE);
                        this.order_sn.setText("订单号：" + map.get("bespeakordersn"));

                        break;

                    case "3":
                        // For price "50" the price view reads "订单金额:50"; a missing price shows
                        // "null".
                        txt_price.setVisibility(View.VISIBLE);
                        txt_price.setText("订单金额:" + map.get("price"));
                        // A missing "payment" throws here. A value of "1" shows the detail icon;
                        // anything else shows the pay icon.
                        if (map.get("payment").equals("1")) {
                            type_icon.setVisibility(View.VISIBLE);
                            type_icon.setImageResource(R.mipmap.ico_ordercheckdetail);
                            this.order_sn.setText("订单号：" + map.get("bespeakordersn"));

                        } else {
                            // The icon is still visible from the call before the switch, so only
                            // its image changes here.
                            type_icon.setImageResource(R.mipmap.ico_orderpay);
                            this.order_sn.setText("订单号：" + map.get("bespeakordersn"));

                        }


                        yuyuenumber.setVisibility(View.GONE);
                        label.setVisibility(View.GONE);
                        break;
                }

            }
        }
    }

}
