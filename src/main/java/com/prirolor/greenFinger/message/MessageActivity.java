/*
 * Message screen with a toolbar, a pull-to-refresh list backed by MessageRecyclerViewAdapter, and
 * handlers for taps on items, spans, users and unread counters. initialization creates the
 * presenter first, which registers itself through setPresenter. It then wires up the views, asks
 * the presenter to clear the message count and starts a refresh. Refresh and load-more both call
 * getMessage. The isRefresh flag, set before each call, tells resultOfGetMessage whether to empty
 * the shared messageResponseEntity before adding the new page. Counter taps zero the local count,
 * report it as read and open the matching list screen.
 */
package com.prirolor.greenFinger.message;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.BaseActivity;
import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.entity.SpanInfo;
import com.prirolor.greenFinger.listener.CommonListener;
import com.prirolor.greenFinger.main.discovery.publish.HotTopicPublishListActivity;
import com.prirolor.greenFinger.main.homepage.detail.knowledge.KnowledgeDetailActivity;
import com.prirolor.greenFinger.main.homepage.detail.publish.HomepageDetailActivity;
import com.prirolor.greenFinger.message.entity.MessageResponseEntity;
import com.prirolor.greenFinger.message.fans.NewFollowersActivity;
import com.prirolor.greenFinger.message.like.NewLikeListActivity;
import com.prirolor.greenFinger.message.notification.NotificationListActivity;
import com.prirolor.greenFinger.personal.PersonalActivity;
import com.prirolor.greenFinger.utils.Constants;
import com.prirolor.greenFinger.utils.DBUtils;

