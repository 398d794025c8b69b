/*
 * Lets the user set or change the account email. Tapping save checks that the field is non-empty
 * and contains "@", then asks the presenter to post the address. The reply arrives in
 * resultOfModifyEmail, which runs its body through runOnUiThread so the views are touched on the
 * UI thread whichever thread the callback comes from. On success the new address is stored and
 * "email_checked" is reset to "0" in shared preferences, and the screen closes. Any other reply
 * leaves the screen open with a message.
 */
package com.prirolor.greenFinger.setting.safe.email;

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
import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;

public class ModifyEmailActivity extends BaseActivity implements ModifyEmailTaskContract.ViewInterface {

    /**
     * Filled in by the presenter's constructor through setPresenter during initialization, so it
     * is null before onCreate has run.
     */
    private ModifyEmailTaskContract.PresenterInterface presenterInterface;

    private EditText email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_email);
        initialization();
    }

    @Override
    protected void initialization() {
        // The constructor calls setPresenter(this), so the new object is kept through
        // presenterInterface and the result needs no variable.
        new ModifyEmailTaskPresenter(this);

        Toolbar toolbar = findViewById(R.id.custom_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // TextUtils.isEmpty treats a missing (null) or empty stored email the same, so title 1
            // shows when no address is saved and title 2 when one exists.
            if (TextUtils.isEmpty(MySharedPreferencesUtils.newInstance().getStringValue("email"))){
                actionBar.setTitle(R.string.modify_email_title_1);
            }else {
                actionBar.setTitle(R.string.modify_email_title_2);
            }
        }
        email = findViewById(R.id.email);
    }

    @Override
    public void resultOfModifyEmail(final BaseResponseEntity baseResponseEntity, final String request_error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (baseResponseEntity != null) {
                    // Only the exact code "success" counts as success. Any other code puts the
                    // server's message on the email field as an inline error.
                    if (baseResponseEntity.getError_code().equals("success")) {
                        // The address stored is the field's text as read now, when the reply
                        // arrives. Resetting "email_checked" to "0" marks the new address as not
                        // yet checked.
                        MySharedPreferencesUtils.newInstance().putStringValue("email_checked","0");
                        MySharedPreferencesUtils.newInstance().putStringValue("email",email.getText().toString());
                        Toast.makeText(ModifyEmailActivity.this,baseResponseEntity.getError_msg(),Toast.LENGTH_SHORT).show();
                        ModifyEmailActivity.this.finish();
                    }else {
                        email.setError(baseResponseEntity.getError_msg());
                    }
                }else {
                    // A null entity is the presenter's failure path, so request_error carries the
                    // transport error text.
                    Toast.makeText(ModifyEmailActivity.this,request_error,Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void setPresenter(ModifyEmailTaskContract.PresenterInterface presenterInterface) {
        this.presenterInterface = presenterInterface;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_modify_email, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_save) {
            // An empty field shows the hint as an error. A non-empty field without "@" is dropped
            // silently. True is returned in both cases, so the save item counts as handled.
            if (!TextUtils.isEmpty(email.getText())){
                if (localCheck()){
                    presenterInterface.modifyEmail(email.getText().toString());
                }
            }else {
                email.setError(getString(R.string.modify_email_hint));
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //本地判断
    private boolean localCheck(){
        // Only the presence of "@" is tested: "a@" passes and "ab" fails.
        return email.getText().toString().contains("@");
    }
}
