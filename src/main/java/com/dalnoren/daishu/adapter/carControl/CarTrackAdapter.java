/*
 * Fills each trip row from a CarTrackBean.ResponseBean in mList. A row shows the plate set through
 * setCarNum, the full formatted start time, start and end lines that pair the second
 * space-separated piece of a formatted time with a location, the distance in km and the interval.
 * setCarNum must be called before rows are drawn, because every row shows the same mCarNum. Start
 * and end times both go through AllUtils.timedate2 before being cut at spaces.
 */
package com.dalnoren.daishu.adapter.carControl;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.adapter.AllBaseAdapter;
import com.dalnoren.daishu.bean.CarTrackBean;
import com.dalnoren.daishu.utils.AllUtils;

/**
 * 行程
 */

public class CarTrackAdapter extends AllBaseAdapter<CarTrackBean.ResponseBean>{

    /**
     * Plate text shared by all rows; a null value shows as the text null.
     */
    private String mCarNum;

    public CarTrackAdapter(Context cxt) {
        super(cxt);
    }

    public void setCarNum(String carNum) {
        mCarNum = carNum;
    }

    @Override
    public AllBaseAdapter.BaseViewHolder getHolder() {
        return new CarTrackHolder();
    }

    public class CarTrackHolder extends AllBaseAdapter.BaseViewHolder {

        public LinearLayout mLl_root_list_item_car_track_activity;
        public TextView tv_car_num_list_item_car_track_activity;
        public TextView tv_create_time_list_item_car_track_activity;
        public TextView tv_start_time_address_list_item_car_track_activity;
        public TextView tv_licheng_list_item_car_track_activity;
        public TextView tv_time_list_item_car_track_activity;
        public TextView tv_end_time_address_list_item_car_track_activity;

        @Override
        public View initView() {
            View view = View.inflate(mContext, R.layout.list_item_car_track_activity, null);

            mLl_root_list_item_car_track_activity = (LinearLayout) view.findViewById(R.id.ll_root_list_item_car_track_activity);
            tv_car_num_list_item_car_track_activity = (TextView) view.findViewById(R.id.tv_car_num_list_item_car_track_activity);
            tv_create_time_list_item_car_track_activity = (TextView) view.findViewById(R.id.tv_create_time_list_item_car_track_activity);
            tv_start_time_address_list_item_car_track_activity = (TextView) view.findViewById(R.id.tv_start_time_address_list_item_car_track_activity);
            tv_licheng_list_item_car_track_activity = (TextView) view.findViewById(R.id.tv_licheng_list_item_car_track_activity);
            tv_time_list_item_car_track_activity = (TextView) view.findViewById(R.id.tv_time_list_item_car_track_activity);
            tv_end_time_address_list_item_car_track_activity = (TextView) view.findViewById(R.id.tv_end_time_address_list_item_car_track_activity);

            return view;
        }

        @Override
        public void refreshView(int position) {

            CarTrackBean.ResponseBean responseBean = mList.get(position);
            if (responseBean!=null) {

                tv_car_num_list_item_car_track_activity.setText(mCarNum+"");

                // The same formatted string feeds the created-time field whole and, after the
                // split below, the start line; it relies on timedate2 returning non-null.
                String timedate2 = AllUtils.getInstance().timedate2(responseBean.startTime);
                tv_create_time_list_item_car_track_activity.setText(timedate2+"");

                String[] startTimes = timedate2.split(" ");

                // Falls back to the whole string when it has no space; otherwise only the second
                // piece is kept, so "X Y Z" yields "Y".
                String startTime = timedate2;
                if (startTimes != null) {
                    if (startTimes.length > 1) {
                        startTime = startTimes[1];
                    }
                }

                // Three spaces separate the time piece from the start location.
                tv_start_time_address_list_item_car_track_activity.setText(startTime+"   "+responseBean.startLocation);

                // miles is printed as given with a km suffix, e.g. 12.5 becomes "12.5km".
                tv_licheng_list_item_car_track_activity.setText(responseBean.miles+"km");
                tv_time_list_item_car_track_activity.setText(responseBean.intervalTime+"");

                String endtime = AllUtils.getInstance().timedate2(responseBean.endTime);
                // The end time is cut the same way as the start time, so both lines share one
                // format.
                String[] endTimes = endtime.split(" ");

                String end = endtime;
                if (endTimes != null) {
                    if (endTimes.length > 1) {
                        end = endTimes[1];
                    }
                }

                tv_end_time_address_list_item_car_track_activity.setText(end+"   "+responseBean.endLocation);
            }

        }
    }
}
