/*
 * Shows the app version, formatted into the about_version string from
 * SystemInfoUtils.getVersion(), under a toolbar with an up arrow, and opens ProductIntroActivity
 * when the intro row is tapped.
 */
package com.prirolor.greenFinger.setting.about;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.BaseActivity;
import com.prirolor.greenFinger.utils.SystemInfoUtils;

/**
 * 关于: the app's version and the entry to the product introduction.
 */
public class AboutActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initialization();
    }

    @Override
    protected void initialization() {
        // The toolbar must become the action bar first, so that getSupportActionBar returns it.
        setSupportActionBar((Toolbar) findViewById(R.id.custom_toolbar));
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null, so the title and up arrow are set only when it
        // exists.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.about_title);
        }
        ((TextView) findViewById(R.id.about_version)).setText(getString(R.string.about_version, SystemInfoUtils.getVersion()));
        findViewById(R.id.root_intro).setOnClickListener(v -> startActivity(new Intent(this, ProductIntroActivity.class)));
    }
}
