/*
 * Shows an AlertDialog that holds a new DateWheels, seeds it from a stored Calendar, and reports
 * the picked moment to an optional listener. The setters only record options. show() reads them
 * each time it runs, so they must be called before show() to affect that dialog. Confirming writes
 * the wheels' time back into the stored Calendar, so the next show() opens on the last pick.
 */
package com.dalnoren.daishu.view.timeview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dalnoren.daishu.R;

import java.util.Calendar;
import java.util.Date;

/** A dialog of date (and, for Type.ALL, time) wheels that hands the picked Date to a listener. */
public class TimePickerView {

    public enum Type {
        ALL, YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Context mContext;
    private final Type mType;
    /**
     * Holds the starting time for the wheels and, after a confirm, the picked time.
     */
    private final Calendar mTime = Calendar.getInstance();
    private boolean mCyclic;
    private boolean mCancelable = true;
    private OnTimeSelectListener mListener;

    public TimePickerView(Context context, Type type) {
        mContext = context;
        mType = type;
    }

    public void setTime(Date date) {
        // A null date resets the picker to the current moment instead of failing.
        mTime.setTime(date == null ? new Date() : date);
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
    }

    public void setCancelable(boolean cancelable) {
        mCancelable = cancelable;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        mListener = listener;
    }

    public void show() {
        // The wheels are built anew on each show(). Passing true (only for Type.ALL) also adds the
        // time-of-day wheels.
        final DateWheels wheels = new DateWheels(mContext, mType == Type.ALL);
        wheels.setCyclic(mCyclic);
        wheels.setTime(mTime);
        new AlertDialog.Builder(mContext)
                .setView(wheels)
                .setCancelable(mCancelable)
                .setNegativeButton(R.string.view_cancel, null)
                .setPositiveButton(R.string.view_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Copies the value by milliseconds, so mTime stays this class's own
                        // Calendar and is not replaced by the wheels' one.
                        mTime.setTimeInMillis(wheels.getTime().getTimeInMillis());
                        if (mListener != null) {
                            mListener.onTimeSelect(mTime.getTime());
                        }
                    }
                })
                .show();
    }
}
