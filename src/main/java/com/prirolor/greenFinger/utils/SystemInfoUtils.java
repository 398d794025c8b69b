/*
 * Gathers device facts for the app: a language tag, the time zone offset as text, status and
 * navigation bar heights, the installed version name, and runtime permission checks.
 * createGmtOffsetString splits an offset in milliseconds into a sign, hours and minutes, and
 * appendNumber pads each part with zeros. Bar heights are read by reflection from the platform's
 * internal dimension class and fall back to 0 on failure. checkPermissions asks the system for
 * anything still missing, and the grant array later handed to the activity can be checked with
 * verifyPermissions.
 */
package com.prirolor.greenFinger.utils;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.prirolor.greenFinger.base.BaseActivity;
import com.prirolor.greenFinger.base.MyApplication;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class SystemInfoUtils {
    public static String getSystemLanguage() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry().toLowerCase();
        // Only Chinese is rewritten. zh with country CN (compared in lowercase) gives zh-CN, and
        // zh with any other country, including none, gives zh-TW; every other language returns its
        // bare code, such as en.
        if ("zh".equals(language)) {
            if ("cn".equals(country)) {
                language = "zh-CN";
            } else {
                language = "zh-TW";
            }
        }
        return language;
    }

    public static String getCurrentTimeZone() {

        // getRawOffset leaves out daylight saving, so this is the standard offset. With both flags
        // false, -19800000 ms comes out as -0530.
        return  createGmtOffsetString(false, false, TimeZone.getDefault().getRawOffset());
    }

    public static String createGmtOffsetString(boolean includeGmt,
                                               boolean includeMinuteSeparator, int offsetMillis) {
        // Integer division drops any seconds. The sign is taken after this step and the absolute
        // value is used for both parts, so -330 minutes becomes -, then 05, then 30.
        int offsetMinutes = offsetMillis / 60000;
        char sign = '+';
        if (offsetMinutes < 0) {
            sign = '-';
            offsetMinutes = -offsetMinutes;
        }
        // A capacity of 9 fits the longest form, GMT+05:30.
        StringBuilder builder = new StringBuilder(9);
        if (includeGmt) {
            builder.append("GMT");
        }
        builder.append(sign);
        appendNumber(builder, 2, offsetMinutes / 60);
        if (includeMinuteSeparator) {
            builder.append(':');
        }
        appendNumber(builder, 2, offsetMinutes % 60);
        return builder.toString();
    }

    private static void appendNumber(StringBuilder builder, int count, int value) {
        String string = Integer.toString(value);
        // Pads with zeros on the left up to count digits; a value already that long or longer,
        // such as 123, is appended whole.
        for (int i = 0; i < count - string.length(); i++) {
            builder.append('0');
        }
        builder.append(string);
    }



    public static int getStatusBarHeight(Activity mActivity) {
        int result = 0;
        try {
            // Any failure, such as the internal class or field being absent, is caught and leaves
            // the result at 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            result = mActivity.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return result;
    }

    public static int getNavigationBarHeight(BaseActivity mActivity) {
        int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("navigation_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            result = mActivity.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return result;
    }


    public static String  getVersion(){
        try {
            PackageManager packageManager = MyApplication.getMyApplicationContext().getPackageManager();
            // 通过getPackageName()获得包名，0获得版本信息
            PackageInfo packageInfo = packageManager.getPackageInfo(MyApplication.getMyApplicationContext().getPackageName(), 0);
            return packageInfo.versionName;
        }catch (Exception e){
            e.printStackTrace();
            // On failure an empty string is returned instead of a version name.
            return "";
        }
    }

    public static boolean checkPermissions(Activity activity,String[] permissions,int requstCode) {
        List<String> deniedPermissionList = findDeniedPermissions(activity,permissions);
        // Returns true only when nothing was collected. Otherwise the system request starts and
        // its answer arrives later with requstCode, so false means the request is pending, not
        // that permission was refused.
        if (deniedPermissionList != null && deniedPermissionList.size() > 0) {
            ActivityCompat.requestPermissions(activity,
                    deniedPermissionList.toArray(new String[deniedPermissionList.size()]), requstCode);

            return false;
        }
        return true;
    }

    private static List<String> findDeniedPermissions(Activity activity, String[] permissions) {
        List<String> needRequestPermissionList = new ArrayList<String>();

        for (String permission : permissions) {
            // A permission is listed when it is not granted, or when the system says a rationale
            // should be shown.
            if (ContextCompat.checkSelfPermission(activity, permission)
                    != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.shouldShowRequestPermissionRationale(
                    activity, permission)) {
                needRequestPermissionList.add(permission);
            }
        }
        return needRequestPermissionList;
    }


    public static  boolean verifyPermissions(int[] grantResults) {
        // An empty grant array has nothing to fail, so the result is true.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {

                return false;
            }
        }
        return true;
    }
}
