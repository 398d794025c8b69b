/*
 * Starting the screen runs a chain of callbacks. initialization builds the presenter and asks it
 * for the public config, and each resultOf method either ends the chain through showSplash or asks
 * the presenter for the next request, so checkToken, getUserSetting and getReminds run in that
 * order and each only after the previous reply succeeded. The private store methods copy each
 * successful reply into MySharedPreferencesUtils, into Realm through DBUtils and into JPush local
 * notifications. showSplash hands control to ADUtil, and both of its callbacks end in openMain,
 * the only place the main screen is started.
 */
package com.prirolor.greenFinger.launch;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.ad.ADUtil;
import com.prirolor.greenFinger.base.BaseActivity;
import com.prirolor.greenFinger.entity.BaseNotifyInfoEntity;
import com.prirolor.greenFinger.entity.BaseRealmNotifyInfoEntity;
import com.prirolor.greenFinger.entity.BaseUserInfoEntity;
import com.prirolor.greenFinger.entity.EntityResponseCheckToken;
import com.prirolor.greenFinger.entity.FlowerCustomIconEntity;
import com.prirolor.greenFinger.entity.FlowerEnvTypeEntity;
import com.prirolor.greenFinger.entity.FlowerPlantingTypeEntity;
import com.prirolor.greenFinger.entity.ReportTypeEntity;
import com.prirolor.greenFinger.login.entity.response.UserSettingResponse;
import com.prirolor.greenFinger.main.MainActivity;
import com.prirolor.greenFinger.main.garden.entity.NotifyEntity;
import com.prirolor.greenFinger.utils.Constants;
import com.prirolor.greenFinger.utils.DBUtils;
import com.prirolor.greenFinger.utils.DateUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;

import io.realm.RealmList;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONObject;

/**
 * The start screen. It asks for the public config, and for a signed-in user also checks the token
 * and fetches the user settings and the reminders, one after the other. Each result is stored
 * where the rest of the app reads it (preferences, Realm, local notifications); then the splash ad
 * gets its turn and the main screen opens. A failed request shows its message and goes on to the
 * main screen.
 */
public class LaunchActivity extends BaseActivity implements LaunchActivityContract.ViewInterface {

