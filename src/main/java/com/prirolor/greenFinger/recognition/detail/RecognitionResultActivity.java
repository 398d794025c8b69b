/*
 * Shows the result of a plant recognition. It reads the RecognitionInfo and a local image path
 * from the launching Intent, shows the info as the list header, then asks the presenter for
 * recommended diaries and articles. The IView callback requestRecommendSuccess appends the
 * returned rows to the shared list and refreshes AdapterResult on the UI thread. Taps inside the
 * list come back through the onRecognitionDetailClickListener methods and open other screens. The
 * share menu item draws share_root into a bitmap, saves it as a JPEG in the external cache and
 * passes the path to ShareUtils.
 */
package com.prirolor.greenFinger.recognition.detail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.BaseActivity;
import com.prirolor.greenFinger.entity.BaseUserInfoEntity;
import com.prirolor.greenFinger.entity.SpanInfo;
import com.prirolor.greenFinger.listener.CommonListener;
import com.prirolor.greenFinger.main.discovery.publish.HotTopicPublishListActivity;
import com.prirolor.greenFinger.personal.PersonalActivity;
import com.prirolor.greenFinger.recognition.entity.RecognitionInfo;
import com.prirolor.greenFinger.utils.Constants;
import com.prirolor.greenFinger.utils.DBUtils;
import com.prirolor.greenFinger.utils.ScreenTools;
import com.prirolor.greenFinger.utils.UIBus;
import com.prirolor.greenFinger.utils.share.ShareUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;

public class RecognitionResultActivity extends BaseActivity implements RecognitionResultC.IView, CommonListener.onRecognitionDetailClickListener {

    private RecognitionResultC.IPresenter iPresenter;
    private AdapterResult adapterResult;
    /**
     * Shared with AdapterResult; element 0 is the recognition header, and later rows are appended
     * behind it.
     */
    private ArrayList<Object> objects = new ArrayList<>();
    private RelativeLayout share_root;
    private RecognitionInfo info;
    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recognition_result);
        // The "result" extra must be present: initialization and getData use info without a null
        // check.
        info = (RecognitionInfo) getIntent().getSerializableExtra("result");
        imagePath = getIntent().getStringExtra("imagePath");
        // Called only after the extras are read, because initialization depends on info and
        // imagePath.
        initialization();
    }

    @Override
    protected void initialization() {
        iPresenter = new RecognitionResultP(this);

        Toolbar toolbar = findViewById(R.id.custom_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.recognition_title);
        }

        // Added first, so the header stays at position 0.
        objects.add(info);
        RecyclerView recyclerView = findViewById(R.id.flower_info);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Kept in a field so the success callback can notify it.
        recyclerView.setAdapter(adapterResult = new AdapterResult(objects, this));

        // share_root is the view that createBitmap draws into the shared image.
        share_root = findViewById(R.id.share_root);

        ((SimpleDraweeView) findViewById(R.id.image)).setImageURI("file://" + imagePath);
        ((TextView) findViewById(R.id.name)).setText(info.getName());

        // Runs after the adapter is attached, so a reply always finds adapterResult set.
        getData();
    }

    private void getData() {
        if (iPresenter != null) {
            // Asks for the recognized name with articleNum 5, growingNum 5 and picNum 3, in the
            // order of the IPresenter signature.
            iPresenter.requestRecommend(info.getName(), 5, 5, 3);
        }
    }

    @Override
    public void requestRecommendSuccess(final EntityResponseRecognitionResult entityResponseRecognitionResult) {
        // The list and adapter are changed on the UI thread, because this callback may arrive from
        // the network thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Diaries become one EntityCommend row, added only when the list has entries.
                if (entityResponseRecognitionResult.getUser_list() != null && entityResponseRecognitionResult.getUser_list().size() > 0) {
                    EntityCommend entityCommend = new EntityCommend();
                    entityCommend.setDiaryArrayList(entityResponseRecognitionResult.getUser_list());
                    objects.add(entityCommend);
                }
                // The title row is added only together with articles, so it never appears alone.
                // For example, with three diaries and two articles the list becomes [info,
                // commend, title, a1, a2].
                if (entityResponseRecognitionResult.getArticle_list() != null && entityResponseRecognitionResult.getArticle_list().size() > 0) {
                    objects.add(new EntityKnowledgeTitle());
                    objects.addAll(entityResponseRecognitionResult.getArticle_list());
                }
                // Full refresh, since rows were appended after the header.
                adapterResult.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onError() {

    }

    @Override
    public void showWaitView(boolean isShow) {

    }

    @Override
    public void onSpanClickListener(String spanId) {
        // Looks up the span record that AdapterResult stored when it bound the header. Type 0
        // opens a personal page; any other type opens the topic publish list with the span's text
        // and id.
        SpanInfo spanInfo = DBUtils.newInstance().getSpanLinkInfo(spanId);
        if (spanInfo.getType() == 0) {
            Intent intent = new Intent(this, PersonalActivity.class);
            intent.putExtra("userId", spanId);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, HotTopicPublishListActivity.class);
            intent.putExtra("type", Constants.TYPE_TOPIC);
            intent.putExtra("topic", spanInfo.getString());
            intent.putExtra("tid", spanInfo.getId());
            startActivity(intent);
        }
    }

    @Override
    public void onDiaryClickListener(String uid, String fid, String watermarkType) {
        // Opens the flower page for the tapped diary through UIBus.
        UIBus.startFlowerCenter(this, uid, fid, watermarkType);
    }

    @Override
    public void onPersonalClickListener(String userId, BaseUserInfoEntity bean) {
        // bean is null when the call comes from AdapterDiary; UIBus receives it as given.
        UIBus.startPersonal(this, userId, bean);
    }

    @Override
    public void onKnowledgeClick(String id) {
        // Opens the article detail page for the tapped PublishListItem id.
        UIBus.startKnowledgeDetail(this, id);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen; share builds and shares a screenshot. Every case still falls
        // through to the super call.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_share:
                share();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Cleared first because this runs each time the menu is prepared; otherwise the inflated
        // items would pile up.
        menu.clear();
        getMenuInflater().inflate(R.menu.recognition_menu, menu);
        return super.onPrepareOptionsMenu(menu);
    }

    private void share() {
        // createBitmap returns null if any step fails, and ShareUtils receives that value as it
        // is.
        String filePath = createBitmap();
        new ShareUtils(this).showPopupWindow(Constants.SHARE_PIC, null, null, null, filePath, null);
    }

    private String createBitmap() {
        String filePath = null;
        Bitmap bitmap;
        try {
            // The bitmap has full screen size at 4 bytes per pixel, for example 1080 × 1920 × 4 =
            // 8,294,400 bytes. share_root draws from the top-left corner.
            bitmap = Bitmap.createBitmap(ScreenTools.instance(this).getScreenWidth(),
                    ScreenTools.instance(this).getScreenHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            share_root.draw(canvas);
            // The name comes from the current time in milliseconds, so each share writes a new
            // file in the external cache.
            filePath = getExternalCacheDir() + File.separator + Calendar.getInstance().getTimeInMillis() + ".jpg";
            File file = new File(filePath);
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            // JPEG at quality 100; closing the stream flushes the buffered bytes to the file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.close();
            // Frees the pixel memory once the file is written.
            bitmap.recycle();
        } catch (Exception e) {
            // Any failure, in allocation, drawing or file output, is reported as a null path.
            filePath = null;
        }

        return filePath;
    }
}
