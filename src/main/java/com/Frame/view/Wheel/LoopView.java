package com.Frame.view.Wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A single-choice list picker (the listener type is named in full: ListView has its own
 * OnItemSelectedListener): the first item starts selected, and tapping an item selects it and
 * tells the listener its index.
 */
public class LoopView extends ListView {

    private com.Frame.view.Wheel.OnItemSelectedListener listener;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Single choice mode is what makes setItemChecked keep exactly one row marked.
        setChoiceMode(CHOICE_MODE_SINGLE);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the row before the listener runs, so the listener already sees it checked.
                setItemChecked(position, true);
                if (listener != null) {
                    listener.onItemSelected(position);
                }
            }
        });
    }

    public void setListener(com.Frame.view.Wheel.OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setItems(List<String> items) {
        // A null list shows as empty. A new adapter on each call resets the selection.
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice,
                items == null ? new ArrayList<String>() : items));
        if (items != null && !items.isEmpty()) {
            // The listener is not told about this initial choice.
            setItemChecked(0, true);
        }
    }
}
