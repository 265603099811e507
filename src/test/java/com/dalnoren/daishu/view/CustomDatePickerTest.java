/*
 * Tests that CustomDatePicker keeps the time it returns between its start and its end. setUp
 * builds a picker over a ten-day range that shows hours and minutes and has looping wheels. pick
 * shows the picker at a given time, can set one NumberPicker in the dialog's view, presses OK and
 * returns what the handler received.
 */
package com.dalnoren.daishu.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.dalnoren.daishu.view.mytimeview.CustomDatePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CustomDatePickerTest {
    private Activity activity;
    private String picked;
    private CustomDatePicker picker;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        picker = new CustomDatePicker(activity, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                picked = time;
            }
        }, "2030-03-10 09:00", "2030-03-20 18:30");
        picker.showSpecificTime(true);
        picker.setIsLoop(true);
    }

    /** Shows the picker at a time, sets the given wheel (0 year .. 4 minute) and presses OK. */
    private String pick(String shownAt, int wheel, int value) {
        // Cleared first, so a handler that is never called shows up as null.
        picked = null;
        picker.show(shownAt);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A negative wheel index means OK is pressed on the shown time without changes.
        if (wheel >= 0) {
            // The dialog's view is expected to hold the wheels as direct children, in the order
            // year, month, day, hour, minute.
            ViewGroup wheels = (ViewGroup) shadowOf(dialog).getView();
            ((NumberPicker) wheels.getChildAt(wheel)).setValue(value);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return picked;
    }

    @Test
    public void thePickedTimeStaysWithinStartAndEnd() {
        // A time inside the range comes back unchanged. A time before the start comes back as the
        // start, and a time after the end comes back as the end.
        assertEquals("2030-03-15 12:05", pick("2030-03-15 12:05", -1, 0));
        assertEquals("2030-03-10 09:00", pick("2029-01-01 00:00", -1, 0));
        assertEquals("2030-03-20 18:30", pick("2031-05-05 12:00", -1, 0));
        // On the end day, hour 23 is later than the end's hour, so the end is returned. On the
        // start day, moving the day wheel to 1 goes before the start, so the start is returned.
        assertEquals("2030-03-20 18:30", pick("2030-03-20 10:00", 3, 23));
        assertEquals("2030-03-10 09:00", pick("2030-03-10 10:00", 2, 1));
    }

    @Test
    public void anEndBeforeTheStartOffersNothing() {
        ShadowAlertDialog.reset();
        // An end before the start leaves no valid time, so show must raise no dialog. That is why
        // a null handler is never called here.
        new CustomDatePicker(activity, null, "2030-03-10 09:00", "2020-12-31 23:59").show("2030-03-10 09:00");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
