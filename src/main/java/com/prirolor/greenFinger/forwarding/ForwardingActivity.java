package com.prirolor.greenFinger.forwarding;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.BaseActivity;
import com.prirolor.greenFinger.entity.BaseUserInfoEntity;
import com.prirolor.greenFinger.entity.PublishListItem;
import com.prirolor.greenFinger.entity.SpanEntity;
import com.prirolor.greenFinger.main.homepage.list.eneity.FileEntity;
import com.prirolor.greenFinger.publish.normal.entity.PublishSaveContentResponse;
import com.prirolor.greenFinger.utils.Constants;
import com.prirolor.greenFinger.utils.HandleTextSpan;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Forwards the post handed in as "publishListItem" with the user's own words. A forward of a
 * forward quotes the first original. The new post is posted on EventBus so the feed shows it.
 */
public class ForwardingActivity extends BaseActivity implements ForwardingTaskContract.ViewInterface {
    private ForwardingTaskContract.PresenterInterface presenterInterface;
    private PublishListItem publishListItem;
    private EditText forwardContent;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forwarding);
        initialization();
    }

    @Override
    protected void initialization() {
        new ForwardingTaskPresenter(this);
        publishListItem = (PublishListItem) getIntent().getSerializableExtra("publishListItem");

        Toolbar toolbar = findViewById(R.id.custom_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.forwarding_title);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.wait));
        progressDialog.setCancelable(false);

        forwardContent = findViewById(R.id.forward_content);

        // The quoted post: the original of a forward, else the post itself.
        BaseUserInfoEntity user = publishListItem.getUser();
        String content = publishListItem.getContent();
        List<FileEntity> files = publishListItem.getFile_list();
        if (publishListItem.getType() == Constants.FORWARDING && publishListItem.getOg_info() != null) {
            user = publishListItem.getOg_info().getUser();
            content = publishListItem.getOg_info().getContent();
            files = publishListItem.getOg_info().getFile_list();
        }
        ((TextView) findViewById(R.id.og_user)).setText(user == null ? "" : "@" + user.getUser_name());
        SpanEntity spanEntity = HandleTextSpan.newInstance().formatNormalContent(content == null ? "" : content);
        ((TextView) findViewById(R.id.og_content)).setText(spanEntity.getContent());
        SimpleDraweeView ogImage = findViewById(R.id.og_image);
        if (files != null && !files.isEmpty()) {
            ogImage.setImageURI(files.get(0).getThumb_url());
        } else {
            ogImage.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_publish, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_save) {
            progressDialog.show();
            presenterInterface.forward(publishListItem.getId(), forwardContent.getText().toString());
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setPresenter(ForwardingTaskContract.PresenterInterface presenterInterface) {
        this.presenterInterface = presenterInterface;
    }

    @Override
    public void resultOfForward(PublishSaveContentResponse responseEntity, String errorMessage) {
        runOnUiThread(() -> {
            progressDialog.dismiss();
            if (responseEntity == null) {
                Toast.makeText(ForwardingActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            } else if ("success".equals(responseEntity.getError_code())) {
                Toast.makeText(ForwardingActivity.this, R.string.forwarding_success, Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(responseEntity.getInfo());
                finish();
            } else {
                Toast.makeText(ForwardingActivity.this, responseEntity.getError_msg(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
