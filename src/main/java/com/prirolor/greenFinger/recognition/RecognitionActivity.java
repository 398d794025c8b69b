/*
 * Shows a photo while it is identified, starts one of two recognition paths through the presenter
 * and lists the outcome. The image path comes from the launching intent. A WebView in the layout
 * supplies the user-agent string that the first three requests of the external path carry. The
 * list starts with one waiting row. On the final callback or on any error, the spinner stops and
 * the list is replaced, on the UI thread, by the matches or by a single error row. On the external
 * path each success callback starts the next request, so the steps run one after another.
 */
package com.prirolor.greenFinger.recognition;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.BaseActivity;
import com.prirolor.greenFinger.listener.CommonListener;
import com.prirolor.greenFinger.login.LoginActivity;
import com.prirolor.greenFinger.publish.normal.PublishActivity;
import com.prirolor.greenFinger.recognition.detail.RecognitionResultActivity;
import com.prirolor.greenFinger.recognition.entity.BaiDuJson;
import com.prirolor.greenFinger.recognition.entity.ErrorEntity;
import com.prirolor.greenFinger.recognition.entity.RecognitionInfo;
import com.prirolor.greenFinger.recognition.entity.RecognitionResult;
import com.prirolor.greenFinger.recognition.entity.WaitEntity;
import com.prirolor.greenFinger.recognition.takePhoto.ActivityNewTakeFlower;
import com.prirolor.greenFinger.utils.Constants;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;

import java.io.File;
import java.util.ArrayList;

public class RecognitionActivity extends BaseActivity implements RecognitionC.IView, View.OnClickListener, CommonListener.onRecognitionResultClickListener {
    private RecognitionP recognitionP;
    private ImageView anim;
    private String imagePath;
    private String userAgent;
    private String shituvs;
    /**
     * Shared with adapterRecognition and holds one WaitEntity, one ErrorEntity or the matches.
     * Every change here is made on the UI thread and followed by notifyDataSetChanged.
     */
    private ArrayList<Object> list = new ArrayList<>();
    private AdapterRecognition adapterRecognition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recognition);
        recognitionP = new RecognitionP(this);
        imagePath = getIntent().getStringExtra("imagePath");
        WebView webView = findViewById(R.id.webView);
        // The WebView is only read for the device's browser user-agent string.
        userAgent = webView.getSettings().getUserAgentString();
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.camera).setOnClickListener(this);
        findViewById(R.id.help).setOnClickListener(this);
        ((SimpleDraweeView) findViewById(R.id.image)).setImageURI("file://" + imagePath);
        anim = findViewById(R.id.anim);
        final Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.recognition_anim);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        anim.startAnimation(operatingAnim);
        // One WaitEntity makes the adapter show its waiting row until a result or an error
        // replaces it.
        list.add(new WaitEntity());
        adapterRecognition = new AdapterRecognition(this, list);
        RecyclerView recyclerView = findViewById(R.id.result_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapterRecognition);

        initialization();
    }

    @Override
    protected void initialization() {
        // A stored "key_id_type" of 1 selects the four-step external path that begins with
        // getBaiDuHttp. Any other value sends the photo straight to the app server through
        // recognitionByUs.
        if (1 == MySharedPreferencesUtils.newInstance().getIntValue("key_id_type")) {
            recognitionP.getBaiDuHttp(userAgent);
        } else {
            recognitionP.recognitionByUs(new File(imagePath));
        }
    }

    @Override
    public void showWaitView(boolean isShow) {

    }

    @Override
    public void onError() {
        // The list and adapter are changed inside runOnUiThread, so this works whatever thread the
        // presenter calls it from. The first notify after clear drops the old rows before the
        // error row is added.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                anim.clearAnimation();
                anim.setVisibility(View.GONE);
                list.clear();
                adapterRecognition.notifyDataSetChanged();
                list.add(new ErrorEntity());
                adapterRecognition.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void getBaiDuHttpSuccess(String result) {
        // Kept because the third step, uploadInfoToBaiDu, needs this token together with the
        // values returned by the image upload.
        shituvs = result;
        recognitionP.uploadImgToBaiDu(userAgent, new File(imagePath));
    }

    @Override
    public void uploadImgToBaiDuSuccess(BaiDuJson baiDuJson) {
        // The url, query sign and simid from the upload response, plus the saved shituvs, make up
        // the query of the third request.
        recognitionP.uploadInfoToBaiDu(userAgent, baiDuJson.getUrl(), baiDuJson.getQuerySign(), baiDuJson.getSimid(), shituvs);
    }

    @Override
    public void uploadInfoToBaiDuSuccess(String result) {
        // The page text returned by the third request goes with the photo to the app server, which
        // turns it into the match list.
        recognitionP.recognitionByBaiDu(result, new File(imagePath));
    }

    @Override
    public void recognitionByBaiDuSuccess(final RecognitionResult recognitionResult) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                anim.clearAnimation();
                anim.setVisibility(View.GONE);
                list.clear();
                adapterRecognition.notifyDataSetChanged();
                // A null match list and an empty one both leave a single error row in place of the
                // results.
                if (recognitionResult.getList() == null) {
                    list.add(new ErrorEntity());
                    adapterRecognition.notifyDataSetChanged();
                } else if (recognitionResult.getList().size() == 0) {
                    list.add(new ErrorEntity());
                    adapterRecognition.notifyDataSetChanged();
                } else {
                    list.addAll(recognitionResult.getList());
                    adapterRecognition.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void recognitionByUsSuccess(final RecognitionResult recognitionResult) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                anim.clearAnimation();
                anim.setVisibility(View.GONE);
                list.clear();
                adapterRecognition.notifyDataSetChanged();
                // A null list and an empty list both show the error row here, so the adapter is
                // never left with no rows at all.
                if (recognitionResult.getList() == null || recognitionResult.getList().size() == 0) {
                    list.add(new ErrorEntity());
                } else {
                    list.addAll(recognitionResult.getList());
                }
                adapterRecognition.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
            // Opens a new capture screen and finishes this one, so going back does not return to
            // the old result.
            case R.id.camera:
                intent = new Intent(this, ActivityNewTakeFlower.class);
                startActivity(intent);
                finish();
                break;
            case R.id.help:
                // Help needs a signed-in user. Without a stored user_id it opens login; otherwise
                // it opens the publish screen in HELP mode with this photo as its only image.
                String userId = MySharedPreferencesUtils.newInstance().getStringValue("user_id");
                if (TextUtils.isEmpty(userId)) {
                    intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    ArrayList<String> imgs = new ArrayList<>();
                    imgs.add(imagePath);
                    intent = new Intent(this, PublishActivity.class);
                    intent.putExtra("type", Constants.HELP);
                    intent.putExtra("imagePaths", imgs);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the presenter's view reference makes a request that is still running drop its
        // result instead of updating a finished activity.
        if (recognitionP != null) {
            recognitionP.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onFlowerClick(RecognitionInfo info) {
        // Passes the chosen match and the same photo path on, so the detail screen can show both.
        Intent intent = new Intent(this, RecognitionResultActivity.class);
        intent.putExtra("result", info);
        intent.putExtra("imagePath", imagePath);
        startActivity(intent);
    }
}
