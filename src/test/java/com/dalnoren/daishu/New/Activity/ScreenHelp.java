package com.dalnoren.daishu.New.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.Frame.view.KeyValueView;
import com.dalnoren.daishu.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static com.dalnoren.daishu.TestBackend.idleUntil;
import static org.robolectric.Shadows.shadowOf;

/** Small helpers for the screen tests. */
public final class ScreenHelp {

    /**
     * Static helpers only, so the class is never instantiated.
     */
    private ScreenHelp() {
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static String value(Activity a, int kvId) {
        return ((KeyValueView) a.findViewById(kvId)).getTxtValue().getText().toString();
    }

    /** Rows in the adapter of the list or grid id. */
    public static int rows(Activity a, int id) {
        // A list whose adapter is not set yet counts as 0 rows, so idleUntil can poll this before
        // the first load arrives.
        AdapterView<?> v = (AdapterView<?>) a.findViewById(id);
        return v.getAdapter() == null ? 0 : v.getAdapter().getCount();
    }

    /** Taps a brand/series/model field and answers the picker as PickerActivity does (result 3). */
    public static void pick(Activity a, int kvId, String name, String type) {
        // The tap must start an activity for result. Otherwise getNextStartedActivityForResult
        // gives null and reading .intent throws.
        a.findViewById(kvId).performClick();
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        // Result code 3 with the "detail" and "type" extras is the answer the screen gets from the
        // picker.
        shadowOf(a).receiveResult(picker, 3, new Intent().putExtra("detail", name).putExtra("type", type));
        // Empties the started-activity queue so a later next() does not return the picker.
        shadowOf(a).clearNextStartedActivities();
    }

    /** Taps a field that opens a SelectDialog and confirms the row at position. */
    public static void select(Activity a, int kvId, int position) {
        a.findViewById(kvId).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((ListView) d.findViewById(R.id.loopView)).performItemClick(null, position, position);
        d.findViewById(R.id.txt_ensure).performClick();
    }

    /** Taps a date field and confirms the picker's date (today). */
    public static void date(Activity a, int kvId) {
        a.findViewById(kvId).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets callbacks posted by the positive button run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The class name of the next activity a started (plain or for result). */
    public static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    /** The user scrolls the list to a row; at the last row the next page loads while load-more is on. */
    public static void scrollTo(AbsListView list, int position) {
        // Idling after setSelection lets the list's scroll handling see the new row before the
        // caller waits on it.
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user pulls the list down from its top, then waits for the loading dialog to go. */
    public static void pullDown(SmartRefreshLayout layout) {
        // Every event reuses one down time, so the three kinds form a single gesture.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        // The down is at y=50. The moves run from y=100 to 350 in 50-pixel steps, six moves and
        // 300 px of drag in total.
        for (int y = 100; y <= 350; y += 50) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 350, 0));
        // A dialog must have been shown by now, since getLatestDialog is dereferenced here.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
