/*
 * Account and security screen offering password change, email change or verification, and identity
 * verification. onResume refreshes the email rows from shared preferences each time the screen
 * comes back, so a change made in ModifyEmailActivity shows up on return. Changing the password
 * first requires the current password: a dialog compares its MD5 hash with the stored "md_p" value
 * before ModifyPasswordActivity opens. Email verification goes through the presenter, and
 * resultOfCheckEmail reports its result as a toast.
 */
package com.prirolor.greenFinger.setting.safe;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.BaseActivity;
import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.identity.authentication.ActivityIdentityAuthentication;
import com.prirolor.greenFinger.setting.safe.email.ModifyEmailActivity;
import com.prirolor.greenFinger.setting.safe.password.ModifyPasswordActivity;
import com.prirolor.greenFinger.utils.MD5Utils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;

/**
 * 帐号与安全
 */
public class AccountSafeActivity extends BaseActivity implements View.OnClickListener, AccountSafeTaskContract.ViewInterface {
    private AccountSafeTaskContract.PresenterInterface presenterInterface;
    /**
     * Built on the first tap of the password row and reused after that; the password field points
     * at the EditText inside it.
     */
    private AlertDialog alertDialog;
    private EditText password;
    private TextView email_title;
    private TextView email;
    private TextView is_checked;
    private RelativeLayout identity_authentication;
    private RelativeLayout check_email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_safe);
        initialization();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An empty stored email turns the row into an "add email" entry with no address shown.
        // Otherwise the row shows "modify email" and the address.
        if (TextUtils.isEmpty(MySharedPreferencesUtils.newInstance().getStringValue("email"))) {
            email_title.setText(R.string.account_add_email);
            email.setText("");
        } else {
            email_title.setText(R.string.account_modify_email);
            email.setText(MySharedPreferencesUtils.newInstance().getStringValue("email"));
        }
        // Only the exact value "0" counts as unverified and makes the verify row clickable. Any
        // other value, including none, shows the email as verified.
        if ("0".equals(MySharedPreferencesUtils.newInstance().getStringValue("email_checked"))) {
            is_checked.setText(getString(R.string.account_email_unchecked));
            check_email.setOnClickListener(this);
        } else {
            is_checked.setText(getString(R.string.account_email_checked));
        }
    }

    @Override
    protected void initialization() {
        // Created first because its constructor calls setPresenter, and the check_email click
        // relies on presenterInterface.
        new AccountSafeTaskPresenter(this);
        setSupportActionBar((Toolbar) findViewById(R.id.custom_toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.account_safe_title);
        }
        RelativeLayout modify_password = (RelativeLayout) findViewById(R.id.modify_password);
        RelativeLayout modify_email = (RelativeLayout) findViewById(R.id.modify_email);
        check_email = (RelativeLayout) findViewById(R.id.check_email);
        email_title = (TextView) findViewById(R.id.email_title);
        email = (TextView) findViewById(R.id.email);
        is_checked = (TextView) findViewById(R.id.is_checked);
        identity_authentication = (RelativeLayout) findViewById(R.id.identity_authentication);
        if ("prirolor".equals(MySharedPreferencesUtils.newInstance().getStringValue("type"))) {
            modify_password.setOnClickListener(this);
        } else {
            //三方登录时，没有修改的是登录密码的
            modify_password.setVisibility(View.GONE);
        }
        modify_email.setOnClickListener(this);
        identity_authentication.setOnClickListener(this);
    }

    private void showCheckOriginPassword() {
        View view = LayoutInflater.from(this).inflate(R.layout.account_safe_check_origin_password, null);
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setView(view);
        alertDialog.show();
        password = view.findViewById(R.id.password);
        Button ok = view.findViewById(R.id.ok);
        Button cancel = view.findViewById(R.id.cancel);
        ok.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.modify_password:
                //修改登录密码
                if (alertDialog == null) {
                    // The first tap builds the dialog; later taps show the same dialog again.
                    showCheckOriginPassword();
                } else {
                    alertDialog.show();
                }
                break;
            case R.id.modify_email:
                //修改认证邮箱
                startActivity(new Intent(this, ModifyEmailActivity.class));
                break;
            case R.id.check_email:
                //验证邮箱有效性
                presenterInterface.checkEmail();
                break;
            case R.id.identity_authentication:
                // A stored status of 1 only shows a hint toast. Any other status opens identity
                // verification with "skip" set to false.
                if (MySharedPreferencesUtils.newInstance().getIntValue("key_identity_status") == 1) {
                    Toast.makeText(this, R.string.identity_authentication_hint_11, Toast.LENGTH_SHORT).show();
                } else {
                    //进入身份验证
                    Intent intent_identity_authentication = new Intent(this, ActivityIdentityAuthentication.class);
                    Bundle bundle_identity_authentication = new Bundle();
                    bundle_identity_authentication.putBoolean("skip", false);
                    intent_identity_authentication.putExtras(bundle_identity_authentication);
                    startActivity(intent_identity_authentication);
                }
                break;
            case R.id.ok:
                //密码验证OK
                if (password.getText().toString().length() == 0) {
                    // An empty entry is rejected in place, without hashing.
                    password.setError(getString(R.string.account_check_password_pop_error));
                } else {
                    //对密码进行MD5加密
                    boolean isOrigin = checkMDP();
                    if (isOrigin) {
                        // The field is cleared before the dialog is dismissed because the same
                        // dialog is shown again on the next tap.
                        password.setText("");
                        alertDialog.dismiss();
                        startActivity(new Intent(this, ModifyPasswordActivity.class));
                    } else {
                        password.setError(getString(R.string.account_check_password_pop_pwd_error));
                    }
                }
                break;
            case R.id.cancel:
                //密码验证Cancel
                alertDialog.dismiss();
                break;
        }
    }

    //验证原密码
    private boolean checkMDP() {
        // Hashes the typed text with MD5Utils and compares it with the stored "md_p" value using
        // equals, so the match works only if the stored value has the same form that MD5Utils
        // produces.
        String oldPassword = MD5Utils.Md5Encryption(password.getText().toString());
        String originPassword = MySharedPreferencesUtils.newInstance().getStringValue("md_p");
        return oldPassword.equals(originPassword);
    }

    @Override
    public void resultOfCheckEmail(final BaseResponseEntity responseEntity, final String errorMessage) {
        // Runs on the UI thread so the toasts show whichever thread the presenter's callback
        // arrives on. An error_code of "success" shows the fixed confirmation, any other code
        // shows the server's error_msg, and a null response shows the failure message.
        runOnUiThread(() -> {
            if (responseEntity != null) {
                if (responseEntity.getError_code().equals("success")) {
                    Toast.makeText(AccountSafeActivity.this, getString(R.string.account_check_email_message), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AccountSafeActivity.this, responseEntity.getError_msg(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(AccountSafeActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void setPresenter(AccountSafeTaskContract.PresenterInterface presenter) {
        this.presenterInterface = presenter;
    }
}
