/*
 * Tests AllBaseAdapter's list handling through a minimal subclass whose holder shows each string
 * in a bare TextView. The test shows that setList replaces the list, addList appends to it,
 * clearList empties it and setList(null) leaves a count of zero. It also shows that a recycled row
 * view is bound again to the new position's item.
 */
package com.dalnoren.daishu.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AllBaseAdapterTest {

    /**
     * Rows is the smallest working subclass: getHolder builds the row view in initView and binds
     * mList at the given position in refreshView.
     */
    static class Rows extends AllBaseAdapter<String> {
        Rows(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder getHolder() {
            return new BaseViewHolder() {
                TextView text;

                @Override
                public View initView() {
                    text = new TextView(mContext);
                    return text;
                }

                @Override
                public void refreshView(int position) {
                    text.setText(mList.get(position));
                }
            };
        }
    }

    @Test
    public void pagesReplaceAppendAndClear() {
        Rows rows = new Rows(RuntimeEnvironment.getApplication());
        assertEquals(0, rows.getCount());
        rows.setList(new ArrayList<>(Arrays.asList("a", "b")));
        rows.addList(new ArrayList<>(Arrays.asList("c")));
        assertEquals(3, rows.getCount());
        View row = rows.getView(2, null, null);
        assertEquals("c", ((TextView) row).getText().toString());
        // Passing the view built for position 2 as convertView checks that a reused row is given
        // the item at position 0.
        assertEquals("a", ((TextView) rows.getView(0, row, null)).getText().toString());

        rows.clearList();
        assertEquals(0, rows.getList().size());
        rows.setList(null);
        assertEquals(0, rows.getCount());
    }
}
