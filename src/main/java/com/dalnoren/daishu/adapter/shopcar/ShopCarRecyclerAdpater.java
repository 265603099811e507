/*
 * Binds car listings to RecyclerView items through BaseQuickAdapter. convert sets the height of
 * the whole item, fills price, title and sales count, loads the picture and wires a share button.
 * Type 2 from the constructor shows a struck-through guide price, a discount price and a status
 * badge, while any other type shows only the price. setContext supplies the context the share
 * popup is built with, and setShareRootView supplies the anchor it is shown against. Both must be
 * set before sharing for the popup to appear.
 */
package com.dalnoren.daishu.adapter.shopcar;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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

public class ShopCarRecyclerAdpater extends BaseQuickAdapter<Map<String, String>, BaseViewHolder> {

    /**
     * Anchor for the share popup; it stays null until setShareRootView is called.
     */
    private LinearLayout ll_root_shop_car_activity;
    private Context mMyContext;
    private SharePopupWindow mSharePopupWindow;
    /**
     * The url of the popup currently held, compared on each share to decide whether to rebuild it.
     */
    private String mShareUrl;
    /**
     * Price layout mode; only the value 2 enables the guide price and the badge.
     */
    private int type;

    public ShopCarRecyclerAdpater(@LayoutRes int layoutResId, @Nullable List<Map<String, String>> data, int type) {
        super(layoutResId, data);
        this.type = type;

    }

    public void setContext(Context cxt) {
        // Only stores the context; nothing is measured here, and the item picture is left at its
        // layout size.
        mMyContext = cxt;
    }


    @Override
    protected void convert(BaseViewHolder helper, final Map<String, String> item) {

        // The item at adapter position 1 is 260 dp tall to make room for its visible hint; every
        // other item is 230 dp with the hint hidden. Heights are converted by AllUtils.dip2px.
        if (1 != helper.getAdapterPosition()) {

            // New params replace any set earlier, so a recycled item always takes the height for
            // its current position. The params hold only width and height, with a match-parent
            // width.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AllUtils.getInstance().dip2px(230));

            helper.getView(R.id.ll_recycler_item_shop_car_activity).setLayoutParams(layoutParams);

            helper.getView(R.id.tv_hint_recycler_item_shop_car_activity).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_hint_recycler_item_shop_car_activity).setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AllUtils.getInstance().dip2px(260));

            helper.getView(R.id.ll_recycler_item_shop_car_activity).setLayoutParams(layoutParams);
        }

        ImageView icon = helper.getView(R.id.icon);
        TextView textView = helper.getView(R.id.tv_car_price_recycler_item_shop_car_activity);
        TextView zhidaojia = helper.getView(R.id.zhidaojia);

        // setFlags replaces the whole paint flag set with the strike-through flag alone, on every
        // bind, even when the guide price is hidden.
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


        // The picture is loaded in AllUtils DEFAULT mode, and its size comes from the item layout.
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
        // Created lazily on the first share and reused while the same url is shared; another
        // car's url builds a new popup with that url.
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
