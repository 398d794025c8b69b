/*
 * Shows one knowledge post and its replies in a RecyclerView, and lets a signed-in user like,
 * favorite, reply to, sort, page through, report and delete replies. onCreate asks the presenter
 * for the post, and each resultOf callback moves its work onto the UI thread with runOnUiThread. A
 * successful post load rebuilds a flat list in a fixed order: a header row, a like row, the reply
 * rows, then one trailing load-more or no-reply row. It then starts the like-status request and
 * the first reply-page request. Click handlers change icons and rows at once and send the matching
 * presenter call, and several result callbacks undo the change or reload on failure. Actions set
 * resultCode, which back() returns to the caller together with the post id.
 */
package com.prirolor.greenFinger.main.homepage.detail.knowledge;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.huantansheng.easyphotos.EasyPhotos;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.BaseActivity;
import com.prirolor.greenFinger.engine.GlideEngine;
import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.entity.BaseUserInfoEntity;
import com.prirolor.greenFinger.entity.InterestEntity;
import com.prirolor.greenFinger.entity.PublishListItem;
import com.prirolor.greenFinger.entity.SpanInfo;
import com.prirolor.greenFinger.image.ImageInfoEntity;
import com.prirolor.greenFinger.image.ImagePageEntity;
import com.prirolor.greenFinger.image.ImagePagerActivity;
import com.prirolor.greenFinger.listener.CommonListener;
import com.prirolor.greenFinger.main.MainActivity;
import com.prirolor.greenFinger.main.discovery.publish.HotTopicPublishListActivity;
import com.prirolor.greenFinger.main.homepage.detail.knowledge.entity.HeaderEntity;
import com.prirolor.greenFinger.main.homepage.detail.knowledge.entity.KnowledgeItemEntity;
import com.prirolor.greenFinger.main.homepage.detail.knowledge.entity.LikeEntity;
import com.prirolor.greenFinger.main.homepage.detail.knowledge.entity.LoadMoreEntity;
import com.prirolor.greenFinger.main.homepage.detail.knowledge.entity.NoReplyEntity;
import com.prirolor.greenFinger.main.homepage.detail.publish.entity.ReplyListItemEntity;
import com.prirolor.greenFinger.main.homepage.detail.publish.entity.ResponseFriendsEntity;
import com.prirolor.greenFinger.main.homepage.detail.publish.entity.ResponsePublishEntity;
import com.prirolor.greenFinger.main.homepage.detail.publish.entity.ResponseReplyListEntity;
import com.prirolor.greenFinger.main.homepage.detail.publish.entity.ResponseSendReplyEntity;
import com.prirolor.greenFinger.main.homepage.detail.publish.entity.ResponseStatusLikeEntity;
import com.prirolor.greenFinger.main.homepage.list.eneity.CmtEntity;
import com.prirolor.greenFinger.personal.PersonalActivity;
import com.prirolor.greenFinger.publish.normal.entity.AtAndTopicEntity;
import com.prirolor.greenFinger.report.UserReportActivity;
import com.prirolor.greenFinger.utils.Constants;
import com.prirolor.greenFinger.utils.DBUtils;
import com.prirolor.greenFinger.utils.HandleTextSpan;
import com.prirolor.greenFinger.utils.ImageUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.UIBus;

import java.io.File;
import java.util.ArrayList;

/**
 * Serves as the presenter's view and as the click, refresh, key and adapter-row listener, so user
 * actions and server results are all handled by this one instance.
 */
