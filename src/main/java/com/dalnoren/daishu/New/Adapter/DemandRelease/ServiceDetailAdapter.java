/*
 * Binds each SerDetailBean to an item_servicedetail row showing the member's avatar and name, the
 * offer and the plan. Two adapter-wide strings, set through setStatus and setState, decide for
 * every row alike whether the lly_qianyue area and the result label are shown. Each item's own
 * integer status picks the result text and colour. The lly_qianyue, lly_order and lly_shop areas
 * are each registered for clicks with the row position.
 */
package com.dalnoren.daishu.New.Adapter.DemandRelease;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Frame.adapter.MyBaseAdapter;
import com.dalnoren.daishu.New.Bean.New.Ser.ServiceDemand.SerDetail.SerDetailBean;
import com.dalnoren.daishu.New.Bean.New.Ser.ServiceDemand.SerDetail.SerDetailMember;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.utils.ComUtil;
import com.dalnoren.daishu.utils.HyUtil;

import java.util.List;

public class ServiceDetailAdapter extends MyBaseAdapter<SerDetailBean> {

    /**
     * Shared by all rows; it must be set through setStatus before the list is drawn, because
     * getView calls equals on it.
     */
    private String status;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Also shared by all rows and compared in getView, so setState must be called before the first
     * bind.
     */
    private String state;

    public ServiceDetailAdapter(Context context, List<SerDetailBean> datas) {
        super(context, datas);
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewCache h;
        if (null == convertView) {
            convertView = inflate(R.layout.item_servicedetail);
            h = new ViewCache(convertView);
        } else {
            h = (ViewCache) convertView.getTag();
        }
        final SerDetailBean item = getItem(position);
        // lly_qianyue is registered here, and lly_order and lly_shop at the end, each with the
        // same position.
        setOnClickListener(h.lly_qianyue, position);

        // With no member the image and shop name are cleared, so a recycled row does not show the
        // previous row's member.
        if (item.getMember()!=null){
            SerDetailMember detailMember=item.getMember();
            ComUtil.displayImage(getContext(), h.img_head, detailMember.getThumb());
            h.txt_shopname.setText(HyUtil.isNoEmpty(detailMember.getName())?detailMember.getName():"未知");
        }else {
            ComUtil.displayImage(getContext(), h.img_head, null);
            h.txt_shopname.setText("未知");
        }

        h.txt_baojia.setText(String.format("报价:%1$s",item.getOffer()));
        // An empty plan yields "方案:--".
        h.txt_content.setText(String.format("方案:%1$s",HyUtil.isNoEmpty(item.getPlan())?item.getPlan():"--"));
        // The lly_qianyue area appears only when state is "1" and status is "0". For example,
        // state "1" with status "1" hides it, and that status shows the result label instead.
        if (state.equals("1")&&status.equals("0")){
            h.lly_qianyue.setVisibility(View.VISIBLE);
        }else {
            h.lly_qianyue.setVisibility(View.GONE);
        }
        if (status.equals("1")){
            h.txt_status.setVisibility(View.VISIBLE);
        }else {
            h.txt_status.setVisibility(View.GONE);
        }

        // Text and colour are set even when the label is hidden, so a recycled row never keeps the
        // previous item's result. Status 1 gives "签约成功" in orange, and any other value gives
        // "签约失败" in grey.
        if (item.getStatus()==1){
            h.txt_status.setText("签约成功");
            h.txt_status.setTextColor(getContext().getResources().getColor(R.color.orange));
        }else {
            h.txt_status.setText("签约失败");
            h.txt_status.setTextColor(getContext().getResources().getColor(R.color.txt_gray));
        }
        setOnClickListener(h.lly_order, position);
        setOnClickListener(h.lly_shop, position);
        return convertView;
    }

    class ViewCache {

        private LinearLayout lly_qianyue;
        private LinearLayout lly_change;
        private TextView txt_shopname;
        private TextView txt_baojia;
        private TextView txt_content;
        private ImageView img_head;
        private LinearLayout lly_shop;
        private LinearLayout lly_order;
        private TextView txt_status;

        public ViewCache(View baseView) {
            baseView.setTag(this);
            img_head=getView(baseView, R.id.img_head);
            txt_shopname=getView(baseView, R.id.txt_shopname);
            txt_baojia=getView(baseView, R.id.txt_baojia);
            txt_content=getView(baseView, R.id.txt_content);
            lly_change=getView(baseView, R.id.lly_change);
            lly_qianyue=getView(baseView, R.id.lly_qianyue);
            txt_status=getView(baseView, R.id.txt_status);
            lly_shop=getView(baseView, R.id.lly_shop);
            lly_order=getView(baseView, R.id.lly_order);
        }
    }

}
