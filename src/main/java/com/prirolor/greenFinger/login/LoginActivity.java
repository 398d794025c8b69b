/*
 * Runs the sign-in screen. It checks an email and password or starts a WeChat authorization, then
 * drives a fixed chain of presenter calls and view callbacks: log in, cache the public config,
 * cache the user settings, and finally store and schedule reminders before closing. Each callback
 * starts the next presenter call only on success, and each failure path dismisses the shared
 * progress dialog and shows a toast. EventBus delivers the WeChat authorization code and freshly
 * registered credentials into the same chain. The userNameIsUsed flag carries a taken-name login
 * result through to the last step, where the nickname screen opens.
 */
package com.prirolor.greenFinger.login;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.BaseActivity;
import com.prirolor.greenFinger.entity.BaseNotifyInfoEntity;
import com.prirolor.greenFinger.entity.BaseRealmNotifyInfoEntity;
import com.prirolor.greenFinger.entity.EntityRemoveFindAd;
import com.prirolor.greenFinger.entity.FlowerCustomIconEntity;
import com.prirolor.greenFinger.entity.LocationEntity;
import com.prirolor.greenFinger.entity.refresh.LoginRefreshDataEntity;
import com.prirolor.greenFinger.entity.refresh.RefreshRegisterEntity;
import com.prirolor.greenFinger.entity.refresh.RefreshWeChatEntryEntity;
import com.prirolor.greenFinger.launch.PublicConfigResponseEntity;
import com.prirolor.greenFinger.login.entity.response.GetWechatTokenResponseEntity;
import com.prirolor.greenFinger.login.entity.response.UserSettingResponse;
import com.prirolor.greenFinger.login.forget.ForgetPasswordActivity;
import com.prirolor.greenFinger.login.register.RegisterActivity;
import com.prirolor.greenFinger.main.garden.entity.NotifyEntity;
import com.prirolor.greenFinger.personal.account.nickname.ModifyNicknameActivity;
import com.prirolor.greenFinger.utils.Constants;
import com.prirolor.greenFinger.utils.DBUtils;
import com.prirolor.greenFinger.utils.DateUtils;
import com.prirolor.greenFinger.utils.LocationUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.SystemInfoUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.realm.RealmList;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * A login screen that offers login via email/password or WeChat.
 */
public class LoginActivity extends BaseActivity implements LoginActivityTaskContract.ViewInterface, View.OnClickListener {

    /**
     * Set by setPresenter during initialization. Every network step goes through it, so it must be
     * non-null before any click or event handler runs.
     */
    LoginActivityTaskContract.PresenterInterface mPresenterInterface;
    private AutoCompleteTextView email;
    private EditText password;
    private ProgressDialog progressDialog;

    /**
     * Set only when login fails with "041". It is read in resultOfGetReminds to open the nickname
     * screen once the whole chain has succeeded.
     */
    private boolean userNameIsUsed;

