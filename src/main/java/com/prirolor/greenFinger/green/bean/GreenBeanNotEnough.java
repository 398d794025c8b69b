package com.prirolor.greenFinger.green.bean;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.prirolor.greenFinger.R;

/**
 * The notice that the green beans don't cover an action, with the way to the green bean screen.
 */
public class GreenBeanNotEnough {
    private static GreenBeanNotEnough instance;

    private GreenBeanNotEnough() {
    }

    public static GreenBeanNotEnough getInstance() {
        if (instance == null) {
            instance = new GreenBeanNotEnough();
        }
        return instance;
    }

    public void showDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.green_bean_not_enough)
                .setPositiveButton(R.string.green_bean_get, (dialog, which) -> activity.startActivity(new Intent(activity, ActivityGreenBean.class)))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
