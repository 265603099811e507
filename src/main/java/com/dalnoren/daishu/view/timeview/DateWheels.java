/*
 * Five NumberPickers for year, month, day, hour and minute; the last two are hidden unless
 * showTime is set. The time lives only in the wheel values. getTime reads them into a Calendar
 * clamped to mMin..mMax, and setTime clamps a time and writes every wheel back, resetting each
 * wheel's range. Every wheel change runs setTime(getTime()), so after each turn the day wheel
 * matches the month length and the time is back in range.
 */
package com.dalnoren.daishu.view.timeview;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * Year, month, day, hour and minute wheels (the last two optional) whose time always stays
 * within a range: a turn that leaves the range snaps back to its nearest end.
 */
public class DateWheels extends LinearLayout implements NumberPicker.OnValueChangeListener {
    private final NumberPicker[] mWheels = new NumberPicker[5];
    private final Calendar mMin = Calendar.getInstance();
    private final Calendar mMax = Calendar.getInstance();
    private boolean mCyclic;

    public DateWheels(Context context, boolean showTime) {
        super(context);
        setOrientation(HORIZONTAL);
        NumberPicker.Formatter twoDigits = new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return value < 10 ? "0" + value : String.valueOf(value);
            }
        };
        for (int i = 0; i < mWheels.length; i++) {
            NumberPicker wheel = new NumberPicker(context);
            // Blocks focus on the pickers' text fields, so values change by turning the wheels
            // rather than by typing.
            wheel.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
            if (i > 0) {
                wheel.setFormatter(twoDigits);
            }
            wheel.setOnValueChangedListener(this);
            // Hidden hour and minute wheels still keep their values and feed getTime.
            wheel.setVisibility(i < 3 || showTime ? VISIBLE : GONE);
            mWheels[i] = wheel;
            addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, i == 0 ? 1.4f : 1f));
        }
        // Default range until setRange is called. MILLISECOND is zeroed separately because
        // Calendar.set leaves the current milliseconds in place.
        mMin.set(1990, Calendar.JANUARY, 1, 0, 0, 0);
        mMax.set(2100, Calendar.DECEMBER, 31, 23, 59, 0);
        mMin.set(Calendar.MILLISECOND, 0);
        mMax.set(Calendar.MILLISECOND, 0);
        setTime(Calendar.getInstance());
    }

    public void setRange(Calendar min, Calendar max) {
        mMin.setTimeInMillis(min.getTimeInMillis());
        mMax.setTimeInMillis(max.getTimeInMillis());
        // Re-applies the current time so it is clamped to the new range.
        setTime(getTime());
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        setTime(getTime());
    }

    /** Shows the given time, moved into the range first. */
    public void setTime(Calendar time) {
        Calendar c = clamp(time);
        int year = c.get(Calendar.YEAR);
        // Wheel months run 1..12 while Calendar months run 0..11. The day wheel's maximum below is
        // the length of that month.
        int month = c.get(Calendar.MONTH) + 1;
        set(0, mMin.get(Calendar.YEAR), mMax.get(Calendar.YEAR), year);
        set(1, 1, 12, month);
        set(2, 1, c.getActualMaximum(Calendar.DAY_OF_MONTH), c.get(Calendar.DAY_OF_MONTH));
        set(3, 0, 23, c.get(Calendar.HOUR_OF_DAY));
        set(4, 0, 59, c.get(Calendar.MINUTE));
    }

    /** The time the wheels show, always within the range. */
    public Calendar getTime() {
        Calendar c = Calendar.getInstance();
        // clear drops the current date, seconds and milliseconds left by getInstance, so only the
        // wheel values count.
        c.clear();
        // The day is set to 1 first, so the month length can be read without an out-of-range day
        // rolling the date into the next month.
        c.set(mWheels[0].getValue(), mWheels[1].getValue() - 1, 1,
                mWheels[3].getValue(), mWheels[4].getValue());
        // Caps the day at the month's length: 31 on the day wheel in a 30-day month gives 30.
        c.set(Calendar.DAY_OF_MONTH, Math.min(mWheels[2].getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return clamp(c);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Reading and writing back after each turn keeps the day range and the clamp in step with
        // the other wheels.
        setTime(getTime());
    }

    private Calendar clamp(Calendar time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time.getTimeInMillis());
        // Seconds and milliseconds are dropped, so times compare with the range ends at minute
        // precision.
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (c.before(mMin)) {
            c.setTimeInMillis(mMin.getTimeInMillis());
        } else if (c.after(mMax)) {
            c.setTimeInMillis(mMax.getTimeInMillis());
        }
        return c;
    }

    private void set(int wheel, int min, int max, int value) {
        NumberPicker p = mWheels[wheel];
        // When the new min is above the current max, for example a year range moved wholly later,
        // max is set first so min never exceeds max in between.
        if (p.getMaxValue() < min) {
            p.setMaxValue(max);
            p.setMinValue(min);
        } else {
            p.setMinValue(min);
            p.setMaxValue(max);
        }
        p.setValue(value);
        // Re-applied on every set, so the cyclic choice follows each new range.
        p.setWrapSelectorWheel(mCyclic);
    }
}
