package com.prirolor.greenFinger.base;

import android.app.Activity;
import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.prirolor.greenFinger.vip.VipDialog;

import java.util.Stack;

/**
 * Common base of the app's screens: the open-screen stack, the action bar's up button, the soft
 * keyboard and the VIP purchase prompt.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Every activity of the app that is created and not yet destroyed, oldest first. MyApplication
     * keeps it up to date, so a size of 1 means nothing lies beneath the current screen.
     */
    protected static final Stack<Activity> stack = new Stack<>();

    private VipDialog vipDialog;

    /**
     * Looks up the views and wires the presenter; each screen calls it from onCreate after
     * setContentView.
     */
    protected abstract void initialization();

    /**
     * The up button of the action bar closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void showKeyboard() {
        View view = getCurrentFocus();
        if (view == null) {
            view = getWindow().getDecorView();
        }
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    protected void hideKeyboard() {
        View view = getCurrentFocus();
        if (view == null) {
            view = getWindow().getDecorView();
        }
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Shows the VIP purchase prompt; the dialog is created on first use and reused afterwards.
     */
    protected void showBuyVipDialog() {
        if (vipDialog == null) {
            vipDialog = new VipDialog(this);
        }
        vipDialog.showVipDialog();
    }
}