public class KnowledgeReplyDetailActivity extends BaseActivity implements KnowledgeContract.ViewInterface, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, CommonListener.onKnowledgeDetailClickListener, View.OnKeyListener {
    private KnowledgeContract.PresenterInterface mPresenterInterface;
    /**
     * The post being shown. It starts as the intent extra and is replaced by the server copy in
     * resultOfGetPublish. Its like, favorite and comment fields are then edited locally as the
     * user acts.
     */
    private PublishListItem mBean;
    private int position;
    private String id;
    private RelativeLayout collect;
    private ImageView collect_icon;
    private RelativeLayout reply;
    private ImageView reply_icon;
    private RelativeLayout like;
    private ImageView like_icon;
    private View cover;
    private LinearLayout bottom_function;
    private RelativeLayout reply_root;
    private PopupWindow replyImagePopupWindow;
    private EditText reply_content;
    private SimpleDraweeView add_reply_image_button;
    private SimpleDraweeView send;
    /**
     * Returned by back(). 0 equals RESULT_CANCELED. Actions that may change the post set it to
     * 0xFFFFFFFF, which as an int is -1, the value of RESULT_OK.
     */
    private int resultCode = 0x00000000;
    private LinearLayout no_data_root;
    private RelativeLayout publish_root;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private KnowledgeReplyRecyclerViewAdapter adapter;
    /**
     * The adapter is given this list in its constructor. Every change here edits the list in place
     * and is followed by notifyDataSetChanged; no new list is handed over.
     */
    private ArrayList<KnowledgeItemEntity> knowledgeItemEntityArrayList = new ArrayList<>();
    private AtAndTopicEntity atAndTopicEntity = null;
    /**
     * Picked reply image. The picker is started with setCount(1), and only index 0 is ever sent or
     * previewed.
     */
    private ArrayList<String> replyImagePath = new ArrayList<>();
    /**
     * processingData sets it to 2, just past the header and like rows, so a newly sent reply
     * appears first among the replies.
     */
    private int replyInsertIndex;//回复插入的index
    private ProgressDialog progressDialog;
    /**
     * Cleared when the post fails to load; each time it is followed by
     * supportInvalidateOptionsMenu so the toolbar menu is rebuilt.
     */
    private boolean showMenu = true;
    /**
     * True only for a reload started by onReplySortClick. It tells resultOfRequestReply to drop
     * the current reply rows before adding the new page, instead of appending to them.
     */
    private boolean isReplySort = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge_detail);
        // Defaults to -1 when the caller gave no index. The data extra may be replaced once the
        // server answers.
        position = getIntent().getIntExtra("index", -1);
        id = getIntent().getStringExtra("id");
        mBean = (PublishListItem) getIntent().getSerializableExtra("data");
        // initialization creates progressDialog and the presenter, so it must run before the show
        // and getPublish calls below.
        initialization();
        progressDialog.show();
        // The dialog stays up until resultOfGetPublish dismisses it.
        mPresenterInterface.getPublish(id);
    }

    @Override
    protected void initialization() {
        // The new object is not stored here. mPresenterInterface is assigned only through
        // setPresenter.
        new KnowledgePresenter(this);
        Toolbar toolbar = findViewById(R.id.custom_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.homepage_title_cmt);
        actionBar.setDisplayHomeAsUpEnabled(true);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.wait));
        // Not cancelable, so the user can't close it while the first load or a reply send is
        // running.
        progressDialog.setCancelable(false);
        no_data_root = findViewById(R.id.no_data_root);
        bottom_function = findViewById(R.id.bottom_function);
        collect = findViewById(R.id.collect);
        collect.setOnClickListener(this);
        collect_icon = findViewById(R.id.collect_icon);
        reply = findViewById(R.id.reply);
        reply.setOnClickListener(this);
        reply_icon = findViewById(R.id.reply_icon);
        like = findViewById(R.id.like);
        like.setOnClickListener(this);
        like_icon = findViewById(R.id.like_icon);
        reply_root = findViewById(R.id.reply_root);
        add_reply_image_button = findViewById(R.id.add_reply_image_button);
        add_reply_image_button.setImageResource(R.drawable.ic_add_image);
        add_reply_image_button.setOnClickListener(this);
        reply_content = findViewById(R.id.reply_content);
        reply_content.setOnClickListener(this);
        reply_content.setOnKeyListener(this);
        send = findViewById(R.id.send);
        send.setImageResource(R.drawable.ic_send);
        send.setOnClickListener(this);
        cover = findViewById(R.id.cover);
        cover.setOnClickListener(this);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.YELLOW, Color.BLUE, Color.GREEN);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The activity is passed twice: once as the context and once as the row listener whose
        // callbacks (reply, like, load more, sort, span and image taps) are implemented below.
        adapter = new KnowledgeReplyRecyclerViewAdapter(this, knowledgeItemEntityArrayList, this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Rebuilds the rows from mBean. It first sets the like and favorite icons, then clears the
     * list and refills it with exactly a header row and a like row. Reply rows are added
     * afterwards by resultOfRequestReply.
     */
    private void processingData() {
        if (mBean.isLiked()) {
            like_icon.setImageResource(R.drawable.ic_moment_like_light);
        } else {
            like_icon.setImageResource(R.drawable.ic_moment_like);
        }
        if (mBean.is_favored()) {
            collect_icon.setImageResource(R.drawable.ic_moment_collect_light);
        } else {
            collect_icon.setImageResource(R.drawable.ic_moment_collect);
        }

        // Each rebuild starts from an empty list, so old reply rows and the old trailing row are
        // dropped here.
        knowledgeItemEntityArrayList.clear();
        adapter.notifyDataSetChanged();

        HeaderEntity headerEntity = new HeaderEntity();
        headerEntity.setBaseUserInfoEntity(mBean.getUser());
        headerEntity.setAddTime(mBean.getAdd_time());
        headerEntity.setTitle(mBean.getTitle());
        KnowledgeItemEntity entity = new KnowledgeItemEntity();
        entity.setItemInfo(headerEntity);
        knowledgeItemEntityArrayList.add(entity);

        entity = new KnowledgeItemEntity();
        LikeEntity likeEntity = new LikeEntity();
        likeEntity.setLike_num(mBean.getLike_num());
        likeEntity.setLiked(mBean.isLiked());
        likeEntity.setCmt_num(mBean.getCmt_num());
        entity.setItemInfo(likeEntity);
        knowledgeItemEntityArrayList.add(entity);

        // Equals 2 here, because the reply rows start right after the header and like rows.
        replyInsertIndex = knowledgeItemEntityArrayList.size();
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        String w = MySharedPreferencesUtils.newInstance().getStringValue("user_id");
        switch (item.getItemId()) {
            // The toolbar up arrow takes the same path as the system back key.
            case android.R.id.home:
                back();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void back() {
        // When the inherited stack holds exactly one entry, MainActivity is started before
        // finishing. Otherwise the caller gets resultCode and the post id, for example -1 after a
        // like.
        if (stack.size() == 1) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent();
            intent.putExtra("id", id);
            setResult(resultCode, intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public void resultOfGetPublish(ResponsePublishEntity responsePublishEntity, final String error_message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On a swipe refresh the dialog was never shown, and dismiss then does nothing.
                progressDialog.dismiss();
                if (responsePublishEntity == null) {
                    swipeRefreshLayout.setRefreshing(false);
                    //没有文章详情数据，隐藏菜单
                    showMenu = false;
                    supportInvalidateOptionsMenu();
                    Toast.makeText(KnowledgeReplyDetailActivity.this, error_message, Toast.LENGTH_SHORT).show();

                } else {
                    if ("success".equals(responsePublishEntity.getError_code())) {
                        mBean = responsePublishEntity.getInfo();
                        processingData();
                        // Must come after processingData, because resultOfStatusLikeShow writes
                        // into the like row and drops the response if that row is missing.
                        mPresenterInterface.getStatusLikeShow(id);

                        isReplySort = false;
                        // A null cursor asks for the first page of 20 replies in the order saved
                        // under key_reply_sort. isReplySort is cleared because the list was just
                        // rebuilt with no replies in it.
                        mPresenterInterface.requestReply(id, null, "20", MySharedPreferencesUtils.newInstance().getStringValue("key_reply_sort"));
                    } else {
                        no_data_root.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setRefreshing(false);
                        if (publish_root != null) {
                            publish_root.setVisibility(View.GONE);
                        }
                        //没有文章详情数据，隐藏菜单
                        showMenu = false;
                        supportInvalidateOptionsMenu();
                    }
                }
            }
        });
    }

    @Override
    public void resultOfLike(BaseResponseEntity baseResponseEntity, String error_message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The like response itself is not read. The like status is fetched again, so the
                // like row follows the server whether or not the like succeeded.
                mPresenterInterface.getStatusLikeShow(id);
            }
        });
    }

    @Override
    public void resultOfRequestReply(final ResponseReplyListEntity responseReplyListEntity, String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                if (responseReplyListEntity != null) {
                    if (responseReplyListEntity.getError_code().equals("success")) {
                        if (responseReplyListEntity.getList() != null) {
                            if (responseReplyListEntity.getList().size() < Integer.valueOf("20")) {
                                adapter.setNoMoreDate(true);
                            } else {
                                adapter.setNoMoreDate(false);
                            }

                            // For a sort reload, every reply row is removed first. The header, the
                            // like row and the trailing row stay in place.
                            if (isReplySort) {
                                ArrayList<KnowledgeItemEntity> replyData = new ArrayList<>();
                                for (KnowledgeItemEntity knowledgeItemEntity : knowledgeItemEntityArrayList) {
                                    if (knowledgeItemEntity.getItemInfo() instanceof ReplyListItemEntity) {
                                        replyData.add(knowledgeItemEntity);
                                    }
                                }
                                knowledgeItemEntityArrayList.removeAll(replyData);
                                adapter.notifyDataSetChanged();
                            }

                            for (ReplyListItemEntity item : responseReplyListEntity.getList()) {
                                KnowledgeItemEntity entity = new KnowledgeItemEntity();
                                entity.setItemInfo(item);
                                // Each reply goes just before a trailing load-more row when there
                                // is one, so that row stays last. Otherwise the reply is appended.
                                if (knowledgeItemEntityArrayList.get(knowledgeItemEntityArrayList.size() - 1).getItemInfo() instanceof LoadMoreEntity) {
                                    knowledgeItemEntityArrayList.add(knowledgeItemEntityArrayList.size() - 1, entity);
                                } else {
                                    knowledgeItemEntityArrayList.add(entity);
                                }
                            }
                            // The last row after the merge decides the trailer. If it is a reply,
                            // a load-more row is added. If it is the like row, the post has no
                            // replies and a no-reply row is added. Example: [header, like] with 0
                            // replies ends as [header, like, no-reply].
                            if (knowledgeItemEntityArrayList.get(knowledgeItemEntityArrayList.size() - 1).getItemInfo() instanceof ReplyListItemEntity) {
                                LoadMoreEntity loadMoreEntity = new LoadMoreEntity();
                                KnowledgeItemEntity e = new KnowledgeItemEntity();
                                e.setItemInfo(loadMoreEntity);
                                knowledgeItemEntityArrayList.add(e);
                            } else if (knowledgeItemEntityArrayList.get(knowledgeItemEntityArrayList.size() - 1).getItemInfo() instanceof LikeEntity) {
                                NoReplyEntity noReplyEntity = new NoReplyEntity();
                                KnowledgeItemEntity e = new KnowledgeItemEntity();
                                e.setItemInfo(noReplyEntity);
                                knowledgeItemEntityArrayList.add(e);
                            }
                            adapter.notifyDataSetChanged();

                            supportInvalidateOptionsMenu();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void resultOfRequestFriends(ResponseFriendsEntity responseFriendsEntity, String errorMessage) {

    }

    @Override
    public void resultOfCommentsCreate(final ResponseSendReplyEntity responseSendReplyEntity, String error_message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                if (responseSendReplyEntity != null && responseSendReplyEntity.getError_code().equals("success")) {
                    resultCode = 0xFFFFFFFF;

                    //如果最后一个item是NoReplyEntity，说明列表没有回复，需要将其删除
                    if (knowledgeItemEntityArrayList.get(knowledgeItemEntityArrayList.size() - 1).getItemInfo() instanceof NoReplyEntity) {
                        knowledgeItemEntityArrayList.remove(knowledgeItemEntityArrayList.size() - 1);
                    }

                    atAndTopicEntity = null;
                    reply_content.setText("");
                    add_reply_image_button.setImageResource(R.drawable.ic_add_photo);
                    replyImagePath.clear();

                    // A missing or empty count is treated as 0 before adding one, so "" becomes
                    // "1". Integer.valueOf throws on any other non-numeric text.
                    if ("".equals(mBean.getCmt_num()) || mBean.getCmt_num() == null) {
                        mBean.setCmt_num("0");
                    }
                    mBean.setCmt_num(String.valueOf(Integer.valueOf(mBean.getCmt_num()) + 1));
                    int sum = 0;
                    CmtEntity cmtEntity = new CmtEntity();
                    BaseUserInfoEntity baseUserInfoEntity = new BaseUserInfoEntity();
                    baseUserInfoEntity.setUser_id(responseSendReplyEntity.getCmt_info().getUser().getUser_id());
                    baseUserInfoEntity.setUser_name(responseSendReplyEntity.getCmt_info().getUser().getUser_name());
                    cmtEntity.setUser(baseUserInfoEntity);
                    cmtEntity.setContent(responseSendReplyEntity.getCmt_info().getContent());
                    cmtEntity.setCmt_id(responseSendReplyEntity.getCmt_info().getCmt_id());
                    // Index 0 puts the new comment first in mBean's own comment list, matching its
                    // row at replyInsertIndex.
                    mBean.getCmt_list().add(0, cmtEntity);

                    KnowledgeItemEntity entity = new KnowledgeItemEntity();
                    entity.setItemInfo(responseSendReplyEntity.getCmt_info());
                    // Example: [header, like, no-reply] became [header, like] above. The reply
                    // goes in at index 2, and because no load-more row is last, one is appended,
                    // giving [header, like, reply, load-more].
                    if (knowledgeItemEntityArrayList.get(knowledgeItemEntityArrayList.size() - 1).getItemInfo() instanceof LoadMoreEntity) {
                        //直接插入
                        knowledgeItemEntityArrayList.add(replyInsertIndex, entity);
                        ++sum;
                    } else {
                        //列表无更多回复信息，插入并添加到载入更多
                        knowledgeItemEntityArrayList.add(replyInsertIndex, entity);
                        ++sum;
                        LoadMoreEntity loadMoreEntity = new LoadMoreEntity();
                        KnowledgeItemEntity e = new KnowledgeItemEntity();
                        e.setItemInfo(loadMoreEntity);
                        knowledgeItemEntityArrayList.add(e);
                    }

                    // sum is 1 here. The like row's own comment count is set to mBean's updated
                    // count.
                    for (KnowledgeItemEntity e : knowledgeItemEntityArrayList) {
                        if (e.getItemInfo() instanceof LikeEntity) {
                            ((LikeEntity) e.getItemInfo()).setCmt_num(mBean.getCmt_num());
                            break;
                        }
                    }

                    adapter.notifyDataSetChanged();
                    // Scrolls to the new reply at the top of the reply section.
                    recyclerView.scrollToPosition(replyInsertIndex);
                } else {
                    // A null response shows the request's error_message. Otherwise the server's
                    // error_msg is shown.
                    Toast.makeText(KnowledgeReplyDetailActivity.this, responseSendReplyEntity == null ? error_message : responseSendReplyEntity.getError_msg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void resultOfCommentLike(BaseResponseEntity baseResponseEntity, String error_message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    @Override
    public void resultOfFavoritesCreate(BaseResponseEntity baseResponseEntity, String error_message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // onClick already set the flag and icon to favored. On failure both go back to not
                // favored, and the error is shown; resultCode keeps the value onClick gave it.
                if (baseResponseEntity == null || !"success".equals(baseResponseEntity.getError_code())) {
                    mBean.setIs_favored(false);
                    collect_icon.setImageResource(R.drawable.ic_moment_collect);
                    Toast.makeText(KnowledgeReplyDetailActivity.this, baseResponseEntity == null ? error_message : baseResponseEntity.getError_msg(), Toast.LENGTH_SHORT).show();
                    return;
                }
                resultCode = 0xFFFFFFFF;
                supportInvalidateOptionsMenu();
                Toast.makeText(KnowledgeReplyDetailActivity.this, getResources().getString(R.string.home_favorites_create), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void resultOfFavoritesDestroy(BaseResponseEntity baseResponseEntity, String error_message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The same as resultOfFavoritesCreate in reverse: a failed removal restores the
                // favored flag and the lit icon.
                if (baseResponseEntity == null || !"success".equals(baseResponseEntity.getError_code())) {
                    mBean.setIs_favored(true);
                    collect_icon.setImageResource(R.drawable.ic_moment_collect_light);
                    Toast.makeText(KnowledgeReplyDetailActivity.this, baseResponseEntity == null ? error_message : baseResponseEntity.getError_msg(), Toast.LENGTH_SHORT).show();
                    return;
                }
                resultCode = 0xFFFFFFFF;
                supportInvalidateOptionsMenu();
                Toast.makeText(KnowledgeReplyDetailActivity.this, getResources().getString(R.string.home_favorites_destroy), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void resultOfCommentsDestroy(BaseResponseEntity baseResponseEntity, String error_message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On failure the post is reloaded so the removed row comes back.
                if (baseResponseEntity == null || !"success".equals(baseResponseEntity.getError_code())) {
                    Toast.makeText(KnowledgeReplyDetailActivity.this, baseResponseEntity == null ? error_message : baseResponseEntity.getError_msg(), Toast.LENGTH_SHORT).show();
                    mPresenterInterface.getPublish(id);
                    return;
                }
                // The count is decremented only on success. Integer.valueOf throws
                // NumberFormatException on an empty or non-numeric count.
                mBean.setCmt_num(String.valueOf(Integer.valueOf(mBean.getCmt_num()) - 1));
                // The like row keeps its own count string, which is lowered here separately from
                // mBean's count.
                for (KnowledgeItemEntity e : knowledgeItemEntityArrayList) {
                    if (e.getItemInfo() instanceof LikeEntity) {
                        ((LikeEntity) e.getItemInfo()).setCmt_num(String.valueOf(Integer.valueOf(((LikeEntity) e.getItemInfo()).getCmt_num()) - 1));
                        break;
                    }
                }

                //没有剩余回复时，将最后一项替换为NoReplyEntity
                if (!(knowledgeItemEntityArrayList.get(knowledgeItemEntityArrayList.size() - 2).getItemInfo() instanceof ReplyListItemEntity)) {
                    knowledgeItemEntityArrayList.remove(knowledgeItemEntityArrayList.size() - 1);
                    NoReplyEntity noReplyEntity = new NoReplyEntity();
                    KnowledgeItemEntity e = new KnowledgeItemEntity();
                    e.setItemInfo(noReplyEntity);
                    knowledgeItemEntityArrayList.add(e);
                }
                adapter.notifyDataSetChanged();

                resultCode = 0xFFFFFFFF;
                Toast.makeText(KnowledgeReplyDetailActivity.this, getResources().getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void resultOfStatusesShared(BaseResponseEntity responseEntity, String error_message) {

    }

    @Override
    public void resultOfStatusLikeShow(final ResponseStatusLikeEntity responseEntity, String error_message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (KnowledgeItemEntity e : knowledgeItemEntityArrayList) {
                    if (e.getItemInfo() instanceof LikeEntity) {
                        ((LikeEntity) e.getItemInfo()).setResponseStatusLikeEntity(responseEntity);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        });
    }

    @Override
    public void setPresenter(KnowledgeContract.PresenterInterface presenter) {
        mPresenterInterface = presenter;
    }

    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        mPresenterInterface.getPublish(id);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.collect:
                // Checks run in order: login (which starts the login screen), a loaded post, then
                // the block check. None of these early returns changes resultCode.
                if (isNologged()) {
                    return;
                }
                if (mBean == null) {
                    return;
                }
                if (mBean.getUser().isBlocked_me()) {
                    Toast.makeText(this, R.string.block_list_toast_msg, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The flag and icon change before the request. The favorites result callbacks
                // change them back on failure.
                resultCode = 0xFFFFFFFF;
                if (mBean.is_favored()) {
                    mBean.setIs_favored(false);
                    collect_icon.setImageResource(R.drawable.ic_moment_collect);
                    mPresenterInterface.favoritesDestroy(mBean.getId());
                } else {
                    mBean.setIs_favored(true);
                    collect_icon.setImageResource(R.drawable.ic_moment_collect_light);
                    mPresenterInterface.favoritesCreate(mBean.getId());
                }
                break;
            case R.id.reply:
                if (isNologged()) {
                    return;
                }
                replyClick();
                break;
            case R.id.like:
                if (isNologged()) {
                    return;
                }
                if (mBean == null) {
                    return;
                }
                if (mBean.getUser().isBlocked_me()) {
                    Toast.makeText(this, R.string.block_list_toast_msg, Toast.LENGTH_SHORT).show();
                    return;
                }
                resultCode = 0xFFFFFFFF;
                // The LikeEntity row exists only after processingData has run. Without it the
                // tap is ignored.
                LikeEntity entity = null;
                for (KnowledgeItemEntity e : knowledgeItemEntityArrayList) {
                    if (e.getItemInfo() instanceof LikeEntity) {
                        entity = (LikeEntity) e.getItemInfo();
                        break;
                    }
                }
                if (entity == null) {
                    return;
                }
                // Example: like_num "5" while liked becomes "4" and unliked. The new count goes to
                // the like row first and is then copied to mBean. parseInt throws on a non-numeric
                // count.
                if (mBean.isLiked()) {
                    mBean.setLiked(false);
                    like_icon.setImageResource(R.drawable.ic_moment_like);
                    entity.setLike_num(String.valueOf(Integer.parseInt(mBean.getLike_num()) - 1));
                    mPresenterInterface.like(mBean.getId(), false);
                } else {
                    mBean.setLiked(true);
                    like_icon.setImageResource(R.drawable.ic_moment_like_light);
                    entity.setLike_num(String.valueOf(Integer.parseInt(mBean.getLike_num()) + 1));
                    mPresenterInterface.like(mBean.getId(), true);
                    Toast.makeText(this, R.string.like, Toast.LENGTH_SHORT).show();
                }
                mBean.setLike_num(entity.getLike_num());
                adapter.notifyDataSetChanged();
                break;
            case R.id.add_reply_image_button:
                // With an image already picked, the tap opens the preview popup to view, change or
                // remove it. With none, it opens the picker.
                if (replyImagePath.size() > 0) {
                    showReplyImagePop();
                } else {
                    openImagesSelector();
                }
                resultCode = 0xFFFFFFFF;
                break;
            case R.id.reply_content:
                // Keeps the cursor out of the mention: a tap strictly inside it moves the cursor
                // to the mention's end. Example: a mention of length 5 at index 3 with a tap at 5
                // moves the cursor to 8. Taps at 3 or 8 stay where they are.
                if (atAndTopicEntity != null) {
                    int index = ((EditText) view).getSelectionStart();
                    int atIndex = reply_content.getText().toString().indexOf(atAndTopicEntity.getContent(), 0);
                    if (atIndex != -1 && index > atIndex && index < atIndex + atAndTopicEntity.getContent().length()) {
                        reply_content.setSelection(atIndex + atAndTopicEntity.getContent().length());
                    }
                }
                break;
            case R.id.send:
                sendReply();
                resultCode = 0xFFFFFFFF;
                break;
            // The cover is shown while the reply bar is open, and tapping it closes the bar.
            case R.id.cover:
                hideReply();
                break;
        }
    }

    /**
     * Returns true and starts the login screen when no user_id is stored. Callers return at once
     * on true.
     */
    private boolean isNologged() {
        String w = MySharedPreferencesUtils.newInstance().getStringValue("user_id");
        if (TextUtils.isEmpty(w)) {
            UIBus.startLoggin(this);
            return true;
        }
        return false;
    }

    /**
     * Swaps the bottom action bar for the reply bar, shows the cover, and focuses the draft with
     * the keyboard open. hideReply reverses each of these steps.
     */
    private void replyClick() {
        if (mBean.getUser().isBlocked_me()) {
            Toast.makeText(this, R.string.block_list_toast_msg, Toast.LENGTH_SHORT).show();
            return;
        }
        bottom_function.setVisibility(View.GONE);
        reply_root.setVisibility(View.VISIBLE);
        cover.setVisibility(View.VISIBLE);
        reply_content.requestFocus();
        showKeyboard();
    }

    private void hideReply() {
        bottom_function.setVisibility(View.VISIBLE);
        reply_root.setVisibility(View.GONE);
        cover.setVisibility(View.GONE);
        hideKeyboard();
    }

    private void sendReply() {
        // Status 0, 2 and 3 each block sending with a toast. Any other value, such as 1, goes
        // through default and continues.
        int identityStatus = MySharedPreferencesUtils.newInstance().getIntValue("key_identity_status", 0);
        switch (identityStatus) {
            default:
                break;
            case 0:
                Toast.makeText(this, R.string.identity_authentication_none, Toast.LENGTH_LONG).show();
                return;
            case 2:
                Toast.makeText(this, R.string.identity_authentication_commit_success, Toast.LENGTH_LONG).show();
                return;
            case 3:
                Toast.makeText(this, R.string.identity_authentication_fail, Toast.LENGTH_LONG).show();
                return;
        }
        String content = reply_content.getText().toString();
        // A draft that is empty or made only of space characters is dropped, and the reply bar
        // stays open.
        if (content == null || content.length() == 0 || content.replace(" ", "").length() == 0) {
            return;
        }
        hideReply();
        progressDialog.show();
        // If the mention text is still in the draft, every occurrence is replaced by the tag "[" +
        // id + ":" + text + "]", and the same tag is sent as at_id. If the user removed the
        // mention, it is forgotten and at_id stays "".
        String at_id = "";
        if (atAndTopicEntity != null) {
            if (content.contains(atAndTopicEntity.getContent())) {
                at_id = "[" + atAndTopicEntity.getId() + ":" + atAndTopicEntity.getContent() + "]";
                content = content.replace(atAndTopicEntity.getContent(), at_id);
            } else {
                atAndTopicEntity = null;
            }
        }
        // Only the first picked path is sent, or null when no image is picked. The bar is closed
        // and the dialog shown first; resultOfCommentsCreate dismisses the dialog.
        mPresenterInterface.commentsCreate(id, at_id, content, replyImagePath.size() > 0 ? replyImagePath.get(0) : null);
    }

    /**
     * Full-screen popup that previews replyImagePath.get(0); it is opened only when that list is
     * non-empty. Change clears the pick and reopens the picker. Remove clears the pick and
     * restores the add-photo icon. Close or a tap on the image only dismisses the popup.
     */
    private void showReplyImagePop() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_homepage_detail_reply_image_pop, null);
        replyImagePopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView close = view.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replyImagePopupWindow.dismiss();
            }
        });
        ImageView change_image = view.findViewById(R.id.change_image);
        change_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replyImagePopupWindow.dismiss();
                replyImagePath.clear();
                add_reply_image_button.setImageResource(R.drawable.ic_add_photo);
                openImagesSelector();
            }
        });
        ImageView remove_image = view.findViewById(R.id.remove_image);
        remove_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replyImagePath.clear();
                add_reply_image_button.setImageResource(R.drawable.ic_add_photo);
                replyImagePopupWindow.dismiss();
            }
        });
        SimpleDraweeView simpleDraweeView = view.findViewById(R.id.reply_image);
        simpleDraweeView.setImageURI("file://" + replyImagePath.get(0));
        simpleDraweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replyImagePopupWindow.dismiss();
            }
        });
        replyImagePopupWindow.showAtLocation(add_reply_image_button, Gravity.NO_GRAVITY, 0, 0);
    }

    private void openImagesSelector() {
        // Request code 1 is the one onActivityResult checks. setCount(1) allows a single photo,
        // and setSelectedPhotoPaths pre-marks the current pick.
        EasyPhotos.createAlbum(this, true, GlideEngine.getInstance())
                .setFileProviderAuthority("com.prirolor.greenFinger.fileprovider")
                .setGif(false)
                .setPuzzleMenu(false)
                .setCount(1)
                .setSelectedPhotoPaths(replyImagePath)
                .start(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Replaces the pick with the picker's result paths and previews the first file that
        // scaleImages returns. A cancelled pick leaves the old image in place. The resultCode
        // parameter hides the field of the same name, so this method leaves back()'s result
        // unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            replyImagePath.clear();
            replyImagePath.addAll(data.getStringArrayListExtra("keyOfEasyPhotosResultPaths"));
            ImageUtils imageUtils = new ImageUtils();
            ArrayList<File> files = imageUtils.scaleImages(replyImagePath);
            add_reply_image_button.setImageURI("file://" + files.get(0).getAbsolutePath());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void replyImageClickListener(int index, ReplyListItemEntity.FileInfo fileInfo, String cmt_id) {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        ImagePageEntity imagePageEntity = new ImagePageEntity();
        imagePageEntity.setPosition(index);
        imagePageEntity.setStyle(Constants.REPORT_STYLE_PUBLISH_PIC);
        imagePageEntity.setId(id);
        imagePageEntity.setCmt_id(cmt_id);
        ArrayList<ImageInfoEntity> imageInfoEntityArrayList = new ArrayList<>();
        {
            ImageInfoEntity imageInfoEntity = new ImageInfoEntity();
            imageInfoEntity.setUrl(fileInfo.getUrl());
            imageInfoEntity.setMiddle_url(fileInfo.getMiddle_url());
            imageInfoEntity.setThumb_url(fileInfo.getThumb_url());
            imageInfoEntity.setWidth(fileInfo.getWidth());
            imageInfoEntity.setHeight(fileInfo.getHeight());
            imageInfoEntity.setHave_og(fileInfo.getHave_og());
            imageInfoEntity.setOg_url(fileInfo.getOg_url());
            imageInfoEntityArrayList.add(imageInfoEntity);
        }
        imagePageEntity.setImageInfoArrayList(imageInfoEntityArrayList);
        intent.putExtra("imageInfo", imagePageEntity);
        startActivity(intent);
    }

    @Override
    public void onSpanClickListener(String spanId) {
        DBUtils dbUtils = DBUtils.newInstance();
        SpanInfo spanInfo = dbUtils.getSpanLinkInfo(spanId);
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
    public void imageClickListener(String path) {

    }

    @Override
    public void onReplyLikeClickListener(int position) {
        if (TextUtils.isEmpty(MySharedPreferencesUtils.newInstance().getStringValue("user_id"))) {
            UIBus.startLoggin(this);
            return;
        }
        resultCode = 0xFFFFFFFF;
        Object object = knowledgeItemEntityArrayList.get(position).getItemInfo();
        if (object instanceof ReplyListItemEntity) {
            ReplyListItemEntity entity = (ReplyListItemEntity) object;
            if (entity.is_liked()) {
                entity.setIs_liked(false);
                entity.setLike_num(String.valueOf(Integer.valueOf(entity.getLike_num()) - 1));
                adapter.notifyDataSetChanged();
                mPresenterInterface.commentLike(id, entity.getCmt_id(), false);
            } else {
                entity.setIs_liked(true);
                entity.setLike_num(String.valueOf(Integer.valueOf(entity.getLike_num()) + 1));
                adapter.notifyDataSetChanged();
                mPresenterInterface.commentLike(id, entity.getCmt_id(), true);
                Toast.makeText(this, R.string.like, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onReplyClickListener(ReplyListItemEntity replyListItemEntity) {
        if (TextUtils.isEmpty(MySharedPreferencesUtils.newInstance().getStringValue("user_id"))) {
            UIBus.startLoggin(this);
            return;
        }
        if (replyListItemEntity != null && replyListItemEntity.getUser() != null && replyListItemEntity.getUser().getUser_name() != null) {
            SpannableStringBuilder stringBuilder = HandleTextSpan.newInstance().getEditSpan("@" + replyListItemEntity.getUser().getUser_name() + " ");
            atAndTopicEntity = new AtAndTopicEntity();
            atAndTopicEntity.setContent(stringBuilder.toString());
            atAndTopicEntity.setId(replyListItemEntity.getUser().getUser_id());
            atAndTopicEntity.setSpannableStringBuilder(stringBuilder);
            reply_content.setText(stringBuilder);
            reply_content.setSelection(reply_content.getText().length());
            replyClick();
        } else {
            replyClick();
        }
    }

    @Override
    public void onReplyLongClickListener(View view, final int position, final ReplyListItemEntity entity) {
        if (TextUtils.isEmpty(MySharedPreferencesUtils.newInstance().getStringValue("user_id"))) {
            UIBus.startLoggin(this);
            return;
        }

        // Delete is shown to the post's author, and to other users only when key_is_vip is 1.
        // Report is shown to everyone except the post's author.
        PopupMenu popupMenu = new PopupMenu(this, view, Gravity.END);
        popupMenu.inflate(R.menu.menu_knowledge_detail_pop_menu);
        if (mBean.getUser().getUser_id().equals(MySharedPreferencesUtils.newInstance().getStringValue("user_id"))) {
            popupMenu.getMenu().findItem(R.id.report).setVisible(false);
            popupMenu.getMenu().findItem(R.id.menu_delete).setVisible(true);
        } else {
            popupMenu.getMenu().findItem(R.id.report).setVisible(true);
            if (1 == MySharedPreferencesUtils.newInstance().getIntValue("key_is_vip")) {
                popupMenu.getMenu().findItem(R.id.menu_delete).setVisible(true);
            } else {
                popupMenu.getMenu().findItem(R.id.menu_delete).setVisible(false);
            }
        }
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.report: {
                        Intent intent = new Intent(KnowledgeReplyDetailActivity.this, UserReportActivity.class);
                        intent.putExtra("id", id);
                        intent.putExtra("cmt_id", entity.getCmt_id());
                        intent.putExtra("style", Constants.REPORT_STYLE_CMT);
                        startActivity(intent);
                    }
                    return true;
                    case R.id.menu_delete: {
                        new AlertDialog.Builder(KnowledgeReplyDetailActivity.this)
                                .setMessage(R.string.home_delete_comment)
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The row and the matching entry in mBean's comment list
                                        // are removed before the server answers. The loop breaks
                                        // right after its remove, so the for-each does not go on
                                        // over the changed list.
                                        mPresenterInterface.commentsDestroy(id, entity.getCmt_id());

                                        knowledgeItemEntityArrayList.remove(position);
                                        adapter.notifyDataSetChanged();

                                        for (CmtEntity cmtEntity : mBean.getCmt_list()) {
                                            if (cmtEntity.getCmt_id().equals(entity.getCmt_id())) {
                                                mBean.getCmt_list().remove(cmtEntity);
                                                break;
                                            }
                                        }
                                    }
                                })
                                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        return;
                                    }
                                }).create().show();
                    }
                    break;
                    default:
                        break;
                }
                // The report case returns true above. Delete and unknown items fall through to
                // false.
                return false;
            }
        });
    }

    @Override
    public void onLoadMoreClickListener() {
        swipeRefreshLayout.setRefreshing(true);
        // The row before the trailing load-more row is the last reply, and its cmt_id is the
        // cursor for the next 20. If that row is not a reply, no request is sent.
        KnowledgeItemEntity item = knowledgeItemEntityArrayList.get(knowledgeItemEntityArrayList.size() - 2);
        Object object = item.getItemInfo();
        if (object instanceof ReplyListItemEntity) {
            isReplySort = false;
            mPresenterInterface.requestReply(id, ((ReplyListItemEntity) object).getCmt_id(), "20", MySharedPreferencesUtils.newInstance().getStringValue("key_reply_sort"));
        }
    }

    @Override
    public void onReplyPersonClickListener(String uid) {
        Intent intent = new Intent(this, PersonalActivity.class);
        intent.putExtra("userId", uid);
        startActivity(intent);
    }

    @Override
    public void onRemoveAdClick() {
    }

    @Override
    public void onPersonalClickListener(String uid) {
        Intent intent = new Intent(this, PersonalActivity.class);
        intent.putExtra("userId", uid);
        startActivity(intent);
    }

    @Override
    public void resultOfBestAnswer(BaseResponseEntity responseEntity, String error_message) {
    }

    @Override
    public void onReplySortClick() {
        swipeRefreshLayout.setRefreshing(true);
        isReplySort = true;
        mPresenterInterface.requestReply(id, null, "20", MySharedPreferencesUtils.newInstance().getStringValue("key_reply_sort"));
    }

    @Override
    public void onStartReplyDefault() {
    }

    @Override
    public void onAttributionClick(String id, String name1) {
        // The id parameter here hides the post id field, so the id given by the adapter is the one
        // passed on.
        UIBus.startKnowledgeList(this, id, name1);
    }

    @Override
    public void onLikeMoreClick(ResponseStatusLikeEntity responseStatusLikeEntity) {
        // Hands the like-status response held by the like row to the like list screen.
        UIBus.startLikeActivity(this, responseStatusLikeEntity);
    }

    @Override
    public void resultOfDelete(BaseResponseEntity baseResponseEntity, String error_message) {
    }

    @Override
    public void resultOfGetInterest(InterestEntity interestEntity, String error_message) {
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (view.getId() == R.id.reply_content) {
            if (atAndTopicEntity != null) {
                if (reply_content.getText().toString().contains(atAndTopicEntity.getContent())) {
                    // A backspace inside the mention, or right after it, removes the whole mention
                    // at once and puts the cursor where it began. The event is consumed only when
                    // the mention is removed.
                    if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        int index = reply_content.getSelectionStart();
                        int atIndex = reply_content.getText().toString().indexOf(atAndTopicEntity.getContent(), 0);
                        // Example: a mention of length 5 at index 3 in a 9-character draft, with
                        // the cursor at 8. The text before 3 and the text from 8 on are joined,
                        // the mention is forgotten and the cursor goes to 3. With the cursor at 3,
                        // the key passes through as a normal backspace.
                        if (atIndex != -1 && index != 0 && index > atIndex && index <= atIndex + atAndTopicEntity.getContent().length()) {
                            String text = reply_content.getText().toString();
                            String c = text.substring(0, atIndex) + text.substring(atIndex + atAndTopicEntity.getContent().length());
                            reply_content.setText(c);
                            atAndTopicEntity = null;
                            reply_content.setSelection(atIndex);
                            return true;
                        }
                    }
                }
            }
        }
        // Returning false lets the EditText handle the key itself.
        return false;
    }
}