    /**
     * Filled only through setPresenter. The presenter object is not kept in initialization, so
     * this field is the only reference this screen holds to it.
     */
    private LaunchActivityContract.PresenterInterface mPresenterInterface;
    /**
     * Found once in initialization and handed to ADUtil as the view the splash ad is drawn into.
     */
    private FrameLayout splashContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        // Must follow setContentView, because initialization looks up views of activity_launch.
        initialization();
    }

    @Override
    protected void initialization() {
        splashContainer = findViewById(R.id.splash_container);
        // The next line calls mPresenterInterface, so this constructor must have passed itself
        // back through setPresenter before it returns.
        new LaunchActivityPresenter(this);
        mPresenterInterface.getPublicConfig();
    }

    @Override
    public void setPresenter(LaunchActivityContract.PresenterInterface presenter) {
        mPresenterInterface = presenter;
    }

    private boolean isLoggedIn() {
        // Signed in means a non-empty stored token. resultOfCheckToken stores null there when the
        // server rejects the token, so the next start counts as signed out.
        return !TextUtils.isEmpty(MySharedPreferencesUtils.newInstance().getStringValue("token"));
    }

    @Override
    public void resultOfGetPublicConfig(PublicConfigResponseEntity result, String errorMsg) {
        // A null result means the request or its parsing failed, and errorMsg carries the reason.
        // Otherwise the reply's own error_code decides.
        if (result == null) {
            showError(errorMsg);
            showSplash();
            return;
        }
        // Any code other than exactly "success", a missing one included, counts as a failure.
        // Calling equals on the literal keeps a null error_code from throwing.
        if (!"success".equals(result.getError_code())) {
            showError(result.getError_msg());
            showSplash();
            return;
        }
        storePublicConfig(result);
        // The config is stored whether or not anyone is signed in. Only a stored token leads on to
        // the token check; without one the chain ends here.
        if (isLoggedIn()) {
            mPresenterInterface.checkToken();
        } else {
            showSplash();
        }
    }

    @Override
    public void resultOfCheckToken(EntityResponseCheckToken result, String errorMsg) {
        if (result == null) {
            showError(errorMsg);
            showSplash();
            return;
        }
        if (!"success".equals(result.getError_code())) {
            // The stored session is no longer valid: the app goes on signed out.
            MySharedPreferencesUtils.newInstance().putStringValue("token", null);
            MySharedPreferencesUtils.newInstance().putStringValue("user_id", null);
            showError(result.getError_msg());
            showSplash();
            return;
        }
        // A successful check without info leaves the stored profile as it was and still goes on to
        // the settings.
        if (result.getInfo() != null) {
            storeUserInfo(result.getInfo());
        }
        mPresenterInterface.getUserSetting();
    }

    @Override
    public void resultOfGetUserSetting(UserSettingResponse result, String errorMsg) {
        if (result == null) {
            showError(errorMsg);
            showSplash();
            return;
        }
        if (!"success".equals(result.getError_code())) {
            showError(result.getError_msg());
            showSplash();
            return;
        }
        UserSettingResponse.InfoBean info = result.getInfo();
        // The settings are saved as the server sends them, all as strings, under the keys other
        // screens read.
        MySharedPreferencesUtils.newInstance().setBooleanValue("get_remind", true);
        MySharedPreferencesUtils.newInstance().putStringValue("dnd_open", info.getDnd_open());
        MySharedPreferencesUtils.newInstance().putStringValue("dnd_start_hour", info.getDnd_start_hour());
        MySharedPreferencesUtils.newInstance().putStringValue("dnd_end_hour", info.getDnd_end_hour());
        MySharedPreferencesUtils.newInstance().putStringValue("notice_voice", info.getNotice_voice());
        MySharedPreferencesUtils.newInstance().putStringValue("notice_shock", info.getNotice_shock());
        MySharedPreferencesUtils.newInstance().putStringValue(Constants.KEY_OF_TEMPERATURE_TYPE, info.getTemperature_type());
        MySharedPreferencesUtils.newInstance().putStringValue("keyOfUserSettingAutoFeed", info.getAuto_feed());
        MySharedPreferencesUtils.newInstance().putStringValue("keyOfUserSettingWatermarkType", info.getWatermark_type());
        // Only when do-not-disturb is "1" are the hours parsed, and both must then be "HH:mm". For
        // example, "22:00" and "07:30" split into ["22","00"] and ["07","30"], giving
        // setSilenceTime(context, 22, 0, 7, 30).
        if ("1".equals(info.getDnd_open())) {
            String[] start = info.getDnd_start_hour().split(":");
            String[] end = info.getDnd_end_hour().split(":");
            JPushInterface.setSilenceTime(getApplicationContext(), Integer.valueOf(start[0]), Integer.valueOf(start[1]),
                    Integer.valueOf(end[0]), Integer.valueOf(end[1]));
        }
        // Reminders are requested last, only after the settings have been stored.
        mPresenterInterface.getReminds();
    }

    @Override
    public void resultOfGetReminds(NotifyEntity result, String errorMsg) {
        // Unlike the earlier steps, every branch here falls through to showSplash, since this is
        // the last request. A successful reply with a null list stores nothing.
        if (result == null) {
            showError(errorMsg);
        } else if (!"success".equals(result.getError_code())) {
            showError(result.getError_msg());
        } else if (result.getList() != null) {
            for (BaseNotifyInfoEntity notifyInfo : result.getList()) {
                storeRemind(notifyInfo);
            }
        }
        showSplash();
    }

    /**
     * The config values, under the preference keys and Realm tables that the screens read.
     */
    private void storePublicConfig(PublicConfigResponseEntity config) {
        MySharedPreferencesUtils prefs = MySharedPreferencesUtils.newInstance();
        // Each Realm table is written only when the config carries its part. A missing part writes
        // nothing to that table.
        if (config.getFlower_custom_icon() != null) {
            RealmList<FlowerCustomIconEntity> icons = new RealmList<>();
            icons.addAll(config.getFlower_custom_icon());
            DBUtils.newInstance().insertOrUpdateFlowerCustomIcon(icons);
        }
        if (config.getReport_type() != null) {
            RealmList<ReportTypeEntity> reportTypes = new RealmList<>();
            // Each map entry becomes one row, with the key as id and the value as text. For
            // example, entry "3" → "abc" gives a row with id "3" and value "abc".
            for (Map.Entry<String, String> entry : config.getReport_type().entrySet()) {
                ReportTypeEntity reportType = new ReportTypeEntity();
                reportType.setId(entry.getKey());
                reportType.setValue(entry.getValue());
                reportTypes.add(reportType);
            }
            DBUtils.newInstance().insertOrUpdateReportType(reportTypes);
        }
        if (config.getFlower_env_type() != null) {
            RealmList<FlowerEnvTypeEntity> envTypes = new RealmList<>();
            for (Map.Entry<String, String> entry : config.getFlower_env_type().entrySet()) {
                FlowerEnvTypeEntity envType = new FlowerEnvTypeEntity();
                envType.setId(entry.getKey());
                envType.setValue(entry.getValue());
                envTypes.add(envType);
            }
            DBUtils.newInstance().insertOrUpdateFlowerEnv(envTypes);
        }
        if (config.getFlower_planting_type() != null) {
            RealmList<FlowerPlantingTypeEntity> plantingTypes = new RealmList<>();
            for (Map.Entry<String, String> entry : config.getFlower_planting_type().entrySet()) {
                FlowerPlantingTypeEntity plantingType = new FlowerPlantingTypeEntity();
                plantingType.setId(entry.getKey());
                plantingType.setValue(entry.getValue());
                plantingTypes.add(plantingType);
            }
            DBUtils.newInstance().insertOrUpdateFlowerPlantingType(plantingTypes);
        }

        // Unlike the nested objects around them, these plain values are written without any null
        // check.
        prefs.putStringValue("android_version", config.getAndroid_version());
        prefs.putStringValue("android_version_apk", config.getAndroid_version_apk());
        prefs.putStringValue("app_share_title", config.getApp_share_title());
        prefs.putStringValue("app_share_intro", config.getApp_share_intro());
        prefs.putStringValue("app_share_url", config.getApp_share_url());
        // The picture sizes come as w/h pairs, and each pair is skipped as a whole when its object
        // is missing.
        if (config.getOg_pic_size() != null) {
            prefs.putIntValue(Constants.KEY_OF_IMAGE_COMPRESS_WIDTH, config.getOg_pic_size().getW());
            prefs.putIntValue(Constants.KEY_OF_IMAGE_COMPRESS_HEIGHT, config.getOg_pic_size().getH());
        }
        if (config.getVip_pic_size() != null) {
            prefs.putIntValue(Constants.KEY_OF_IMAGE_COMPRESS_WIDTH_VIP, config.getVip_pic_size().getW());
            prefs.putIntValue(Constants.KEY_OF_IMAGE_COMPRESS_HEIGHT_VIP, config.getVip_pic_size().getH());
        }
        if (config.getMin_pic_size() != null) {
            prefs.putIntValue(Constants.KEY_OF_MIN_PIC_SIZE_WIDTH, config.getMin_pic_size().getW());
            prefs.putIntValue(Constants.KEY_OF_MIN_PIC_SIZE_HEIGHT, config.getMin_pic_size().getH());
        }
        // RegisterActivity reads these two bounds to check the length of the user name.
        prefs.putIntValue("user_name_length_min", config.getUser_name_length_min());
        prefs.putIntValue("user_name_length_max", config.getUser_name_length_max());
        if (config.getAllow_pic_type() != null) {
            // The list is stored as a set, so its order and any duplicates are lost.
            prefs.putStringSet(Constants.KEY_OF_ENABLE_IMAGE_KIND, new HashSet<>(config.getAllow_pic_type()));
        }
        prefs.putIntValue("key_id_type", config.getId_type());
        // storeUserInfo writes the same key later in the chain, so after a valid token check the
        // profile's value replaces this one.
        prefs.putIntValue("key_is_vip", config.getIs_vip());
        prefs.putIntValue("key_show_ad_platform", config.getAdPlatform());
        if (config.getAd_random() != null) {
            prefs.putIntValue("key_ad_random_upload", config.getAd_random().getUpload());
            prefs.putIntValue("key_ad_random_flower", config.getAd_random().getFlower());
            prefs.putIntValue("key_ad_random_notice", config.getAd_random().getNotice());
        }
        if (config.getVip_price() != null) {
            prefs.putStringValue("price_year", config.getVip_price().getPrice_year());
            prefs.putStringValue("price_lift", config.getVip_price().getPrice_lift());
        }
        if (config.getDiscount() != null) {
            prefs.putFloatValue("discount_year", config.getDiscount().getDiscount_year());
            prefs.putFloatValue("discount_forever", config.getDiscount().getDiscount_forever());
        }
        // The bean rewards and costs that screens read go under their own names, e.g. "sign_day_3".
        PublicConfigResponseEntity.BeansEarnType earn = config.getBeans_earn_type();
        if (earn != null) {
            // The seven getters are gathered into arrays so that one loop can build the numbered
            // keys. Day 3, for example, stores signDay[2] and signTriple[2].
            int[] signDay = {earn.getSign_day_1(), earn.getSign_day_2(), earn.getSign_day_3(), earn.getSign_day_4(),
                    earn.getSign_day_5(), earn.getSign_day_6(), earn.getSign_day_7()};
            int[] signTriple = {earn.getSign_triple_1(), earn.getSign_triple_2(), earn.getSign_triple_3(),
                    earn.getSign_triple_4(), earn.getSign_triple_5(), earn.getSign_triple_6(), earn.getSign_triple_7()};
            for (int day = 1; day <= 7; day++) {
                prefs.putIntValue("sign_day_" + day, signDay[day - 1]);
                prefs.putIntValue("sign_triple_" + day, signTriple[day - 1]);
            }
            prefs.putIntValue("invite", earn.getInvite());
        }
        if (config.getBeans_cost_type() != null) {
            // These cost keys are bare words, so readers must use exactly the same strings.
            prefs.putIntValue("flower", config.getBeans_cost_type().getFlower());
            prefs.putIntValue("compare", config.getBeans_cost_type().getCompare());
            prefs.putIntValue("post", config.getBeans_cost_type().getPost());
            prefs.putIntValue("help", config.getBeans_cost_type().getHelp());
        }
    }

    /**
     * The signed-in user's profile from the token check, under the keys the login stores it.
     */
    private void storeUserInfo(BaseUserInfoEntity info) {
        MySharedPreferencesUtils prefs = MySharedPreferencesUtils.newInstance();
        prefs.putStringValue("gender", info.getGender());
        prefs.putStringValue("head_pic", info.getHead_pic());
        prefs.putStringValue("pic_time", info.getPic_time());
        prefs.putStringValue("user_name", info.getUser_name());
        prefs.putStringValue("intro", info.getIntro());
        // Overwrites the key_is_vip value that storePublicConfig wrote earlier in the same start.
        prefs.putIntValue("key_is_vip", info.getIs_vip());
        prefs.putStringValue("vip_type", info.getPaid_type());
        prefs.putStringValue("vip_end_time", info.getExp_time());
        // Beans arrive as text. An empty or null value leaves the stored count unchanged instead
        // of resetting it.
        if (!TextUtils.isEmpty(info.getBeans())) {
            prefs.putIntValue("key_green_been_num", Integer.valueOf(info.getBeans()));
        }
        prefs.putStringValue("key_invite_code", info.getInvite_code());
        prefs.putStringValue("key_phone_num", info.getPhone_num());
        // Holds the same codes as the identity check reply, 0 to 3.
        prefs.putIntValue("key_identity_status", info.getVerified());
    }

    /**
     * Keeps one reminder in Realm and, when it is on and still to come, sets its local
     * notification, as the login does.
     */
    private void storeRemind(BaseNotifyInfoEntity notifyInfo) {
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
        // Every reminder is saved to Realm whatever its status. Only the notification below is
        // limited.
        DBUtils.newInstance().insertOrUpdateNotify(localNotifyInfo);

        // Only status "1" is scheduled. Any other value, null included, stops after the Realm
        // write.
        if (!"1".equals(notifyInfo.getStatus())) {
            return;
        }
        // A non-numeric next_time or id, or a too-short timestamp, throws here. It is printed and
        // skips only this reminder's notification, since its row is already written.
        try {
            Calendar nextDate = Calendar.getInstance();
            // next_time is in seconds and is scaled to milliseconds.
            nextDate.setTimeInMillis(Long.parseLong(notifyInfo.getNext_time()) * 1000);
            // Both values are cut to their first 10 digits before comparing. For example,
            // next_time "1700003600" becomes 1700003600000 and then "1700003600". Only a reminder
            // whose cut value is strictly greater than now's is scheduled.
            String next = String.valueOf(nextDate.getTimeInMillis()).substring(0, 10);
            String now = String.valueOf(DateUtils.getDateUtils().getTimeInMills()).substring(0, 10);
            if (Long.parseLong(next) > Long.parseLong(now)) {
                JPushLocalNotification notification = new JPushLocalNotification();
                notification.setBuilderId(0);
                notification.setTitle(getString(R.string.app_name));
                notification.setContent(notifyInfo.getFlower_name() + "-" + notifyInfo.getTitle());
                // The reminder id must be numeric, because it becomes the notification's id.
                notification.setNotificationId(Long.valueOf(notifyInfo.getId()));
                notification.setBroadcastTime(Long.valueOf(notifyInfo.getNext_time()) * 1000);
                // The extras are a JSON object holding the reminder's id, its repeat fields and
                // its raw next_time in seconds, with "local" set to "1".
                Map<String, Object> map = new HashMap<>();
                map.put("local", "1");
                map.put("notificationId", notifyInfo.getId());
                map.put("interval_type", notifyInfo.getInterval_type());
                map.put("interval_num", notifyInfo.getInterval_num());
                map.put("end_interval", notifyInfo.getEnd_interval());
                map.put("end_day", notifyInfo.getEnd_day());
                map.put("notice_time", notifyInfo.getNext_time());
                notification.setExtras(new JSONObject(map).toString());
                JPushInterface.addLocalNotification(getApplicationContext(), notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showError(String message) {
        // A null or empty server message falls back to the generic server_error text.
        Toast.makeText(this, TextUtils.isEmpty(message) ? getString(R.string.server_error) : message,
                Toast.LENGTH_SHORT).show();
    }

    /**
     * The splash ad (none for a VIP or without an ad platform), then the main screen.
     */
    private void showSplash() {
        // Whichever of the two callbacks fires hands control to openMain.
        ADUtil.getInstance().showSplashAd(this, splashContainer, new ADUtil.OnSplashAdCallback() {
            @Override
            public void onNoSplash() {
                openMain();
            }

            @Override
            public void onSplashClose() {
                openMain();
            }
        });
    }

    private void openMain() {
        // After the first call, finish() makes isFinishing() true, so a second callback, or one
        // arriving while the screen is closing, starts nothing.
        if (isFinishing()) {
            return;
        }
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes this screen from the back stack, so Back from the main screen does not
        // return here.
        finish();
    }
}
