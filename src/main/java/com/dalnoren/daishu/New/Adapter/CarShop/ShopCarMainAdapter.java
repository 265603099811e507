/*
 * Renders each ShopMainInfo as one home-screen section whose pieces are sized from the screen
 * width read once at construction. Type id "2" or "3" shows a title banner over a strip of up to
 * three car cards with either a discount and a guide price or a down payment and a monthly
 * payment. Type id "4" or "5" hides the strip and shows a single full-width picture instead. Row
 * views are looked up once into a ViewCache stored as the row's tag. Taps on the title frame, the
 * picture and each card are registered through the base class's setOnClickListener with the row
 * position.
 */
package com.dalnoren.daishu.New.Adapter.CarShop;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build.VERSION_CODES;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Frame.adapter.MyBaseAdapter;
import com.Frame.uitl.UIUtil;
import com.dalnoren.daishu.New.Bean.New.ShopCar.ShopMainInfo;
import com.dalnoren.daishu.New.Bean.New.ShopCar.ShopMainTypeBean;
import com.dalnoren.daishu.New.Bean.New.ShopCar.ShopMainTypeListBean;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.utils.ComUtil;
import com.dalnoren.daishu.utils.HyUtil;

import java.util.List;

public class ShopCarMainAdapter extends MyBaseAdapter<ShopMainInfo>
{
    /**
     * Screen width in pixels, read once in the constructor; every size set in getView is derived
     * from it.
     */
    private  int width;

    public ShopCarMainAdapter(Context context, List<ShopMainInfo> datas)
    {
        super(context, datas);
        width=context.getResources().getDisplayMetrics().widthPixels;
    }

