package com.prirolor.greenFinger.identity.authentication;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.BaseActivity;
import com.prirolor.greenFinger.utils.MyOkHttpUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ServerInterface;
import com.prirolor.greenFinger.utils.SystemInfoUtils;

/**
 * 身份验证: the identity check that adding plants waits for. The user's phone number goes to
 * users/verify/; the status the server answers is kept under key_identity_status. With the extra
 * "skip" true the screen can be left unchecked through its skip button.
 */
public class ActivityIdentityAuthentication extends BaseActivity implements View.OnClickListener {
    private TextView status;
    private EditText phone;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity_authentication);
        initialization();
    }

    @Override
    protected void initialization() {
        setSupportActionBar((Toolbar) findViewById(R.id.custom_toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.identity_authentication_title);
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.wait));
        progressDialog.setCancelable(false);

        status = findViewById(R.id.identity_status);
        showStatus(MySharedPreferencesUtils.newInstance().getIntValue("key_identity_status", 0));
        phone = findViewById(R.id.identity_phone);
        phone.setText(MySharedPreferencesUtils.newInstance().getStringValue("key_phone_num"));
        findViewById(R.id.identity_commit).setOnClickListener(this);
        View skip = findViewById(R.id.identity_skip);
        if (getIntent().getBooleanExtra("skip", false)) {
            skip.setVisibility(View.VISIBLE);
            skip.setOnClickListener(this);
        }
    }

    private void showStatus(int identityStatus) {
        switch (identityStatus) {
            case 1:
                status.setText(R.string.identity_authentication_done);
                break;
            case 2:
                status.setText(R.string.identity_authentication_commit_success);
                break;
            case 3:
                status.setText(R.string.identity_authentication_fail);
                break;
            default:
                status.setText(R.string.identity_authentication_none);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.identity_skip) {
            finish();
        } else if (v.getId() == R.id.identity_commit) {
            String phoneNum = phone.getText().toString().trim();
            if (TextUtils.isEmpty(phoneNum)) {
                phone.setError(getString(R.string.identity_authentication_phone_hint));
                return;
            }
            progressDialog.show();
            verify(phoneNum);
        }
    }

    private void verify(String phoneNum) {
        EntityReqIdentity entity = new EntityReqIdentity();
        entity.setAppId("YOUR_APP_ID");
        entity.setSecret("YOUR_APP_SECRET");
        entity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        entity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        entity.setLang(SystemInfoUtils.getSystemLanguage());
        entity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        entity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        entity.setPhone_num(phoneNum);
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getUsersVerify(), new Gson().toJson(entity), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String body) {
                EntityResIdentity response = new Gson().fromJson(body, EntityResIdentity.class);
                runOnUiThread(() -> {
                    progressDialog.dismiss();
                    if (response != null && "success".equals(response.getError_code())) {
                        MySharedPreferencesUtils.newInstance().putIntValue("key_identity_status", response.getVerified());
                        MySharedPreferencesUtils.newInstance().putStringValue("key_phone_num", phoneNum);
                        showStatus(response.getVerified());
                        Toast.makeText(ActivityIdentityAuthentication.this, status.getText(), Toast.LENGTH_SHORT).show();
                        if (response.getVerified() != 3) {
                            finish();
                        }
                    } else {
                        Toast.makeText(ActivityIdentityAuthentication.this, response == null ? getString(R.string.server_error) : response.getError_msg(), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void failure(String errorMsg) {
                runOnUiThread(() -> {
                    progressDialog.dismiss();
                    Toast.makeText(ActivityIdentityAuthentication.this, errorMsg, Toast.LENGTH_SHORT).show();
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