    private LocationUtils locationUtils;
    /**
     * Decides whether login first waits for a location lookup or sends a null location at once. It
     * is updated by the permission callback for request code 2.
     */
    private boolean hasLocationPermissions;
    protected String[] locationPermissions = new String[] {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * Records which sign-in path was started last, as one of the Constants.PLATFORM_* values.
     */
    private int platform;

    private int GOOGLE_SIGN_IN_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        userNameIsUsed = false;

        // Registered before initialization so that WeChat and registration events can reach the
        // two onMessageEvent handlers. onDestroy unregisters it to balance this call.
        EventBus.getDefault().register(this);
        initialization();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed before super.onDestroy.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void initialization() {
        // Set up the login form.
        email = (AutoCompleteTextView) findViewById(R.id.email);
        password = (EditText) findViewById(R.id.password);

        Button emailSignInButton = (Button) findViewById(R.id.email_sign_in_button);

        TextView registerButton = (TextView) findViewById(R.id.register);
        TextView forgetPwdButton = (TextView) findViewById(R.id.forget_password);

        TextView tvServiceAgreement = (TextView) findViewById(R.id.tv_service_agreement);
        TextView tvPrivacyPolicy = (TextView) findViewById(R.id.tv_privacy_policy);

        ImageView weiboLoginButton = (ImageView) findViewById(R.id.sign_in_sinaweibo);
        ImageView weChatLoginButton = (ImageView) findViewById(R.id.sign_in_wechat);
        ImageView facebookLoginButton = (ImageView) findViewById(R.id.sign_in_facebook);
        ImageView googleLoginButton = (ImageView) findViewById(R.id.sign_in_googleplus);

        emailSignInButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        forgetPwdButton.setOnClickListener(this);

        tvServiceAgreement.setOnClickListener(this);
        tvPrivacyPolicy.setOnClickListener(this);

        weiboLoginButton.setOnClickListener(this);
        weChatLoginButton.setOnClickListener(this);
        facebookLoginButton.setOnClickListener(this);
        googleLoginButton.setOnClickListener(this);

        // The presenter registers itself through setPresenter.
        new LoginActivityTaskPresenter(this);

        // One dialog is shared by every step of the login chain. It is made non-cancelable so the
        // user cannot interrupt a chain in progress, which leaves dismissing it to the chain's own
        // end points.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.login_progress_dialog_message));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        locationUtils = LocationUtils.newInstance();

        // Below API 23, permissions are granted at install time, so the runtime check is skipped.
        // Otherwise checkPermissions is given request code 2, the same code
        // onRequestPermissionsResult matches on.
        hasLocationPermissions = Build.VERSION.SDK_INT < 23 || SystemInfoUtils.checkPermissions(this, locationPermissions, 2);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2) {
            // Overwrites the earlier value with the user's answer, so a later login takes the
            // location path or the null path to match.
            hasLocationPermissions = SystemInfoUtils.verifyPermissions(grantResults);
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id to the matching action; ids with no case fall to default and do
        // nothing.
        switch (view.getId()) {
            case R.id.email_sign_in_button: {
                emailSignIn();
                break;
            }

            case R.id.register: {
                register();
                break;
            }

            case R.id.forget_password: {
                forgetPassword();
                break;
            }

            case R.id.sign_in_sinaweibo: {
                weiboSignIn();
                break;
            }

            case R.id.sign_in_wechat: {
                weChatSignIn();
                break;
            }

            case R.id.tv_service_agreement: {
                Intent intent = new Intent();
                // Both policy links are opened by whichever installed app handles ACTION_VIEW for
                // the address.
                intent.setAction("android.intent.action.VIEW");    
                Uri content_url = Uri.parse("https://www.plantapp.example/docs/privacy.html");   
                intent.setData(content_url);  
                startActivity(intent);
                break;
            }

            case R.id.tv_privacy_policy: {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("https://www.plantapp.example/privacypolicy.html");
                intent.setData(content_url);
                startActivity(intent);
                break;
            }

            default: {
                break;
            }
        }
    }

    void emailSignIn() {
        platform = Constants.PLATFORM_EMAIL;
        hideKeyboard();
        // Passes the current field text; validation and the dialog are handled inside
        // doEmailSignIn.
        doEmailSignIn(email.getText().toString(), password.getText().toString());
    }

    void weiboSignIn() {

    }

    void weChatSignIn() {
        // The auth request is sent only if registerApp returns true. If it returns false nothing
        // visible happens and no dialog is shown, and any exception from the SDK becomes a generic
        // login-error toast.
        try {
            platform = Constants.PLATFORM_WECHAT;
            IWXAPI api =
                    WXAPIFactory.createWXAPI(LoginActivity.this, "YOUR_WECHAT_APP_ID", true);
            boolean isSuccess = api.registerApp("YOUR_WECHAT_APP_ID");

            if (isSuccess) {
                SendAuth.Req req = new SendAuth.Req();
                // The authorization code produced by this request comes back later as a
                // RefreshWeChatEntryEntity event, handled by onMessageEvent below.
                req.scope = "snsapi_userinfo";
                req.state = "";
                api.sendReq(req);
            }
        } catch (Exception e) {
            Toast.makeText(LoginActivity.this, R.string.login_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final RefreshWeChatEntryEntity refreshWeChatEntryEntity) {
        // Runs on the main thread and shows the dialog before the code-for-token exchange. The
        // result of that exchange arrives in resultOfGetWeChatToken.
        progressDialog.show();
        String appId = "YOUR_WECHAT_APP_ID";
        String secret = "YOUR_WECHAT_APP_SECRET";
        String code = refreshWeChatEntryEntity.getCode();
        // Builds the OAuth2 token request from the app id, the secret and the authorization code
        // just received, with grant_type authorization_code.
        String urlString = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + appId + "&secret=" + secret + "&code=" + code + "&grant_type=authorization_code";

        mPresenterInterface.getWeChatToken(urlString);
    }

    @Override
    public void resultOfGetWeChatToken(final GetWechatTokenResponseEntity responseEntity) {
        // The presenter may call back on a worker thread, so the dialog and toasts are only
        // touched inside runOnUiThread.
        runOnUiThread(() -> {
            if (responseEntity == null) {
                progressDialog.dismiss();
                Toast.makeText(LoginActivity.this, R.string.login_error, Toast.LENGTH_SHORT).show();
                return;
            } else {
                // With location permission, login waits for the lookup and sends the location it
                // found, or null if the lookup stops. Without permission it logs in at once with
                // null. In every branch loginResult follows.
                if (hasLocationPermissions) {
                    locationUtils.getCurrentLocation();
                    locationUtils.setOnGetLocationResultListener(new LocationUtils.onGetLocationResultListener() {
                        @Override
                        public void locationResult(LocationEntity locationEntity, int resultCode, String stringCode) {
                            mPresenterInterface.weChatLogin(responseEntity.getAccess_token(), responseEntity.getOpenid(), locationEntity);
                        }

                        @Override
                        public void stopLocationResult() {
                            mPresenterInterface.weChatLogin(responseEntity.getAccess_token(), responseEntity.getOpenid(), null);
                        }
                    });
                } else {
                    mPresenterInterface.weChatLogin(responseEntity.getAccess_token(), responseEntity.getOpenid(), null);
                }

            }
        });
    }

    void register() {
        Intent registerIntent = new Intent(this, RegisterActivity.class);
        startActivity(registerIntent);
    }

    void forgetPassword() {
        Intent forgetPasswordIntent = new Intent(this, ForgetPasswordActivity.class);
        startActivity(forgetPasswordIntent);
    }

    @Override
    public void loginResult(final boolean result, final String message) {
        runOnUiThread(() -> {
            if (result) {
                // On success the chain moves to its second step, fetching the public config.
                mPresenterInterface.getPublicConfig();
            } else {
                // The dialog is dismissed on every failure, including "041", so the rest of a
                // taken-name chain runs without it.
                progressDialog.dismiss();

                // "041": the user name is already taken; continue and ask for a new nickname afterwards
                if ("041".equals(message)) {
                    userNameIsUsed = true;
                    mPresenterInterface.getPublicConfig();
                } else {
                    // Any other failure ends the chain here and shows the server's message text.
                    Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void resultOfGetPublicConfig(final PublicConfigResponseEntity responseEntity, String message) {
        runOnUiThread(() -> {
            if (responseEntity == null) {
                progressDialog.dismiss();
                Toast.makeText(LoginActivity.this, getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                return;
            }
            // Only the "success" error code continues the chain. A null response or any other code
            // ends it with a toast.
            if (responseEntity.getError_code().equals("success")) {
                // put local storage
                RealmList<FlowerCustomIconEntity> flower_custom_icon_list = new RealmList<>();
                flower_custom_icon_list.addAll(responseEntity.getFlower_custom_icon());
                DBUtils.newInstance().insertOrUpdateFlowerCustomIcon(flower_custom_icon_list);

                MySharedPreferencesUtils.newInstance().putStringValue("android_version", responseEntity.getAndroid_version());
                MySharedPreferencesUtils.newInstance().putStringValue("android_version_apk", responseEntity.getAndroid_version_apk());
                MySharedPreferencesUtils.newInstance().putStringValue("app_share_title", responseEntity.getApp_share_title());
                MySharedPreferencesUtils.newInstance().putStringValue("app_share_intro", responseEntity.getApp_share_intro());
                MySharedPreferencesUtils.newInstance().putStringValue("app_share_url", responseEntity.getApp_share_url());

                // Image limits arrive as nested size objects and are stored as separate width and
                // height entries, one pair for ordinary users and one for VIP.
                MySharedPreferencesUtils.newInstance().putIntValue(Constants.KEY_OF_IMAGE_COMPRESS_WIDTH, responseEntity.getOg_pic_size().getW());
                MySharedPreferencesUtils.newInstance().putIntValue(Constants.KEY_OF_IMAGE_COMPRESS_HEIGHT, responseEntity.getOg_pic_size().getH());
                MySharedPreferencesUtils.newInstance().putIntValue(Constants.KEY_OF_IMAGE_COMPRESS_WIDTH_VIP, responseEntity.getVip_pic_size().getW());
                MySharedPreferencesUtils.newInstance().putIntValue(Constants.KEY_OF_IMAGE_COMPRESS_HEIGHT_VIP, responseEntity.getVip_pic_size().getH());
                MySharedPreferencesUtils.newInstance().putIntValue("user_name_length_min", responseEntity.getUser_name_length_min());
                MySharedPreferencesUtils.newInstance().putIntValue("user_name_length_max", responseEntity.getUser_name_length_max());
                MySharedPreferencesUtils.newInstance().putIntValue(Constants.KEY_OF_MIN_PIC_SIZE_WIDTH, responseEntity.getMin_pic_size().getW());
                MySharedPreferencesUtils.newInstance().putIntValue(Constants.KEY_OF_MIN_PIC_SIZE_HEIGHT, responseEntity.getMin_pic_size().getH());
                // The allowed picture types are stored as a set, so duplicate types from the
                // server collapse to one entry.
                MySharedPreferencesUtils.newInstance().putStringSet(Constants.KEY_OF_ENABLE_IMAGE_KIND, new HashSet<>(responseEntity.getAllow_pic_type()));

                MySharedPreferencesUtils.newInstance().putIntValue("key_id_type", responseEntity.getId_type());
                // key_is_vip is read back at the end of resultOfGetReminds to decide whether to
                // post EntityRemoveFindAd.
                MySharedPreferencesUtils.newInstance().putIntValue("key_is_vip", responseEntity.getIs_vip());

                MySharedPreferencesUtils.newInstance().putIntValue("key_ad_random_upload", responseEntity.getAd_random().getUpload());
                MySharedPreferencesUtils.newInstance().putIntValue("key_ad_random_flower", responseEntity.getAd_random().getFlower());
                MySharedPreferencesUtils.newInstance().putIntValue("key_ad_random_notice", responseEntity.getAd_random().getNotice());

                // Third step: fetch the user settings, handled in resultOfGetUserSetting.
                mPresenterInterface.getUserSetting();

            } else {
                progressDialog.dismiss();
                Toast.makeText(LoginActivity.this, responseEntity.getError_msg(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void resultOfGetReminds(final NotifyEntity responseEntity, String message) {
        runOnUiThread(() -> {
            // This is the last step of the chain, so the dialog is dismissed up front whatever the
            // outcome.
            progressDialog.dismiss();
            if (responseEntity == null) {
                Toast.makeText(LoginActivity.this, getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                return;
            }
            if (responseEntity.getError_code().equals("success")) {
                // Every reminder is saved locally whatever its status; only the notification
                // scheduling below depends on status.
                for (BaseNotifyInfoEntity notifyInfo : responseEntity.getList()) {
                    BaseRealmNotifyInfoEntity localNotifyInfo = new BaseRealmNotifyInfoEntity();
                    localNotifyInfo.setId(notifyInfo.getId());
                    localNotifyInfo.setFlowerName(notifyInfo.getFlower_name());
                    localNotifyInfo.setTitle(notifyInfo.getTitle());
                    localNotifyInfo.setIntro(notifyInfo.getIntro());
                    localNotifyInfo.setNext_time(notifyInfo.getNext_time());
                    localNotifyInfo.setInterval_type(notifyInfo.getInterval_type());
                    localNotifyInfo.setInterval_num(notifyInfo.getInterval_num());
                    localNotifyInfo.setEnd_interval(notifyInfo.getEnd_interval());
                    localNotifyInfo.setEnd_day(notifyInfo.getEnd_day());
                    localNotifyInfo.setStatus(notifyInfo.getStatus());

                    DBUtils.newInstance().insertOrUpdateNotify(localNotifyInfo);

                    // Only active reminders (status "1") get a local notification
                    boolean open = notifyInfo.getStatus().equals("1");
                    if (open) {
                        try {
                            Calendar nowDate = Calendar.getInstance();
                            // next_time is in seconds. It is multiplied by 1000 for the Calendar
                            // and then cut back to its first 10 digits. For example, 1700000000
                            // becomes 1700000000000 ms and then "1700000000". The current time is
                            // cut the same way, so both sides are compared as 10-digit values.
                            nowDate.setTimeInMillis(Long.parseLong(notifyInfo.getNext_time()) * 1000);
                            String s = String.valueOf(nowDate.getTimeInMillis()).substring(0, 10);

                            String now_Date = String.valueOf(DateUtils.getDateUtils().getTimeInMills()).substring(0, 10);

                            // Only reminders strictly in the future are scheduled. Past or current
                            // ones stay stored but get no notification.
                            if (Long.parseLong(s) > Long.parseLong(now_Date)) {
                                JPushLocalNotification jPushLocalNotification = new JPushLocalNotification();
                                jPushLocalNotification.setBuilderId(0);
                                jPushLocalNotification.setTitle(getString(R.string.app_name));
                                jPushLocalNotification.setContent(notifyInfo.getFlower_name() + "-" + notifyInfo.getTitle());
                                // The reminder id doubles as the notification id. An id that does
                                // not parse as a number throws and is caught below, skipping only
                                // this reminder.
                                jPushLocalNotification.setNotificationId(Long.valueOf(notifyInfo.getId()));
                                jPushLocalNotification.setBroadcastTime(Long.valueOf(notifyInfo.getNext_time()) * 1000);
                                Map<String, Object> map = new HashMap<>();
                                // The extras carry the repeat rule and the notice time as JSON,
                                // with "local" set to "1" to mark the notification as scheduled on
                                // the device.
                                map.put("local", "1");
                                map.put("notificationId", notifyInfo.getId());
                                map.put("interval_type", notifyInfo.getInterval_type());
                                map.put("interval_num", notifyInfo.getInterval_num());
                                map.put("end_interval", notifyInfo.getEnd_interval());
                                map.put("end_day", notifyInfo.getEnd_day());
                                map.put("notice_time", notifyInfo.getNext_time());

                                JSONObject extraJson = new JSONObject(map);
                                jPushLocalNotification.setExtras(extraJson.toString());

                                JPushInterface.addLocalNotification(getApplicationContext(), jPushLocalNotification);
                            }

                        } catch (Exception e) {
                            // A malformed time or id is logged, and the loop goes on with the next
                            // reminder.
                            e.printStackTrace();
                        }
                    }

                }

                // True only after a "041" login result, so the user is sent to pick a new nickname
                // after all data has been saved.
                if (userNameIsUsed) {
                    Intent intent = new Intent(LoginActivity.this, ModifyNicknameActivity.class);
                    startActivity(intent);
                }

                // Notifies every EventBus subscriber of LoginRefreshDataEntity that login has
                // completed.
                EventBus.getDefault().post(new LoginRefreshDataEntity());

                // 如果是会员，则通知去除发现页面的广告图片
                int isVip = MySharedPreferencesUtils.newInstance().getIntValue("key_is_vip");
                if (1 == isVip) {
                    EventBus.getDefault().post(new EntityRemoveFindAd());
                }

                // The screen closes only after the whole chain succeeds. On a failure it stays
                // open so the user can retry.
                finish();
            } else {
                Toast.makeText(LoginActivity.this, responseEntity.getError_msg(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void resultOfGetUserSetting(final UserSettingResponse responseEntity, String message) {
        runOnUiThread(() -> {
            if (responseEntity == null) {
                progressDialog.dismiss();
                Toast.makeText(LoginActivity.this, getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                return;
            }
            if (responseEntity.getError_code().equals("success")) {
                MySharedPreferencesUtils.newInstance().setBooleanValue("get_remind", true);
                MySharedPreferencesUtils.newInstance().putStringValue("dnd_open", responseEntity.getInfo().getDnd_open());
                MySharedPreferencesUtils.newInstance().putStringValue("dnd_start_hour", responseEntity.getInfo().getDnd_start_hour());
                MySharedPreferencesUtils.newInstance().putStringValue("dnd_end_hour", responseEntity.getInfo().getDnd_end_hour());
                MySharedPreferencesUtils.newInstance().putStringValue("notice_voice", responseEntity.getInfo().getNotice_voice());
                MySharedPreferencesUtils.newInstance().putStringValue("notice_shock", responseEntity.getInfo().getNotice_shock());
                MySharedPreferencesUtils.newInstance().putStringValue(Constants.KEY_OF_TEMPERATURE_TYPE, responseEntity.getInfo().getTemperature_type());
                MySharedPreferencesUtils.newInstance().putStringValue("keyOfUserSettingAutoFeed", responseEntity.getInfo().getAuto_feed());
                MySharedPreferencesUtils.newInstance().putStringValue("keyOfUserSettingWatermarkType", responseEntity.getInfo().getWatermark_type());

                // Silence time is applied only when dnd_open is "1". Each time is split on ':', so
                // "22:30" gives hour 22 and minute 30.
                if ("1".equals(responseEntity.getInfo().getDnd_open())) {
                    String dnd_start_hour = responseEntity.getInfo().getDnd_start_hour();
                    String dnd_end_hour = responseEntity.getInfo().getDnd_end_hour();
                    String[] dnd_start_hour_array = dnd_start_hour.split(":");
                    String[] dnd_end_hour_array = dnd_end_hour.split(":");
                    JPushInterface.setSilenceTime(getApplicationContext(), Integer.valueOf(dnd_start_hour_array[0]), Integer.valueOf(dnd_start_hour_array[1]),
                            Integer.valueOf(dnd_end_hour_array[0]), Integer.valueOf(dnd_end_hour_array[1]));
                }

                // Fourth and final request; resultOfGetReminds ends the chain.
                mPresenterInterface.getReminds();
            } else {
                progressDialog.dismiss();
                Toast.makeText(LoginActivity.this, responseEntity.getError_msg(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void setPresenter(LoginActivityTaskContract.PresenterInterface presenter) {
        // The presenter's constructor calls this during initialization, so the field is set before
        // initialization returns.
        mPresenterInterface = presenter;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshRegisterEntity refreshRegisterEntity) {
        // Fills the form with the credentials just registered and signs in with them at once,
        // using the same validation and chain as a manual sign-in.
        email.setText(refreshRegisterEntity.getEmail());
        password.setText(refreshRegisterEntity.getPassword());

        doEmailSignIn(refreshRegisterEntity.getEmail(), refreshRegisterEntity.getPassword());
    }

    private void doEmailSignIn(final String emailString, final String passwordString) {
        // Invalid input stops here before the dialog is shown, leaving the field error visible.
        if (!checkAccount(emailString, passwordString)) {
            return;
        }

        progressDialog.show();

        if (hasLocationPermissions) {
            locationUtils.getCurrentLocation();
            locationUtils.setOnGetLocationResultListener(new LocationUtils.onGetLocationResultListener() {
                @Override
                public void locationResult(LocationEntity locationEntity, int resultCode, String stringCode) {
                    mPresenterInterface.doLogin(emailString, passwordString, locationEntity);
                }

                @Override
                public void stopLocationResult() {
                    // In the email path a stopped location lookup ends the attempt without calling
                    // doLogin. The WeChat path continues with a null location instead.
                    progressDialog.dismiss();
                }
            });
        } else {
            mPresenterInterface.doLogin(emailString, passwordString, null);
        }
    }

    // Stops at the first invalid field, shows its error and focuses it.
    private boolean checkAccount(String emailString, String passwordString) {
        // Checks run in this order: email empty, email format, password empty, password length.
        if (TextUtils.isEmpty(emailString)) {
            email.setError(getString(R.string.error_field_required));
            email.requestFocus();
            return false;
        }
        // A true result here means reject. For example, "user.example" has no "@" and is rejected.
        if (isEmailValid(emailString)) {
            email.setError(getString(R.string.error_invalid_email));
            email.requestFocus();
            return false;
        }

        if (TextUtils.isEmpty(passwordString)) {
            password.setError(getString(R.string.error_no_password));
            password.requestFocus();
            return false;
        }
        // As with the email check, a true result means the password is rejected.
        if (isPasswordValid(passwordString)) {
            password.setError(getString(R.string.error_invalid_password));
            password.requestFocus();
            return false;
        }

        return true;
    }

    // Returns true when the email is invalid.
    private boolean isEmailValid(String email) {
        // Only looks for an "@" anywhere in the text, so "a@" passes.
        return !email.contains("@");
    }

    // Returns true when the password is too short.
    private boolean isPasswordValid(String password) {
        // The cutoff is inclusive: "abcd" (length 4) returns true and is rejected, while "abcde"
        // returns false.
        return password.length() <= 4;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
