/*
 * Lets the user choose a new password. check() requires both fields to be filled and equal, then
 * only the MD5 hash of the new password is handed to the presenter. On a "success" reply the
 * activity saves the token returned by the server and the new hash under "md_p", then closes. The
 * presenter reads both of these values back from shared preferences for its next request, so the
 * two writes must happen together. Any other reply, or a failed request, shows a toast and keeps
 * the fields for another try.
 */
package com.prirolor.greenFinger.setting.safe.password;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.BaseActivity;
import com.prirolor.greenFinger.setting.safe.password.entity.ModifyPasswordResponseEntity;
import com.prirolor.greenFinger.utils.MD5Utils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;

public class ModifyPasswordActivity extends BaseActivity implements ModifyPasswordTaskContract.ViewInterface {

    /**
     * Set by the presenter's constructor during initialization; null until then.
     */
    private ModifyPasswordTaskContract.PresenterInterface presenterInterface;

    private EditText password;
    private EditText password_again;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        initialization();
    }

    @Override
    protected void initialization() {
        // Constructing the presenter is enough, because it passes itself back through
        // setPresenter.
        new ModifyPasswordTaskPresenter(this);

        Toolbar toolbar = findViewById(R.id.custom_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.modify_password_title);
        }
        password = findViewById(R.id.password);
        password_again = findViewById(R.id.password_again);
    }

    @Override
    public void resultOfModifyPassword(ModifyPasswordResponseEntity modifyPasswordResponseEntity, final String request_error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null entity comes only from the presenter's failure callback, so request_error
                // is shown instead.
                if (modifyPasswordResponseEntity != null) {
                    if (modifyPasswordResponseEntity.getError_code().equals("success")) {
                        Toast.makeText(ModifyPasswordActivity.this,modifyPasswordResponseEntity.getError_msg(),Toast.LENGTH_SHORT).show();
                        // The server issues a new token with the change, and later requests read
                        // "token" from preferences, so the stored one must be replaced here.
                        MySharedPreferencesUtils.newInstance().putStringValue("token",modifyPasswordResponseEntity.getToken());
                        // The hash is computed again from the field at reply time. It becomes the
                        // "md_p" that the presenter sends as old_pw on the next change.
                        MySharedPreferencesUtils.newInstance().putStringValue("md_p", MD5Utils.Md5Encryption(password.getText().toString()));
                        ModifyPasswordActivity.this.finish();
                    }else {
                        // Rejection leaves both fields untouched, so the user can edit and save
                        // again.
                        Toast.makeText(ModifyPasswordActivity.this,modifyPasswordResponseEntity.getError_msg(),Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(ModifyPasswordActivity.this,request_error,Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void setPresenter(ModifyPasswordTaskContract.PresenterInterface presenterInterface) {
        this.presenterInterface = presenterInterface;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_modify_password, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_save) {
            if (check()){
                // Only the hash leaves the activity; the plain text stays in the EditText.
                presenterInterface.modifyPassword(MD5Utils.Md5Encryption(password.getText().toString()));
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Stops at the first failing rule and sets the error only on that field, in this order: empty
     * password, empty repeat, then mismatch. For example, "abc" and "abd" pass the first two rules
     * and put the mismatch error on password_again.
     */
    private boolean check(){
        if (password.getText().toString().length() == 0){
            password.setError(getString(R.string.modify_password_error_1));
            return false;
        }
        if (password_again.getText().toString().length() == 0){
            password_again.setError(getString(R.string.modify_password_error_2));
            return false;
        }
        if (!password_again.getText().toString().equals(password.getText().toString())){
            password_again.setError(getString(R.string.modify_password_error_3));
            return false;
        }
        return true;
    }
}
