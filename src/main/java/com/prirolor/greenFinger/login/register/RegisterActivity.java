/*
 * Sign-up runs as three POSTs chained through their success callbacks: checkEmail, then
 * checkUserName, then register. onClick starts the chain only after checkFields passes, and the
 * progress dialog it shows stays up across all three steps. Every failure goes through stop, which
 * dismisses the dialog and puts the message on the field at fault or in a toast. parse turns an
 * unreadable body into null, which each callback treats as a failed step, and newRequest gives
 * every step the same session fields.
 */
package com.prirolor.greenFinger.login.register;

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
import com.prirolor.greenFinger.entity.refresh.RefreshRegisterEntity;
import com.prirolor.greenFinger.login.register.entity.request.RegisterActionRequestEntity;
import com.prirolor.greenFinger.login.register.entity.response.RegisterActionResponseEntity;
import com.prirolor.greenFinger.login.register.entity.response.RegisterCheckEmailResponseEntity;
import com.prirolor.greenFinger.login.register.entity.response.RegisterCheckUsernameResponseEntity;
import com.prirolor.greenFinger.utils.DBUtils;
import com.prirolor.greenFinger.utils.MD5Utils;
import com.prirolor.greenFinger.utils.MyOkHttpUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ServerInterface;
import com.prirolor.greenFinger.utils.SystemInfoUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Sign-up: the e-mail is checked with the server, then the user name, then the account is
 * created. On success the sign-in screen gets the e-mail and password (RefreshRegisterEntity) and
 * signs in with them.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText email;
    private EditText userName;
    private EditText password;
    /**
     * Optional fields, never validated. Their trimmed text is sent as is, even when empty.
     */
    private EditText inviteCode;
    private EditText phoneNum;
    /**
     * Shown from the click until the chain ends, in register's success branch or in stop.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initialization();
    }

    @Override
    protected void initialization() {
        Toolbar toolbar = findViewById(R.id.custom_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.register_title);
        }
        email = findViewById(R.id.email);
        userName = findViewById(R.id.user_name);
        password = findViewById(R.id.password);
        inviteCode = findViewById(R.id.invite_code);
        phoneNum = findViewById(R.id.phone_num);
        Button registerButton = findViewById(R.id.register_button);
        registerButton.setOnClickListener(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.register_progress));
        progressDialog.setCancelable(false);
    }

    @Override
    protected void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.register_button) {
            hideKeyboard();
            if (checkFields()) {
                // The dialog must be showing before checkEmail, because every later outcome
                // dismisses it.
                progressDialog.show();
                checkEmail();
            }
        }
    }

    /**
     * The same rules as the sign-in screen, plus the user name length from the public config.
     * Stops at the first bad field, shows its error and focuses it.
     */
    private boolean checkFields() {
        String emailString = email.getText().toString().trim();
        String userNameString = userName.getText().toString().trim();
        // The email and user name are trimmed but the password is not, so spaces count toward its
        // length.
        String passwordString = password.getText().toString();
        if (TextUtils.isEmpty(emailString)) {
            return fieldError(email, getString(R.string.error_field_required));
        }
        if (!emailString.contains("@")) {
            return fieldError(email, getString(R.string.error_invalid_email));
        }
        if (TextUtils.isEmpty(userNameString)) {
            return fieldError(userName, getString(R.string.error_field_required));
        }
        int min = MySharedPreferencesUtils.newInstance().getIntValue("user_name_length_min");
        int max = MySharedPreferencesUtils.newInstance().getIntValue("user_name_length_max");
        // The length rule applies only when max is positive. With min 2 and max 12, "a" and a
        // 13-character name fail, while 2 to 12 characters pass.
        if (max > 0 && (userNameString.length() < min || userNameString.length() > max)) {
            return fieldError(userName, getString(R.string.register_user_name_length, min, max));
        }
        if (TextUtils.isEmpty(passwordString)) {
            return fieldError(password, getString(R.string.error_no_password));
        }
        // At least five characters are required: "abcd" fails and "abcde" passes.
        if (passwordString.length() <= 4) {
            return fieldError(password, getString(R.string.error_invalid_password));
        }
        return true;
    }

    private boolean fieldError(EditText field, String message) {
        field.setError(message);
        field.requestFocus();
        // Returns false so that checkFields can report and stop in one statement.
        return false;
    }

    private RegisterActionRequestEntity newRequest() {
        // Each step builds a fresh body, so nothing set for one step leaks into the next.
        RegisterActionRequestEntity request = new RegisterActionRequestEntity();
        request.setAppId("YOUR_APP_ID");
        request.setSecret("YOUR_APP_SECRET");
        request.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        request.setLang(SystemInfoUtils.getSystemLanguage());
        request.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        return request;
    }

    private void checkEmail() {
        RegisterActionRequestEntity request = newRequest();
        // Trimmed the same way as in checkFields, so the server checks the value that passed local
        // validation.
        request.setEmail(email.getText().toString().trim());
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getCheckEmailUrl(), new Gson().toJson(request), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String body) {
                RegisterCheckEmailResponseEntity result = parse(body, RegisterCheckEmailResponseEntity.class);
                if (result != null && "success".equals(result.getError_code())) {
                    checkUserName();
                } else {
                    // A server rejection goes on the email field. A null result passes null, which
                    // stop turns into server_error.
                    stop(email, result == null ? null : result.getError_msg());
                }
            }

            @Override
            public void failure(String errorMsg) {
                // A transport failure concerns no field, so it ends as a toast.
                stop(null, errorMsg);
            }
        });
    }

    private void checkUserName() {
        RegisterActionRequestEntity request = newRequest();
        request.setUser_name(userName.getText().toString().trim());
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getCheckUsernameUrl(), new Gson().toJson(request), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String body) {
                RegisterCheckUsernameResponseEntity result = parse(body, RegisterCheckUsernameResponseEntity.class);
                if (result != null && "success".equals(result.getError_code())) {
                    register();
                } else {
                    stop(userName, result == null ? null : result.getError_msg());
                }
            }

            @Override
            public void failure(String errorMsg) {
                stop(null, errorMsg);
            }
        });
    }

    private void register() {
        // Declared final so the callback can use them. The plain password is kept for the event,
        // while only its hash goes in the request.
        final String emailString = email.getText().toString().trim();
        final String passwordString = password.getText().toString();
        RegisterActionRequestEntity request = newRequest();
        request.setEmail(emailString);
        request.setUser_name(userName.getText().toString().trim());
        // Sent as the sign-in screen sends it.
        request.setPassword(MD5Utils.Md5Encryption(passwordString));
        // Blank optional fields are sent as empty strings, not left out.
        request.setInvite_code(inviteCode.getText().toString().trim());
        request.setPhone_num(phoneNum.getText().toString().trim());
        request.setLc_alt("");
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getRegisterUrl(), new Gson().toJson(request), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String body) {
                RegisterActionResponseEntity result = parse(body, RegisterActionResponseEntity.class);
                if (result != null && "success".equals(result.getError_code())) {
                    // The success branch dismisses the dialog itself, because it does not go
                    // through stop.
                    progressDialog.dismiss();
                    // The registration reply is saved to Realm before the event is posted and the
                    // screen closes.
                    DBUtils.newInstance().insertOrUpdateRegisterInfo(result);
                    RefreshRegisterEntity refreshRegisterEntity = new RefreshRegisterEntity();
                    refreshRegisterEntity.setEmail(emailString);
                    refreshRegisterEntity.setPassword(passwordString);
                    // Carries the plain password typed here, not the hash that was sent.
                    EventBus.getDefault().post(refreshRegisterEntity);
                    finish();
                } else {
                    stop(null, result == null ? null : result.getError_msg());
                }
            }

            @Override
            public void failure(String errorMsg) {
                stop(null, errorMsg);
            }
        });
    }

    private <T> T parse(String body, Class<T> type) {
        try {
            // Catches any parse error so that a malformed body reaches the callbacks as null
            // instead of throwing.
            return new Gson().fromJson(body, type);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Ends a failed step: the message goes on the field it concerns, or in a toast.
     */
    private void stop(EditText field, String message) {
        // Dismisses first, so every failed step, whichever request it came from, ends the progress
        // state.
        progressDialog.dismiss();
        if (TextUtils.isEmpty(message)) {
            message = getString(R.string.server_error);
        }
        // A field gets the message as its error and takes focus. A null field means a toast.
        if (field != null) {
            fieldError(field, message);
        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }
}
