package com.lqr.imagepicker;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lqr.imagepicker.view.PhotosPupopwindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class PhotosPupopwindowTest {

    @Test
    public void showsTheThreeChoicesReportsTheTappedOneAndUndimsTheScreen() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        PhotosPupopwindow pop = new PhotosPupopwindow(a, a.findViewById(android.R.id.content));
        int[] chosen = {-1};
        pop.setOnPopupWindowClickListener(r -> chosen[0] = r);
        ViewGroup menu = (ViewGroup) pop.getContentView();
        String[] titles = {"拍照", "从手机相册选择", "取消"};
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], ((TextView) menu.getChildAt(i)).getText().toString());
        }
        assertEquals(0.7f, a.getWindow().getAttributes().alpha, 0.01f);
        menu.getChildAt(1).performClick();
        assertEquals(1, chosen[0]);
        assertFalse(pop.isShowing());
        assertEquals(1f, a.getWindow().getAttributes().alpha, 0.01f);
    }
}
