/*
 * Shows a scrolling, paged list of posts in one of three modes, picked by the "type" extra: a
 * single topic, the help board with an all/solved/unsolved filter, or, for any other value, the
 * experience list. initialization reads the extras, builds the presenter, sets up the toolbar and
 * list, then calls firstLoading. Each request goes through mPresenterInterface, and the answer
 * comes back through resultOfGetData or resultOfGetExperience on the UI thread. The isRefreshing
 * flag is set before each request and tells those callbacks whether to replace adapterDataList or
 * append to it. Row actions from the adapter change items in adapterDataList in place, call
 * notifyDataSetChanged and then tell the presenter, while detail screens opened with request code
 * 0 send their changes back through onActivityResult.
 */
package com.prirolor.greenFinger.main.discovery.publish;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.BaseActivity;
import com.prirolor.greenFinger.base.DividerItemDecoration;
import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.entity.BaseUserInfoEntity;
import com.prirolor.greenFinger.entity.PublishListItem;
import com.prirolor.greenFinger.entity.SpanInfo;
import com.prirolor.greenFinger.forwarding.ForwardingActivity;
import com.prirolor.greenFinger.image.ImageInfoEntity;
import com.prirolor.greenFinger.image.ImagePageEntity;
import com.prirolor.greenFinger.image.ImagePagerActivity;
import com.prirolor.greenFinger.listener.CommonListener;
import com.prirolor.greenFinger.main.homepage.detail.knowledge.KnowledgeDetailActivity;
import com.prirolor.greenFinger.main.homepage.detail.publish.HomepageDetailActivity;
import com.prirolor.greenFinger.main.homepage.list.eneity.FileEntity;
import com.prirolor.greenFinger.main.homepage.list.eneity.HomepageEntity;
import com.prirolor.greenFinger.personal.PersonalActivity;
import com.prirolor.greenFinger.report.UserReportActivity;
import com.prirolor.greenFinger.utils.Constants;
import com.prirolor.greenFinger.utils.DBUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.UIBus;
import com.prirolor.greenFinger.utils.share.ShareUtils;
import com.prirolor.greenFinger.view.NineGridLayoutImageEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示话题或种植帮帮或经验分享的列表
 */

