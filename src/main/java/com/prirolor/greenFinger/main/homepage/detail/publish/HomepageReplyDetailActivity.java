/*
 * Shows one post with its replies and lets the user like it, favorite it, and reply, like, delete
 * or report replies. onCreate asks the presenter for the post by id. When that answer succeeds,
 * resultOfGetPublish swaps in the fetched post and runs initialization, which binds the header and
 * then requests replies, likers and friends. Every presenter callback with a body posts its work
 * to the UI thread, where it updates replyList, the matching rows in replyViewList and the
 * counters kept in mBean. User actions change the screen first and then call the presenter, and
 * resultCode records that something changed so back() can return it to the caller.
 */
package com.prirolor.greenFinger.main.homepage.detail.publish;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ActionMode;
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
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
import com.prirolor.greenFinger.entity.SpanEntity;
import com.prirolor.greenFinger.entity.SpanInfo;
import com.prirolor.greenFinger.image.ImageInfoEntity;
import com.prirolor.greenFinger.image.ImagePageEntity;
import com.prirolor.greenFinger.image.ImagePagerActivity;
import com.prirolor.greenFinger.main.MainActivity;
import com.prirolor.greenFinger.main.discovery.publish.HotTopicPublishListActivity;
import com.prirolor.greenFinger.main.garden.flower.FlowerCenterActivity;
import com.prirolor.greenFinger.main.homepage.detail.publish.entity.ReplyListItemEntity;
import com.prirolor.greenFinger.main.homepage.detail.publish.entity.ResponseFriendsEntity;
import com.prirolor.greenFinger.main.homepage.detail.publish.entity.ResponsePublishEntity;
import com.prirolor.greenFinger.main.homepage.detail.publish.entity.ResponseReplyListEntity;
import com.prirolor.greenFinger.main.homepage.detail.publish.entity.ResponseSendReplyEntity;
import com.prirolor.greenFinger.main.homepage.detail.publish.entity.ResponseStatusLikeEntity;
import com.prirolor.greenFinger.main.homepage.list.eneity.BestCmtEntity;
import com.prirolor.greenFinger.main.homepage.list.eneity.CmtEntity;
import com.prirolor.greenFinger.main.homepage.list.eneity.FileEntity;
import com.prirolor.greenFinger.personal.PersonalActivity;
import com.prirolor.greenFinger.publish.normal.entity.AtAndTopicEntity;
import com.prirolor.greenFinger.report.UserReportActivity;
import com.prirolor.greenFinger.utils.Constants;
import com.prirolor.greenFinger.utils.DBUtils;
import com.prirolor.greenFinger.utils.HandleTextSpan;
import com.prirolor.greenFinger.utils.ImageUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.UIBus;
import com.prirolor.greenFinger.view.NineGridLayoutImageEntity;
import com.prirolor.greenFinger.view.SpanTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The activity is its own click, refresh, span-click, text and key listener, so every
 * setOnClickListener(this) and similar call below routes into the matching method of this class.
 */
public class HomepageReplyDetailActivity extends BaseActivity implements HomepageDetailContract.ViewInterface, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, HandleTextSpan.SpanClickListener, TextWatcher, View.OnKeyListener {
    /**
     * Assigned only in setPresenter. onCreate uses it right after constructing
     * HomepageDetailPresenter with this activity, so it must already be set by the time getPublish
     * is called.
     */
    private HomepageDetailContract.PresenterInterface mPresenterInterface;
    private ScrollView scroll_view;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressDialog progressDialog;
    private HandleTextSpan handleTextSpan;
    /**
     * Post id from the "id" extra. It is used for loading the post, the liker list, deleting
     * comments, reports and the image viewer, while reply paging uses mBean.getId().
     */
    private String id;
    private PopupWindow popupWindow;
    //最热最早
    private String sort_flag;
    private RelativeLayout reply;
    private RelativeLayout collect;
    private RelativeLayout like;
    private RelativeLayout reply_root;
    private LinearLayout bottom_function;
    private LinearLayout  answer_layout, no_answer_layout;
    private View cover;
    private ImageView collect_icon, like_icon, reply_icon, ic_vip_header;

    private LinearLayout type_root;
    private SimpleDraweeView type_icon, send, add_reply_image_button;
    private TextView type_text, user_name, add_time, sort, reply_count, answer, like_count;;
    private ImageView more, ivMore;
    private SpanTextView answer_name;

    float downX = 0, downY = 0, upX = 0, upY = 0;
    /**
     * Replaced as a whole by each non-null friends response and left unchanged when the response
     * is null.
     */
    private List<ResponseFriendsEntity.FriendsList> friendsLists = new ArrayList<>();
    /**
     * Its children line up with replyList: child i shows replyList item i, and one footer view
     * (load-more or placeholder) follows the last reply.
     */
    private LinearLayout replyViewList;// 存放回复
    /**
     * Replies loaded so far, in display order. Deleting a reply removes the view at this list's
     * index, so the list and replyViewList must stay aligned.
     */
    private List<ReplyListItemEntity> replyList = new ArrayList<>();
    /**
     * Starts as the "data" extra and is replaced by the fetched post in resultOfGetPublish. Its
     * liked, favored, like_num, cmt_num and cmt_list values are edited locally as the user acts.
     */
    private PublishListItem mBean;
    /**
     * Read by resultOfBestAnswer to fill the post's best comment once the server accepts it.
     */
    private ReplyListItemEntity bestAnswer;
    private RelativeLayout help_reply_layout;
    /**
     * Tells resultOfRequestReply whether the answer replaces the list (true, first page) or is
     * appended to it (false, next page).
     */
    private boolean isRefresh = true;
    private EditText reply_content;
    /**
     * Holds at most one path because the picker is opened with a count of 1. Its first entry is
     * the image sent with a new reply.
     */
    private ArrayList<String> replyImagePath = new ArrayList<>();
    /**
     * Copied from mBean in initialization and used afterwards to choose between the help and
     * normal reply-count strings.
     */
    private int type;
    private PopupWindow replyImagePopupWindow;
    /**
     * Set when the last page held fewer than 20 replies. It decides whether the footer offers
     * loading more.
     */
    private boolean noMoreDate = false;
    private RelativeLayout publish_root;
    private LinearLayout no_data_root;
    private SimpleDraweeView head_portrait;
    /**
     * Cleared and followed by supportInvalidateOptionsMenu when the post cannot be shown.
     */
    private boolean showMenu = true;
    /**
     * Starts at 0, which equals RESULT_CANCELED. It becomes RESULT_OK after likes, favorites and
     * comment changes, and back() hands it to setResult.
     */
    private int resultCode = 0;
    private LinearLayout like_root;
    private LinearLayout like_header_image;
    /**
     * Last liker-list response. Tapping the liker row opens the full list only after one has
     * arrived.
     */
    private ResponseStatusLikeEntity likeEntity;
    private AtAndTopicEntity atAndTopicEntity = null;
    /**
     * Reads the extras, sets up the toolbar and a blocking progress dialog, then starts loading
     * the post. Views are bound later, in initialization, once the post arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepage_detail);
        new HomepageDetailPresenter(this);
        id = getIntent().getStringExtra("id");
        mBean = (PublishListItem) getIntent().getSerializableExtra("data");

        //加载顶部toolbar
        Toolbar toolbar = findViewById(R.id.custom_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // type has not been assigned yet at this point, because initialization assigns it.
        // initialization sets the title again from the loaded post.
        if(type == Constants.HELP){
            actionBar.setTitle(R.string.homepage_title_cmt_help);
        }else{
            actionBar.setTitle(R.string.homepage_title_cmt);
        }
        actionBar.setDisplayHomeAsUpEnabled(true);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.wait));
        // Not cancelable, so the page stays blocked until resultOfGetPublish dismisses the dialog,
        // which it does for every outcome.
        progressDialog.setCancelable(false);

        publish_root = findViewById(R.id.publish_root);
        no_data_root = findViewById(R.id.no_data_root);

        progressDialog.show();
        //获取指定id的活动
        mPresenterInterface.getPublish(id);

        // Its answer arrives in resultOfGetInterest, whose body is empty.
        mPresenterInterface.getInterest(id, 1, 6, 6);
    }

    /**
     * Binds the header, counters, buttons and type-specific body from mBean, then requests the
     * first reply page, the liker list and the friends list. It runs from resultOfGetPublish after
     * mBean has been replaced, so mBean is the fetched post here.
     */
    @Override
    protected void initialization() {
        type = mBean.getType();
        getSupportActionBar().setTitle(type == Constants.HELP ? R.string.homepage_title_cmt_help : R.string.homepage_title_cmt);

        handleTextSpan = HandleTextSpan.newInstance();
        handleTextSpan.setSpanClickListener(this);

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.YELLOW, Color.BLUE, Color.GREEN);

