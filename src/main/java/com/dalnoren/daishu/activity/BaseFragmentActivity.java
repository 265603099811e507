package com.dalnoren.daishu.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the screens that host support fragments (getSupportFragmentManager()).
 */
public class BaseFragmentActivity extends AppCompatActivity {
}
