/*
 * Lets the user type a server address and keeps it under a preference key, or clears that key to
 * fall back to the default. onClick refuses an address without an http or https scheme, adds a
 * trailing slash, stores it and closes the screen. An empty field counts the same as the default
 * button. The label shows the address in use: the custom one when set, otherwise the value under
 * "key_of_server_url".
 */
package com.prirolor.greenFinger.select_server;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.BaseActivity;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;

/**
 * Server choice, opened from the settings: stores the custom server URL that ServerInterface
 * prefers, or clears it so the default server is used again.
 */
public class SelectServerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The field is filled from this preference key when the screen opens; saving writes to it and
     * choosing the default writes null to it.
     */
    private static final String KEY_OF_CUSTOM_SERVER_URL = "key_of_custom_server_url";

    private EditText serverUrl;
    private TextView currentServer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_server);
        initialization();
    }

    @Override
    protected void initialization() {
        Toolbar toolbar = findViewById(R.id.custom_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.select_server_title);
        }
        serverUrl = findViewById(R.id.server_url);
        currentServer = findViewById(R.id.current_server);
        Button save = findViewById(R.id.save_server);
        Button useDefault = findViewById(R.id.default_server);
        save.setOnClickListener(this);
        useDefault.setOnClickListener(this);

        // The field starts with the stored custom address, so the user edits the current choice
        // rather than retyping it.
        serverUrl.setText(MySharedPreferencesUtils.newInstance().getStringValue(KEY_OF_CUSTOM_SERVER_URL));
        showCurrentServer();
    }

    private void showCurrentServer() {
        String custom = MySharedPreferencesUtils.newInstance().getStringValue(KEY_OF_CUSTOM_SERVER_URL);
        // TextUtils.isEmpty covers both null and "", so a cleared or never-set custom entry shows
        // the default server's stored value instead.
        String inUse = TextUtils.isEmpty(custom) ? MySharedPreferencesUtils.newInstance().getStringValue("key_of_server_url") : custom;
        currentServer.setText(getString(R.string.select_server_current, inUse));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.save_server) {
            String url = serverUrl.getText().toString().trim();
            // A blank or whitespace-only entry is not an error; it takes the same path as the
            // default button.
            if (TextUtils.isEmpty(url)) {
                useDefaultServer();
                return;
            }
            // Without a scheme nothing is stored and the screen stays open with an error on the
            // field, so a bare host name never reaches the preferences.
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                serverUrl.setError(getString(R.string.select_server_invalid));
                serverUrl.requestFocus();
                return;
            }
            // ServerInterface appends the endpoint path right after the host URL.
            if (!url.endsWith("/")) {
                url = url + "/";
            }
            MySharedPreferencesUtils.newInstance().putStringValue(KEY_OF_CUSTOM_SERVER_URL, url);
            Toast.makeText(this, R.string.select_server_saved, Toast.LENGTH_SHORT).show();
            finish();
        } else if (view.getId() == R.id.default_server) {
            useDefaultServer();
        }
    }

    private void useDefaultServer() {
        // The custom choice is cleared by storing null, and the screen then closes just as it does
        // after a save.
        MySharedPreferencesUtils.newInstance().putStringValue(KEY_OF_CUSTOM_SERVER_URL, null);
        Toast.makeText(this, R.string.select_server_saved, Toast.LENGTH_SHORT).show();
        finish();
    }
}
