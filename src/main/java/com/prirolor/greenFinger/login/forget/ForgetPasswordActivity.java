/*
 * initialization wires the send button to onClick and prepares the progress dialog. onClick checks
 * the field, shows the dialog and posts the JSON body, and the response listener dismisses the
 * dialog, then either closes the screen on success or shows the error. onDestroy dismisses a
 * dialog that is still showing, so it does not outlive the activity's window.
 */
package com.prirolor.greenFinger.login.forget;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.BaseActivity;
import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.login.register.entity.request.RegisterActionRequestEntity;
import com.prirolor.greenFinger.utils.MyOkHttpUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ServerInterface;
import com.prirolor.greenFinger.utils.SystemInfoUtils;

/**
 * Forgotten password: asks the server (register/forgotten) to send a reset e-mail to the address
 * given.
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditText email;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        initialization();
    }

    @Override
    protected void initialization() {
        Toolbar toolbar = findViewById(R.id.custom_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.forget_password_title);
        }
        email = findViewById(R.id.email);
        Button sendButton = findViewById(R.id.send_button);
        sendButton.setOnClickListener(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.wait));
        // Not cancelable, so the dialog stays up until one of the listener methods dismisses it.
        progressDialog.setCancelable(false);
    }

    @Override
    protected void onDestroy() {
        // Done before super.onDestroy so the dialog window is gone before the activity's window is
        // torn down.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() != R.id.send_button) {
            return;
        }
        hideKeyboard();
        String emailString = email.getText().toString().trim();
        // A blank address, after trimming, stops here with the error on the field.
        if (TextUtils.isEmpty(emailString)) {
            email.setError(getString(R.string.error_field_required));
            email.requestFocus();
            return;
        }
        // The only format rule is that the address contains an '@'. Anything further the server
        // judges, and its message lands on the field below.
        if (!emailString.contains("@")) {
            email.setError(getString(R.string.error_invalid_email));
            email.requestFocus();
            return;
        }
        progressDialog.show();
        // Reuses the sign-up body type and fills only the session fields and the email. Gson
        // leaves fields that stay null out of the JSON.
        RegisterActionRequestEntity request = new RegisterActionRequestEntity();
        request.setAppId("YOUR_APP_ID");
        request.setSecret("YOUR_APP_SECRET");
        request.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        request.setLang(SystemInfoUtils.getSystemLanguage());
        request.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        request.setEmail(emailString);
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getForgottenUrl(), new Gson().toJson(request), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String body) {
                progressDialog.dismiss();
                BaseResponseEntity result;
                try {
                    // A body that cannot be parsed as this type is handled like a null result and
                    // shows server_error.
                    result = new Gson().fromJson(body, BaseResponseEntity.class);
                } catch (Exception e) {
                    result = null;
                }
                if (result == null) {
                    Toast.makeText(ForgetPasswordActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else if ("success".equals(result.getError_code())) {
                    Toast.makeText(ForgetPasswordActivity.this, R.string.forget_password_sent, Toast.LENGTH_LONG).show();
                    // The screen closes only on success. The long toast stays visible after
                    // finish.
                    finish();
                } else {
                    // A rejection from the server is shown on the email field, not in a toast.
                    email.setError(result.getError_msg());
                    email.requestFocus();
                }
            }

            @Override
            public void failure(String errorMsg) {
                progressDialog.dismiss();
                Toast.makeText(ForgetPasswordActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
