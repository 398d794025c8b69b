/*
 * Shows the invitation screen for the user passed in the launching intent. It displays the stored
 * invite code, which can be tapped to copy, loads the user's QR image, fills in the reward rules
 * text and opens a share popup with an invite link. Every value except the QR image fields comes
 * from the shared preferences singleton at the moment it is used. initialization must run after
 * setContentView because every view lookup depends on the inflated layout.
 */
package com.prirolor.greenFinger.code;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.BaseActivity;
import com.prirolor.greenFinger.entity.BaseUserInfoEntity;
import com.prirolor.greenFinger.utils.Constants;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.share.ShareUtils;

public class TwoDimensionCodeActivity extends BaseActivity {

    private TextView tv_title_2;
    private TextView tv_title_3;
    private TextView tv_title_5;
    private TextView btn_share;
    private BaseUserInfoEntity userInfoEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_two_dimension_code);
        initialization();
    }

    @Override
    protected void initialization() {
        // Without a "data" extra the method returns here, before the toolbar, texts, image and
        // click listeners are set up, so the inflated layout stays without content or listeners.
        userInfoEntity = (BaseUserInfoEntity) getIntent().getSerializableExtra("data");
        if (userInfoEntity == null) {
            return;
        }
        setSupportActionBar((Toolbar) findViewById(R.id.custom_toolbar));

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.Invitation_Code);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        tv_title_2 = findViewById(R.id.tv_title_2);
        tv_title_2.setText(MySharedPreferencesUtils.newInstance().getStringValue("key_invite_code"));
        tv_title_3 = findViewById(R.id.tv_title_3);
        tv_title_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                if (cm != null) {
                    // The code is read from preferences again at click time rather than from
                    // tv_title_2, so the stored value is what gets copied, and the toast shows
                    // only when a clipboard service was returned.
                    ClipData mClipData = ClipData.newPlainText("", MySharedPreferencesUtils.newInstance().getStringValue("key_invite_code"));
                    cm.setPrimaryClip(mClipData);
                    Toast.makeText(TwoDimensionCodeActivity.this,getString(R.string.copyTitle),Toast.LENGTH_SHORT).show();
                }
            }
        });
        SimpleDraweeView simpleDraweeView = findViewById(R.id.two_dimension_code);
        // Appending pic_time as a query parameter changes the URI whenever that value changes, so
        // an image cached under the old URI is not reused.
        simpleDraweeView.setImageURI(userInfoEntity.getQr_url() + "?t=" + userInfoEntity.getPic_time());
        tv_title_5 = findViewById(R.id.tv_title_5);
        // Both format arguments of the reward rules string receive the same stored "invite"
        // integer.
        tv_title_5.setText(getString(R.string.Reward_rules, MySharedPreferencesUtils.newInstance().getIntValue("invite"), MySharedPreferencesUtils.newInstance().getIntValue("invite")));
        btn_share = findViewById(R.id.btn_share);
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils shareUtils = new ShareUtils(TwoDimensionCodeActivity.this);
                shareUtils.setShareResponseListener(new ShareUtils.ShareResponseListener() {
                    @Override
                    public void sharePlatformClick() {

                    }

                    @Override
                    public void shareSuccess() {

                    }

                    @Override
                    public void shareFail() {

                    }
                });
                // The user id becomes the uid query parameter of the invite link passed as the
                // last argument; the share title and intro also come from preferences.
                String userId = MySharedPreferencesUtils.newInstance().getStringValue("user_id");
                shareUtils.showPopupWindow(Constants.SHARE_TEXT, MySharedPreferencesUtils.newInstance().getStringValue("app_share_title"), MySharedPreferencesUtils.newInstance().getStringValue("app_share_intro"), null, null,
                        "https://www.plantshare.example/invite.html?uid=" + userId);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen, and the event still reaches the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
