/*
 * Settings screen that links to other setting pages and handles three actions itself: toggling
 * auto-feed, clearing the image cache, and logging out or deleting the account. The auto-feed
 * value lives in shared preferences under "keyOfUserSettingAutoFeed" and is pushed to the server
 * by updateAutoFeed; if that call fails, the switch rolls back to the stored value. Cache clearing
 * runs on a worker thread and reports back through MyHandler, which refreshes the size label.
 * Logout and a delete-account response both end in clear(), which wipes local data and restarts at
 * the launch screen.
 */
package com.prirolor.greenFinger.setting;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.BaseActivity;
import com.prirolor.greenFinger.blacklist.BlackListActivity;
import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.entity.refresh.LogoutRefreshDataEntity;
import com.prirolor.greenFinger.launch.LaunchActivity;
import com.prirolor.greenFinger.login.LoginActivity;
import com.prirolor.greenFinger.select_server.SelectServerActivity;
import com.prirolor.greenFinger.setting.about.AboutActivity;
import com.prirolor.greenFinger.setting.notify.NotifyActivity;
import com.prirolor.greenFinger.setting.notify.entity.NotifyRequestEntity;
import com.prirolor.greenFinger.setting.safe.AccountSafeActivity;
import com.prirolor.greenFinger.setting.temperature.TemperatureTypeActivity;
import com.prirolor.greenFinger.setting.watermark.WatermarkActivity;
import com.prirolor.greenFinger.utils.DBUtils;
import com.prirolor.greenFinger.utils.ImageUtils;
import com.prirolor.greenFinger.utils.MyOkHttpUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ServerInterface;
import com.prirolor.greenFinger.utils.SystemInfoUtils;
import com.prirolor.greenFinger.vip.VipActivity;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

import org.greenrobot.eventbus.EventBus;

public class SettingsActivity extends BaseActivity implements View.OnClickListener, SettingsTaskContract.ViewInterface {

