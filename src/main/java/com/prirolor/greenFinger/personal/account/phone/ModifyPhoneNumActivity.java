/*
 * Screen that lets the user replace the stored phone number. On creation it builds its presenter,
 * which registers itself back through setPresenter. It then shows the current number from shared
 * preferences as the field's hint. Pressing save hands non-empty input to the presenter, which
 * posts it to the server. The outcome returns through modifyPhoneNumResult, which shows it on the
 * UI thread and closes the screen only on success.
 */
package com.prirolor.greenFinger.personal.account.phone;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.BaseActivity;
import com.prirolor.greenFinger.personal.account.phone.response.ModifyPhoneNumResponseEntity;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;

public class ModifyPhoneNumActivity extends BaseActivity implements ModifyPhoneNumActivityTaskContract.ViewInterface {

    private ModifyPhoneNumActivityTaskContract.PresenterInterface mPresenterInterface;

    private EditText phone_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone_num);
        initialization();
    }

    @Override
    protected void initialization() {
        // The presenter's constructor calls setPresenter, so mPresenterInterface is set before any
        // menu item can be pressed, and the instance itself need not be kept here.
        new ModifyPhoneNumActivityTaskPresenter(this);

        //自定义actionBar
        Toolbar toolbar = (Toolbar) findViewById(R.id.custom_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.phone_num_title);
        actionBar.setDisplayHomeAsUpEnabled(true);

        phone_num = findViewById(R.id.phone_num);
        // The saved number is shown as a hint rather than as text, so it is not resubmitted unless
        // the user types it again.
        phone_num.setHint(MySharedPreferencesUtils.newInstance().getStringValue("key_phone_num"));
    }

    @Override
    public void setPresenter(ModifyPhoneNumActivityTaskContract.PresenterInterface presenter) {
        mPresenterInterface = presenter;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_menu, menu);
        // The shared menu also holds a share item, which is hidden here because only save applies.
        menu.findItem(R.id.menu_share).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_save:
                // Empty input is rejected locally with a toast and never reaches the presenter;
                // any non-empty string is sent as is, without format checks.
                if (!(TextUtils.isEmpty(phone_num.getText().toString()))) {
                    mPresenterInterface.modifyPhoneNum(phone_num.getText().toString());
                } else {
                    Toast.makeText(ModifyPhoneNumActivity.this, R.string.error_no_phone, Toast.LENGTH_SHORT).show();
                }

                // Returning true marks the save item as handled; other items, such as home-as-up,
                // fall through to the superclass.
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void modifyPhoneNumResult(final ModifyPhoneNumResponseEntity responseEntity, final String message) {
        // The presenter calls this from the HTTP listener, which may run off the main thread, so
        // the toasts and finish are posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null entity means the request failed, and message carries the reason.
                // Otherwise message is null and the server's error_code decides: "success" closes
                // the screen, and any other code shows a generic failure.
                if (responseEntity == null) {
                    Toast.makeText(ModifyPhoneNumActivity.this, message, Toast.LENGTH_SHORT).show();
                } else if (responseEntity.getError_code().equals("success")) {
                    Toast.makeText(ModifyPhoneNumActivity.this, getString(R.string.save_success), Toast.LENGTH_SHORT).show();
                    ModifyPhoneNumActivity.this.finish();
                } else {
                    Toast.makeText(ModifyPhoneNumActivity.this, getString(R.string.fail), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
