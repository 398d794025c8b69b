package com.prirolor.greenFinger.recognition.takePhoto;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.huantansheng.easyphotos.EasyPhotos;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.BaseActivity;
import com.prirolor.greenFinger.engine.GlideEngine;
import com.prirolor.greenFinger.flower_compare.FlowerCompareSelectImageActivity;
import com.prirolor.greenFinger.recognition.RecognitionActivity;

import java.util.ArrayList;

/**
 * Stand-in for the camera screen: a camera is a device, so the picture of the plant is a file the
 * user picks (EasyPhotos album). The picked picture goes to the recognition under "imagePath". The
 * screen also opens the comparison of one's own plants over time.
 */
public class ActivityNewTakeFlower extends BaseActivity {

    private static final int REQUEST_PICTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_take_flower);
        initialization();
    }

    @Override
    protected void initialization() {
        setSupportActionBar((Toolbar) findViewById(R.id.custom_toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.take_flower_title);
        }
        findViewById(R.id.take_photo).setOnClickListener(v ->
                EasyPhotos.createAlbum(this, true, GlideEngine.getInstance())
                        .setFileProviderAuthority("com.prirolor.greenFinger.fileprovider")
                        .setGif(false)
                        .setCount(1)
                        .start(REQUEST_PICTURE));
        findViewById(R.id.compare).setOnClickListener(v -> {
            Intent intent = new Intent(this, FlowerCompareSelectImageActivity.class);
            intent.putExtra("fromMyself", true);
            startActivity(intent);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICTURE && resultCode == RESULT_OK && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra(EasyPhotos.RESULT_PATHS);
            if (paths != null && !paths.isEmpty()) {
                Intent intent = new Intent(this, RecognitionActivity.class);
                intent.putExtra("imagePath", paths.get(0));
                startActivity(intent);
                finish();
            }
        }
    }
}