        scroll_view = findViewById(R.id.scroll_view);

        head_portrait = findViewById(R.id.head_portrait);
        head_portrait.setOnClickListener(this);
        ic_vip_header = findViewById(R.id.ic_vip_header);
        add_time = findViewById(R.id.add_time);
        more = findViewById(R.id.more);
        user_name = findViewById(R.id.user_name);
        user_name.setOnClickListener(this);
        type_root = findViewById(R.id.type_root);
        type_icon = findViewById(R.id.type_icon);
        type_icon.setVisibility(View.VISIBLE);
        type_text = findViewById(R.id.type_text);
        like_count = findViewById(R.id.like_count);
        like_count.setText(mBean.getLike_num());
        reply_count = findViewById(R.id.reply_count);
        if(type == Constants.HELP){
            reply_count.setText(getString(R.string.homepage_detail_cmt_help,mBean.getCmt_num()));
        }else {
            reply_count.setText(getString(R.string.homepage_detail_cmt,mBean.getCmt_num()));
        }
        ivMore = findViewById(R.id.iv_more);
        like_root = findViewById(R.id.like_root);
        //赞
        int likeCount = Integer.valueOf(mBean.getLike_num());
        if(likeCount == 0){
            like_root.setVisibility(View.GONE);
        }else {
            like_root.setVisibility(View.VISIBLE);
        }
        if(likeCount > 6){
            ivMore.setVisibility(View.VISIBLE);
            like_count.setVisibility(View.VISIBLE);
        }else {
            ivMore.setVisibility(View.GONE);
            like_count.setVisibility(View.GONE);
        }
        like_root.setOnClickListener(this);
        like_header_image = findViewById(R.id.like_header_image);
        sort = findViewById(R.id.sort);
        sort.setOnClickListener(this);

        // The chosen order is stored under key_reply_sort. The sort menu writes "time" or "like",
        // and a missing or empty value falls back to "time".
        sort_flag = MySharedPreferencesUtils.newInstance().getStringValue("key_reply_sort");
        if (TextUtils.isEmpty(sort_flag)) {
            //设置默认的排序规则
            sort_flag = "time";
        }
        // Any stored value other than "time" is labelled as the hot order.
        if ("time".equals(sort_flag)) {
            sort.setText(R.string.homepage_detail_sort_time);
        } else {
            sort.setText(R.string.homepage_detail_sort_hot);
        }

        replyViewList = findViewById(R.id.reply_list);
        replyViewList.setOnClickListener(this);

        bottom_function = findViewById(R.id.bottom_function);

        collect = findViewById(R.id.collect);
        collect.setOnClickListener(this);
        collect_icon = findViewById(R.id.collect_icon);
        if (mBean.is_favored()) {
            collect_icon.setImageResource(R.drawable.ic_moment_collect_light);
        } else {
            collect_icon.setImageResource(R.drawable.ic_moment_collect);
        }
        reply = findViewById(R.id.reply);
        reply.setOnClickListener(this);
        reply_icon = findViewById(R.id.reply_icon);

        like = findViewById(R.id.like);
        like.setOnClickListener(this);
        like_icon = findViewById(R.id.like_icon);
        if (mBean.isLiked()) {
            like_icon.setImageResource(R.drawable.ic_moment_like_light);
        } else {
            like_icon.setImageResource(R.drawable.ic_moment_like);
        }

        // Reply input panel. It stays hidden until replyClick shows it in place of
        // bottom_function.
        reply_root = findViewById(R.id.reply_root);
        add_reply_image_button = findViewById(R.id.add_reply_image_button);
        add_reply_image_button.setImageResource(R.drawable.ic_add_image);
        add_reply_image_button.setOnClickListener(this);
        send = findViewById(R.id.send);
        send.setImageResource(R.drawable.ic_send);
        send.setOnClickListener(this);
        reply_content = findViewById(R.id.reply_content);
        reply_content.addTextChangedListener(this);
        reply_content.setOnClickListener(this);
        reply_content.setOnKeyListener(this);
        // Overlay shown while the reply panel is open. Tapping it closes the panel through
        // hideReply.
        cover = findViewById(R.id.cover);
        cover.setOnClickListener(this);

        help_reply_layout = findViewById(R.id.help_reply_layout);
        help_reply_layout.setVisibility(View.GONE);
        no_answer_layout = findViewById(R.id.no_answer_layout);
        answer_layout = findViewById(R.id.answer_layout);
        answer = findViewById(R.id.answer);
        // Gives the text views a link movement method so the spans built by handleTextSpan can
        // react to taps, which end in onSpanClick.
        answer.setMovementMethod(SpanTextView.LocalLinkMovementMethod.getInstance());
        answer_name = findViewById(R.id.answer_name);
        answer_name.setMovementMethod(SpanTextView.LocalLinkMovementMethod.getInstance());
        // Appending pic_time means a changed picture time gives a different URI, so an image
        // cached under the old URI is not shown again.
        head_portrait.setImageURI(mBean.getUser().getHead_pic() + "?t=" + mBean.getUser().getPic_time());
        if (1 == mBean.getUser().getIs_vip()) {
            ic_vip_header.setVisibility(View.VISIBLE);
        } else {
            ic_vip_header.setVisibility(View.INVISIBLE);
        }
        add_time.setText(mBean.getAdd_time());

        more.setVisibility(View.INVISIBLE);

        user_name.setText(mBean.getUser().getUser_name());

