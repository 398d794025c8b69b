/*
 * Shows the home feed: a pull-to-refresh RecyclerView whose rows come from one static list that
 * mixes posts, native ad placeholders and suggested-user blocks, and sends row actions either to
 * other screens or to the presenter. Loading starts in firstLoading and continues in
 * onReloadListener, both asking the presenter for posts and suggested users. The presenter answers
 * through the resultOf callbacks, which switch to the UI thread, edit adapterDataList and notify
 * the adapter. EventBus subscriptions add the user's new post, empty the list on logout and reload
 * it on login, while onActivityResult merges detail-screen changes back and acts on scanned QR
 * text.
 */
package com.prirolor.greenFinger.main.homepage.list;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.ad.ADUtil;
import com.prirolor.greenFinger.base.DividerItemDecorationForHomePage;
import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.entity.BaseUserInfoEntity;
import com.prirolor.greenFinger.entity.EntityNativeAD;
import com.prirolor.greenFinger.entity.FollowResponseEntity;
import com.prirolor.greenFinger.entity.PublishListItem;
import com.prirolor.greenFinger.entity.SpanInfo;
import com.prirolor.greenFinger.entity.refresh.LoginRefreshDataEntity;
import com.prirolor.greenFinger.entity.refresh.LogoutRefreshDataEntity;
import com.prirolor.greenFinger.forwarding.ForwardingActivity;
import com.prirolor.greenFinger.image.ImageInfoEntity;
import com.prirolor.greenFinger.image.ImagePageEntity;
import com.prirolor.greenFinger.image.ImagePagerActivity;
import com.prirolor.greenFinger.listener.CommonListener;
import com.prirolor.greenFinger.login.LoginActivity;
import com.prirolor.greenFinger.main.discovery.publish.HotTopicPublishListActivity;
import com.prirolor.greenFinger.main.garden.flower.FlowerCenterActivity;
import com.prirolor.greenFinger.main.homepage.detail.knowledge.KnowledgeDetailActivity;
import com.prirolor.greenFinger.main.homepage.detail.publish.HomepageDetailActivity;
import com.prirolor.greenFinger.main.homepage.list.adapter.HomePageRecyclerViewAdapter;
import com.prirolor.greenFinger.main.homepage.list.eneity.FileEntity;
import com.prirolor.greenFinger.main.homepage.list.eneity.HomepageEntity;
import com.prirolor.greenFinger.main.homepage.list.eneity.OGInfoEntity;
import com.prirolor.greenFinger.main.homepage.list.eneity.ResponseEliteInterest;
import com.prirolor.greenFinger.personal.PersonalActivity;
import com.prirolor.greenFinger.random_user_list.RandomUserListActivity;
import com.prirolor.greenFinger.report.UserReportActivity;
import com.prirolor.greenFinger.scan_login.ScanLoginActivity;
import com.prirolor.greenFinger.utils.Constants;
import com.prirolor.greenFinger.utils.DBUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.UIBus;
import com.prirolor.greenFinger.utils.share.ShareUtils;
import com.prirolor.greenFinger.view.NineGridLayoutImageEntity;
import com.zuoyou.qr.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//首页主页面
public class HomepageFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, CommonListener.OnHomepageViewClickListener, HomePageFragmentContract.ViewInterface, Toolbar.OnMenuItemClickListener, ShareUtils.ShareResponseListener {

    /**
     * Assigned only in setPresenter; the presenter built in initialization is not stored anywhere
     * else here, so loading and every row action depend on that callback having run before
     * firstLoading.
     */
    private HomePageFragmentContract.PresenterInterface mPresenterInterface;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Shown while a follow request is pending; resultOfFollow dismisses it whatever the answer.
     */
    private ProgressDialog progressDialog;
    /**
     * Native ad views it loads are passed to the adapter in firstLoading; its resources are
     * released in onDestroy.
     */
    private ADUtil adUtil = ADUtil.getInstance();


    /**
     * Page number for suggested-user requests: reset to 1 on each first load, and raised by one in
     * resultOfGetEliteInterest only when a full page of 20 users arrives.
     */
    private int elitePage = 1;
    private int ELITE_INTEREST_COUNT = 30;              //每30条元气添加一条可能感兴趣的用户
    /**
     * The two request codes let onActivityResult tell post detail screens (799) apart from the QR
     * scanner (798).
     */
    private final static int PUBLISH_REQUEST_CODE = 799;
    private final static int QR_CODE_REQUEST_CODE = 798;

    /**
     * Set true by firstLoading and false by onReloadListener; resultOfGetData clears the list
     * before appending only while it is true.
     */
    private boolean isRefresh = true;           //是否刷新数据


