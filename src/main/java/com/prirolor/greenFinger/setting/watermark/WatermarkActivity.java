/*
 * Lets the user choose one of four watermark types, stored as the strings "1" to "4", and saves
 * the choice to the server. onCreate must call initType before initView, because initView checks
 * the radio button derived from watermarkType. Selecting a radio button only changes the in-memory
 * watermarkType; nothing is saved until the save button is pressed. Saving posts a key/value
 * update and writes the value to preferences and closes the screen only after a server success.
 * For a user without the VIP flag, types 3 and 4 lead to the login screen or the buy dialog
 * instead of a save.
 */
package com.prirolor.greenFinger.setting.watermark;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.BaseActivity;
import com.prirolor.greenFinger.login.LoginActivity;
import com.prirolor.greenFinger.setting.notify.entity.NotifyRequestEntity;
import com.prirolor.greenFinger.utils.MyOkHttpUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ServerInterface;
import com.prirolor.greenFinger.utils.SystemInfoUtils;

public class WatermarkActivity extends BaseActivity implements View.OnClickListener {
    RadioGroup mRadioGroup;
    Button btSave;
    /**
     * Current selection as "1" to "4": read from preferences in initType, overwritten by radio
     * changes, and sent when saving.
     */
    String watermarkType;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watermark);
        initType();
        initialization();
        initView();
    }

    @Override
    protected void initialization() {
        // Not cancellable, so it cannot be dismissed while a save is pending; only the request
        // callbacks dismiss it.
        progressDialog = new ProgressDialog(WatermarkActivity.this);
        progressDialog.setMessage(getString(R.string.wait));
        progressDialog.setCancelable(false);
    }

    private void initType() {
        // A null or empty stored type defaults to "1" and is written back. Example: on a fresh
        // install the preference becomes "1" and radio button 1 is checked.
        String wt = MySharedPreferencesUtils.newInstance().getStringValue("keyOfUserSettingWatermarkType");
        if(TextUtils.isEmpty(wt)) {
            wt = "1";
            MySharedPreferencesUtils.newInstance().putStringValue("keyOfUserSettingWatermarkType",wt);
        }
        watermarkType = wt;

    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.custom_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.settings_title);
        }
        mRadioGroup = findViewById(R.id.m_radio_group);
        // Checked before the listener below is attached, so this initial check does not run the
        // listener; watermarkType already holds the matching value.
        mRadioGroup.check(getResIdFromWatermark());
        btSave = findViewById(R.id.btSave);
        btSave.setOnClickListener(this);
        // Any other id leaves watermarkType unchanged.
        mRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.m_radio_button_1:
                    watermarkType = "1";
                    break;
                case R.id.m_radio_button_2:
                    watermarkType = "2";
                    break;
                case R.id.m_radio_button_3:
                    watermarkType = "3";
                    break;
                case R.id.m_radio_button_4:
                    watermarkType = "4";
                    break;
                default:
                    break;
            }
        });

    }

    /**
     * Maps "1" to "4" to the matching radio id; any other stored string, e.g. "7", falls through
     * to button 4.
     */
    private int getResIdFromWatermark(){
        switch (watermarkType) {
            case "1":
                return R.id.m_radio_button_1;
            case "2":
                return R.id.m_radio_button_2;
            case "3":
                return R.id.m_radio_button_3;
            case "4":
                return R.id.m_radio_button_4;
        }
        return R.id.m_radio_button_4;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btSave) {
            // 无需确认，直接保存在服务器，并更新本地值
            // 会员， 更新水印
            if(1 == MySharedPreferencesUtils.newInstance().getIntValue("key_is_vip")) {
                progressDialog.show();
                updateWatermarkType("watermark_type", watermarkType);
            } else {
                // 非会员， 选择3或者4，告诉需要购买会员
                if("3".equals(watermarkType) || "4".equals(watermarkType)) {
                    // An empty stored user_id is treated as not logged in.
                    if(TextUtils.isEmpty(MySharedPreferencesUtils.newInstance().getStringValue("user_id"))) {
                        // 没有登陆， 显示登录界面
                        startActivity(new Intent(this, LoginActivity.class));
                    } else {
                        // 显示需要vip会员界面
                        showBuyVipDialog();
                    }
                } else {
                    // 非会员， 选择1或者2，直接更新
                    progressDialog.show();
                    updateWatermarkType("watermark_type",watermarkType);
                }
            }
        }
    }

    /**
     * Posts the update. The local preference is written and the screen closed only on success, so
     * a failed save leaves the stored type unchanged and keeps the screen open with a toast of the
     * error.
     */
    public void updateWatermarkType(String key,String value) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getUserSettingUpdate(), getRequestJson(key,value), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String result) {
                // Dialog, preference write and finish are wrapped in runOnUiThread so they run on
                // the main thread, whichever thread delivers the callback.
                WatermarkActivity.this.runOnUiThread(() -> {
                    // Stores the field watermarkType as it is when the callback runs, not the
                    // value parameter that was sent.
                    MySharedPreferencesUtils.newInstance().putStringValue("keyOfUserSettingWatermarkType",watermarkType);
                    progressDialog.dismiss();
                    finish();
                });

            }

            @Override
            public void failure(String error_message) {
                // Only the dialog is closed here; the selection stays on screen so the user can
                // press save again.
                WatermarkActivity.this.runOnUiThread(() -> {
                    progressDialog.dismiss();
                    Toast.makeText(WatermarkActivity.this, error_message, Toast.LENGTH_SHORT).show();
                });
            }
        });
    }

    /**
     * Builds the same request fields as the temperature presenter: preference values for version,
     * token and user id, the system language and time zone, then the key and value, serialised
     * with Gson.
     */
    private String getRequestJson(String key,String value) {
        NotifyRequestEntity requestEntity = new NotifyRequestEntity();
        requestEntity.setAppId("YOUR_APP_ID");
        requestEntity.setSecret("YOUR_APP_SECRET");
        requestEntity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        requestEntity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        requestEntity.setLang(SystemInfoUtils.getSystemLanguage());
        requestEntity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        requestEntity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        requestEntity.setKey(key);
        requestEntity.setValue(value);

        Gson requestJson = new Gson();
        return requestJson.toJson(requestEntity);

    }
}