public class HotTopicPublishListActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener,
        CommonListener.onHotTopicPublishListClickListener,
        HotTopicPublishListContract.ViewInterface,
        ShareUtils.ShareResponseListener {

    /**
     * Assigned only in setPresenter; firstLoading dereferences it, so it must be set before
     * initialization reaches that call.
     */
    private HotTopicPublishListContract.PresenterInterface mPresenterInterface;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Holds the same list object as adapterDataList, so every change to that list must be followed
     * by a notify call before the rows update.
     */
    private HotTopicPublishListRecyclerViewAdapter adapter;
    /**
     * Mode key from the launching intent. It is compared with Constants.TYPE_TOPIC and
     * Constants.TYPE_HELP by calling equals on it, so it must not be null.
     */
    private String type;
    /**
     * Rows keep the server's order; the id of the last row is the cursor for the next page.
     */
    private ArrayList<PublishListItem> adapterDataList = new ArrayList<>(); // 列表数据源
    /**
     * True while a first-page load is pending, so the next result clears the list.
     * onReloadListener sets it to false so that its result is appended instead.
     */
    private boolean isRefreshing = true;
    private LinearLayout no_data_root;
    private PopupWindow popupWindow;
    float downX = 0;
    float downY = 0;
    float upX = 0;
    float upY = 0;
    private ActionBar actionBar;
    /**
     * Sent to getAllHelp as a decimal string and changed only by the filter items of the options
     * menu.
     */
    private int helpType = Constants.ALL_HELP;//种植帮帮筛选条件
    /**
     * topic is only used for the title in topic mode; tid and def_id are passed to getData
     * unchanged and may be null.
     */
    private String topic, def_id, tid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_topic_publish_list);
        initialization();
    }

    @Override
    protected void initialization() {
        // All four values come from the launching intent. type, and topic in topic mode, are
        // dereferenced below, so every caller must supply them.
        type = getIntent().getStringExtra("type");
        topic = getIntent().getStringExtra("topic");
        tid = getIntent().getStringExtra("tid");
        def_id = getIntent().getStringExtra("def_id");

        // The presenter reference is not kept here; the screen reaches it only through the
        // setPresenter callback, which must run before firstLoading below.
        new HotTopicPublishListPresenter(this);

        setSupportActionBar((Toolbar) findViewById(R.id.custom_toolbar));
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        if (type.equals(Constants.TYPE_TOPIC)) {
            // Every "#" is removed for the title, so a topic of "#Roses#" shows as "Roses".
            actionBar.setTitle(topic.replace("#", ""));

        } else if (type.equals(Constants.TYPE_HELP)) {
            actionBar.setTitle(R.string.hot_topic_publish_help_title);
        } else {
            actionBar.setTitle(R.string.hot_topic_publish_knowledge_title);
        }


        no_data_root = findViewById(R.id.no_data_root);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.YELLOW, Color.BLUE, Color.GREEN);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The activity is passed as the click listener, so row events from the adapter come back
        // to the on...Listener methods below.
        adapter = new HotTopicPublishListRecyclerViewAdapter(this, adapterDataList, this);
        recyclerView.setAdapter(adapter);
        // Requests the first page as soon as the views exist, with the spinner already showing.
        firstLoading();
    }

    /**
     * Loads the first page of the current mode; null cursors ask for the start of the list.
     * isRefreshing is set so that the result replaces every row, which also drops rows from
     * earlier pages and earlier filters. Experience pages ask for 20 items, the same size the
     * result callbacks use to decide whether more pages exist.
     */
    private void firstLoading() {
        controlRefresh(true);
        isRefreshing = true;
        if (type.equals(Constants.TYPE_TOPIC)) {
            mPresenterInterface.getData(tid, def_id, null, null); // 加载数据
        } else if (type.equals(Constants.TYPE_HELP)) {
            mPresenterInterface.getAllHelp(null, null, String.valueOf(helpType));
        } else {
            mPresenterInterface.getExperience(null, "20");
        }
    }

    /**
     * Changes the spinner only when its state differs, so calling it twice in a row has no further
     * effect.
     */
    private void controlRefresh(boolean isShow) {
        if (isShow) {
            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(true);
            }
        } else {
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Called by the swipe gesture. It reloads the first page, and the result replaces the current
     * rows.
     */
    @Override
    public void onRefresh() {
        firstLoading();
    }

    @Override
    public void onUserClickListener(String user_id, BaseUserInfoEntity baseUserInfoEntity) {
        Intent intent = new Intent(this, PersonalActivity.class);
        intent.putExtra("userId", user_id);
        intent.putExtra("userInfoEntity", baseUserInfoEntity);
        startActivity(intent);
    }

    /**
     * Row overflow menu. A user with no stored user_id is sent to login and sees no menu. The menu
     * file depends on whether the item is already favoured, and the delete item is hidden unless
     * the author's id equals the logged-in id.
     */
    @Override
    public void onMoreViewClickListener(final View view, final PublishListItem publishListItem) {
        String currentUserId = MySharedPreferencesUtils.newInstance().getStringValue(
                "user_id");
        if (TextUtils.isEmpty(currentUserId)) {
            UIBus.startLoggin(this);
            return;
        }

        PopupMenu popupMenu = new PopupMenu(this, view);
        if (publishListItem.is_favored()) { //收藏
            popupMenu.inflate(R.menu.menu_homepage_item_more_2);
        } else {
            popupMenu.inflate(R.menu.menu_homepage_item_more_1);
        }
        if (!publishListItem.getUser().getUser_id().equals(currentUserId)) {
            popupMenu.getMenu().findItem(R.id.menu_delete).setVisible(false);
        }
        popupMenu.show();
        // The listener is set right after show on the same thread, before any item can be tapped.
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_collect:
                        // The favourite flag is flipped locally before the request is sent. The
                        // adapter is redrawn later, in resultOfFavoritesCreate or
                        // resultOfFavoritesDestroy.
                        adapterDataList.get(adapterDataList.indexOf(publishListItem)).setIs_favored(true);
                        mPresenterInterface.favoritesCreate(publishListItem.getId());
                        break;
                    case R.id.menu_cancel_collect:
                        adapterDataList.get(adapterDataList.indexOf(publishListItem)).setIs_favored(false);
                        mPresenterInterface.favoritesDestroy(publishListItem.getId());
                        break;
                    case R.id.menu_delete:
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                                HotTopicPublishListActivity.this);
                        alertDialog.setMessage(R.string.home_delete_msg);

                        // On confirmation the row is removed and redrawn before the delete request
                        // is sent. resultOfDelete does not touch the list.
                        alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                adapterDataList.remove(publishListItem);
                                adapter.notifyDataSetChanged();
                                mPresenterInterface.delete(publishListItem.getId());
                            }
                        });
                        alertDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        });
                        alertDialog.create().show();

                        break;
                    case R.id.menu_forwarding: // 转发
                        Intent intent = new Intent(HotTopicPublishListActivity.this, ForwardingActivity.class);
                        intent.putExtra("publishListItem", publishListItem);
                        startActivity(intent);

                        break;
                    case R.id.menu_share: // 分享
                        // The share is reported to the server as soon as the menu item is picked,
                        // before the share popup opens.
                        mPresenterInterface.statusesShared(publishListItem.getId());
                        ShareUtils shareUtils = new ShareUtils(HotTopicPublishListActivity.this);
                        shareUtils.setShareResponseListener(HotTopicPublishListActivity.this);
                        // The thumbnail and image URL come from the first attached file, if any.
                        List<FileEntity> files = publishListItem.getFile_list();
                        boolean noFile = files == null || files.isEmpty();
                        shareUtils.showPopupWindow(Constants.SHARE_TEXT, publishListItem.getShare_title(),
                                publishListItem.getShare_intro(),
                                noFile ? null : files.get(0).getThumb_url(),
                                noFile ? null : files.get(0).getUrl(),
                                publishListItem.getUrl());
                        break;
                    case R.id.menu_report: // 举报
                        Intent intentReport = new Intent(HotTopicPublishListActivity.this, UserReportActivity.class);
                        intentReport.putExtra("id", publishListItem.getId());
                        intentReport.putExtra("style", Constants.REPORT_STYLE_PUBLISH);
                        startActivity(intentReport);
                        break;
                }
                // Returning false leaves the click unconsumed; the chosen action has already been
                // carried out above.
                return false;
            }
        });
    }

    /**
     * Opens the image pager at the tapped position i. Each grid entity is copied field by field
     * into an ImageInfoEntity. The watermark type, the user name and an isMyself flag are read
     * from stored preferences and sent along.
     */
    @Override
    public void onImageClick(int i, ArrayList<NineGridLayoutImageEntity> nineGridLayoutImageEntities, String id) {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        ImagePageEntity imageInfo = new ImagePageEntity();
        imageInfo.setPosition(i);
        imageInfo.setStyle(Constants.REPORT_STYLE_PUBLISH_PIC);
        imageInfo.setId(id);

        ArrayList<ImageInfoEntity> imageInfoEntityArrayList = new ArrayList<>();
        for (NineGridLayoutImageEntity nineGridLayoutImageEntity : nineGridLayoutImageEntities) {
            ImageInfoEntity imageInfoEntity = new ImageInfoEntity();
            imageInfoEntity.setUrl(nineGridLayoutImageEntity.getUrl());
            imageInfoEntity.setMiddle_url(nineGridLayoutImageEntity.getMiddle_url());
            imageInfoEntity.setThumb_url(nineGridLayoutImageEntity.getThumb_url());
            imageInfoEntity.setWidth(nineGridLayoutImageEntity.getWidth());
            imageInfoEntity.setHeight(nineGridLayoutImageEntity.getHeight());
            imageInfoEntity.setHave_og(nineGridLayoutImageEntity.getHave_og());
            imageInfoEntity.setOg_url(nineGridLayoutImageEntity.getOg_url());
            imageInfoEntityArrayList.add(imageInfoEntity);
        }
        imageInfo.setImageInfoArrayList(imageInfoEntityArrayList);

        String watermark_type = MySharedPreferencesUtils.newInstance().getStringValue("keyOfUserSettingWatermarkTypeHomePageNineGridLayout");
        String userId = MySharedPreferencesUtils.newInstance().getStringValue("keyOfUserIdHomePageNineGridLayout");
        boolean isMyself = false;
        String user_id = MySharedPreferencesUtils.newInstance().getStringValue("user_id");
        // isMyself is true only when both stored ids are non-empty and equal; a missing id on
        // either side gives false.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(user_id) && userId.equals(user_id)) {
            isMyself = true;
        }
        String uname = MySharedPreferencesUtils.newInstance().getStringValue("keyOfUserSettingUserNameHomePageNineGridLayout");

        imageInfo.setImageInfoArrayList(imageInfoEntityArrayList);

        intent.putExtra("imageInfo", imageInfo);
        intent.putExtra("watermark_type", watermark_type);
        intent.putExtra("isMyself", isMyself);
        intent.putExtra("uname", uname);
        startActivity(intent);
    }

    /**
     * Knowledge items open KnowledgeDetailActivity and all other items open
     * HomepageDetailActivity. Both get the row's current index and request code 0, which
     * onActivityResult uses to find and update the same row.
     */
    @Override
    public void onItemClickListener(PublishListItem publishListItem) {
        if (publishListItem.getType() == Constants.KNOWLEDGE) {
            Intent intent = new Intent(HotTopicPublishListActivity.this, KnowledgeDetailActivity.class);
            intent.putExtra("index", adapterDataList.indexOf(publishListItem));
            intent.putExtra("id", publishListItem.getId());
            intent.putExtra("data", publishListItem);
            startActivityForResult(intent, 0);
        } else {
            Intent intent = new Intent(HotTopicPublishListActivity.this, HomepageDetailActivity.class);
            intent.putExtra("index", adapterDataList.indexOf(publishListItem));
            intent.putExtra("id", publishListItem.getId());
            intent.putExtra("data", publishListItem);
            startActivityForResult(intent, 0);
        }

    }

    /**
     * Loads the next page when the adapter asks for more. It does nothing while a first-page load
     * is still showing its spinner, so a refresh is not mixed with an append. The last row's id is
     * the cursor: with 20 rows whose last id is "a1", topic mode calls getData(tid, def_id, "a1",
     * null). isRefreshing is set to false so that the result is appended.
     */
    @Override
    public void onReloadListener() {
        if (isRefreshing && swipeRefreshLayout.isRefreshing()) {
            return;
        }
        controlRefresh(true);
        isRefreshing = false;
        if (type.equals(Constants.TYPE_TOPIC)) {
            mPresenterInterface.getData(tid, def_id, adapterDataList.get(adapterDataList.size() - 1).getId(), null); // 加载数据
        } else if (type.equals(Constants.TYPE_HELP)) {
            mPresenterInterface.getAllHelp(adapterDataList.get(adapterDataList.size() - 1).getId(), null, String.valueOf(helpType));
        } else {
            mPresenterInterface.getExperience(adapterDataList.get(adapterDataList.size() - 1).getId(), "20");
        }
    }

    /**
     * The span's stored info picks the target. Type 0 opens the profile for the id. Any other type
     * opens this screen again in topic mode with the span's text and id; no def_id is passed then,
     * so getData receives null for it.
     */
    @Override
    public void onSpanClickListener(String id) {
        SpanInfo spanInfo = DBUtils.newInstance().getSpanLinkInfo(id);
        if (spanInfo.getType() == 0) {
            Intent intent = new Intent(this, PersonalActivity.class);
            intent.putExtra("userId", id);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, HotTopicPublishListActivity.class);
            intent.putExtra("type", Constants.TYPE_TOPIC);
            intent.putExtra("topic", spanInfo.getString());
            intent.putExtra("tid", spanInfo.getId());
            startActivity(intent);
        }
    }

    /**
     * Updates the like state in place before telling the server, and sends a logged-out user to
     * login instead. Only the first row with a matching id changes. Its count string is parsed and
     * moved by one, so "5" becomes "6" on a like and "4" on an unlike.
     */
    @Override
    public void onLikeClickListener(String id, boolean isLike) {
        String currentUserId = MySharedPreferencesUtils.newInstance().getStringValue(
                "user_id");
        if (TextUtils.isEmpty(currentUserId)) {
            UIBus.startLoggin(this);
            return;
        }

        for (int i = 0; i < adapterDataList.size(); i++) {
            PublishListItem publishListItem = adapterDataList.get(i);
            if (publishListItem.getId().equals(id)) {
                if (isLike) {
                    int like_num = Integer.valueOf(publishListItem.getLike_num()) + 1;
                    publishListItem.setLike_num(String.valueOf(like_num));
                } else {
                    int like_num = Integer.valueOf(publishListItem.getLike_num()) - 1;
                    publishListItem.setLike_num(String.valueOf(like_num));
                }
                publishListItem.setLiked(isLike);
                adapter.notifyDataSetChanged();
                mPresenterInterface.like(id, isLike);
                break;
            }
        }
    }

    /**
     * Handles list results and posts its work to the UI thread, because the views may only be
     * touched there. A null entity means the request failed, and error_message is shown. On
     * "success" the page replaces or extends the rows, as isRefreshing says.
     */
    @Override
    public void resultOfGetData(final HomepageEntity homepageEntity, final String error_message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controlRefresh(false);
                if (homepageEntity == null) {
                    Toast.makeText(HotTopicPublishListActivity.this, error_message, Toast.LENGTH_SHORT).show();
                } else if (homepageEntity.getError_code().equals("success")) {
                    if (isRefreshing) {
                        adapterDataList.clear();
                    }
                    // A page shorter than 20 marks the end of the list: 13 items sets no-more to
                    // true, while exactly 20 leaves loading more enabled.
                    if (homepageEntity.getList().size() < Integer.valueOf("20")) {
                        adapter.setNoMoreDate(true);
                    } else {
                        adapter.setNoMoreDate(false);
                    }
                    adapterDataList.addAll(homepageEntity.getList());
                    adapter.notifyDataSetChanged();
                } else {
                    // Any other error code swaps the list for the empty view in topic mode; other
                    // modes only show a generic failure toast.
                    if (Constants.TYPE_TOPIC.equals(type)) {
                        swipeRefreshLayout.setVisibility(View.GONE);
                        no_data_root.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(HotTopicPublishListActivity.this, R.string.fail, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * The like count was already changed in onLikeClickListener, so the response is not used.
     */
    @Override
    public void resultOfLike(final BaseResponseEntity responseEntity, final String error_message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    /**
     * Redraws the rows to show the flag set in the menu handler and shows the added message. The
     * response and the error are not checked.
     */
    @Override
    public void resultOfFavoritesCreate(BaseResponseEntity responseEntity, String error_message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
                Toast.makeText(HotTopicPublishListActivity.this, getResources().getString(R.string.home_favorites_create), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Mirrors resultOfFavoritesCreate for removal, again without checking the response.
     */
    @Override
    public void resultOfFavoritesDestroy(BaseResponseEntity responseEntity, String error_message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
                Toast.makeText(HotTopicPublishListActivity.this, getResources().getString(R.string.home_favorites_destroy), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void resultOfStatusesShared(BaseResponseEntity responseEntity, String error_message) {

    }

    /**
     * The row was removed when the delete was confirmed, so nothing is done with the response.
     */
    @Override
    public void resultOfDelete(BaseResponseEntity responseEntity, String error_message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    /**
     * Follows the same flow as resultOfGetData, except that a non-success code always shows the
     * server's error_msg and never the empty view.
     */
    @Override
    public void resultOfGetExperience(final HomepageEntity homepageEntity, final String error_message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                controlRefresh(false);
                if (homepageEntity == null) {
                    Toast.makeText(HotTopicPublishListActivity.this, error_message, Toast.LENGTH_SHORT).show();
                } else if (homepageEntity.getError_code().equals("success")) {
                    if (isRefreshing) {
                        adapterDataList.clear();
                    }
                    if (homepageEntity.getList().size() < Integer.valueOf("20")) {
                        adapter.setNoMoreDate(true);
                    } else {
                        adapter.setNoMoreDate(false);
                    }
                    adapterDataList.addAll(homepageEntity.getList());
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(HotTopicPublishListActivity.this, homepageEntity.getError_msg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void setPresenter(HotTopicPublishListContract.PresenterInterface presenterInterface) {
        this.mPresenterInterface = presenterInterface;
    }

    /**
     * The share outcome callbacks take no action; the share was already reported when the menu
     * item was picked.
     */
    @Override
    public void shareSuccess() {

    }

    @Override
    public void sharePlatformClick() {

    }

    @Override
    public void shareFail() {

    }

    /**
     * Applies changes made on a detail screen to the row at the returned index. A "delete" flag
     * removes that row. Otherwise the liked state, like count, comments, favourite flag and best
     * comment are copied from the returned item. A missing index (-1), an out-of-range index or a
     * missing item throws; the catch drops the exception, so the row keeps whatever was applied
     * before that step.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == 0 && data != null) {
            try {
                int index = data.getIntExtra("index", -1);
                boolean isDelete = data.getBooleanExtra("delete", false);
                if (isDelete) {
                    adapterDataList.remove(index);
                    adapter.notifyDataSetChanged();
                    return;
                }
                PublishListItem publishListItem = (PublishListItem) data.getSerializableExtra("data");
                PublishListItem newItem = adapterDataList.get(index);
                newItem.setLiked(publishListItem.isLiked());
                // The row takes the count returned by the detail screen when it differs. For
                // example, if the row shows "5", the detail returns "6" and the item is liked, the
                // row becomes "6".
                if (!publishListItem.getLike_num().equals(newItem.getLike_num())) {
                    newItem.setLike_num(publishListItem.getLike_num());
                }
                newItem.setCmt_num(publishListItem.getCmt_num());
                newItem.setCmt_list(publishListItem.getCmt_list());
                newItem.setIs_favored(publishListItem.is_favored());
                newItem.setBest_cmt_id(publishListItem.getBest_cmt_id());
                newItem.setBest_cmt(publishListItem.getBest_cmt());
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_hot_topic, menu);
        // The filter group (all, solved, unsolved) is shown only in help mode.
        if (type.equals(Constants.TYPE_HELP)){
            menu.setGroupVisible(R.id.hot_topic,true);
        } else {
            menu.setGroupVisible(R.id.hot_topic,false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The up arrow closes the screen. Each filter stores its help type, retitles the bar, scrolls
     * to the top and reloads the first page, so the old rows are replaced.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.all:
                helpType = Constants.ALL_HELP;
                actionBar.setTitle(R.string.hot_topic_publish_menu_all);
                recyclerView.scrollToPosition(0);
                firstLoading();
                break;
            case R.id.solved:
                helpType = Constants.SOLVED_HELP;
                actionBar.setTitle(R.string.hot_topic_publish_menu_solved);
                recyclerView.scrollToPosition(0);
                firstLoading();
                break;
            case R.id.unsolved:
                helpType = Constants.UNSOLVED_HELP;
                actionBar.setTitle(R.string.hot_topic_publish_menu_unsolved);
                recyclerView.scrollToPosition(0);
                firstLoading();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A showing popup is closed first and the back press ends there; otherwise normal back
     * handling applies.
     */
    @Override
    public void onBackPressed() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }

}