        // Each post type binds its own label and body. GROWTH links the label to the flower's
        // page, passing the author's id and the flower id.
        if (type == Constants.GROWTH) {
            type_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HomepageReplyDetailActivity.this, FlowerCenterActivity.class);
                    intent.putExtra("uid", mBean.getUser().getUser_id());
                    intent.putExtra("fid", mBean.getFlower().getId());
                    startActivity(intent);
                }
            });
            type_icon.setImageResource(R.drawable.ic_type_grow);
            type_text.setText(mBean.getFlower().getName());
            type_text.setTextColor(ContextCompat.getColor(this, R.color.font_type_growth));

            // Formatting text creates span info that is saved with insertOrUpdateSpanLinkInfo.
            // onSpanClick later looks a tapped span up by its uid in that store, so every
            // formatted text below is saved the same way.
            SpanEntity spanEntity = handleTextSpan.formatNormalContent(mBean.getContent());
            DBUtils.newInstance().insertOrUpdateSpanLinkInfo(spanEntity.getSpanInfo());

            ArrayList<NineGridLayoutImageEntity> imageList = new ArrayList<>();
            mBean.getFile_list();
            for (int i = 0; i < mBean.getFile_list().size(); i++) {
                FileEntity entity = mBean.getFile_list().get(i);
                imageList.add(new NineGridLayoutImageEntity(entity));
            }
        } else if (type == Constants.HELP) {
            type_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HomepageReplyDetailActivity.this, HotTopicPublishListActivity.class);
                    intent.putExtra("type", Constants.TYPE_HELP);
                    startActivity(intent);
                }
            });
            type_icon.setImageResource(R.drawable.ic_type_help);
            type_text.setText(R.string.home_type_sos);
            type_text.setTextColor(ContextCompat.getColor(this, R.color.font_type_help));

            SpanEntity spanEntity = handleTextSpan.formatNormalContent(mBean.getContent());
            DBUtils.newInstance().insertOrUpdateSpanLinkInfo(spanEntity.getSpanInfo());

            ArrayList<NineGridLayoutImageEntity> imageList = new ArrayList<>();
            mBean.getFile_list();
            for (int i = 0; i < mBean.getFile_list().size(); i++) {
                FileEntity entity = mBean.getFile_list().get(i);
                imageList.add(new NineGridLayoutImageEntity(entity));
            }

            help_reply_layout.setVisibility(View.GONE);
            // Without a best comment the answer layout is hidden and the no-answer layout stays.
            // Otherwise the answer text and a clickable author name are filled in.
            if (mBean.getBest_cmt() == null) {
                answer_layout.setVisibility(View.GONE);
            } else {
                no_answer_layout.setVisibility(View.GONE);

                spanEntity = handleTextSpan.formatNormalContent(mBean.getBest_cmt().getContent());
                DBUtils.newInstance().insertOrUpdateSpanLinkInfo(spanEntity.getSpanInfo());
                answer.setText(spanEntity.getContent());

                spanEntity = handleTextSpan.getBaseAnswerFromSpan(mBean.getBest_cmt().getUser().getUser_id(), mBean.getBest_cmt().getUser().getUser_name());
                DBUtils.newInstance().insertOrUpdateSpanLinkInfo(spanEntity.getSpanInfo());
                answer_name.setText(spanEntity.getContent());
            }
        } else if (type == Constants.KNOWLEDGE) {
            //经验
        } else if (type == Constants.FORWARDING) {
            // Forwarded posts show the author's intro instead of a type icon and format the
            // original post below the forwarder's text.
            type_icon.setVisibility(View.GONE);
            type_text.setText(mBean.getUser().getIntro());

            SpanEntity spanEntity = handleTextSpan.formatNormalContent(mBean.getContent());
            DBUtils.newInstance().insertOrUpdateSpanLinkInfo(spanEntity.getSpanInfo());

            // og_info's type is a String, so it is compared with the text form of
            // Constants.KNOWLEDGE.
            if (String.valueOf(Constants.KNOWLEDGE).equals(mBean.getOg_info().getType())) {
                String content = mBean.getOg_info().getContent();
                // Each <img src="..."> tag is replaced by the image string resource before
                // formatting. For example, a<img src="x.jpg">b becomes a, then that string, then
                // b. The pattern needs a src with no whitespace and a > right after the closing
                // quote, so a tag written as <img src="x" /> is left as it is.
                String imgReg = "<img\\s+src=\"([^\\s]+)\">";
                Pattern pattern = Pattern.compile(imgReg);
                Matcher matcher = pattern.matcher(content);
                while (matcher.find()) {
                    String imgHtml = matcher.group(0);
                    content = content.replace(imgHtml, getString(R.string.image));
                }
                handleTextSpan.formatForwardingOriginContent(mBean.getOg_info().getUser().getUser_name(), mBean.getOg_info().getUser().getUser_id(), content);
            } else {
                spanEntity = handleTextSpan.formatForwardingOriginContent(mBean.getOg_info().getUser().getUser_name(), mBean.getOg_info().getUser().getUser_id(), mBean.getOg_info().getContent());
                DBUtils.newInstance().insertOrUpdateSpanLinkInfo(spanEntity.getSpanInfo());

                ArrayList<NineGridLayoutImageEntity> imageList = new ArrayList<>();
                mBean.getOg_info().getFile_list();
                for (int i = 0; i < mBean.getOg_info().getFile_list().size(); i++) {
                    FileEntity entity = mBean.getOg_info().getFile_list().get(i);
                    imageList.add(new NineGridLayoutImageEntity(entity));
                }
            }
        } else {
            // Every other type shows the author's intro as the label and formats the post's own
            // text.
            type_icon.setVisibility(View.GONE);
            type_text.setText(mBean.getUser().getIntro());

            SpanEntity spanEntity = handleTextSpan.formatNormalContent(mBean.getContent());
            DBUtils.newInstance().insertOrUpdateSpanLinkInfo(spanEntity.getSpanInfo());

            ArrayList<NineGridLayoutImageEntity> imageList = new ArrayList<>();
            mBean.getFile_list();
            for (int i = 0; i < mBean.getFile_list().size(); i++) {
                FileEntity entity = mBean.getFile_list().get(i);
                imageList.add(new NineGridLayoutImageEntity(entity));
            }
        }

        //获取评论回复信息
        requestReplies();
        //获取点赞信息
        mPresenterInterface.getStatusLikeShow(id);
        //获取好友信息
        mPresenterInterface.requestFriendsList();
    }

    /**
     * Loads the first page: no cursor, a page size of "20" and the current sort order. isRefresh
     * makes the callback replace the list instead of appending to it.
     */
    private void requestReplies() {
        swipeRefreshLayout.setRefreshing(true);
        isRefresh = true;
        mPresenterInterface.requestReply(mBean.getId(), null, null, "20", sort_flag);
    }

    /**
     * The cursor is the cmt_id of the last loaded reply, so replyList must not be empty. The
     * load-more footer that calls this is only added after at least one reply.
     */
    private void loadMoreReplies() {
        swipeRefreshLayout.setRefreshing(true);
        isRefresh = false;
        mPresenterInterface.requestReply(mBean.getId(), replyList.get(replyList.size() - 1).getCmt_id(), null, "20", sort_flag);
    }

    /**
     * Applies a reply page. After a refresh the old replies are dropped, and in both modes all
     * rows are rebuilt from the whole list and mirrored into mBean's cmt_list. The spinner stops
     * on every outcome.
     */
    @Override
    public void resultOfRequestReply(final ResponseReplyListEntity responseReplyListEntity, final String err_message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                // isRefresh tells this callback whether to replace or append. Clearing happens
                // only when the refresh succeeds, so a failed refresh keeps the current replies.
                if (isRefresh && responseReplyListEntity != null && "success".equals(responseReplyListEntity.getError_code())) {
                    replyList.clear();

                    // cmt_list may be missing from the post, so it is created here before new
                    // entries are added further down.
                    if (mBean.getCmt_list() == null) {
                        mBean.setCmt_list(new ArrayList<CmtEntity>());
                    } else {
                        mBean.getCmt_list().clear();
                    }
                }

                if (responseReplyListEntity != null && responseReplyListEntity.getError_code().equals("success")) {
                    // A page of 13 marks the end. A full page of 20 keeps the footer active, and
                    // if no replies follow, the next page returns 0 and sets the flag then.
                    if (responseReplyListEntity.getList().size() < Integer.valueOf("20")) {
                        noMoreDate = true;
                    } else {
                        noMoreDate = false;
                    }

                    // Rows are rebuilt from the whole list even when appending: with 40 replies
                    // loaded this adds 40 rows and then the footer.
                    replyList.addAll(responseReplyListEntity.getList());
                    replyViewList.removeAllViews();
                    if (replyList.size() > 0) {
                        // The loop runs one step past the last reply so that its final pass adds
                        // the footer, which keeps the footer as the last child.
                        for (int i = 0; i <= replyList.size(); i++) {
                            if (i == replyList.size()) {
                                replyViewList.addView(createLoadMoreView());
                            } else {
                                replyViewList.addView(createReplyView(replyList.get(i)));
                            }
                        }
                    } else {
                        // An empty list gets a placeholder that opens the reply box instead of a
                        // footer.
                        replyViewList.addView(createReplyPlaceHolder());
                    }

                    //更新原始数据
                    for (ReplyListItemEntity item : responseReplyListEntity.getList()) {
                        // Each loaded reply is copied into mBean's cmt_list as a CmtEntity holding
                        // the user's id and name, the content and the cmt_id.
                        CmtEntity cmtEntity = new CmtEntity();
                        BaseUserInfoEntity userInfoEntity = new BaseUserInfoEntity();
                        userInfoEntity.setUser_id(item.getUser().getUser_id());
                        userInfoEntity.setUser_name(item.getUser().getUser_name());
                        cmtEntity.setUser(userInfoEntity);
                        cmtEntity.setContent(item.getContent());
                        cmtEntity.setCmt_id(item.getCmt_id());
                        mBean.getCmt_list().add(cmtEntity);
                    }
                }
            }
        });
    }

    /**
     * Keeps the friends list current for later use. A null response leaves the previous list in
     * place.
     */
    @Override
    public void resultOfRequestFriends(final ResponseFriendsEntity responseFriendsEntity, final String err_message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (responseFriendsEntity != null) {
                    friendsLists.clear();
                    friendsLists.addAll(responseFriendsEntity.getList());
                }
            }
        });
    }

    /**
     * On success it resets the reply box and the chosen image, adds one to the count and puts the
     * new reply first in cmt_list, replyList and replyViewList. Inserting at index 0 in all three
     * keeps them aligned. A failed response shows the server's message.
     */
    @Override
    public void resultOfCommentsCreate(final ResponseSendReplyEntity entity, String err_message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                if (entity != null) {
                    if (entity.getError_code().equals("success")) {
                        // The mention has been sent, so it is no longer tracked.
                        atAndTopicEntity = null;

                        reply_content.setText("");

                        // A missing or empty count is treated as "0" before adding one: "" becomes
                        // "0" and then "1", and "7" becomes "8".
                        if (mBean.getCmt_num() == null || "".equals(mBean.getCmt_num())) {
                            mBean.setCmt_num("0");
                        }
                        mBean.setCmt_num(String.valueOf(Integer.valueOf(mBean.getCmt_num()) + 1));

                        add_reply_image_button.setImageResource(R.drawable.ic_add_photo);
                        replyImagePath.clear();

                        CmtEntity cmtEntity = new CmtEntity();
                        BaseUserInfoEntity userInfoEntity = new BaseUserInfoEntity();
                        userInfoEntity.setUser_id(entity.getCmt_info().getUser().getUser_id());
                        userInfoEntity.setUser_name(entity.getCmt_info().getUser().getUser_name());
                        cmtEntity.setUser(userInfoEntity);
                        cmtEntity.setContent(entity.getCmt_info().getContent());
                        cmtEntity.setCmt_id(entity.getCmt_info().getCmt_id());

                        mBean.getCmt_list().add(0, cmtEntity);
                        // When no replies were loaded, the only child is the placeholder, which is
                        // removed so that it does not stay under the new reply.
                        if (replyList.size() == 0) {
                            replyViewList.removeAllViews();
                        }
                        replyList.add(0, entity.getCmt_info());
                        reply_count.setText(getString(type == Constants.HELP ? R.string.homepage_detail_cmt_help : R.string.homepage_detail_cmt, mBean.getCmt_num()));
                        replyViewList.addView(createReplyView(entity.getCmt_info()), 0);

                        // Scrolls to the top of the reply list, where the new reply was inserted.
                        scroll_view.scrollTo(0, replyViewList.getTop());
                    } else {
                        Toast.makeText(HomepageReplyDetailActivity.this, entity.getError_msg(), Toast.LENGTH_SHORT).show();
                    }
                    resultCode = RESULT_OK;
                }
            }
        });
    }

    /**
     * The row's icon and count were already changed when it was tapped, so this only records a
     * change for the caller when the server reports success.
     */
    @Override
    public void resultOfCommentLike(final BaseResponseEntity baseResponseEntity, String err_message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (baseResponseEntity != null) {
                    if ("success".equals(baseResponseEntity.getError_code())) {
                        //评论点赞返回
                        resultCode = RESULT_OK;
                    }
                }
            }
        });
    }

    @Override
    public void resultOfStatusesShared(BaseResponseEntity baseResponseEntity, String err_message) {

    }

    //展示图片列表
    public void showImage(int position, final ArrayList<NineGridLayoutImageEntity> imageList) {

        // Opens the image viewer on a post's images, starting at position. Each grid entry is
        // copied into an ImageInfoEntity with all of its URLs and sizes, and the post id travels
        // along with the viewer's style constant.
        Intent intent = new Intent(this, ImagePagerActivity.class);
        ImagePageEntity entity = new ImagePageEntity();
        entity.setPosition(position);
        entity.setStyle(Constants.REPORT_STYLE_PUBLISH_PIC);
        entity.setId(id);
        ArrayList<ImageInfoEntity> imageInfoArrayList = new ArrayList<>();
        for (NineGridLayoutImageEntity imageInfo : imageList) {
            ImageInfoEntity imageInfoEntity = new ImageInfoEntity();
            imageInfoEntity.setUrl(imageInfo.getUrl());
            imageInfoEntity.setMiddle_url(imageInfo.getMiddle_url());
            imageInfoEntity.setThumb_url(imageInfo.getThumb_url());
            imageInfoEntity.setWidth(imageInfo.getWidth());
            imageInfoEntity.setHeight(imageInfo.getHeight());
            imageInfoEntity.setHave_og(imageInfo.getHave_og());
            imageInfoEntity.setOg_url(imageInfo.getOg_url());
            imageInfoArrayList.add(imageInfoEntity);
        }
        entity.setImageInfoArrayList(imageInfoArrayList);
        intent.putExtra("imageInfo", entity);
        startActivity(intent);
    }

    /**
     * A null response disables the menu and shows a server error. Success replaces mBean and runs
     * initialization. Any other error code shows the no-data view in place of the post. The dialog
     * is dismissed first in all three cases.
     */
    @Override
    public void resultOfGetPublish(final ResponsePublishEntity responsePublishEntity, final String error_message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                if (responsePublishEntity == null) {
                    showMenu = false;
                    supportInvalidateOptionsMenu();
                    Toast.makeText(HomepageReplyDetailActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                } else {
                    if ("success".equals(responsePublishEntity.getError_code())) {
                        // The fetched post replaces the one passed in the intent, so everything
                        // bound in initialization reflects the server's state.
                        mBean = responsePublishEntity.getInfo();
                        initialization();
                    } else {
                        no_data_root.setVisibility(View.VISIBLE);
                        publish_root.setVisibility(View.GONE);

                        showMenu = false;
                        supportInvalidateOptionsMenu();
                    }
                }
            }
        });
    }

    /**
     * The like icon and count were already changed in onClick. Whatever the response, this reloads
     * the liker avatars and marks the page as changed.
     */
    @Override
    public void resultOfLike(final BaseResponseEntity baseResponseEntity, final String error_message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //动态点赞返回
                mPresenterInterface.getStatusLikeShow(id);
                resultCode = RESULT_OK;
            }
        });
    }

    /**
     * The presenter calls this to hand itself to the view, and the result is stored for all later
     * requests.
     */
    @Override
    public void setPresenter(HomepageDetailContract.PresenterInterface presenterInterface) {
        mPresenterInterface = presenterInterface;
    }

    /**
     * Handles every view that registered this activity as its listener, dispatching on the view
     * id. Like and favorite change the screen before calling the presenter.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.like_root:
                // Stays inactive until resultOfStatusLikeShow has stored a liker list.
                if (likeEntity != null) {
                    UIBus.startLikeActivity(HomepageReplyDetailActivity.this, likeEntity);
                }
                break;
            case R.id.like:
                // isNoLogged opens the login screen itself, so this only needs to stop here.
                if (isNoLogged()) {
                    return;
                }
                if (mBean.getUser().isBlocked_me()) {
                    Toast.makeText(this, R.string.block_list_toast_msg, Toast.LENGTH_SHORT).show();
                    return;
                }
                resultCode = RESULT_OK;
                if (mBean.isLiked()) {
                    //取消点赞
                    mBean.setLiked(false);
                    like_icon.setImageResource(R.drawable.ic_moment_like);
                    // The count is derived from mBean's like_num, not from the label: "5" becomes
                    // "4" here or "6" in the other branch.
                    like_count.setText(String.valueOf(Integer.parseInt(mBean.getLike_num()) - 1));
                    mPresenterInterface.like(mBean.getId(), false);
                } else {
                    //点赞
                    mBean.setLiked(true);
                    like_icon.setImageResource(R.drawable.ic_moment_like_light);
                    like_count.setText(String.valueOf(Integer.parseInt(mBean.getLike_num()) + 1));
                    mPresenterInterface.like(mBean.getId(), true);
                    Toast.makeText(this, R.string.like, Toast.LENGTH_SHORT).show();
                }
                // The shown count is written back into mBean, so the next toggle starts from it.
                // "5" liked gives "6", and unliked again gives "5".
                mBean.setLike_num(like_count.getText().toString());
                break;

            case R.id.cover:
                // Closing the panel this way also discards the typed text.
                hideReply();
                break;

            case R.id.reply:
                if (isNoLogged()) {
                    return;
                }
                replyClick();
                break;

            case R.id.send:
                sendMessage();
                break;

            case R.id.reply_content:
                // Keeps the mention as one unit. A tap that lands inside it moves the cursor to
                // its end. With "@abc hi" and the mention "@abc " at 0 (length 5), a cursor at 2
                // moves to 5, while 0 and 5 stay as they are because the bounds are strict.
                if (atAndTopicEntity != null) {
                    int textCursor = ((EditText) v).getSelectionStart();
                    int contentAtTextCursor = reply_content.getText().toString().indexOf(atAndTopicEntity.getContent(), 0);
                    if (contentAtTextCursor != -1) {
                        if (textCursor > contentAtTextCursor && textCursor < (contentAtTextCursor + atAndTopicEntity.getContent().length())) {
                            reply_content.setSelection(contentAtTextCursor + atAndTopicEntity.getContent().length());
                        }
                    }
                }
                break;

            case R.id.add_reply_image_button:
                // With an image already chosen, the tap opens its preview. Otherwise it opens the
                // picker.
                if (replyImagePath.size() > 0) {
                    showReplyImagePop();
                } else {
                    openImagesSelector();
                }
                break;
            case R.id.collect:
                if (isNoLogged()) {
                    return;
                }
                if (mBean == null) {
                    return;
                }
                if (mBean.getUser().isBlocked_me()) {
                    Toast.makeText(this, R.string.block_list_toast_msg, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Toggles at once and asks the server. resultOfFavoritesCreate or
                // resultOfFavoritesDestroy restores the old state if the request fails.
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
            case R.id.sort:
                // Choosing an order stores it under key_reply_sort and reloads the first page, so
                // paging restarts under the new order.
                PopupMenu sortMenu = new PopupMenu(this, sort);
                sortMenu.inflate(R.menu.menu_homepage_detail_reply_sort);
                sortMenu.show();

                sortMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.time:
                                sort_flag = "time";
                                sort.setText(R.string.homepage_detail_sort_time);
                                break;
                            case R.id.hot:
                                sort_flag = "like";
                                sort.setText(R.string.homepage_detail_sort_hot);
                                break;
                        }
                        //存储本次排序规则
                        MySharedPreferencesUtils.newInstance().putStringValue("key_reply_sort", sort_flag);
                        requestReplies();
                        return false;
                    }
                });
                break;
            case R.id.head_portrait:
                jumpToPersonal(mBean.getUser_id(), mBean.getUser());
                break;
            case R.id.user_name:
                jumpToPersonal(mBean.getUser_id(), mBean.getUser());
                break;

        }
    }

    /**
     * Treats an empty stored user_id as logged out. In that case it starts the login screen and
     * returns true, so callers return at once.
     */
    private boolean isNoLogged(){
        if (TextUtils.isEmpty(MySharedPreferencesUtils.newInstance().getStringValue("user_id"))) {
            UIBus.startLoggin(HomepageReplyDetailActivity.this);
            return true;
        }
        return false;
    }

    /**
     * Blocked users only get a toast. Otherwise the bottom bar is swapped for the input panel, the
     * cover is shown and the keyboard opens on the text box.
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
        // Clearing the text is part of closing the panel, so callers that still need the text must
        // read it first.
        reply_content.setText("");
    }

    //回复的信息上传的图片
    private void showReplyImagePop() {
        // Full-screen preview of the chosen reply image. It needs replyImagePath to be non-empty,
        // which the add-image click checks. Change clears the choice and reopens the picker,
        // remove clears it, and close or a tap on the image only dismisses the preview.
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View popView = layoutInflater.inflate(R.layout.activity_homepage_detail_reply_image_pop, null);

        replyImagePopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ImageView close = popView.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replyImagePopupWindow.dismiss();
            }
        });

        ImageView image_change = popView.findViewById(R.id.change_image);
        image_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replyImagePopupWindow.dismiss();
                replyImagePath.clear();
                add_reply_image_button.setImageResource(R.drawable.ic_add_photo);
                openImagesSelector();
            }
        });

        ImageView reply_delete = popView.findViewById(R.id.remove_image);
        reply_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replyImagePath.clear();
                add_reply_image_button.setImageResource(R.drawable.ic_add_photo);
                replyImagePopupWindow.dismiss();
            }
        });

        final SimpleDraweeView reply_image = popView.findViewById(R.id.reply_image);
        reply_image.setImageURI("file://" + replyImagePath.get(0));
        reply_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replyImagePopupWindow.dismiss();
            }
        });

        // MATCH_PARENT on both sides with NO_GRAVITY at 0,0 makes the popup cover the whole
        // window. The anchor view only supplies the window token.
        replyImagePopupWindow.showAtLocation(add_reply_image_button, Gravity.NO_GRAVITY, 0, 0);
    }

    //从选择器中选取图片
    private void openImagesSelector() {
        // Opens the picker for one still image, with puzzles off and the current choice
        // preselected. Request code 1 is the one onActivityResult checks.
        EasyPhotos.createAlbum(HomepageReplyDetailActivity.this, true, GlideEngine.getInstance())
                .setFileProviderAuthority("com.prirolor.greenFinger.fileprovider")
                .setGif(false)
                .setPuzzleMenu(false)
                .setCount(1)
                .setSelectedPhotoPaths(replyImagePath)
                .start(1);
    }

    /**
     * Only a successful pick with request code 1 is handled here. Other results go straight to the
     * superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode == 1) && (resultCode == RESULT_OK)) {
            replyImagePath.clear();
            replyImagePath.addAll(data.getStringArrayListExtra("keyOfEasyPhotosResultPaths"));
            // The button shows the first file returned by scaleImages, while replyImagePath keeps
            // the picker's paths, which are what sendMessage passes on.
            ImageUtils imageUtils = new ImageUtils();
            ArrayList<File> fileList = imageUtils.scaleImages(replyImagePath);
            add_reply_image_button.setImageURI("file://" + fileList.get(0).getAbsolutePath());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void jumpToPersonal(String userId, BaseUserInfoEntity bean) {
        Intent intent = new Intent(HomepageReplyDetailActivity.this, PersonalActivity.class);
        // The user info is optional. Span taps pass only the id.
        intent.putExtra("userId", userId);
        if (bean != null) {
            intent.putExtra("userInfoEntity", bean);
        }
        startActivity(intent);
    }

    private void sendMessage() {
        // The identity status is read with a default of 0. Values 0, 2 and 3 each show a message
        // and stop. Any other value, such as 1, goes on to send.
        int userTag = MySharedPreferencesUtils.newInstance().getIntValue("key_identity_status", 0);
        switch (userTag) {
            case 0:
                Toast.makeText(this, R.string.identity_authentication_none, Toast.LENGTH_LONG).show();
                break;
            case 2:
                Toast.makeText(this, R.string.identity_authentication_commit_success, Toast.LENGTH_LONG).show();
                break;
            case 3:
                Toast.makeText(this, R.string.identity_authentication_fail, Toast.LENGTH_LONG).show();
                break;
            default:
                String content = reply_content.getText().toString();
                // Text made only of spaces counts as empty: "   " loses its spaces, becomes "",
                // and only the toast is shown. Tabs and line breaks are not stripped.
                if (content == null || content.length() == 0 || content.replace(" ", "").length() == 0) {
                    Toast.makeText(this, R.string.homepage_detail_no_content, Toast.LENGTH_SHORT).show();
                } else{
                    // content was copied into a local variable above, so clearing the box in
                    // hideReply does not lose it.
                    hideReply();
                    progressDialog.show();
                    String uid = "";
                    // A mention the user has edited away is dropped, and uid stays "".
                    if (atAndTopicEntity != null) {
                        if (content.contains(atAndTopicEntity.getContent())) {
                            // 将@内容替换为 [用户id:内容] 形式
                            uid = "[" + atAndTopicEntity.getId() + ":" + atAndTopicEntity.getContent() + "]";
                            // The mention becomes "[id:text]". With id 42 and the mention "@abc ",
                            // the text "@abc hi" becomes "[42:@abc ]hi", and the same bracket
                            // string is passed as uid. String.replace changes every occurrence.
                            content = content.replace(atAndTopicEntity.getContent(), uid);
                        } else {
                            atAndTopicEntity = null;
                        }
                    }
                    // The first chosen image path is sent, or null when none is chosen.
                    mPresenterInterface.commentsCreate(mBean.getId(), uid, content, replyImagePath.size() > 0 ? replyImagePath.get(0) : null);
                }
                break;
        }
    }

    /**
     * Builds one reply row. A tap starts a reply that mentions the reply's author, a long press
     * opens the delete and report menu, and the row's like button and image each call the
     * presenter or the viewer.
     */
    private View createReplyView(final ReplyListItemEntity bean) {
        View view = LayoutInflater.from(HomepageReplyDetailActivity.this).inflate(R.layout.reply_item, null);
        // The reply is stored as the row's tag so the long-press handler can find which reply was
        // pressed.
        view.setTag(bean);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击回复：在输入框中填入 @用户名
                SpannableStringBuilder spannableString = HandleTextSpan.newInstance().getEditSpan("@" + bean.getUser().getUser_name() + " ");
                // Tracking the mention lets onClick, onKey and sendMessage treat "@name " as one
                // unit. Any text already in the box is replaced.
                atAndTopicEntity = new AtAndTopicEntity();
                atAndTopicEntity.setContent(spannableString.toString());
                atAndTopicEntity.setId(bean.getUser().getUser_id());
                atAndTopicEntity.setSpannableStringBuilder(spannableString);

                reply_content.setText(spannableString);
                reply_content.setSelection(reply_content.getText().length());
                reply_content.requestFocus();
                replyClick();
            }
        });

        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final ReplyListItemEntity currentReplyBean = (ReplyListItemEntity) v.getTag();
                PopupMenu popupMenu = new PopupMenu(HomepageReplyDetailActivity.this, v, Gravity.END);
                // The current user can delete their own reply but not report it. For other users'
                // replies, report is shown and delete is shown only when the stored key_is_vip is
                // 1. On a help post viewed by its author, these settings are applied only once a
                // best comment id exists, and until then the menu keeps its inflated state.
                popupMenu.inflate(R.menu.menu_homepage_detail_pop_menu);

                //判断权限
                if (mBean.getType() == Constants.HELP && mBean.getUser().getUser_id().equals(MySharedPreferencesUtils.newInstance().getStringValue("user_id"))) {
                    if (mBean.getBest_cmt_id() != null && mBean.getBest_cmt_id().length() != 0) {
                        if (currentReplyBean.getUser().getUser_id().equals(MySharedPreferencesUtils.newInstance().getStringValue("user_id"))) {
                            popupMenu.getMenu().findItem(R.id.menu_delete).setVisible(true);
                            popupMenu.getMenu().findItem(R.id.report).setVisible(false);
                        } else {
                            if (1 == MySharedPreferencesUtils.newInstance().getIntValue("key_is_vip")) {
                                popupMenu.getMenu().findItem(R.id.menu_delete).setVisible(true);
                            } else {
                                popupMenu.getMenu().findItem(R.id.menu_delete).setVisible(false);
                            }
                            popupMenu.getMenu().findItem(R.id.report).setVisible(true);
                        }
                    }
                } else {
                    if (currentReplyBean.getUser().getUser_id().equals(MySharedPreferencesUtils.newInstance().getStringValue("user_id"))) {
                        popupMenu.getMenu().findItem(R.id.menu_delete).setVisible(true);
                        popupMenu.getMenu().findItem(R.id.report).setVisible(false);
                    } else {
                        if (1 == MySharedPreferencesUtils.newInstance().getIntValue("key_is_vip")) {
                            popupMenu.getMenu().findItem(R.id.menu_delete).setVisible(true);
                        } else {
                            popupMenu.getMenu().findItem(R.id.menu_delete).setVisible(false);
                        }
                        popupMenu.getMenu().findItem(R.id.report).setVisible(true);
                    }
                }
                popupMenu.show();

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.menu_delete:
                                // On confirm, the row is removed at the reply's index before the
                                // reply leaves replyList, because indexOf would return -1 once it
                                // is gone. The matching CmtEntity is then removed by cmt_id, and
                                // breaking right after the removal ends the loop before the
                                // iterator can touch the changed list.
                                new AlertDialog.Builder(HomepageReplyDetailActivity.this).setMessage(R.string.home_delete_comment).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                        //删除根据cmtid
                                        replyViewList.removeViewAt(replyList.indexOf(currentReplyBean));
                                        replyList.remove(currentReplyBean);
                                        mPresenterInterface.commentsDestroy(id, currentReplyBean.getCmt_id());

                                        for (CmtEntity cmtEntity : mBean.getCmt_list()) {
                                            if (cmtEntity.getCmt_id().equals(currentReplyBean.getCmt_id())) {
                                                mBean.getCmt_list().remove(cmtEntity);
                                                break;
                                            }
                                        }
                                    }
                                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                    }
                                }).create().show();
                                break;

                            case R.id.report:
                                // Reporting needs a logged-in user. The report screen receives the
                                // post id, the cmt_id and the comment report style.
                                if (TextUtils.isEmpty(MySharedPreferencesUtils.newInstance().getStringValue("user_id"))) {
                                    UIBus.startLoggin(HomepageReplyDetailActivity.this);
                                } else {
                                    Intent intent = new Intent(HomepageReplyDetailActivity.this, UserReportActivity.class);
                                    intent.putExtra("id", id);
                                    intent.putExtra("cmt_id", currentReplyBean.getCmt_id());
                                    intent.putExtra("style", Constants.REPORT_STYLE_CMT);
                                    startActivity(intent);
                                }
                                // Returning true marks the report item as handled. Delete falls
                                // through to return false after showing its dialog.
                                return true;

                        }
                        return false;
                    }
                });
                return true;
            }
        });

        SimpleDraweeView head_portrait = view.findViewById(R.id.head_portrait);
        //头像上显示vip
        ImageView ic_vip_header = view.findViewById(R.id.ic_vip_header);
        // The VIP badge stays INVISIBLE rather than GONE, so it still keeps its place in the
        // layout.
        if (1 == bean.getUser().getIs_vip()) {
            ic_vip_header.setVisibility(View.VISIBLE);
        } else {
            ic_vip_header.setVisibility(View.INVISIBLE);
        }

        final ImageView like_icon = view.findViewById(R.id.like_icon);
        final TextView like_count = view.findViewById(R.id.like_count);
        TextView user_name = view.findViewById(R.id.user_name);
        TextView time = view.findViewById(R.id.time);
        final SpanTextView content = view.findViewById(R.id.content);
        content.setMovementMethod(SpanTextView.LocalLinkMovementMethod.getInstance());
        SimpleDraweeView reply_image = view.findViewById(R.id.reply_image);

        // Appending pic_time makes a new picture time give a different URI.
        head_portrait.setImageURI(bean.getUser().getHead_pic() + "?t=" + bean.getUser().getPic_time());
        head_portrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomepageReplyDetailActivity.this, PersonalActivity.class);
                intent.putExtra("userId", bean.getUser().getUser_id());
                startActivity(intent);
            }
        });
        // The row's like state is flipped in the bean itself, so the next tap reverses it. Counts
        // come from the shown text: "3" becomes "4" on like and back to "3" on unlike.
        if (bean.is_liked()) {
            like_icon.setImageResource(R.drawable.ic_cmt_like_light);
        } else {
            like_icon.setImageResource(R.drawable.ic_cmt_like);
        }
        like_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNoLogged()) {
                    return;
                }
                if (bean.is_liked()) {
                    like_icon.setImageResource(R.drawable.ic_cmt_like);
                    like_count.setText(String.valueOf(Integer.valueOf(like_count.getText().toString()) - 1));
                    bean.setIs_liked(false);
                    mPresenterInterface.commentLike(mBean.getId(), bean.getCmt_id(), false);
                } else {
                    like_icon.setImageResource(R.drawable.ic_cmt_like_light);
                    like_count.setText(String.valueOf(Integer.valueOf(like_count.getText().toString()) + 1));
                    bean.setIs_liked(true);
                    mPresenterInterface.commentLike(mBean.getId(), bean.getCmt_id(), true);
                    Toast.makeText(HomepageReplyDetailActivity.this, R.string.like, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The listener above reads this label at tap time, so it always works from the last shown
        // count.
        like_count.setText(bean.getLike_num());
        user_name.setText(bean.getUser().getUser_name());
        user_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomepageReplyDetailActivity.this, PersonalActivity.class);
                intent.putExtra("userId", bean.getUser().getUser_id());
                startActivity(intent);
            }
        });
        time.setText(bean.getOg_time());
        // The reply's text is formatted together with a clickable author name, and its span info
        // is saved for onSpanClick.
        SpanEntity spanEntity = handleTextSpan.formatReply(bean.getUser().getUser_name(), bean.getUser().getUser_id(), bean.getContent(), false);
        DBUtils.newInstance().insertOrUpdateSpanLinkInfo(spanEntity.getSpanInfo());
        content.setText(spanEntity.getContent());
        // A reply with an image shows the thumbnail and keeps the cmt_id as the tag for the
        // single-image viewer. Without one, the image view is removed from the layout.
        if (bean.getFile_info() != null) {
            reply_image.setImageURI(bean.getFile_info().getThumb_url());
            reply_image.setTag(bean.getCmt_id());
            reply_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showImage(0, bean.getFile_info(), view.getTag().toString());
                }
            });
        } else {
            reply_image.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * The footer is rebuilt on every reply response, so it always reflects the current noMoreDate.
     * At the end it is disabled and shows an image. Otherwise it shows the load-more text and
     * loads the next page when tapped.
     */
    private View createLoadMoreView() {
        View view = LayoutInflater.from(this).inflate(R.layout.recycle_view_footer, null);
        TextView footer_text = view.findViewById(R.id.footer_text);
        ImageView footer_image = view.findViewById(R.id.footer_image);
        if (noMoreDate) {
            footer_text.setVisibility(View.GONE);
            footer_image.setVisibility(View.VISIBLE);
            view.setEnabled(false);
        } else {
            footer_text.setVisibility(View.VISIBLE);
            footer_image.setVisibility(View.GONE);
            footer_text.setText(R.string.load_more_data);
            view.setEnabled(true);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadMoreReplies();
                }
            });
        }
        return view;
    }

    /**
     * Shown instead of rows when there are no replies. Tapping its text opens the reply box.
     */
    private View createReplyPlaceHolder() {
        View view = LayoutInflater.from(this).inflate(R.layout.recycle_view_footer, null);
        TextView footer_text = view.findViewById(R.id.footer_text);
        footer_text.setText(R.string.no_reply);
        footer_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replyClick();
            }
        });
        return view;
    }

    /**
     * uid is the key saved when the text was formatted. A span of type 0 opens that user's page.
     * Any other type opens the topic list with the span's text and id.
     */
    @Override
    public void onSpanClick(String uid) {
        SpanInfo spanInfo = DBUtils.newInstance().getSpanLinkInfo(uid);
        if(spanInfo.getType() == 0){
            jumpToPersonal(uid, null);
        }else {
            Intent intent = new Intent(HomepageReplyDetailActivity.this, HotTopicPublishListActivity.class);
            intent.putExtra("type", Constants.TYPE_TOPIC);
            intent.putExtra("topic", spanInfo.getString());
            intent.putExtra("tid", spanInfo.getId());
            startActivity(intent);
        }

    }

    /**
     * Pull-to-refresh reloads the first reply page and the liker list. The post itself is not
     * fetched again.
     */
    @Override
    public void onRefresh() {
        requestReplies();
        //获取点赞信息
        mPresenterInterface.getStatusLikeShow(id);
    }

    /**
     * The toolbar's up button goes through back() like the system back key, so popups close first
     * and the result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        MySharedPreferencesUtils.newInstance().getStringValue("user_id");
        switch (item.getItemId()) {
            case android.R.id.home:
                back();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Restores the unfavored state on a null or failed response. On success it confirms with a
     * toast and marks the page as changed.
     */
    @Override
    public void resultOfFavoritesCreate(final BaseResponseEntity baseResponseEntity, String errMessage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (baseResponseEntity == null || !"success".equals(baseResponseEntity.getError_code())) {
                    mBean.setIs_favored(false);
                    collect_icon.setImageResource(R.drawable.ic_moment_collect);
                    Toast.makeText(HomepageReplyDetailActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(HomepageReplyDetailActivity.this, getResources().getString(R.string.home_favorites_create), Toast.LENGTH_SHORT).show();
                resultCode = RESULT_OK;
            }
        });
    }

    /**
     * Mirrors resultOfFavoritesCreate: a failure restores the favored state and icon, and success
     * confirms and marks the page as changed.
     */
    @Override
    public void resultOfFavoritesDestroy(final BaseResponseEntity baseResponseEntity, String errMessage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (baseResponseEntity == null || !"success".equals(baseResponseEntity.getError_code())) {
                    mBean.setIs_favored(true);
                    collect_icon.setImageResource(R.drawable.ic_moment_collect_light);
                    Toast.makeText(HomepageReplyDetailActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(HomepageReplyDetailActivity.this, getResources().getString(R.string.home_favorites_destroy), Toast.LENGTH_SHORT).show();
                resultCode = RESULT_OK;
            }
        });
    }

    @Override
    public void resultOfDelete(BaseResponseEntity baseResponseEntity, String err_message) {

    }

    @Override
    public void resultOfGetInterest(InterestEntity interestEntity, String err_msg) {

    }

    /**
     * Stops the spinner. On success it copies bestAnswer into mBean as its best comment and shows
     * the answer layout with a clickable author name. A null response shows error_message, and a
     * failed one shows the server's message.
     */
    @Override
    public void resultOfBestAnswer(final BaseResponseEntity baseResponseEntity, final String error_message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                if (baseResponseEntity == null) {
                    Toast.makeText(HomepageReplyDetailActivity.this, error_message, Toast.LENGTH_SHORT).show();
                } else {
                    if (baseResponseEntity.getError_code().equals("success")) {
                        mBean.setBest_cmt_id(bestAnswer.getCmt_id());

                        BestCmtEntity entity = new BestCmtEntity();
                        entity.setCmt_id(bestAnswer.getCmt_id());
                        entity.setContent(bestAnswer.getContent());
                        entity.setUser(bestAnswer.getUser());
                        mBean.setBest_cmt(entity);

                        answer_layout.setVisibility(View.VISIBLE);
                        no_answer_layout.setVisibility(View.GONE);

                        answer.setText(mBean.getBest_cmt().getContent());

                        SpanEntity spanEntity = handleTextSpan.getBaseAnswerFromSpan(mBean.getBest_cmt().getUser().getUser_id(), mBean.getBest_cmt().getUser().getUser_name());
                        DBUtils.newInstance().insertOrUpdateSpanLinkInfo(spanEntity.getSpanInfo());
                        answer_name.setText(spanEntity.getContent());
                    } else {
                        Toast.makeText(HomepageReplyDetailActivity.this, baseResponseEntity.getError_msg(), Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
    }

    @Override
    public void resultOfCommentsDestroy(final BaseResponseEntity baseResponseEntity, String error_message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The count drops by one only when the delete succeeds. The row was already
                // removed when the delete was confirmed, so a failure reloads the replies.
                if (baseResponseEntity == null || !"success".equals(baseResponseEntity.getError_code())) {
                    Toast.makeText(HomepageReplyDetailActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    requestReplies();
                    return;
                }
                // Only a successful delete changes the count, for example "5" becomes "4".
                mBean.setCmt_num(String.valueOf(Integer.valueOf(mBean.getCmt_num()) - 1));
                reply_count.setText(getString(type == Constants.HELP ? R.string.homepage_detail_cmt_help : R.string.homepage_detail_cmt, mBean.getCmt_num()));
                Toast.makeText(HomepageReplyDetailActivity.this, getResources().getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
                resultCode = RESULT_OK;

                // When the last reply is deleted, the load-more footer would otherwise be the only
                // child, so it is replaced by the placeholder.
                if (replyList.size() == 0) {
                    replyViewList.removeAllViews();
                    replyViewList.addView(createReplyPlaceHolder());
                }
            }
        });
    }

    /**
     * Redraws the liker avatars from scratch, so repeated calls do not stack them. The row is
     * hidden when the list is empty, and avatars are drawn only for a successful response.
     */
    @Override
    public void resultOfStatusLikeShow(final ResponseStatusLikeEntity responseEntity, String error_message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                like_header_image.removeAllViews();
                if (responseEntity != null) {
                    likeEntity = responseEntity;
                    if (responseEntity.getList().size() > 0) {
                        like_root.setVisibility(View.VISIBLE);
                    } else {
                        like_root.setVisibility(View.GONE);
                    }
                    if ("success".equals(responseEntity.getError_code())) {
                        // At most six avatars are drawn (i from 0 to 5), which is why
                        // initialization shows the more arrow only above six likes.
                        for (int i = 0; i < responseEntity.getList().size() && i <= 5; i++) {
                            //头像
                            View userHeaderView = LayoutInflater.from(HomepageReplyDetailActivity.this).inflate(R.layout.item_like_user_header_image, null, false);
                            // Each avatar is a square as tall as the container's current height,
                            // with 4-pixel side margins.
                            int width = like_header_image.getHeight();
                            int height = like_header_image.getHeight();
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                            params.setMargins(4, 0, 4, 0);
                            userHeaderView.setLayoutParams(params);
                            SimpleDraweeView userHeaderImage = userHeaderView.findViewById(R.id.head_portrait);
                            userHeaderImage.setImageURI(responseEntity.getList().get(i).getHead_pic() + "?t=" + responseEntity.getList().get(i).getPic_time());
                            ImageView ic_vip_header = userHeaderView.findViewById(R.id.ic_vip_header);
                            if (1 == responseEntity.getList().get(i).getIs_vip()) {
                                ic_vip_header.setVisibility(View.VISIBLE);
                            } else {
                                ic_vip_header.setVisibility(View.INVISIBLE);
                            }
                            like_header_image.addView(userHeaderView);
                        }
                    }
                }
            }
        });
    }

    /**
     * The system back key goes through back().
     */
    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * An open popup is closed first, and only a back press with no popup leaves the page.
     */
    private void back(){
        if(replyImagePopupWindow != null && replyImagePopupWindow.isShowing()){
            replyImagePopupWindow.dismiss();
        }else if(popupWindow != null && popupWindow.isShowing()){
            popupWindow.dismiss();
        }else {
            // stack comes from BaseActivity. When its size is exactly one, MainActivity is started
            // before finishing. Otherwise the result is set for the caller.
            if (stack.size() == 1) {
                Intent intent = new Intent(HomepageReplyDetailActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent();
                // The caller receives RESULT_OK after likes, favorites and comment changes
                // recorded in resultCode, and 0 otherwise.
                setResult(resultCode, intent);
                finish();
            }
        }
    }

    /**
     * Opens the viewer on a reply's single image. It works like the list version, but the entity
     * also carries the comment id.
     */
    public void showImage(int position, ReplyListItemEntity.FileInfo info, String cmt_id) {

        Intent intent = new Intent(this, ImagePagerActivity.class);
        ImagePageEntity entity = new ImagePageEntity();
        entity.setPosition(position);
        entity.setStyle(Constants.REPORT_STYLE_PUBLISH_PIC);
        entity.setId(id);
        entity.setCmt_id(cmt_id);
        ArrayList<ImageInfoEntity> imageInfoArrayList = new ArrayList<>();
        ImageInfoEntity imageInfoEntity = new ImageInfoEntity();
        imageInfoEntity.setUrl(info.getUrl());
        imageInfoEntity.setMiddle_url(info.getMiddle_url());
        imageInfoEntity.setThumb_url(info.getThumb_url());
        imageInfoEntity.setWidth(info.getWidth());
        imageInfoEntity.setHeight(info.getHeight());
        imageInfoEntity.setHave_og(info.getHave_og());
        imageInfoEntity.setOg_url(info.getOg_url());
        imageInfoArrayList.add(imageInfoEntity);
        entity.setImageInfoArrayList(imageInfoArrayList);
        intent.putExtra("imageInfo", entity);
        startActivity(intent);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Consumes the key only when a delete removes the whole mention.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // For the reply box, a delete that falls inside or at the end of the tracked mention
        // removes the whole mention, then clears the tracking and consumes the key. Software
        // keyboards generally do not send key events, so this handles hardware-style delete keys.
        switch (v.getId()) {
            case R.id.reply_content:
                if (atAndTopicEntity != null && reply_content.getText().toString().contains(atAndTopicEntity.getContent())) {
                    // Only the key-down of delete is acted on, so one press is not handled twice.
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                        int cursor = reply_content.getSelectionStart();
                        int contentAtTextCursor = reply_content.getText().toString().indexOf(atAndTopicEntity.getContent(), 0);
                        // With "@abc hi" and the mention at 0 (length 5), a cursor from 1 to 5
                        // removes the mention and leaves "hi". A cursor at 6 falls through to a
                        // normal delete.
                        if (contentAtTextCursor != -1 && cursor != 0 && cursor > contentAtTextCursor && cursor <= (contentAtTextCursor + atAndTopicEntity.getContent().length())) {
                            String text = reply_content.getText().toString();
                            text = text.substring(0, contentAtTextCursor) + text.substring(contentAtTextCursor + atAndTopicEntity.getContent().length());
                            reply_content.setText(text);
                            atAndTopicEntity = null;
                            // The cursor goes to where the mention started, which is 0 in the
                            // example above.
                            reply_content.setSelection(contentAtTextCursor);
                            return true;
                        }
                    }
                }
                break;
        }
        return false;
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        super.onActionModeStarted(mode);
    }

    @Override
    public void onSupportActionModeFinished(@NonNull androidx.appcompat.view.ActionMode mode) {
        super.onSupportActionModeFinished(mode);
    }
}
