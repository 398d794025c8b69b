/*
 * Sends a suggestion in one or two requests. send checks the text and shows a dialog the user
 * cannot cancel. With no pictures it calls saveContent with a null file list; otherwise it calls
 * saveFile, and resultOfSaveFile joins the returned tag ids and then calls saveContent.
 * resultOfSaveContent closes the dialog and finishes on success. imagePaths is the single list
 * behind the picture grid, changed by the picker result and by delete.
 */
package com.prirolor.greenFinger.suggest;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huantansheng.easyphotos.EasyPhotos;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.BaseActivity;
import com.prirolor.greenFinger.engine.GlideEngine;
import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.image.ImagePagerActivity;
import com.prirolor.greenFinger.listener.CommonListener;
import com.prirolor.greenFinger.suggest.entity.SuggestUploadImagesResponseEntity;

import java.io.File;
import java.util.ArrayList;

/**
 * 意见反馈: a text and up to three pictures. The pictures are uploaded first; their tag ids then go
 * with the text to the report endpoint as a suggestion. An empty text is refused.
 */
public class SuggestActivity extends BaseActivity implements SuggestTaskContract.ViewInterface, CommonListener.onSuggestClickListener {

    /**
     * onActivityResult reads the album result only under this code.
     */
    private static final int REQUEST_ALBUM = 101;
    /**
     * This is both the grid's column count and the cap on pictures.
     */
    private static final int IMAGE_COUNT = 3;

    private SuggestTaskContract.PresenterInterface presenterInterface;
    private EditText content;
    /**
     * The adapter holds this same list, so every change is followed by notifyDataSetChanged.
     */
    private final ArrayList<String> imagePaths = new ArrayList<>();
    private SuggestImageAdapter adapter;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest);
        initialization();
    }

    @Override
    protected void initialization() {
        // Nothing here keeps the constructed presenter; presenterInterface is set only through
        // setPresenter, and send and onDestroy depend on that callback having run.
        new SuggestTaskPresenter(this);

        Toolbar toolbar = findViewById(R.id.custom_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.suggest_title);
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.wait));
        // The user cannot dismiss the dialog, so it stays up until a result callback or onDestroy
        // closes it.
        progressDialog.setCancelable(false);

        content = findViewById(R.id.suggest_content);
        RecyclerView images = findViewById(R.id.suggest_images);
        images.setLayoutManager(new GridLayoutManager(this, IMAGE_COUNT));
        images.setAdapter(adapter = new SuggestImageAdapter(imagePaths, this));

        findViewById(R.id.suggest_send).setOnClickListener(v -> send());
    }

    private void send() {
        // The text is trimmed first, so text made only of spaces is refused like an empty one.
        String text = content.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(this, R.string.suggest_text_null, Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();
        if (imagePaths.isEmpty()) {
            // With no pictures the upload step is skipped and the file list is null.
            presenterInterface.saveContent(text, null);
        } else {
            ArrayList<File> files = new ArrayList<>();
            for (String path : imagePaths) {
                files.add(new File(path));
            }
            // The files are made from the picked paths as they are, with no scaling here.
            presenterInterface.saveFile(files);
        }
    }

    @Override
    public void resultOfSaveFile(SuggestUploadImagesResponseEntity responseJson, String errorMessage) {
        // This touches views and the dialog, so the work is posted to the UI thread.
        runOnUiThread(() -> {
            if (responseJson == null) {
                progressDialog.dismiss();
                Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
            } else if (!"success".equals(responseJson.getError_code())) {
                progressDialog.dismiss();
                Toast.makeText(this, responseJson.getError_msg(), Toast.LENGTH_SHORT).show();
            } else {
                // The tag ids in upload order, joined by "||".
                StringBuilder fileList = new StringBuilder();
                // For example, tag ids 12 and 7 give "12||7". A null list gives "", so content is
                // still sent.
                if (responseJson.getList() != null) {
                    for (SuggestUploadImagesResponseEntity.ImageBean image : responseJson.getList()) {
                        if (fileList.length() > 0) {
                            fileList.append("||");
                        }
                        fileList.append(image.getTag_id());
                    }
                }
                // The text is read again from the field, and the dialog stays up until
                // resultOfSaveContent.
                presenterInterface.saveContent(content.getText().toString().trim(), fileList.toString());
            }
        });
    }

    @Override
    public void resultOfSaveContent(BaseResponseEntity responseJson, String errorMessage) {
        runOnUiThread(() -> {
            // The dialog closes on every outcome, and only success finishes the screen.
            progressDialog.dismiss();
            if (responseJson == null) {
                Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
            } else if ("success".equals(responseJson.getError_code())) {
                Toast.makeText(this, R.string.suggest_success, Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(this, responseJson.getError_msg(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void setPresenter(SuggestTaskContract.PresenterInterface presenterInterface) {
        this.presenterInterface = presenterInterface;
    }

    @Override
    public void onAddClickListener() {
        // The album allows only the remaining room: with 1 picture already chosen, it offers 2.
        EasyPhotos.createAlbum(this, false, GlideEngine.getInstance())
                .setGif(false)
                .setCount(IMAGE_COUNT - imagePaths.size())
                .start(REQUEST_ALBUM);
    }

    @Override
    public void onDeleteClickListener(int position) {
        // The index is passed to remove(int), so the picture at that position is removed.
        imagePaths.remove(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onImageClickListener(int position) {
        ImagePagerActivity.showFiles(this, imagePaths, position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ALBUM && resultCode == RESULT_OK && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra(EasyPhotos.RESULT_PATHS);
            if (paths != null) {
                for (String path : paths) {
                    // Paths beyond the cap are dropped, even if the album returns more than the
                    // room left.
                    if (imagePaths.size() < IMAGE_COUNT) {
                        imagePaths.add(path);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed if still showing, so it does not outlive the activity's window.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The presenter gets its onDestroy here, before the activity's own teardown.
        presenterInterface.onDestroy();
        super.onDestroy();
    }
}
