package com.prirolor.greenFinger.personal.account.gender;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.BaseActivity;
import com.prirolor.greenFinger.personal.account.gender.entity.response.ModifyGenderActivityResponseEntity;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;

/**
 * Screen for choosing a gender code: "1" checks the boy view, "2" the girl view and "0" the secret
 * view. Exactly one of the three views is checked at any time.
 */
public class ModifyGenderActivity extends BaseActivity implements ModifyGenderActivityTaskContract.ViewInterface, View.OnClickListener {
    /**
     * Holds the code that the save item sends. After initialization it is always "1", "2" or "0".
     */
    private String gender;
    private CheckedTextView boy, girl, gender_secret;

    private ModifyGenderActivityTaskContract.PresenterInterface mPresenterInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_modify_gender);

        initialization();
    }

    @Override
    public void setPresenter(ModifyGenderActivityTaskContract.PresenterInterface presenter) {
        mPresenterInterface = presenter;
    }

    /**
     * 生命周期方法
     */

    @Override
    protected void initialization() {
        // 构造时通过 setPresenter 回调注册自身
        new ModifyGenderActivityTaskPresenter(this);

        Toolbar mToolbar = findViewById(R.id.custom_toolbar);
        setSupportActionBar(mToolbar);
        ActionBar mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setTitle(R.string.gender_title);
            mActionBar.setDisplayHomeAsUpEnabled(true);  //显示最左侧的返回按钮
        }

        boy = findViewById(R.id.boy);
        boy.setOnClickListener(this);
        girl = findViewById(R.id.girl);
        girl.setOnClickListener(this);
        gender_secret = findViewById(R.id.gender_secret);
        gender_secret.setOnClickListener(this);

        // Any stored value other than "1" or "2", including no value at all, shows the secret
        // option. This means gender is never null by the time save can be pressed.
        if ("1".equals(MySharedPreferencesUtils.newInstance().getStringValue("gender"))) {
            changeBoyAndGirl("1");
        } else if ("2".equals(MySharedPreferencesUtils.newInstance().getStringValue("gender"))) {
            changeBoyAndGirl("2");
        } else {
            changeBoyAndGirl("0");
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_menu, menu);

        MenuItem shareItem = menu.findItem(R.id.menu_share);
        shareItem.setVisible(false);

        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_save://提交选中的性别
                // The current selection is sent even when it matches the stored value.
                mPresenterInterface.modifyGender(gender);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.boy:
                changeBoyAndGirl("1");
                break;
            case R.id.girl:
                changeBoyAndGirl("2");
                break;
            case R.id.gender_secret:
                changeBoyAndGirl("0");
                break;

        }
    }

    /**
     * 自定义方法
     */

    private void changeBoyAndGirl(String str) {
        // Each branch checks one view, clears the other two and records the code. Any other string
        // changes neither the views nor gender.
        switch (str) {
            case "1":
                boy.setChecked(true);
                girl.setChecked(false);
                gender_secret.setChecked(false);
                gender = "1";
                break;
            case "2":
                girl.setChecked(true);
                boy.setChecked(false);
                gender_secret.setChecked(false);
                gender = "2";
                break;
            case "0":
                gender_secret.setChecked(true);
                girl.setChecked(false);
                boy.setChecked(false);
                gender = "0";
                break;
        }
    }

    /**
     * 回调接口
     */

    @Override
    public void modifyGenderResult(final ModifyGenderActivityResponseEntity responseEntity, final String message) {
        // The result arrives through the HTTP listener callback. Posting it here keeps Toast and
        // finish on the main thread, whatever thread made the call.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null entity means the request itself failed, and message holds the reason.
                // Otherwise message is null, so a server error shows getError_msg instead.
                if (responseEntity == null) {//提交失败
                    Toast.makeText(ModifyGenderActivity.this, message, Toast.LENGTH_SHORT).show();
                } else {
                    //提交成功
                    if (responseEntity.getError_code().equals("success")) {
                        Toast.makeText(ModifyGenderActivity.this, getString(R.string.save_success), Toast.LENGTH_SHORT).show();

                        // The screen closes only on success. After a server error it stays open so
                        // the user can save again.
                        finish();
                    } else {
                        Toast.makeText(ModifyGenderActivity.this, responseEntity.getError_msg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }
}