    /**
     * Set by SettingsTaskPresenter's constructor through setPresenter; used only for
     * deleteAccount.
     */
    private SettingsTaskContract.PresenterInterface presenterInterface;
    /**
     * Created in initialization, which runs on the main thread from onCreate, so the no-argument
     * Handler binds to the main looper and handleMessage may touch views.
     */
    private MyHandler myHandler;
    private TextView cache_size;
    /**
     * Not cancelable, so it stays up until the code that showed it dismisses it.
     */
    private ProgressDialog progressDialog;
    private SwitchCompat switch_sync_diary;
    /**
     * Holds the value being sent ("1" on, "0" off); the stored preference only changes after the
     * server accepts it, so the two can differ while a request is in flight.
     */
    private String autoFeed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        initialization();
    }

    @Override
    protected void initialization() {
        // Its constructor calls setPresenter, so presenterInterface is set before any button can
        // be clicked.
        new SettingsTaskPresenter(this);

        Toolbar toolbar = findViewById(R.id.custom_toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.settings_title);
        }

        myHandler = new MyHandler();

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.wait));
        progressDialog.setCancelable(false);

        RelativeLayout root_select_server = findViewById(R.id.root_select_server);
        RelativeLayout root_message = findViewById(R.id.root_message);
        RelativeLayout root_account = findViewById(R.id.root_account);
        RelativeLayout root_clean = findViewById(R.id.root_clean);
        cache_size = findViewById(R.id.cache_size);
        RelativeLayout root_about = findViewById(R.id.root_about);
        Button logout = findViewById(R.id.logout);
        Button delete_account = findViewById(R.id.delete_account);
        RelativeLayout root_auto_feed = findViewById(R.id.root_auto_feed);
        RelativeLayout root_mark_type = findViewById(R.id.root_mark_type);
        RelativeLayout root_temperature_type = findViewById(R.id.root_temperature_type);
        RelativeLayout root_block = findViewById(R.id.root_block);

        root_select_server.setOnClickListener(this);
        root_auto_feed.setOnClickListener(this);
        root_mark_type.setOnClickListener(this);
        root_temperature_type.setOnClickListener(this);
        root_message.setOnClickListener(this);
        root_account.setOnClickListener(this);
        root_clean.setOnClickListener(this);
        root_about.setOnClickListener(this);
        logout.setOnClickListener(this);
        delete_account.setOnClickListener(this);
        root_block.setOnClickListener(this);

        // The size is computed synchronously on the main thread by walking the whole cache
        // directory.
        cache_size.setText(getFormatSize(getFolderSize(new File(ImageUtils.getImageCacheDir()))));

        // A missing or empty value defaults to "1" (on) and is written back, so later reads and
        // the change listener compare against the same value.
        autoFeed = MySharedPreferencesUtils.newInstance().getStringValue("keyOfUserSettingAutoFeed");
        if (TextUtils.isEmpty(autoFeed)) {
            autoFeed = "1";
            MySharedPreferencesUtils.newInstance().putStringValue("keyOfUserSettingAutoFeed", autoFeed);
        }

        switch_sync_diary = findViewById(R.id.switch_sync_diary);
        if (autoFeed.equals("1")) {
            switch_sync_diary.setChecked(true);
        } else {
            switch_sync_diary.setChecked(false);
        }
        // The listener is attached only after the initial setChecked, so loading the saved state
        // does not send a request.
        switch_sync_diary.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Returns early when the new state matches the stored one. The failure branch of
            // updateAutoFeed calls setChecked to restore the stored value, which fires this
            // listener again, and without the check that would send another request. Example:
            // stored "1", user turns off, server fails, switch reset to on, "1" equals "1",
            // listener stops.
            if ((isChecked ? "1" : "0").equals(MySharedPreferencesUtils.newInstance().getStringValue("keyOfUserSettingAutoFeed"))) {
                return;
            }
            // Dismissed by whichever updateAutoFeed callback runs.
            progressDialog.show();
            if (isChecked) {
                autoFeed = "1";
                updateAutoFeed("auto_feed", autoFeed);
            } else {
                autoFeed = "0";
                updateAutoFeed("auto_feed", autoFeed);
            }
        });
    }

    @Override
    public void resultOfDeleteAccount(BaseResponseEntity responseEntity, String error_message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null entity or a non-empty message shows the message and leaves the user
                // logged in; the presenter never passes a null entity without a message.
                if (responseEntity == null || !TextUtils.isEmpty(error_message)) {
                    progressDialog.dismiss();
                    Toast.makeText(SettingsActivity.this, error_message, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Any parsed response counts as success here because the entity's code is not
                // read; clear() finishes this activity before the dialog is dismissed.
                clear();
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public void setPresenter(SettingsTaskContract.PresenterInterface presenterInterface) {
        this.presenterInterface = presenterInterface;
    }

    @Override
    public void onClick(View v) {
        // Cases that open another screen only set intent, which is started once after the switch;
        // the other cases act directly and leave it null.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.root_select_server:
                intent = new Intent(this, SelectServerActivity.class);
                break;

            case R.id.root_auto_feed:
                // Tapping the row flips the switch, so it goes through the same change listener as
                // touching the switch.
                switch_sync_diary.setChecked(!switch_sync_diary.isChecked());
                break;

            case R.id.root_mark_type:
                intent = new Intent(this, WatermarkActivity.class);
                break;

            case R.id.root_temperature_type:
                intent = new Intent(this, TemperatureTypeActivity.class);
                break;

            case R.id.root_message:
                intent = new Intent(this, NotifyActivity.class);
                break;

            case R.id.root_account:
                intent = new Intent(this, AccountSafeActivity.class);
                break;

            case R.id.root_clean:
                new AlertDialog.Builder(this)
                        .setMessage(R.string.settings_clear)
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                            progressDialog.show();
                            // Deletion runs off the main thread; the handler message brings
                            // control back to the UI thread to dismiss the dialog and recompute
                            // the size.
                            new Thread(() -> {
                                // false keeps the cache directory itself and removes only its
                                // contents.
                                deleteFolderFile(ImageUtils.getImageCacheDir(), false);
                                Message msg = Message.obtain();
                                msg.what = 0;
                                myHandler.sendMessage(msg);
                            }).start();
                        })
                        .setNegativeButton(R.string.cancel, (dialog, which) -> {
                        })
                        .create()
                        .show();
                break;

            case R.id.root_about:
                intent = new Intent(this, AboutActivity.class);
                break;

            case R.id.logout:
                logout();
                break;

            case R.id.delete_account:
                deleteAccount();
                break;

            case R.id.root_block:
                // Only 1 counts as VIP. Anyone else goes to the login screen when no user id is
                // stored, otherwise to the VIP page.
                int isVIP = MySharedPreferencesUtils.newInstance().getIntValue("key_is_vip");
                if (1 == isVIP) {
                    intent = new Intent(this, BlackListActivity.class);
                } else {
                    if (TextUtils.isEmpty(MySharedPreferencesUtils.newInstance().getStringValue("user_id"))) {
                        startActivity(new Intent(this, LoginActivity.class));
                    } else {
                        VipActivity.start(this);
                    }
                }
                break;

            default:
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    private void logout() {
        new AlertDialog.Builder(this)
                .setTitle(android.R.string.dialog_alert_title)
                .setMessage(R.string.confirm_logout)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> clear())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> { })
                .show();
    }

    private void deleteAccount() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.settings_delete_account)
                .setMessage(R.string.delete_account_msg)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // Shows the wait dialog only if it is not already visible;
                    // resultOfDeleteAccount dismisses it.
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                    presenterInterface.deleteAccount();
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                })
                .show();
    }

    /**
     * Stored preferences and the local database are wiped first and pending push notifications
     * cleared. Then every activity in the inherited stack is finished, a LogoutRefreshDataEntity
     * is posted on the default EventBus, and the launch screen starts before this activity
     * finishes.
     */
    private void clear() {
        MySharedPreferencesUtils.newInstance().deleteAll();
        DBUtils.newInstance().deleteExistRealm();
        JPushInterface.clearLocalNotifications(SettingsActivity.this);
        for (Activity activity : stack) {
            activity.finish();
        }
        EventBus.getDefault().post(new LogoutRefreshDataEntity());
        Intent intent = new Intent(SettingsActivity.this, LaunchActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing LaunchActivity in the task,
        // if one is there.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * 取得資料夾大小
     */
    public static long getFolderSize(File file) {
        // Recursive: directories add the size of their contents, files add their length.
        long size = 0;
        try {
            // listFiles returns null for a path that is not a readable directory; the loop then
            // throws, and the catch returns the size gathered so far (0 at the top level).
            File[] fileList = file.listFiles();
            for (File aFileList : fileList) {
                // 如果下面還有檔案
                if (aFileList.isDirectory()) {
                    size = size + getFolderSize(aFileList);
                } else {
                    size = size + aFileList.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Depth-first delete: a directory's children are removed first, each with deleteThisPath true.
     * Null or empty paths do nothing, and an exception is printed and ends only that level.
     */
    public void deleteFolderFile(String filePath, boolean deleteThisPath) {
        if (!TextUtils.isEmpty(filePath)) {
            try {
                File file = new File(filePath);
                if (file.isDirectory()) {
                    //處理資料夾
                    File files[] = file.listFiles();
                    for (File value : files) {
                        deleteFolderFile(value.getAbsolutePath(), true);
                    }
                }
                // A directory is removed only when nothing remains in it, so a file that could not
                // be deleted keeps its parent folders.
                if (deleteThisPath) {
                    if (!file.isDirectory()) {//如果是檔案刪除
                        file.delete();
                    } else {//目錄
                        if (file.listFiles().length == 0) {//目錄下沒有檔案就刪除
                            file.delete();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 轉換檔案大小
     *
     * @return B/KB/MB/GB/TB
     */
    public static String getFormatSize(double fileS) {
        String fileSizeString;
        double result;
        // Thresholds are powers of 1024: 1024 for KB, 1048576 for MB, 1073741824 for GB,
        // 1099511627776 for TB.
        if (fileS < 1024) {
            // No rounding below 1024; a double prints with a decimal point, so 500 gives "500.0B".
            fileSizeString = fileS + "B";
        } else if (fileS < 1048576) {
            result = fileS / 1024;
            // Double.toString and BigDecimal round the printed value half up to two places; for
            // example, 1536 bytes gives 1.5 and then "1.50KB".
            fileSizeString = new BigDecimal(Double.toString(result)).setScale(2, RoundingMode.HALF_UP).toPlainString() + "KB";
        } else if (fileS < 1073741824) {
            result = fileS / 1048576;
            fileSizeString = new BigDecimal(Double.toString(result)).setScale(2, RoundingMode.HALF_UP).toPlainString() + "MB";
        } else if (fileS < 1099511627776.00) {
            result = fileS / 1073741824;
            fileSizeString = new BigDecimal(Double.toString(result)).setScale(2, RoundingMode.HALF_UP).toPlainString() + "GB";
        } else {
            result = fileS / 1099511627776.00;
            fileSizeString = new BigDecimal(result).setScale(2, RoundingMode.HALF_UP).toPlainString() + "TB";
        }
        return fileSizeString;
    }

    /**
     * An inner, non-static class, so it can reach progressDialog and cache_size of the enclosing
     * activity.
     */
    class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismissed for every message; only what == 0, sent after the cache is cleared,
            // refreshes the size label.
            progressDialog.dismiss();
            if (msg.what == 0) {
                cache_size.setText(getFormatSize(getFolderSize(new File(ImageUtils.getImageCacheDir()))));
            }
        }
    }

    /**
     * Posts one key/value pair to the user-settings endpoint. On success the current autoFeed is
     * saved to preferences. On failure autoFeed and the switch are reset from preferences and the
     * server's message is shown. Both branches run on the UI thread and dismiss the dialog.
     */
    public void updateAutoFeed(String key, String value) {
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getUserSettingUpdate(), getRequestJson(key, value), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String result) {
                runOnUiThread(() -> {
                    // Saves the field, not the value argument; the switch listener passes the same
                    // value to both.
                    MySharedPreferencesUtils.newInstance().putStringValue("keyOfUserSettingAutoFeed", autoFeed);
                    progressDialog.dismiss();
                });
            }

            @Override
            public void failure(String error_message) {
                runOnUiThread(() -> {
                    // The reset setChecked re-enters the switch listener, which returns early
                    // because the state now matches the stored value.
                    autoFeed = MySharedPreferencesUtils.newInstance().getStringValue("keyOfUserSettingAutoFeed");
                    if ("1".equals(autoFeed)) {
                        switch_sync_diary.setChecked(true);
                    } else {
                        switch_sync_diary.setChecked(false);
                    }
                    progressDialog.dismiss();
                    Toast.makeText(SettingsActivity.this, error_message, Toast.LENGTH_SHORT).show();
                });
            }
        });
    }

    /**
     * Carries the app credentials and stored session fields plus the setting key and value,
     * serialized by Gson as the request body.
     */
    private String getRequestJson(String key, String value) {
        NotifyRequestEntity entity = new NotifyRequestEntity();
        entity.setAppId("YOUR_APP_ID");
        entity.setSecret("YOUR_APP_SECRET");
        entity.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        entity.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        entity.setLang(SystemInfoUtils.getSystemLanguage());
        entity.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        entity.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        entity.setKey(key);
        entity.setValue(value);
        return (new Gson().toJson(entity));
    }

    @Override
    protected void onDestroy() {
        // Dismisses a dialog still showing, such as one left by an unfinished request, before the
        // window is torn down.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
