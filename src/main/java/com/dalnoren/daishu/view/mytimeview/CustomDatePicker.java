package com.dalnoren.daishu.view.mytimeview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.view.timeview.DateWheels;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A dialog that picks a time between a start and an end ("yyyy-MM-dd HH:mm", both included) and
 * hands it to the ResultHandler in the same format. An end before the start leaves nothing to
 * pick, and then show does nothing.
 */
public class CustomDatePicker {

    public interface ResultHandler {
        void handle(String time);
    }

    /**
     * Locale.CHINA fixes the digits. The same format parses the inputs and writes the result.
     */
    private final SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    private final Context mContext;
    private final ResultHandler mHandler;
    private final Calendar mStart;
    private final Calendar mEnd;
    private boolean mShowTime;
    private boolean mLoop;

    public CustomDatePicker(Context context, ResultHandler handler, String startDate, String endDate) {
        mContext = context;
        mHandler = handler;
        // A null or unparseable start becomes the current time.
        mStart = parse(startDate, Calendar.getInstance());
        // A null or unparseable end falls back to the start, so the range holds just that instant.
        mEnd = parse(endDate, mStart);
    }

    public void showSpecificTime(boolean show) {
        mShowTime = show;
    }

    public void setIsLoop(boolean loop) {
        mLoop = loop;
    }

    /** Opens the picker at the given time (moved into the range). */
    public void show(String time) {
        if (mEnd.before(mStart)) {
            return;
        }
        final DateWheels wheels = new DateWheels(mContext, mShowTime);
        wheels.setRange(mStart, mEnd);
        wheels.setCyclic(mLoop);
        // A null or unparseable time opens the picker at the start.
        wheels.setTime(parse(time, mStart));
        new AlertDialog.Builder(mContext)
                .setView(wheels)
                .setNegativeButton(R.string.view_cancel, null)
                .setPositiveButton(R.string.view_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The wheels drop seconds, so the handed-back string loses nothing.
                        mHandler.handle(mFormat.format(wheels.getTime().getTime()));
                    }
                })
                .show();
    }

    private Calendar parse(String time, Calendar fallback) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(fallback.getTimeInMillis());
        if (time != null) {
            try {
                // The default lenient parsing rolls out-of-range fields over. Text that does not
                // match throws and keeps the fallback.
                c.setTime(mFormat.parse(time));
            } catch (ParseException e) {
                // keeps the fallback
            }
        }
        return c;
    }
}
