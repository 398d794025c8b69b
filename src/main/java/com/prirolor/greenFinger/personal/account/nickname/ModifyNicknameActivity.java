package com.prirolor.greenFinger.personal.account.nickname;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.BaseActivity;
import com.prirolor.greenFinger.personal.account.nickname.entity.response.ModifyNicknameResponseEntity;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;

/**
 * Screen for editing the nickname. It shows the stored nickname only as a hint, so the field
 * starts empty.
 */
public class ModifyNicknameActivity extends BaseActivity implements ModifyNicknameActivityTaskContract.ViewInterface {
    private EditText user_name;


    private ModifyNicknameActivityTaskContract.PresenterInterface mPresenterInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_modify_nickname);

        initialization();
    }

    /**
     * 生命周期方法
     */
    @Override
    protected void initialization() {
        // 构造时通过 setPresenter 回调注册自身
        new ModifyNicknameActivityTaskPresenter(this);

        Toolbar mToolbar = findViewById(R.id.custom_toolbar);
        setSupportActionBar(mToolbar);
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setTitle(R.string.nickname_title);
        mActionBar.setDisplayHomeAsUpEnabled(true);  //显示最左侧的返回按钮

        user_name = findViewById(R.id.user_name);
        // Because the stored name is only a hint, an empty field fails the length check unless the
        // minimum is zero.
        user_name.setHint(MySharedPreferencesUtils.newInstance().getStringValue("user_name"));
    }

    @Override
    public void setPresenter(ModifyNicknameActivityTaskContract.PresenterInterface presenter) {
        mPresenterInterface = presenter;
    }

    /**
     * 按钮监听方法
     */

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
            case R.id.menu_save://昵称长度合法时提交，否则提示长度范围
                // Both bounds are inclusive and are read from preferences on every save. For
                // example, with min 2 and max 16, lengths 2 through 16 are sent. Length counts
                // UTF-16 chars, not visible characters.
                if (user_name.getText().toString().length() >= MySharedPreferencesUtils.newInstance().getIntValue("user_name_length_min") && user_name.getText().toString().length() <= MySharedPreferencesUtils.newInstance().getIntValue("user_name_length_max")) {
                    mPresenterInterface.modifyNickname(user_name.getText().toString());
                } else {
                    // Focusing first makes sure the setError message is shown on the field.
                    user_name.requestFocus();

                    // The message is formatted with the same min and max used in the check above.
                    user_name.setError(getResources().getString(R.string.nickname_error_msg, MySharedPreferencesUtils.newInstance().getIntValue("user_name_length_min"), MySharedPreferencesUtils.newInstance().getIntValue("user_name_length_max")));
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * 回调接口
     */

    @Override
    public void modifyNicknameResult(final ModifyNicknameResponseEntity responseEntity, final String message) {
        // The result comes from the HTTP listener callback. Toast and finish are moved onto the
        // main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null entity means the request failed, and message holds the reason.
                if (responseEntity == null) {//修改信息失败
                    Toast.makeText(ModifyNicknameActivity.this, message, Toast.LENGTH_SHORT).show();
                } else {
                    if (responseEntity.getError_code().equals("success")) {
                        //修改信息成功
                        Toast.makeText(ModifyNicknameActivity.this, getString(R.string.save_success), Toast.LENGTH_SHORT).show();

                        finish();
                    } else {
                        // A server rejection shows a generic fail text, not the server's
                        // error_msg.
                        Toast.makeText(ModifyNicknameActivity.this, getString(R.string.fail), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
}
