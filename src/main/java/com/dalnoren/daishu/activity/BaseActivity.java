package com.dalnoren.daishu.activity;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens.
 */
public class BaseActivity extends AppCompatActivity {

    /** Request code for the list picker (PickerActivity). */
    public static final int REQUEST_CODE = 100;

    /**
     * Lets anonymous listeners in subclasses reach the activity as a Context.
     */
    public Context getContext() {
        return this;
    }
}
