/*
 * Shows the signed-in user's profile, read from shared preferences, and lets the user open a
 * separate screen to edit each field or pick a new head portrait. onCreate binds the views and
 * creates the presenter, which registers itself through setPresenter. onResume refreshes the text
 * fields each time the screen comes back, so edits made in the child screens appear. A photo
 * picked through EasyPhotos returns to onActivityResult, which scales it, previews it and hands
 * the file to the presenter. The upload outcome comes back through resultOfUploadHeadPortrait, is
 * moved onto the UI thread and, on success, stores the new picture URL and time in preferences.
 */
package com.prirolor.greenFinger.personal.account;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ContentLoadingProgressBar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.huantansheng.easyphotos.EasyPhotos;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.BaseActivity;
import com.prirolor.greenFinger.engine.GlideEngine;
import com.prirolor.greenFinger.personal.account.city.AddCityActivity;
import com.prirolor.greenFinger.personal.account.entity.AccountInfoUploadHeadPortraitResponseEntity;
import com.prirolor.greenFinger.personal.account.gender.ModifyGenderActivity;
import com.prirolor.greenFinger.personal.account.nickname.ModifyNicknameActivity;
import com.prirolor.greenFinger.personal.account.phone.ModifyPhoneNumActivity;
import com.prirolor.greenFinger.personal.account.signature.SignatureActivity;
import com.prirolor.greenFinger.utils.ImageUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;

import java.io.File;
import java.util.ArrayList;