    @RequiresApi(api = VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewCache h;
        // A fresh row is inflated and gets a new ViewCache, while a recycled row reuses the cache
        // stored in its tag, so the layout is looked up by id only once per row view.
        if (convertView == null)
        {
            convertView = inflate(R.layout.item_carshopimgs);
            h = new ViewCache(convertView);
        }
        else
        {
            h = (ViewCache) convertView.getTag();
        }
        ShopMainInfo item = getItem(position);
        // Integer division runs before the multiply: at width 1080, 1080/7 is 154, so every card
        // is 308 px high; the first card spans the full width and the other two get 540 px each.
        h.lly_back1.getLayoutParams().width=width;
        h.lly_back1.getLayoutParams().height=width/7*2;

        h.lly_back2.getLayoutParams().width=width/2;
        h.lly_back2.getLayoutParams().height=width/7*2;

        h.lly_back3.getLayoutParams().width=width/2;
        h.lly_back3.getLayoutParams().height=width/7*2;

        // The value returned by UIUtil.px2dp for 10 is subtracted from the width, the result is
        // cast to int, and that is divided by 7 to give the banner height.
        h.img_title.getLayoutParams().height=(int) (width-UIUtil.px2dp(getContext(),10))/7;

        // At width 1080 the picture is 1080/5*2 = 432 px high and full width.
        h.img_pic.getLayoutParams().height=width/5*2;
        h.img_pic.getLayoutParams().width=width;

        // Rows with no type object only get the sizing above and the click listeners below; none
        // of their content is set here.
        if (item.getCartypeid()!=null)
        {
            ShopMainTypeBean typeBean=item.getCartypeid();
            // Ids are compared as strings, so only exactly "2", "3", "4" and "5" select a layout;
            // any other id changes no content or visibility.
            if (typeBean.getId().equals("2")||typeBean.getId().equals("3"))
            {
                if (typeBean.getId().equals("2"))
                {
                    h.img_title.setBackground(getContext().getResources().getDrawable(R.mipmap.ico_shopcar_tejia));
                }else
                {
                    h.img_title.setBackground(getContext().getResources().getDrawable(R.mipmap.ico_shopcar_fenqi));
                }

                // The card strip replaces the single picture for these two types; both
                // visibilities are set so that a recycled row from a type "4" or "5" section
                // switches back correctly.
                h.img_pic.setVisibility(View.GONE);
                h.lly_pic.setVisibility(View.VISIBLE);
                if (item.getCarid()!=null)
                {
                    List<ShopMainTypeListBean> cariddatas =item.getCarid();
                    if (HyUtil.isNoEmpty(cariddatas))
                    {
                        // Each of the three slots is filled only when the list is long enough and
                        // the element there is non-null; otherwise the card goes INVISIBLE, which
                        // keeps its space so the remaining cards do not shift position.
                        if (cariddatas.size()>0 && cariddatas.get(0)!=null)
                        {
                            ShopMainTypeListBean bean=cariddatas.get(0);
                            // An empty title shows "--", while empty money fields below show "0".
                            h.txt_carname.setText(HyUtil.isNoEmpty(bean.getTitle())?bean.getTitle():"--");
                            if (typeBean.getId().equals("2"))
                            {
                                // For example, discount "12.5" and price "150000" give "12.5万" and
                                // "指导价150000元".
                                h.txt_carpay.setText(String.format("%1$s万",HyUtil.isNoEmpty(bean.getDiscount())?bean.getDiscount():"0"));
                                h.txt_monthpay.setText(String.format("指导价%1$s元",HyUtil.isNoEmpty(bean.getPrice())?bean.getPrice():"0"));
                                // setFlags replaces all paint flags with the strike-through flag
                                // alone; the type "3" branch sets them back to 0 so a recycled
                                // card does not keep the line.
                                h.txt_monthpay.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG );
                            }else if (typeBean.getId().equals("3"))
                            {
                                h.txt_carpay.setText(String.format("首付:%1$s",HyUtil.isNoEmpty(bean.getDown_payments())?bean.getDown_payments():"0"));
                                h.txt_monthpay.setText(String.format("月供:%1$s元",HyUtil.isNoEmpty(bean.getMonth_payments())?bean.getMonth_payments():"0"));
                                h.txt_monthpay.getPaint().setFlags(0);
                            }
                            // The first card's image is loaded from the bean's thumb1 value
                            // through ComUtil.displayImage; the second and third cards below do
                            // the same with their own beans.
                            ComUtil.displayImage(getContext(),h.img1,bean.getThumb1());
                            h.lly_back1.setVisibility(View.VISIBLE);
                        }else
                        {
                            h.lly_back1.setVisibility(View.INVISIBLE);
                        }
                        if (cariddatas.size()>1 && cariddatas.get(1)!=null)
                        {
                            ShopMainTypeListBean bean=cariddatas.get(1);
                            h.txt_carname2.setText(HyUtil.isNoEmpty(bean.getTitle())?bean.getTitle():"--");
                            if (typeBean.getId().equals("2"))
                            {
                                h.txt_carpay2.setText(String.format("%1$s万",HyUtil.isNoEmpty(bean.getDiscount())?bean.getDiscount():"0"));
                                h.txt_monthpay2.setText(String.format("指导价%1$s元",HyUtil.isNoEmpty(bean.getPrice())?bean.getPrice():"0"));
                                h.txt_monthpay2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG );
                            }else if (typeBean.getId().equals("3"))
                            {
                                h.txt_carpay2.setText(String.format("首付:%1$s",HyUtil.isNoEmpty(bean.getDown_payments())?bean.getDown_payments():"0"));
                                h.txt_monthpay2.setText(String.format("月供:%1$s元",HyUtil.isNoEmpty(bean.getMonth_payments())?bean.getMonth_payments():"0"));
                                h.txt_monthpay2.getPaint().setFlags(0);
                            }
                            ComUtil.displayImage(getContext(),h.img2,bean.getThumb1());
                            h.lly_back2.setVisibility(View.VISIBLE);
                        }else
                        {
                            h.lly_back2.setVisibility(View.INVISIBLE);
                        }
                        if (cariddatas.size()>2 && cariddatas.get(2)!=null)
                        {
                            ShopMainTypeListBean bean=cariddatas.get(2);
                            h.txt_carname3.setText(HyUtil.isNoEmpty(bean.getTitle())?bean.getTitle():"--");
                            if (typeBean.getId().equals("2"))
                            {
                                h.txt_carpay3.setText(String.format("%1$s万",HyUtil.isNoEmpty(bean.getDiscount())?bean.getDiscount():"0"));
                                h.txt_monthpay3.setText(String.format("指导价%1$s元",HyUtil.isNoEmpty(bean.getPrice())?bean.getPrice():"0"));
                                h.txt_monthpay3.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG );
                            }else if (typeBean.getId().equals("3"))
                            {
                                h.txt_carpay3.setText(String.format("首付:%1$s",HyUtil.isNoEmpty(bean.getDown_payments())?bean.getDown_payments():"0"));
                                h.txt_monthpay3.setText(String.format("月供:%1$s元",HyUtil.isNoEmpty(bean.getMonth_payments())?bean.getMonth_payments():"0"));
                                h.txt_monthpay3.getPaint().setFlags(0);
                            }
                            ComUtil.displayImage(getContext(),h.img3,bean.getThumb1());
                            h.lly_back3.setVisibility(View.VISIBLE);
                        }else
                        {
                            h.lly_back3.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }else if (typeBean.getId().equals("4")||typeBean.getId().equals("5"))
            {
                h.img_pic.setVisibility(View.VISIBLE);
                h.lly_pic.setVisibility(View.GONE);
                if (typeBean.getId().equals("4"))
                {
                    h.img_pic.setBackground(getContext().getResources().getDrawable(R.mipmap.ico_shopcar_haoche));
                }else if (typeBean.getId().equals("5"))
                {
                    h.img_pic.setBackground(getContext().getResources().getDrawable(R.mipmap.ico_shopcar_allcar));
                }
            }
        }
        // Listeners are registered again on every bind, so a recycled view always reports its
        // current position rather than the position of the row it showed before.
        setOnClickListener(h.frame_title, position);
        setOnClickListener(h.img_pic, position);
        setOnClickListener(h.lly_back1, position);
        setOnClickListener(h.lly_back2, position);
        setOnClickListener(h.lly_back3, position);
        return convertView;
    }

