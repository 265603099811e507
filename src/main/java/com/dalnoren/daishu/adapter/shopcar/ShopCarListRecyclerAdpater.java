/*
 * Binds car listings to RecyclerView items through BaseQuickAdapter. convert fills one item from a
 * string map with price, title, sales count, a square picture half the screen wide and a share
 * button. The type passed to the constructor picks the price layout: type 2 shows a struck-through
 * guide price, a discount price and a status badge, while any other type shows only the price.
 * setContext must be called before items bind and before sharing, because it supplies the screen
 * width for the picture size and the context for the share popup. setShareRootView supplies the
 * anchor the popup is shown against; without it, sharing shows nothing.
 */
package com.dalnoren.daishu.adapter.shopcar;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.utils.AllUtils;
import com.dalnoren.daishu.view.SharePopupWindow;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopCarListRecyclerAdpater extends BaseQuickAdapter<Map<String, String>, BaseViewHolder> {

    /**
     * Anchor view for the share popup; it stays null until setShareRootView is called.
     */
    private LinearLayout ll_root_shop_car_activity;
    private Context mMyContext;
    private SharePopupWindow mSharePopupWindow;
    /**
     * The url the current popup was built with, compared in shareToPeople to decide whether to
     * reuse it.
     */
    private String mShareUrl;
    /**
     * Screen width in pixels, cached by setContext; it stays 0 until then, which sizes the picture
     * to 0.
     */
    private int width;
    /**
     * Price layout mode; only the value 2 has special handling.
     */
    private int type;


    public ShopCarListRecyclerAdpater(@LayoutRes int layoutResId, @Nullable List<Map<String, String>> data, int type) {
        super(layoutResId, data);
        this.type = type;

    }

    public void setContext(Context cxt) {
        mMyContext = cxt;
        // Example: a screen 1080 pixels wide gives width 1080, so each item's picture becomes 540
        // by 540 pixels.
        width = mMyContext.getResources().getDisplayMetrics().widthPixels;
    }


    @Override
    protected void convert(BaseViewHolder helper, final Map<String, String> item) {

        // Only the item at adapter position 1 shows the hint text, and all others hide it. Both
        // branches set visibility, so a recycled item keeps nothing from its previous position.
        if (1 != helper.getAdapterPosition()) {
            helper.getView(R.id.tv_hint_recycler_item_shop_car_activity).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_hint_recycler_item_shop_car_activity).setVisibility(View.VISIBLE);
        }

        ImageView icon = helper.getView(R.id.icon);
        TextView textView = helper.getView(R.id.tv_car_price_recycler_item_shop_car_activity);
        TextView zhidaojia = helper.getView(R.id.zhidaojia);

        // setFlags replaces the whole paint flag set with the strike-through flag alone. It runs
        // on every bind, even when the guide price is hidden.
        zhidaojia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线

        // Example for type 2: price "20" and discount "18" show a struck "指导价20万" and "¥18万".
        // Other types show "¥20" with no unit and hide both the badge and the guide price.
        if (type == 2) {
            zhidaojia.setText("指导价" + item.get("price") + "万");
            zhidaojia.setVisibility(View.VISIBLE);
            textView.setText("¥" + item.get("discount") + "万");
            // The badge is made visible first so that codes 2 and 3 show it. Code 1 hides it
            // again, and any other code leaves it visible with its current image.
            icon.setVisibility(View.VISIBLE);
            if (item.get("sales_status").equals("1")) {
                //无推荐，无特价
                icon.setVisibility(View.GONE);
            } else if (item.get("sales_status").equals("2")) {
                //有推荐，无特价
                icon.setImageResource(R.mipmap.ico_shopcarmain);
            } else if (item.get("sales_status").equals("3")) {
                //无推荐，有特价
                icon.setImageResource(R.mipmap.ico_shopcartejia);
            }
        } else {
            textView.setText("¥" + item.get("price"));
            icon.setVisibility(View.GONE);
            zhidaojia.setVisibility(View.GONE);
        }

        // String concatenation prints "null" for a missing title or sale_nums.
        helper.setText(R.id.tv_car_pinpai_recycler_item_shop_car_activity, "" + item.get("title"))
                .setText(R.id.number, item.get("sale_nums") + "人付款");

        ImageView iv_car_pic_recycler_item_shop_car_activity = (ImageView) helper.getView(R.id.iv_car_pic_recycler_item_shop_car_activity);

        // Width and height are written into the view's existing layout params, so both become half
        // the cached screen width.
        iv_car_pic_recycler_item_shop_car_activity.getLayoutParams().width = width / 2;
        iv_car_pic_recycler_item_shop_car_activity.getLayoutParams().height = width / 2;

        Log.e("TAG_width", "" + iv_car_pic_recycler_item_shop_car_activity.getLayoutParams().width);
        Log.e("TAG_height", "" + iv_car_pic_recycler_item_shop_car_activity.getLayoutParams().height);

        // The picture is loaded in AllUtils DEFAULT mode rather than CIRCLE.
        AllUtils.getInstance().displayImage(iv_car_pic_recycler_item_shop_car_activity, item.get("thumb"), AllUtils.DEFAULT, 0);

        // Each bind sets a new listener, so a tap always uses the map of the item currently shown.
        helper.getView(R.id.iv_share_recycler_item_shop_car_activity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = item.get("linkurl");
                // Items without a linkurl do nothing on tap; otherwise the path is appended to a
                // fixed site address before sharing.
                if (!TextUtils.isEmpty(url)) {
                    shareToPeople("http://app.carshare.example/" + url);
                }
            }
        });

    }


    /**
     * Builds or reuses the popup for the url, then shows it at the bottom centre of the root view
     * if one was set.
     */
    public void shareToPeople(String url) {
        // The popup is built with the first url and built again whenever another url is shared.
        if (mSharePopupWindow == null || !url.equals(mShareUrl)) {
            mShareUrl = url;
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("title", "袋鼠好车");
            hashMap.put("url", url);
            mSharePopupWindow = new SharePopupWindow(mMyContext, hashMap);
        }
        if (ll_root_shop_car_activity != null) {
            // The popup is shown only when an anchor exists, but it is built even without one.
            mSharePopupWindow.showAtLocation(ll_root_shop_car_activity, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            // The listener is set again on each show; a share click dismisses the popup.
            mSharePopupWindow.setOnShareClickListener(new SharePopupWindow.OnShareClickListener() {
                @Override
                public void onShareClick() {

                    mSharePopupWindow.dismiss();
                }
            });

        }

    }

    public void setShareRootView(LinearLayout ll_root_shop_car_activity) {
        this.ll_root_shop_car_activity = ll_root_shop_car_activity;
    }

    @Override
    public long getItemId(int position) {
        // Item ids are plain positions, so an item's id changes when items before it are inserted
        // or removed.
        return position;

    }

}