public class AccountInformationActivity extends BaseActivity implements
        View.OnClickListener, AccountInformationActivityTaskContract.ViewInterface {
    /**
     * Stays null until the presenter's constructor, run in initialization(), calls setPresenter;
     * every click path that uses it relies on that having happened.
     */
    private AccountInformationActivityTaskContract.PresenterInterface mPresenter;
    /**
     * Paths from the last album pick: passed to the selector as preselected photos, replaced in
     * onActivityResult, and emptied after a successful upload.
     */
    private ArrayList<String> imagePath = new ArrayList<>();
    /**
     * Handed to the presenter for album and camera actions; onActivityResult scales images with a
     * fresh local instance instead.
     */
    private ImageUtils imageUtils;
    private ActionBar actionBar;
    private RelativeLayout root_head_portrait;
    private RelativeLayout root_nickname;
    private RelativeLayout city_root;
    private RelativeLayout root_gender;
    private RelativeLayout root_signature;
    private RelativeLayout root_phone_num;
    private SimpleDraweeView head_portrait;
    private TextView nickname;
    private TextView city;
    private TextView gender;
    private TextView signature;
    private TextView phone_num;
    /**
     * Shown when an upload starts and hidden when its result arrives.
     */
    private ContentLoadingProgressBar progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_information);
        initialization();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here instead of in onCreate means values saved by the edit screens show as
        // soon as the user returns.
        initData();
    }

    @Override
    public void setPresenter(AccountInformationActivityTaskContract.PresenterInterface presenter) {
        mPresenter = presenter;
    }

    @Override
    protected void initialization() {
        // The reference is not kept here; the presenter's constructor passes itself back through
        // setPresenter, so mPresenter is set once this line returns.
        new AccountInformationActivityTaskPresenter(this, this);
        imageUtils = new ImageUtils();
        setSupportActionBar((Toolbar) findViewById(R.id.custom_toolbar));
        actionBar = getSupportActionBar();
        // 添加返回图标
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Each row container is the click target; onClick tells them apart by view id.
        root_head_portrait = findViewById(R.id.root_head_portrait);
        root_nickname = findViewById(R.id.root_nickname);
        city_root = findViewById(R.id.city_root);
        root_gender = findViewById(R.id.root_gender);
        root_signature = findViewById(R.id.root_signature);
        root_phone_num = findViewById(R.id.root_phone_num);
        root_head_portrait.setOnClickListener(this);
        root_nickname.setOnClickListener(this);
        city_root.setOnClickListener(this);
        root_gender.setOnClickListener(this);
        root_signature.setOnClickListener(this);
        root_phone_num.setOnClickListener(this);
        head_portrait = findViewById(R.id.head_portrait);
        nickname = findViewById(R.id.nickname);
        city = findViewById(R.id.city);
        gender = findViewById(R.id.gender);
        signature = findViewById(R.id.signature);
        phone_num = findViewById(R.id.phone_num);
        progressBar = findViewById(R.id.progressBar);
        // 设置显示用户头像
        head_portrait.setImageURI(MySharedPreferencesUtils.newInstance().getStringValue("head_pic")
                + "?t=" + MySharedPreferencesUtils.newInstance().getStringValue("pic_time"));
    }

    private void initData() {
        // The title is the greeting string joined directly to the stored user name, with no
        // separator added here.
        actionBar.setTitle(getResources().getString(R.string.hello) + MySharedPreferencesUtils.newInstance().getStringValue("user_name"));
        nickname.setText(MySharedPreferencesUtils.newInstance().getStringValue("user_name"));

        // City falls back in order: the user's chosen city, then the located city, then an empty
        // string; e.g. user_city null and location_city "Paris" shows "Paris".
        if (MySharedPreferencesUtils.newInstance().getStringValue("user_city") == null) {
            if (MySharedPreferencesUtils.newInstance().getStringValue("location_city") == null) {
                city.setText("");
            } else {
                city.setText(MySharedPreferencesUtils.newInstance().getStringValue("location_city"));
            }

        } else {
            city.setText(MySharedPreferencesUtils.newInstance().getStringValue("user_city"));
        }

        // Stored codes map "1" to the boy label and "2" to the girl label; any other value, null
        // included, shows the secret label, and putting the literal first keeps a null value from
        // throwing.
        if ("1".equals(MySharedPreferencesUtils.newInstance().getStringValue("gender"))) {
            gender.setText(getResources().getString(R.string.boy));
        } else if ("2".equals(MySharedPreferencesUtils.newInstance().getStringValue("gender"))) {
            gender.setText(getResources().getString(R.string.girl));
        } else {
            gender.setText(getResources().getString(R.string.gender_secret));
        }
        signature.setText(MySharedPreferencesUtils.newInstance().getStringValue("intro"));
        phone_num.setText(MySharedPreferencesUtils.newInstance().getStringValue("key_phone_num"));
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        // The head portrait row opens the picker directly; the other rows only choose a target
        // screen, and an unmatched id leaves intent null so nothing is started.
        switch (view.getId()) {
            case R.id.root_head_portrait:
                openImagesSelector();
                break;
            case R.id.root_nickname:
                intent = new Intent(this, ModifyNicknameActivity.class);
                break;
            case R.id.city_root:
                intent = new Intent(this, AddCityActivity.class);
                break;
            case R.id.root_gender:
                intent = new Intent(this, ModifyGenderActivity.class);
                break;
            case R.id.root_signature:
                intent = new Intent(this, SignatureActivity.class);
                break;
            case R.id.root_phone_num:
                intent = new Intent(this, ModifyPhoneNumActivity.class);
                break;
            default:
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Offers the choices from the pick_photo array; index 0 opens the album and index 1 the
     * camera, both through the presenter, and any other index does nothing.
     */
    private void pickPhoto() {
        new AlertDialog.Builder(this)
                .setItems(R.array.pick_photo, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // 打开相册
                                mPresenter.openAlbum(imageUtils);
                                break;
                            case 1:
                                // 打开拍照
                                mPresenter.openCamera(imageUtils);
                                break;
                            default:
                                break;
                        }
                    }
                })
                .show();
    }

    /**
     * Only the camera permission is checked; when it is missing, the camera and both storage
     * permissions are requested together under code 1, and when it is granted the dialog opens at
     * once.
     */
    private void requestCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[] {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        } else {
            pickPhoto();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result, which belongs to CAMERA as the first entry of the request,
        // decides whether the dialog opens; on denial nothing happens.
        if (requestCode == 1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 允许进入相机拍照
                pickPhoto();
            }
        }
    }

    /**
     * Limits the pick to one non-GIF photo with the puzzle menu off, preselects the earlier pick
     * and returns the result to onActivityResult under request code 1.
     */
    private void openImagesSelector() {
        EasyPhotos.createAlbum(this, true, GlideEngine.getInstance())
                .setFileProviderAuthority("com.prirolor.greenFinger.fileprovider")
                .setGif(false)
                .setPuzzleMenu(false)
                .setCount(1)
                .setSelectedPhotoPaths(imagePath)
                .start(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only request code 1 with RESULT_OK is handled; a cancelled pick leaves imagePath and the
        // shown portrait unchanged, and super is called in every case.
        if ((requestCode == 1) && (resultCode == Activity.RESULT_OK)) {
            imagePath.clear();
            // The picked paths arrive under the library's result key and replace the previous
            // selection.
            imagePath.addAll(data.getStringArrayListExtra("keyOfEasyPhotosResultPaths"));
            ImageUtils imageUtils = new ImageUtils();
            ArrayList<File> files = imageUtils.scaleImages(imagePath);
            head_portrait.setImageURI("file://" + files.get(0).getAbsolutePath());
            // Shown before the upload call so the spinner covers the whole request;
            // resultOfUploadHeadPortrait hides it on both success and failure.
            progressBar.show();
            if (files.size() > 0) {
                mPresenter.uploadHeadPortrait(files.get(0));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void resultOfUploadHeadPortrait(final AccountInfoUploadHeadPortraitResponseEntity entity, final String message) {
        // The presenter calls this from its network listener, so views and Toasts are touched only
        // inside this Runnable, which runs on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.hide();
                // A null entity means the request failed, and message holds the reason. When the
                // response was parsed, the presenter passes a null message and the reply says why.
                if (entity == null) {
                    Toast.makeText(AccountInformationActivity.this, message, Toast.LENGTH_SHORT).show();
                } else {
                    // A reply counts as successful only when error_code is exactly "success"; then
                    // the URL and time are saved so the next onCreate builds the new URI, and the
                    // selection is cleared so the picker starts empty.
                    if (entity.getError_code().equals("success")) {
                        MySharedPreferencesUtils.newInstance().putStringValue("head_pic", entity.getPic_url());
                        MySharedPreferencesUtils.newInstance().putStringValue("pic_time", entity.getPic_time());
                        imagePath.clear();
                    } else {
                        // On a server-side rejection the local preview stays on screen and the
                        // stored picture is left unchanged.
                        Toast.makeText(AccountInformationActivity.this, entity.getError_msg(), Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is the up arrow enabled in initialization(); it closes this screen, and
        // the event is still passed to super, whose result is returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);

    }
}