    /**
     * Holds the views of one inflated row so that getView can reach them without searching by id
     * again.
     */
    class ViewCache
    {
        private  TextView  txt_carname;
        private  TextView  txt_carname2;
        private  TextView  txt_carname3;

        private  TextView  txt_carpay;
        private  TextView  txt_carpay2;
        private  TextView  txt_carpay3;

        private  TextView  txt_monthpay;
        private  TextView  txt_monthpay2;
        private  TextView  txt_monthpay3;

        private LinearLayout rel_name;
        private LinearLayout lly;
        private ImageView img_title;
        private LinearLayout lly_back1;
        private LinearLayout lly_back2;
        private LinearLayout lly_back3;
        private ImageView img1;
        private ImageView img2;
        private ImageView img3;
        private View  view;
        private ImageView img_pic;
        private LinearLayout lly_pic;
        private FrameLayout frame_title;
        /**
         * The cache stores itself as the row's tag before the lookups, which is what getView reads
         * back when the row view is recycled.
         */
        public ViewCache(View v)
        {
            v.setTag(this);
            txt_carname = (TextView) getView(v, R.id.txt_carname);
            txt_carname2 = (TextView) getView(v, R.id.txt_carname2);
            txt_carname3 = (TextView) getView(v, R.id.txt_carname3);

            txt_carpay = (TextView) getView(v, R.id.txt_carpay);
            txt_carpay2 = (TextView) getView(v, R.id.txt_carpay2);
            txt_carpay3 = (TextView) getView(v, R.id.txt_carpay3);

            txt_monthpay = (TextView) getView(v, R.id.txt_monthpay);
            txt_monthpay2 = (TextView) getView(v, R.id.txt_monthpay2);
            txt_monthpay3 = (TextView) getView(v, R.id.txt_monthpay3);

            rel_name = (LinearLayout) getView(v, R.id.rel_name);
            lly = (LinearLayout) getView(v, R.id.lly);
            img_title = (ImageView) getView(v, R.id.img_title);
            lly_back1 = (LinearLayout) getView(v, R.id.lly_back1);
            lly_back2 = (LinearLayout) getView(v, R.id.lly_back2);
            lly_back3 = (LinearLayout) getView(v, R.id.lly_back3);
            img1 = (ImageView) getView(v, R.id.img1);
            img2 = (ImageView) getView(v, R.id.img2);
            img3 = (ImageView) getView(v, R.id.img3);
            view = (View) getView(v, R.id.view);
            img_pic = (ImageView) getView(v, R.id.img_pic);
            lly_pic = (LinearLayout) getView(v, R.id.lly_pic);
            frame_title = (FrameLayout) getView(v, R.id.frame_title);
        }

    }
}
