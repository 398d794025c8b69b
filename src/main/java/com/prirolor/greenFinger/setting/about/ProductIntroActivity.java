/*
 * Shows the product introduction screen. onCreate sets the layout before calling initialization,
 * because initialization looks up the custom toolbar in that layout, installs it as the action bar
 * and gives it an up arrow and the intro title.
 */
package com.prirolor.greenFinger.setting.about;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.BaseActivity;

/**
 * 功能介绍
 */
public class ProductIntroActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_intro);
        initialization();
    }

    @Override
    protected void initialization() {
        setSupportActionBar((Toolbar) findViewById(R.id.custom_toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.about_check_intro);
        }
    }
}
