/*
 * Singleton helper that reads the screen size from the WindowManager and converts dp values to
 * pixels using the display density. instance(Context) must be called before any other method,
 * because every method reads the static context that it stores.
 */
package com.prirolor.greenFinger.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public class ScreenTools {
    private static Context mContext;
    private static ScreenTools screenTools;

    private ScreenTools() {
    }

    public static ScreenTools instance(Context context) {
        if (screenTools == null) {
            screenTools = new ScreenTools();
        }
        // The static context is replaced on every call, so all methods use the application context
        // of the context passed most recently.
        mContext = context.getApplicationContext();
        return screenTools;
    }

    /**
     * 获取屏幕宽度
     */
    public int getScreenWidth() {
        // Returns the default display's width in pixels, or the fixed value 1080 when no
        // WindowManager is returned.
        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        if (wm != null) {
            wm.getDefaultDisplay().getSize(point);
            return point.x;
        } else {
            return 1080;
        }
    }

    /**
     * 获取屏幕高度
     */
    public int getScreenHeight() {
        // Same lookup as getScreenWidth, returning the height, with 1920 when no WindowManager is
        // returned.
        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        if (wm != null) {
            wm.getDefaultDisplay().getSize(point);
            return point.y;
        } else {
            return 1920;
        }
    }

    /**
     * 根据手机的分辨率将dp单位的数值转成多像素的数值(根据不同设备的密度来画UI)
     */
    public int dip2px(int dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values; for
        // example, 7 dp at density 1.5 gives 10.5 + 0.5 = 11 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