    /**
     * The list is static, so every instance of this fragment shares one list,
     * and the list outlives a single fragment view.
     */
    private HomePageRecyclerViewAdapter adapter;                                        //臻芽数据
    /**
     * Rows are PublishListItem, EntityNativeAD or ResponseEliteInterest objects, told apart with
     * instanceof throughout; because the list is static it is emptied explicitly on logout.
     */
    private static ArrayList<Object> adapterDataList = new ArrayList<>();                      //臻芽数据

    /**
     * Registers in onStart but unregisters only in onDestroy, so events still arrive while the
     * fragment is stopped; the isRegistered check avoids the exception EventBus throws on a second
     * registration.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Releases ad resources before the fragment is destroyed.
        adUtil.destroy();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_homepage, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All view setup and the first load happen here, after the layout exists, since
        // initialization looks up views by id.
        initialization(view);
    }

    /**
     * Builds toolbar, progress dialog, swipe layout and list; the adapter wraps the shared static
     * list and receives this fragment as its click listener, so every row callback below comes
     * from it.
     */
    protected void initialization(View view) {
        //初始化MV
        new HomePageFragmentPresenter(this);
        Toolbar toolbar = view.findViewById(R.id.custom_toolbar);
        toolbar.inflateMenu(R.menu.menu_homepage_list);
        toolbar.setTitle(R.string.home_title);
        toolbar.setOnMenuItemClickListener(this);

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.wait));

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(android.graphics.Color.RED, android.graphics.Color.YELLOW,
                android.graphics.Color.BLUE, android.graphics.Color.GREEN);

        //设置RecyclerView布局管理器、adapter、分割线
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecorationForHomePage(recyclerView.getContext(), LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new HomePageRecyclerViewAdapter(getActivity(), adapterDataList, this);
        recyclerView.setAdapter(adapter);

        String user_id = MySharedPreferencesUtils.newInstance().getStringValue("user_id");
        // A logged-out user gets an empty feed; loading then waits for the LoginRefreshDataEntity
        // event handled further down.
        if (!TextUtils.isEmpty(user_id)) {
            firstLoading();
        }
    }

    //接收当前用户发布的帖子
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PublishListItem event) {
        // A new post goes to the top, but a suggested-users block stays first: with [elite, p1,
        // p2] the post lands at index 1; with [elite] alone it is appended after it; with [p1] it
        // goes to index 0; an empty list simply gets the post.
        if (adapterDataList.size() > 0) {
            Object o = adapterDataList.get(0);
            if (o instanceof ResponseEliteInterest) {
                if (adapterDataList.size() > 1) {
                    adapterDataList.add(1, event);
                } else {
                    adapterDataList.add(event);
                }
            } else {
                adapterDataList.add(0, event);
            }
        } else {
            adapterDataList.add(event);
        }
        adapter.notifyDataSetChanged();
    }

    //第一次加载数据
    private void firstLoading() {
        // Marks this as a refresh so resultOfGetData replaces the list, shows the spinner, asks
        // for the first page with both cursor arguments null, resets suggested-user paging and
        // loads a native ad for the adapter.
        isRefresh = true;
        controlRefresh(true);
        mPresenterInterface.getData(null, null);
        elitePage = 1;
        adUtil.loadNativeAd(getContext(), view -> {
            adapter.addNativeView(view);
        });
    }

    //下拉刷新监听
    @Override
    public void onRefresh() {
        firstLoading();
    }

    //上拉加载更多监听
    @Override
    public void onReloadListener() {
        // Loads the next page using a post id as cursor. The last row may be an ad or suggested
        // block, so it checks the last row and then the second-last; if neither is a post the
        // spinner stops without a request, and with one row or none nothing is requested.
        isRefresh = false;
        try {
            if (adapterDataList.size() > 1) {
                controlRefresh(true);
                Object o = adapterDataList.get(adapterDataList.size() - 1);
                if (o instanceof PublishListItem) {
                    mPresenterInterface.getData(((PublishListItem) o).getId(), null);
                } else if (adapterDataList.size() > 2) {
                    o = adapterDataList.get(adapterDataList.size() - 2);
                    if (o instanceof PublishListItem) {
                        mPresenterInterface.getData(((PublishListItem) o).getId(), null);
                    } else {
                        controlRefresh(false);
                    }
                } else {
                    controlRefresh(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            controlRefresh(false);
        }
        // The suggested-users request runs on every load-more call, even when no post page was
        // requested.
        mPresenterInterface.getEliteInterest(String.valueOf(elitePage), "20", 10);
    }


    //span 点击监听
    @Override
    public void onSpanClickListener(String id) {
        // The span id is looked up in the local database; type 0 opens that user's profile, any
        // other type opens the topic post list with the stored text and id.
        SpanInfo spanInfo = DBUtils.newInstance().getSpanLinkInfo(id);
        if (spanInfo.getType() == 0) {      //个人主页
            Intent intent = new Intent(getActivity(), PersonalActivity.class);
            intent.putExtra("userId", id);
            startActivity(intent);
        } else {        //话题帖子列表
            Intent intent = new Intent(getActivity(), HotTopicPublishListActivity.class);
            intent.putExtra("type", Constants.TYPE_TOPIC);
            intent.putExtra("topic", spanInfo.getString());
            intent.putExtra("tid", spanInfo.getId());
            startActivity(intent);
        }
    }

    //喜欢监听
    @Override
    public void onLikeClickListener(String publishId, boolean like, boolean isBlockMe) {
        // Detached fragments, users who blocked the viewer and logged-out users are stopped here
        // with no request, the latter two with a toast or the login screen.
        if (getContext() == null) {
            return;
        }

        if (isBlockMe) {
            Toast.makeText(getContext(), R.string.block_list_toast_msg, Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(MySharedPreferencesUtils.newInstance().getStringValue("user_id"))) {
            UIBus.startLoggin(getContext());
            return;
        }
        // The like is applied locally before the request: like_num is a decimal string, so "5"
        // becomes "6" on like and "4" on unlike, then the flag is set, the list redrawn and
        // presenter.like sent; the loop stops at the first post with that id.
        for (int i = 0; i < adapterDataList.size(); i++) {
            Object o = adapterDataList.get(i);
            if (o instanceof PublishListItem) {
                PublishListItem publishListItem = (PublishListItem) o;
                if (publishListItem.getId().equals(publishId)) {
                    if (like) {
                        publishListItem.setLike_num(String.valueOf(Integer.valueOf(publishListItem.getLike_num()) + 1));
                    } else {
                        publishListItem.setLike_num(String.valueOf(Integer.valueOf(publishListItem.getLike_num()) - 1));
                    }
                    publishListItem.setLiked(like);
                    adapter.notifyDataSetChanged();
                    mPresenterInterface.like(publishId, like);
                    break;
                }
            }
        }
    }

    //互帮互助监听
    @Override
    public void onSosClickListener() {
        Intent intent = new Intent(getActivity(), HotTopicPublishListActivity.class);
        intent.putExtra("type", Constants.TYPE_HELP);
        startActivity(intent);
    }

    //养花心得监听
    @Override
    public void onExpClickListener() {
        Intent intent = new Intent(getActivity(), HotTopicPublishListActivity.class);
        intent.putExtra("type", Constants.TYPE_KNOWLEDGE);
        startActivity(intent);
    }

    //赠花监听
    @Override
    public void onFlowerClickListener(String uid, String fid) {
        Intent intent = new Intent(getActivity(), FlowerCenterActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("fid", fid);
        startActivity(intent);
    }

    //更多随机用户
    @Override
    public void onMoreRandomUserClick() {
        startActivity(new Intent(getActivity(), RandomUserListActivity.class));
    }

    //感兴趣的人列表单条用户监听
    @Override
    public void onInterestingPersonItemClickListener(String id, BaseUserInfoEntity userInfoEntity) {
        Intent intent = new Intent(getActivity(), PersonalActivity.class);
        intent.putExtra("userId", id);
        intent.putExtra("userInfoEntity", userInfoEntity);
        startActivity(intent);

    }

    //感兴趣的人列表单条用户关注监听
    @Override
    public void onInterestingPersonFollowClickListener(RecyclerView.Adapter listAdapter, int position, String id, int root_position) {
        // Sends the follow and drops the user from the nested suggested list at once. Example:
        // with 3 users and position 1, the removal is announced and a range of 2 - 1 = 1 row from
        // position 1 is marked changed. When the last user goes, the whole block leaves
        // adapterDataList.
        progressDialog.show();
        mPresenterInterface.getFollow(id);
        Object o = adapterDataList.get(root_position);
        if (o instanceof ResponseEliteInterest) {
            ResponseEliteInterest responseEliteInterest = (ResponseEliteInterest) o;
            // The removed row is announced, then the rows after it are marked changed.
            responseEliteInterest.getList().getList().remove(position);
            listAdapter.notifyItemRemoved(position);
            listAdapter.notifyItemRangeChanged(position,
                    (responseEliteInterest.getList().getList().size() - position));
            if (responseEliteInterest.getList().getList().size() == 0) {
                adapterDataList.remove(root_position);
                adapter.notifyDataSetChanged();
            }

        }
    }

    //感兴趣的人列表单条用户删除监听
    @Override
    public void onInterestingPersonDeleteClickListener(RecyclerView.Adapter listAdapter, int position, int root_position) {
        // Reads the user id at the given position and asks the presenter to block it before
        // removing that user from the nested list, with the same notifications and empty-block
        // removal as the follow handler; a stale position or other error is caught and printed.
        try {
            Object o = adapterDataList.get(root_position);
            if (o instanceof ResponseEliteInterest) {
                mPresenterInterface.blockEliteUser(((ResponseEliteInterest) o).getList().getList().get(position).getUser_id());
                ((ResponseEliteInterest) o).getList().getList().remove(position);
                listAdapter.notifyItemRemoved(position);
                listAdapter.notifyItemRangeChanged(position,
                        (((ResponseEliteInterest) o).getList().getList().size() - position));
                if (((ResponseEliteInterest) o).getList().getList().size() == 0) {
                    adapterDataList.remove(root_position);
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //首页用户点击监听
    @Override
    public void onUserClickListener(String userId, BaseUserInfoEntity userInfoEntity) {
        Intent intent = new Intent(getActivity(), PersonalActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("userInfoEntity", userInfoEntity);
        startActivity(intent);


    }

    //分享、删除、收藏
    @Override
    public void onMoreViewClickListener(View view, final PublishListItem publishListItem) {
        // The menu variant depends on whether the post is already a favourite.
        PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
        if (publishListItem.is_favored()) {
            popupMenu.inflate(R.menu.menu_homepage_item_more_2);
        } else {
            popupMenu.inflate(R.menu.menu_homepage_item_more_1);
        }

        // An empty stored id is replaced by the no_logged_user string before comparing, so the
        // delete item is visible only when the post author's id equals that value.
        String loggedUserId = MySharedPreferencesUtils.newInstance().getStringValue("user_id");
        if (TextUtils.isEmpty(loggedUserId)) {
            loggedUserId = getString(R.string.no_logged_user);
        }
        if (!publishListItem.getUser().getUser_id().equals(loggedUserId)) {
            popupMenu.getMenu().findItem(R.id.menu_delete).setVisible(false);
        }

        popupMenu.show();
        // The stored user id is read again when an item is picked; forwarding and reporting send
        // users with no stored id to the login screen.
        popupMenu.setOnMenuItemClickListener(item -> {
            final String loggedUserId1 = MySharedPreferencesUtils.newInstance().getStringValue("user_id");
            switch (item.getItemId()) {
                case R.id.menu_share:  //分享
                    // The share is reported to the server before the share window opens, whether
                    // or not the user completes it.
                    mPresenterInterface.statusesShared(publishListItem.getId());
                    ShareUtils shareUtils = new ShareUtils(getActivity());
                    shareUtils.setShareResponseListener(this);
                    // Forwarded posts share the first file of the original post; a post without
                    // files shares no picture.
                    List<FileEntity> files = publishListItem.getType() == Constants.FORWARDING ?
                            publishListItem.getOg_info().getFile_list() : publishListItem.getFile_list();
                    String url = files == null || files.isEmpty() ? null : files.get(0).getThumb_url();
                    String shareUrl = files == null || files.isEmpty() ? null : files.get(0).getUrl();
                    shareUtils.showPopupWindow(Constants.SHARE_TEXT, publishListItem.getShare_title(),
                            publishListItem.getShare_intro(), url,
                            shareUrl, publishListItem.getUrl());
                    break;
                case R.id.menu_forwarding:  //转发
                    if (getContext() == null) {
                        break;
                    }
                    if (TextUtils.isEmpty(loggedUserId1)) {
                        UIBus.startLoggin(getContext());
                        return false;
                    }

                    if (publishListItem.getUser().isBlocked_me()) {
                        Toast.makeText(getContext(), R.string.block_list_toast_msg, Toast.LENGTH_SHORT).show();
                        break;
                    }
                    Intent intent = new Intent(getActivity(), ForwardingActivity.class);
                    intent.putExtra("publishListItem", publishListItem);
                    startActivity(intent);
                    break;
                case R.id.menu_collect: //收藏
                    // The flag is set on the row found by indexOf, which relies on PublishListItem
                    // equality; the row is redrawn only when resultOfFavoritesCreate reports
                    // success, and users who blocked the viewer get a toast instead.
                    Object o = adapterDataList.get(adapterDataList.indexOf(publishListItem));
                    if (o instanceof PublishListItem) {
                        if (((PublishListItem) o).getUser().isBlocked_me()) {
                            Toast.makeText(getActivity(), R.string.block_list_toast_msg, Toast.LENGTH_SHORT).show();
                            break;
                        }
                        ((PublishListItem) o).setIs_favored(true);
                        mPresenterInterface.favoritesCreate(publishListItem.getId());
                    }
                    break;
                case R.id.menu_cancel_collect:  //取消收藏
                    o = adapterDataList.get(adapterDataList.indexOf(publishListItem));
                    if (o instanceof PublishListItem) {
                        ((PublishListItem) o).setIs_favored(false);
                        mPresenterInterface.favoritesDestroy(publishListItem.getId());
                    }
                    break;
                case R.id.menu_delete:  //删除
                    if (getContext() == null) {
                        break;
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setMessage(R.string.home_delete_msg)
                            .setPositiveButton(R.string.ok, (dialog, which) -> {
                                adapterDataList.remove(publishListItem);
                                adapter.notifyDataSetChanged();
                                mPresenterInterface.delete(publishListItem.getId());
                            })
                            .setNegativeButton(R.string.cancel, (dialog, which) -> {

                            }).create().show();
                    break;
                case R.id.menu_report:      //举报
                    if (getContext() == null){
                        break;
                    }
                    if(TextUtils.isEmpty(loggedUserId1)){
                        UIBus.startLoggin(getContext());
                        return false;
                    }
                    Intent intent1 = new Intent(getActivity(), UserReportActivity.class);
                    intent1.putExtra("id",publishListItem.getId());
                    intent1.putExtra("style", Constants.REPORT_STYLE_PUBLISH);
                    startActivity(intent1);
                    break;
            }
            // Every branch, including the early returns for login, reports the click as not
            // consumed.
            return false;
        });
    }

    //图片点击
    @Override
    public void onImageClick(int position, final ArrayList<NineGridLayoutImageEntity> imageInfoArrayList, String id) {
        // Copies each grid image into an ImageInfoEntity for the pager, which opens at position
        // and knows the post id for reporting.
        Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
        ImagePageEntity entity = new ImagePageEntity();
        entity.setPosition(position);
        entity.setStyle(Constants.REPORT_STYLE_PUBLISH_PIC);
        entity.setId(id);
        ArrayList<ImageInfoEntity> newList = new ArrayList<>();
        ImageInfoEntity imageInfoEntity;
        for (NineGridLayoutImageEntity imageInfo : imageInfoArrayList) {
            imageInfoEntity = new ImageInfoEntity();
            imageInfoEntity.setUrl(imageInfo.getUrl());
            imageInfoEntity.setMiddle_url(imageInfo.getMiddle_url());
            imageInfoEntity.setThumb_url(imageInfo.getThumb_url());
            imageInfoEntity.setWidth(imageInfo.getWidth());
            imageInfoEntity.setHeight(imageInfo.getHeight());
            imageInfoEntity.setHave_og(imageInfo.getHave_og());
            imageInfoEntity.setOg_url(imageInfo.getOg_url());
            newList.add(imageInfoEntity);
        }

        String loggedUserId = MySharedPreferencesUtils.newInstance().getStringValue("keyOfUserIdHomePageNineGridLayout");
        String myselfUserId = MySharedPreferencesUtils.newInstance().getStringValue("user_id");
        entity.setImageInfoArrayList(newList);
        intent.putExtra("imageInfo", entity);
        intent.putExtra("watermark_type", MySharedPreferencesUtils.newInstance().getStringValue("keyOfUserSettingWatermarkTypeHomePageNineGridLayout"));
        // isMyself is true only when the value stored under keyOfUserIdHomePageNineGridLayout and
        // the stored user id are both non-empty and equal; watermark type and user name come from
        // stored preferences as well.
        intent.putExtra("isMyself", !TextUtils.isEmpty(loggedUserId) && !TextUtils.isEmpty(myselfUserId) && loggedUserId.equals(myselfUserId));
        intent.putExtra("uname", MySharedPreferencesUtils.newInstance().getStringValue("keyOfUserSettingUserNameHomePageNineGridLayout"));
        startActivity(intent);
    }

    //条目内容点击跳转详情
    @Override
    public void onItemClickListener(final PublishListItem publishListItem) {
        // Both detail screens receive the post's current index in adapterDataList;
        // onActivityResult uses that index to find the row to update or remove.
        if (publishListItem.getType() == Constants.KNOWLEDGE) {
            Intent intent = new Intent(getActivity(), KnowledgeDetailActivity.class);
            intent.putExtra("index", adapterDataList.indexOf(publishListItem));
            intent.putExtra("id", publishListItem.getId());
            intent.putExtra("data", publishListItem);
            startActivityForResult(intent, PUBLISH_REQUEST_CODE);
        } else {
            Intent intent = new Intent(getActivity(), HomepageDetailActivity.class);
            intent.putExtra("index", adapterDataList.indexOf(publishListItem));
            intent.putExtra("id", publishListItem.getId());
            intent.putExtra("data", publishListItem);
            startActivityForResult(intent, PUBLISH_REQUEST_CODE);
        }
    }

    @Override
    public void onOgInfoClickListener(OGInfoEntity ogInfo) {
        // Opens the original of a forwarded item; its type is a string, so it is compared with the
        // KNOWLEDGE constant converted to text.
        if (ogInfo.getType().equals(String.valueOf(Constants.KNOWLEDGE))) {
            Intent intent = new Intent(getActivity(), KnowledgeDetailActivity.class);
            intent.putExtra("id", ogInfo.getId());
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), HomepageDetailActivity.class);
            intent.putExtra("id", ogInfo.getId());
            startActivity(intent);
        }
    }

    /**
     * 结果回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; every result, handled or not, reaches super at the
        // end.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PUBLISH_REQUEST_CODE) {
                int index = data.getIntExtra("index", -1);
                // -1 means no index came back, or the post was not in the list when the screen
                // opened, so nothing is changed.
                if (index == -1) {
                    return;
                }
                boolean isDelete = data.getBooleanExtra("delete", false);
                if (isDelete) {
                    // On delete the row at the returned index is removed; otherwise like, comment,
                    // favourite and best-comment fields are copied into the existing row object,
                    // keeping its other fields.
                    adapterDataList.remove(index);
                    adapter.notifyDataSetChanged();
                    return;
                } else {

                    PublishListItem publishListItem = (PublishListItem) data.getSerializableExtra("data");
                    if (publishListItem == null) {
                        return;
                    }
                    Object o = adapterDataList.get(index);
                    if (o == null) {
                        return;
                    }
                    if (o instanceof PublishListItem) {
                        ((PublishListItem) o).setLiked(publishListItem.isLiked());
                        // The row takes the like count returned by the detail screen. Example: the
                        // list shows 5, the user likes the post in detail, which returns 6, so the
                        // row becomes 6.
                        ((PublishListItem) o).setLike_num(publishListItem.getLike_num());
                        ((PublishListItem) o).setCmt_num(publishListItem.getCmt_num());
                        ((PublishListItem) o).setCmt_list(publishListItem.getCmt_list());
                        ((PublishListItem) o).setIs_favored(publishListItem.is_favored());
                        ((PublishListItem) o).setBest_cmt_id(publishListItem.getBest_cmt_id());
                        ((PublishListItem) o).setBest_cmt(publishListItem.getBest_cmt());
                        adapter.notifyDataSetChanged();
                    }
                }
            } else if (requestCode == QR_CODE_REQUEST_CODE) {
                Bundle scanResult = data.getExtras();
                if (scanResult == null) {
                    return;
                }
                String result = scanResult.getString("qr_scan_result");
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                // Scanned text is tried in order: plant share link, user page link, login code,
                // then any other text as a URI. find matches anywhere in the text, so
                // "x/share/plant/uid-12-fid-34.html" opens the flower center with uid "12" and fid
                // "34".
                Pattern p = Pattern.compile("/share/plant/uid-([\\d]+)-fid-([\\d]+).html");
                Matcher m = p.matcher(result);
                if (m.find()) {
                    String uid = m.group(1);
                    String fid = m.group(2);
                    Intent intent = new Intent(getActivity(), FlowerCenterActivity.class);
                    intent.putExtra("uid", uid);
                    intent.putExtra("fid", fid);
                    intent.putExtra("flowerName", "");
                    startActivity(intent);
                    return;
                } else {
                    // For example text containing "/user/7.html" opens the profile with userId
                    // "7".
                    Pattern p1 = Pattern.compile("/user/([\\d]+).html");
                    Matcher m1 = p1.matcher(result);
                    if (m1.find()) { //个人主页
                        String user_id = m1.group(1);
                        Intent intent = new Intent(getActivity(), PersonalActivity.class);
                        intent.putExtra("userId", user_id);
                        startActivity(intent);
                        return;
                    } else if (result.contains("?sid=")) { //PC端登录
                        String loggedUserId = MySharedPreferencesUtils.newInstance().getStringValue("user_id");
                        if (TextUtils.isEmpty(loggedUserId)) {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                        } else {
                            String sidCode = result.substring(result.lastIndexOf("?sid=")).replace("?sid=", "");
                            Intent intent = new Intent(getActivity(), ScanLoginActivity.class);
                            intent.putExtra("sid", sidCode);
                            startActivity(intent);
                        }
                        return;
                    } else { //跳转浏览器
                        // Any other text becomes a VIEW intent; if parsing or starting it throws,
                        // for example when no app handles the URI, a failure toast is shown.
                        try {
                            Uri uri = Uri.parse(result);
                            Intent intent = new Intent("android.intent.action.VIEW", uri);
                            startActivity(intent);
                        } catch (Exception e) {
                            Toast.makeText(getActivity(), R.string.fail, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /***************************实现接口************************************/
    //设置presenter
    @Override
    public void setPresenter(HomePageFragmentContract.PresenterInterface presenterInterface) {
        // Called back with the presenter; everything that talks to the server goes through the
        // reference stored here.
        mPresenterInterface = presenterInterface;
    }

    //获取首页数据，处理服务器返回结果
    @Override
    public void resultOfGetData(final HomepageEntity resultData, final String errorMessage) {
        // Callbacks arriving after the fragment has detached are ignored; the rest switch to the
        // UI thread before touching views or the list.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> {
            controlRefresh(false);
            if (resultData == null) {

                Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
            } else {
                if (resultData.getError_code().equals("success")) {
                    // An empty page sets the adapter's no-more-data flag; any non-empty page
                    // clears it again.
                    if (resultData.getList().size() == 0) {
                        adapter.setNoMoreDate(true);
                    } else {
                        adapter.setNoMoreDate(false);
                    }
                    if (isRefresh) {
                        // On refresh old rows, ads and suggested blocks are all dropped before the
                        // new page is appended with ad placeholders inserted.
                        adapterDataList.clear();
                    }
                    adapterDataList.addAll(addNativeExpressAds(resultData.getList()));
                    adapter.notifyDataSetChanged();
                    // Each successful page triggers a suggested-users request for the current
                    // elitePage.
                    mPresenterInterface.getEliteInterest(String.valueOf(elitePage), "20", 10);
                } else {
                    Toast.makeText(getActivity(), resultData.getError_msg(), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    //喜欢、点赞结果处理
    @Override
    public void resultOfLike(final BaseResponseEntity resultData, final String error_message) {
        // The row was already changed in onLikeClickListener, so the answer only decides between a
        // server-error toast and a like toast.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> {
            if (resultData == null) {
                Toast.makeText(getActivity(), getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                return;
            }
            if ("success".equals(resultData.getError_code())) {
                Toast.makeText(getActivity(), getString(R.string.like), Toast.LENGTH_SHORT).show();
            }
        });

    }

    //收藏结果处理
    @Override
    public void resultOfFavoritesCreate(BaseResponseEntity resultData, String error_message) {
        // The favourite flag was set in the menu handler; a successful answer redraws the list so
        // the row shows it.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> {
            if (resultData == null) {
                Toast.makeText(getActivity(), getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                return;
            }
            if ("success".equals(resultData.getError_code())) {
                adapter.notifyDataSetChanged();
                Toast.makeText(getActivity(), getResources().getString(R.string.home_favorites_create), Toast.LENGTH_SHORT).show();
            }
        });

    }

    //取消收藏结果处理
    @Override
    public void resultOfFavoritesDestroy(BaseResponseEntity resultData, String error_message) {
        // Mirrors resultOfFavoritesCreate for removal; the flag was cleared before the request.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> {
            if (resultData == null) {
                Toast.makeText(getActivity(), getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                return;
            }
            if ("success".equals(resultData.getError_code())) {
                adapter.notifyDataSetChanged();
                Toast.makeText(getActivity(), getResources().getString(R.string.home_favorites_destroy), Toast.LENGTH_SHORT).show();
            }
        });


    }

    //删除结果处理
    @Override
    public void resultOfDelete(BaseResponseEntity resultData, String error_message) {
        if (getActivity() == null) {
            return;
        }
        // The row was removed before the request, so nothing is done with the answer.
        getActivity().runOnUiThread(() -> {});

    }

    //感兴趣的人结果处理
    @Override
    public void resultOfGetEliteInterest(final ResponseEliteInterest responseEliteInterest, String error_message) {
        // A block with no list or no users is ignored; otherwise it goes into an empty list, or to
        // index 0 when the first row is not a suggested block.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> {
            if (responseEliteInterest == null) {
                Toast.makeText(getActivity(), getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                return;
            }
            if ("success".equals(responseEliteInterest.getError_code())) {
                if (responseEliteInterest.getList() == null) {
                    return;
                }
                if (responseEliteInterest.getList().getList().size() <= 0) {
                    return;
                }
                if (adapterDataList.size() == 0) {
                    adapterDataList.add(responseEliteInterest);
                } else {
                    if (!(adapterDataList.get(0) instanceof ResponseEliteInterest)) {
                        adapterDataList.add(0, responseEliteInterest);
                    } else {
                        try {
                            // When row 0 is already a block, another goes at the last multiple of
                            // ELITE_INTEREST_COUNT: with 65 rows num is 2 and it is inserted at
                            // index 60 unless a block is there; under 30 rows num is 0 and nothing
                            // is added. With exactly 60 rows, get(60) is past the end and the
                            // caught exception leaves the list as it was.
                            int num = (int) Math.floor(adapterDataList.size() / ELITE_INTEREST_COUNT);
                            if (num >= 1) {
                                if (!(adapterDataList.get(ELITE_INTEREST_COUNT * num) instanceof ResponseEliteInterest)) {
                                    adapterDataList.add(ELITE_INTEREST_COUNT * num, responseEliteInterest);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (responseEliteInterest.getList() != null) {
                    // elitePage advances only when exactly 20 users came back, the page size
                    // requested; a shorter page leaves the next request on the same page number.
                    if (responseEliteInterest.getList().getList().size() == Integer.valueOf("20")) {
                        elitePage += 1;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * The blocked user was already removed from the list, so the answer is not used.
     */
    @Override
    public void resultOfBlockEliteUser(BaseResponseEntity resultData, String error_message) {
    }

    //关注
    @Override
    public void resultOfFollow(final FollowResponseEntity resultData, String error_message) {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(() -> {
            // The dialog opened in the follow handler is closed before the answer is checked, so
            // it also closes on error.
            progressDialog.dismiss();
            if (resultData == null) {
                Toast.makeText(getActivity(), getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                return;
            }

            if ("success".equals(resultData.getError_code())) {
                Toast.makeText(getActivity(), getString(R.string.home_follow_success), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The share was already counted locally as requested; the answer is not used.
     */
    @Override
    public void resultOfStatusesShared(BaseResponseEntity resultData, String error_message) {}

    /**
     * 下拉刷新控制
     */
    private void controlRefresh(final boolean start) {
        // The spinner state changes only when it differs from the requested one, so repeated calls
        // are harmless.
        if (start) {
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
     * 扫一扫
     */
    private void requestCameraPermission(){
        // Requests the camera permission at run time with code 1 when it is missing; if already
        // granted the scanner opens directly with QR_CODE_REQUEST_CODE.
        if (getContext() == null){
            return;
        }

        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA},1);
        } else {
            Intent intent2 = new Intent(getActivity(), CaptureActivity.class);
            startActivityForResult(intent2, QR_CODE_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 1 from requestCameraPermission is handled; a denial leaves the screen as it
        // is.
        if (requestCode != 1) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Intent intent2 = new Intent(getActivity(), CaptureActivity.class);
            startActivityForResult(intent2, QR_CODE_REQUEST_CODE);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.qr_code) {
            // Below API 23 permissions are granted at install, so the scanner opens at once; any
            // item returns false as not consumed.
            if (Build.VERSION.SDK_INT >= 23) {
                requestCameraPermission();
            } else {
                Intent intent2 = new Intent(getActivity(), CaptureActivity.class);
                startActivityForResult(intent2, QR_CODE_REQUEST_CODE);
            }

        }
        return false;
    }

    //退出登录后清除数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LogoutRefreshDataEntity logoutRefreshDataEntity) {
        // The static list would otherwise keep the previous user's rows, so logout empties it and
        // redraws if the adapter exists.
        if (adapterDataList != null) {
            adapterDataList.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    //有数据登录后刷新首页数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginRefreshDataEntity loginRefreshDataEntity) {
        // Logging in reloads the feed from the first page, which also covers the case where
        // initialization skipped loading.
        firstLoading();
    }


    /**
     * 在原始数据中添加广告数据，从第一条数据开始，每隔10条数据添加一条广告（VIP用户不添加）
     *
     * @param list 原始数据
     * @return 添加广告后的数据
     */
    private ArrayList<Object> addNativeExpressAds(List<PublishListItem> list) {

        // With vip 0 an ad placeholder is inserted at index 1 and then every 10 slots. Example: 25
        // posts give i = 1, 11, 21, so three ads sit at result indices 1, 11 and 21, after post 1
        // and then after each further 9 posts; an empty list gets none.
        int count = list.size();

        ArrayList<Object> newList = new ArrayList<>(list);

        int spaceCount = 10;

        int vip = MySharedPreferencesUtils.newInstance().getIntValue("key_is_vip");

        if (vip == 0) {
            // Each insert stays in bounds: before the k-th insertion newList holds count + k - 1
            // items and i never exceeds count.
            for (int i = 1; i <= count; i += spaceCount) {
                EntityNativeAD entityNativeAD = new EntityNativeAD();
                newList.add(i, entityNativeAD);
            }
        }

        return newList;
    }

    /**
     * Share outcomes are not acted on; the share count is sent when the share menu item is picked.
     */
    @Override
    public void shareSuccess() {

    }

    @Override
    public void shareFail() {

    }

    @Override
    public void sharePlatformClick() {

    }

}