public class MessageActivity extends BaseActivity implements MessageTaskContract.ViewInterface, SwipeRefreshLayout.OnRefreshListener,
        CommonListener.onMessageViewClickListener {

    private RecyclerView message_recycler_view;

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * The adapter is built over this same object, and the object is only changed in place, never
     * replaced, so notifyDataSetChanged is enough to show new data.
     */
    private MessageResponseEntity messageResponseEntity = new MessageResponseEntity();
    private MessageRecyclerViewAdapter adapter;

    private MessageTaskContract.PresenterInterface presenterInterface;

    /**
     * true means the next result replaces the list, false means it is appended. Only the most
     * recent request's mode is remembered.
     */
    private boolean isRefresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initialization();
    }

    @Override
    protected void initialization() {

        // The presenter registers itself through setPresenter
        new MessageTaskPresenter(this);

        // 顶部标题
        Toolbar toolbar = findViewById(R.id.custom_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is non-null here because a Toolbar was just installed as the action
        // bar.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.message_title);

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.YELLOW, Color.BLUE, Color.GREEN);
        swipeRefreshLayout.setOnRefreshListener(this);

        message_recycler_view = findViewById(R.id.message_recycler_view);
        message_recycler_view.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        adapter = new MessageRecyclerViewAdapter(this, messageResponseEntity, this);
        message_recycler_view.setAdapter(adapter);

        // presenterInterface is non-null only because the MessageTaskPresenter constructor above
        // called setPresenter. Any use of the presenter before that construction would throw
        // NullPointerException.
        presenterInterface.clearMessageCount();
        refresh();
    }

    private void refresh() {
        swipeRefreshLayout.setRefreshing(true);
        isRefresh = true;
        // Two null arguments ask for the newest messages with no cursor.
        presenterInterface.getMessage(null, null);
    }

    private void upload() {
        swipeRefreshLayout.setRefreshing(true);
        isRefresh = false;
        // Uses the id of the last loaded message as the cursor, for example the id at index 19
        // when 20 messages are shown. The list must hold at least one item, or this throws.
        presenterInterface.getMessage(messageResponseEntity.getList().get(messageResponseEntity.getList().size() - 1).getId(), null);
    }

    @Override
    public void setPresenter(MessageTaskContract.PresenterInterface presenter) {
        this.presenterInterface = presenter;
    }

    @Override
    public void resultOfClearMessageCount(BaseResponseEntity responseEntity, String error_message) {

    }

    @Override
    public void resultOfGetMessage(final MessageResponseEntity responseEntity, final String error_message) {
        // The result may arrive on a background thread, so all changes to the shared entity and
        // the views are posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Clearing happens before the success check, so a failed refresh leaves the list
                // empty.
                if (isRefresh && null != messageResponseEntity.getList()) {
                    messageResponseEntity.getList().clear();
                }

                if (null != responseEntity && "success".equals(responseEntity.getError_code())) {

                    if (null != responseEntity.getNotice_count()) {
                        messageResponseEntity.setNotice_count(responseEntity.getNotice_count());
                    }

                    if (null != responseEntity.getList()) {

                        // An empty page marks that there is no more data to load, and any
                        // non-empty page resets that mark.
                        if (0 == responseEntity.getList().size()) {
                            adapter.setNoMoreDate(true);
                        } else {
                            adapter.setNoMoreDate(false);
                        }

                        // On the first page the entity adopts the response's list object. Later
                        // pages are appended to it.
                        if (null == messageResponseEntity.getList()) {
                            messageResponseEntity.setList(responseEntity.getList());
                        } else {
                            messageResponseEntity.getList().addAll(responseEntity.getList());
                        }
                    }
                }

                // Runs whether or not the request succeeded, so the spinner always stops.
                adapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void resultOfReadLike(BaseResponseEntity responseEntity, String error_message) {

    }

    @Override
    public void resultOfReadFans(BaseResponseEntity responseEntity, String error_message) {

    }

    @Override
    public void resultOfReadNotify(BaseResponseEntity responseEntity, String error_message) {

    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void onItemClickListener(MessageResponseEntity.ListBean listBean) {

        Intent intent;

        // type is a numeric string, and a non-numeric value throws NumberFormatException. Types 1,
        // 3, 5 and 7 open a detail screen, type 6 opens a text dialog, and any other type does
        // nothing.
        switch (Integer.valueOf(listBean.getType())) {

            case 1:
            case 3:
            case 5:
            case 7:
                // A forwarded feed opens the home detail screen with opt_id. Otherwise a knowledge
                // feed opens the knowledge detail screen, any other feed opens the home detail
                // screen, and both pass feed_id.
                if (Constants.FORWARDING == listBean.getFeed_type()) {
                    intent = new Intent(MessageActivity.this, HomepageDetailActivity.class);
                    intent.putExtra("id", listBean.getOpt_id());
                } else {
                    if (Constants.KNOWLEDGE == listBean.getFeed_type()) {
                        intent = new Intent(MessageActivity.this, KnowledgeDetailActivity.class);
                    } else {
                        intent = new Intent(MessageActivity.this, HomepageDetailActivity.class);
                    }
                    intent.putExtra("id", listBean.getFeed_id());
                }
                startActivity(intent);
                break;

            case 6: {

                // Shows the message content in a scrollable dialog
                ScrollView scrollView = new ScrollView(this);
                LinearLayout container = new LinearLayout(this);
                container.setOrientation(LinearLayout.VERTICAL);
                // These padding values are raw pixels, not density-independent units.
                container.setPadding(32, 32, 32, 32);

                TextView contentText = new TextView(this);
                // Adds 20 pixels to each line's height and then multiplies the spacing by 1.5.
                contentText.setLineSpacing(20, 1.5f);
                contentText.setText(listBean.getContent());
                container.addView(contentText);
                scrollView.addView(container);

                final AlertDialog alertDialog = new AlertDialog.Builder(this)
                        .setView(scrollView)
                        .setCancelable(true)
                        .create();
                alertDialog.show();

                // Tapping the text closes the dialog. Tapping outside also closes it because the
                // dialog is cancelable.
                contentText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });

                break;
            }
        }
    }

    @Override
    public void onSpanClickListener(String parameter) {
        // A span of type 0 is a user, and the span parameter itself is passed as the userId. Any
        // other type is handled as a topic, using the stored string and id.
        SpanInfo info = DBUtils.newInstance().getSpanLinkInfo(parameter);
        Intent intent;

        if (0 == info.getType()) {
            intent = new Intent(this, PersonalActivity.class);
            intent.putExtra("userId", parameter);
            startActivity(intent);
        } else {
            intent = new Intent(this, HotTopicPublishListActivity.class);
            intent.putExtra("type", Constants.TYPE_TOPIC);
            intent.putExtra("topic", info.getString());
            intent.putExtra("tid", info.getId());
            startActivity(intent);
        }
    }

    @Override
    public void onReplyClickListener() {
        Toast.makeText(this, "reply", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onUserClickListener(String userId) {
        Intent intent = new Intent(this, PersonalActivity.class);
        intent.putExtra("userId", userId);
        startActivity(intent);
    }

    @Override
    public void onLikeClickListener() {
        // The counter is zeroed and reported as read only after counts have loaded. The like list
        // opens either way.
        if (null != messageResponseEntity.getNotice_count()) {
            messageResponseEntity.getNotice_count().setLike_num("0");
            adapter.notifyDataSetChanged();
            presenterInterface.readLike();
        }

        Intent intent = new Intent(this, NewLikeListActivity.class);
        startActivity(intent);
    }

    @Override
    public void onNewFansClickListener() {
        // Same pattern as the like counter, applied to the new-follower count.
        if (null != messageResponseEntity.getNotice_count()) {
            messageResponseEntity.getNotice_count().setFans_num("0");
            adapter.notifyDataSetChanged();
            presenterInterface.readFans();
        }

        Intent intent = new Intent(this, NewFollowersActivity.class);
        startActivity(intent);
    }

    @Override
    public void onNotificationClickListener() {
        // Same pattern as the like counter, applied to the notification count.
        if (null != messageResponseEntity.getNotice_count()) {
            messageResponseEntity.getNotice_count().setNotify_num("0");
            adapter.notifyDataSetChanged();
            presenterInterface.readNotify();
        }

        Intent intent = new Intent(this, NotificationListActivity.class);
        startActivity(intent);
    }

    @Override
    public void onLoadMoreClickListener() {
        // Loading more relies on upload, which needs at least one message already loaded.
        upload();
    }
}
