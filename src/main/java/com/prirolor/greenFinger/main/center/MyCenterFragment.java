/*
 * Shows the user's profile page with name, avatar, intro, post, following and follower counts and
 * VIP status, plus rows that open other screens and a seven-day check-in popup. Profile data goes
 * from the presenter into resultOfGetUserInfo, which keeps the response in entity and redraws
 * through refreshInfo. Most of the text on screen is read from shared preferences rather than from
 * the response. Check-in state lives in preferences as a day counter and a next-allowed date:
 * showCheckIn draws the popup from them, onReward credits a claim and advances them, and
 * beansEarnFail rolls them back. EventBus is registered in onStart and unregistered in onDestroy,
 * and a logout event clears the page.
 */
package com.prirolor.greenFinger.main.center;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.ad.ADUtil;
import com.prirolor.greenFinger.code.TwoDimensionCodeActivity;
import com.prirolor.greenFinger.collect.CollectActivity;
import com.prirolor.greenFinger.entity.BaseUserInfoEntity;
import com.prirolor.greenFinger.entity.refresh.LoginRefreshDataEntity;
import com.prirolor.greenFinger.entity.refresh.LogoutRefreshDataEntity;
import com.prirolor.greenFinger.follower.FollowerListActivity;
import com.prirolor.greenFinger.following.FollowingListActivity;
import com.prirolor.greenFinger.green.bean.ActivityGreenBean;
import com.prirolor.greenFinger.login.LoginActivity;
import com.prirolor.greenFinger.main.MessageCountEntity;
import com.prirolor.greenFinger.main.center.entity.MyCenterResponseEntity;
import com.prirolor.greenFinger.message.MessageActivity;
import com.prirolor.greenFinger.personal.PersonalActivity;
import com.prirolor.greenFinger.plant_recycle.PlantRecycleActivity;
import com.prirolor.greenFinger.setting.SettingsActivity;
import com.prirolor.greenFinger.suggest.SuggestActivity;
import com.prirolor.greenFinger.utils.Constants;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.share.ShareUtils;
import com.prirolor.greenFinger.vip.VipActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCenterFragment extends Fragment implements View.OnClickListener, MyCenterTaskContract.ViewInterface,
        Toolbar.OnMenuItemClickListener, ADUtil.OnRewardVideoListener {

    /**
     * Last response accepted by resultOfGetUserInfo. It is null until then and again after a
     * logout event. While it is null, refreshInfo leaves the counts and VIP expiry alone and
     * onClick sends no user info to the personal screen.
     */
    private MyCenterResponseEntity entity;

    private SimpleDraweeView photo;
    private Toolbar toolbar;
    private LinearLayout ll_my_tab;
    private TextView name;
    private ImageView have_message;
    private TextView intro;
    private TextView publish_count;
    private TextView star_count;
    private TextView fans_count;
    private ImageView ic_vip_header;
    private TextView vip_time;
    /**
     * Assigned only through setPresenter. onResume, onHiddenChanged and onReward call it without a
     * null check, so it must be set before any of them run.
     */
    private MyCenterTaskContract.PresenterInterface mPresenter;

    /**
     * Popup content and window are created lazily by the first showCheckIn and reused after that.
     * onDestroy dismisses a showing window so it does not outlive the fragment.
     */
    private View checkInView;
    private PopupWindow popupWindow;
    private TextView tv_check_in;

    /**
     * Bean amount of the most recent claim. onReward sets it, beansEarnSuccess reads it for the
     * toast, and beansEarnFail subtracts the same amount from the local balance.
     */
    private int rewardBeen = 0;

    /**
     * Registration is guarded because onStart runs again each time the fragment restarts, while
     * the matching unregister happens only in onDestroy. EventBus throws if the same subscriber is
     * registered twice.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_my_center, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All view fields are bound here, so every method that touches them must run after
        // onViewCreated.
        initialization(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the profile on every resume, but only when a login token is stored. Without a
        // token, the placeholders set in initialization stay.
        if (!TextUtils.isEmpty(MySharedPreferencesUtils.newInstance().getStringValue("token"))) {
            mPresenter.getUserInfoDetail();
        }
    }

    @Override
    public void onDestroy() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * A fragment switched by hide and show does not get onResume, so becoming visible again
     * triggers the same token-gated reload.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden && !TextUtils.isEmpty(MySharedPreferencesUtils.newInstance().getStringValue("token"))) {
            mPresenter.getUserInfoDetail();
        }
        super.onHiddenChanged(hidden);
    }

    private void initialization(View view) {
        // The new presenter is not stored here. mPresenter is filled only through setPresenter.
        new MyCenterTaskPresenter(this);

        toolbar = view.findViewById(R.id.custom_toolbar);
        toolbar.inflateMenu(R.menu.menu_me);
        // Menu clicks go to onMenuItemClick, which opens the check-in popup.
        toolbar.setOnMenuItemClickListener(this);

        ll_my_tab = view.findViewById(R.id.ll_my_tab);

        RelativeLayout root_my_center = view.findViewById(R.id.root_my_center);
        root_my_center.setOnClickListener(this);
        LinearLayout root_publish = view.findViewById(R.id.root_publish);
        root_publish.setOnClickListener(this);
        LinearLayout root_following = view.findViewById(R.id.root_following);
        root_following.setOnClickListener(this);
        LinearLayout root_follower = view.findViewById(R.id.root_follower);
        root_follower.setOnClickListener(this);
        photo = view.findViewById(R.id.photo);
        name = view.findViewById(R.id.name);
        intro = view.findViewById(R.id.intro);
        // With no token, the placeholder avatar and login prompt are shown. A logged-in user keeps
        // the layout's contents until resultOfGetUserInfo calls refreshInfo.
        if (TextUtils.isEmpty(MySharedPreferencesUtils.newInstance().getStringValue("token"))) {
            initUserInfo();
        }
        publish_count = view.findViewById(R.id.publish_content);
        star_count = view.findViewById(R.id.following_count);
        fans_count = view.findViewById(R.id.follower_count);

        RelativeLayout root_green_bean = view.findViewById(R.id.root_green_bean);
        root_green_bean.setOnClickListener(this);
        RelativeLayout root_suggest = view.findViewById(R.id.root_suggest);
        root_suggest.setOnClickListener(this);
        RelativeLayout root_message_center = view.findViewById(R.id.root_message_center);
        root_message_center.setOnClickListener(this);
        RelativeLayout root_collect = view.findViewById(R.id.root_collect);
        root_collect.setOnClickListener(this);
        RelativeLayout root_code = view.findViewById(R.id.root_code);
        root_code.setOnClickListener(this);
        RelativeLayout root_score = view.findViewById(R.id.root_score);
        root_score.setOnClickListener(this);
        RelativeLayout root_share = view.findViewById(R.id.root_share);
        root_share.setOnClickListener(this);
        RelativeLayout root_settings = view.findViewById(R.id.root_settings);
        root_settings.setOnClickListener(this);
        RelativeLayout root_plant_recycle = view.findViewById(R.id.root_plant_recycle);
        root_plant_recycle.setOnClickListener(this);
        RelativeLayout root_vip = view.findViewById(R.id.root_vip);
        root_vip.setOnClickListener(this);

        have_message = view.findViewById(R.id.have_message);
        // have_message must already be bound here, because showMessageDot reads it.
        showMessageDot();

        ic_vip_header = view.findViewById(R.id.ic_vip_header);
        vip_time = view.findViewById(R.id.vip_time);
    }

    /**
     * The main screen calls this whenever it stores the message count.
     */
    public void showMessageDot() {
        // The dot depends only on whether the stored count string is empty, not on its numeric
        // value. Because it uses have_message, it can only run after initialization.
        if (TextUtils.isEmpty(MySharedPreferencesUtils.newInstance().getStringValue
                (Constants.KEY_OF_MESSAGE_COUNT))) {
            have_message.setVisibility(View.GONE);
        } else {
            have_message.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 默认无用户，默认值初始化
     */
    private void initUserInfo() {
        photo.setImageResource(R.drawable.default_portrait);
        name.setText(R.string.my_login);
    }

    /**
     * Name, avatar, intro and VIP badge come from preferences, while the counts and expiry date
     * come from entity. It sets views, so callers run it on the UI thread.
     */
    private void refreshInfo() {
        toolbar.setTitle(getString(R.string.hello) + MySharedPreferencesUtils.newInstance().getStringValue("user_name"));
        // Appending "?t=" plus pic_time makes a new URI whenever pic_time changes. The image
        // loader then does not reuse a cached copy of the old avatar.
        photo.setImageURI(MySharedPreferencesUtils.newInstance().getStringValue("head_pic") + "?t=" +
                MySharedPreferencesUtils.newInstance().getStringValue("pic_time"));
        // Only a stored value of 1 shows the badge, and any other value hides it. INVISIBLE keeps
        // the badge's layout space.
        if (1 == MySharedPreferencesUtils.newInstance().getIntValue("key_is_vip")) {
            ic_vip_header.setVisibility(View.VISIBLE);
        } else {
            ic_vip_header.setVisibility(View.INVISIBLE);
        }
        name.setText(MySharedPreferencesUtils.newInstance().getStringValue("user_name"));
        intro.setText(MySharedPreferencesUtils.newInstance().getStringValue("intro"));
        if (entity != null) {
            publish_count.setText(entity.getInfo().getPost_num());
            star_count.setText(entity.getInfo().getFollowing());
            fans_count.setText(entity.getInfo().getFollower());

            // 会员到期时间判断
            if (1 == entity.getInfo().getIs_vip()) {
                vip_time.setVisibility(View.VISIBLE);
                // exp_time is a string of seconds. A non-numeric value makes parseLong throw
                // NumberFormatException.
                long expTime = Long.parseLong(entity.getInfo().getExp_time());
                // 如果是0，表示是终生会员，直接展示
                if (0 == expTime) {
                    vip_time.setText(R.string.vip_forever);
                    // Returning here only skips the date formatting below, since it is the last
                    // step of the method.
                    return;
                }

                Calendar calendar = Calendar.getInstance();
                // Multiplying seconds by 1000 gives the milliseconds Calendar expects.
                calendar.setTimeInMillis(expTime * 1000);
                String year = String.valueOf(calendar.get(Calendar.YEAR));
                // Calendar.MONTH is zero-based, so index 2 is shown as 3. Fields are not
                // zero-padded: the fifth day of that month prints as year-3-5.
                String month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
                String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
                vip_time.setText(String.format("%s-%s-%s", year, month, day));
            } else {
                vip_time.setVisibility(View.INVISIBLE);
            }

        }
    }

    /**
     * Gate used by most rows and by the check-in menu. It looks at user_id, not the token that
     * onResume checks. When user_id is missing, it opens the login screen and returns false, so
     * the caller builds no intent.
     */
    private boolean checkLogin() {
        if (TextUtils.isEmpty(MySharedPreferencesUtils.newInstance().getStringValue("user_id"))) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        // Stays null when the login check fails, and for rows that start their screen themselves
        // (score, share, VIP). The final startActivity therefore runs only for rows that built an
        // intent.
        Intent intent = null;
        switch (view.getId()) {
            // The header and the publish count open the same personal page.
            case R.id.root_my_center:
            case R.id.root_publish:
                if (checkLogin()) {
                    intent = new Intent(getActivity(), PersonalActivity.class);
                    intent.putExtra("userId", MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
                    // 传用户信息
                    if (entity != null) {
                        intent.putExtra("userInfoEntity", entity.getInfo());
                    }
                }
                break;
            case R.id.root_following:
                if (checkLogin()) {
                    intent = new Intent(getActivity(), FollowingListActivity.class);
                    intent.putExtra("uId", MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
                }
                break;
            case R.id.root_follower:
                if (checkLogin()) {
                    intent = new Intent(getActivity(), FollowerListActivity.class);
                    intent.putExtra("uId", MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
                }
                break;
            case R.id.root_green_bean:
                if (checkLogin()) {
                    intent = new Intent(getActivity(), ActivityGreenBean.class);
                }
                break;
            case R.id.root_suggest:
                if (checkLogin()) {
                    intent = new Intent(getActivity(), SuggestActivity.class);
                }
                break;
            case R.id.root_message_center:
                if (checkLogin()) {
                    // Clears the dot and posts a MessageCountEntity to other subscribers before
                    // the message screen starts.
                    have_message.setVisibility(View.GONE);
                    EventBus.getDefault().post(new MessageCountEntity());
                    intent = new Intent(getActivity(), MessageActivity.class);
                }
                break;
            case R.id.root_collect:
                if (checkLogin()) {
                    intent = new Intent(getActivity(), CollectActivity.class);
                }
                break;
            case R.id.root_code:
                if (checkLogin()) {
                    intent = new Intent(getActivity(), TwoDimensionCodeActivity.class);
                    // This local entity shadows the field. The QR screen gets a profile built from
                    // stored preferences, not from the last server response.
                    BaseUserInfoEntity entity = new BaseUserInfoEntity();
                    entity.setHead_pic(MySharedPreferencesUtils.newInstance().getStringValue("head_pic"));
                    entity.setPic_time(MySharedPreferencesUtils.newInstance().getStringValue("pic_time"));
                    entity.setUser_name(MySharedPreferencesUtils.newInstance().getStringValue("user_name"));
                    entity.setCountry(MySharedPreferencesUtils.newInstance().getStringValue("location_country"));
                    entity.setCity(MySharedPreferencesUtils.newInstance().getStringValue("location_city"));
                    entity.setQr_url(MySharedPreferencesUtils.newInstance().getStringValue("qr_url"));
                    intent.putExtra("data", entity);
                }
                break;
            case R.id.root_plant_recycle:
                if (checkLogin()) {
                    intent = new Intent(getActivity(), PlantRecycleActivity.class);
                }
                break;
            // Score and share work without logging in.
            case R.id.root_score:
                openApplicationMarket();
                break;
            case R.id.root_share:
                ShareUtils shareUtils = new ShareUtils(getActivity());
                shareUtils.showPopupWindow(Constants.SHARE_TEXT, MySharedPreferencesUtils.newInstance()
                        .getStringValue("app_share_title"), MySharedPreferencesUtils.newInstance()
                        .getStringValue("app_share_intro"), null, null, MySharedPreferencesUtils.newInstance()
                        .getStringValue("app_share_url"));
                break;
            case R.id.root_settings:
                if (checkLogin()) {
                    intent = new Intent(getActivity(), SettingsActivity.class);
                }
                break;
            case R.id.root_vip:
                if (checkLogin()) {
                    // VipActivity.start launches the screen itself, so intent stays null for this
                    // row.
                    VipActivity.start(getActivity());
                }
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * 启动市场
     */
    private void openApplicationMarket() {
        // If no installed app handles the market link, startActivity throws. The catch turns that
        // into a toast instead of a crash.
        try {
            String str = "market://details?id=" + "com.prirolor.greenFinger";
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(str));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), getString(R.string.my_no_shop), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Results are handed to the UI thread before any view is touched. A fragment with no activity
     * drops the result. A null entity, or one whose error code is not "success", shows the generic
     * failure toast and keeps the previous entity.
     */
    @Override
    public void resultOfGetUserInfo(final MyCenterResponseEntity entity, final String errorMsg) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> {
            if (entity == null) {
                Toast.makeText(getActivity(), R.string.fail, Toast.LENGTH_SHORT).show();
                return;
            }
            if ("success".equals(entity.getError_code())) {
                // The field is replaced before refreshInfo reads it.
                MyCenterFragment.this.entity = entity;
                refreshInfo();
                return;
            }
            Toast.makeText(getActivity(), R.string.fail, Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    public void setPresenter(MyCenterTaskContract.PresenterInterface presenter) {
        this.mPresenter = presenter;
    }

    /**
     * Runs on the main thread and clears every view that refreshInfo filled, so the previous
     * user's data does not stay visible. Setting entity to null makes later refreshInfo calls skip
     * the counts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LogoutRefreshDataEntity logoutRefreshDataEntity) {
        // 退出登录后恢复默认展示
        entity = null;
        initUserInfo();
        toolbar.setTitle("");
        intro.setText("");
        publish_count.setText("");
        star_count.setText("");
        fans_count.setText("");
        ic_vip_header.setVisibility(View.INVISIBLE);
        vip_time.setVisibility(View.INVISIBLE);
    }

    /**
     * Does nothing. The reload after login comes from onResume or onHiddenChanged once a token is
     * stored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginRefreshDataEntity loginRefreshDataEntity) {
    }

    /**
     * Returns false on every path, even after showing the popup. For a logged-out user, checkLogin
     * has already opened the login screen.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_check_in:
                if (!checkLogin()) {
                    return false;
                }
                showCheckIn();
                break;
        }
        return false;
    }

    /**
     * Redraws the whole popup from preferences on each call. onReward and beansEarnFail call it
     * again so the popup shows the updated state.
     */
    private void showCheckIn() {
        if (getActivity() == null) {
            return;
        }
        // Inflated with no parent because it becomes the popup's content. Reusing the same view
        // means the lookups below find the same children on every call.
        if (checkInView == null) {
            checkInView = getLayoutInflater().inflate(R.layout.pop_view_check_in, null);
        }
        if (popupWindow == null) {
            popupWindow = new PopupWindow(checkInView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                    .LayoutParams.MATCH_PARENT);
        }
        // The guard keeps an already visible window from being shown again, but the redraw below
        // still runs. ll_my_tab only serves as the anchor that supplies the window token.
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(ll_my_tab, Gravity.CENTER, 0, 0);
        }
        //关闭弹出窗口
        ImageView iv_close_check_in = checkInView.findViewById(R.id.iv_close_check_in);
        // Dismissing only hides the window. The window and its view are kept for the next call.
        iv_close_check_in.setOnClickListener(v -> popupWindow.dismiss());
        // 签到标题
        ImageView ivCheckIn = checkInView.findViewById(R.id.iv_check_in);
        // 签到说明文字
        tv_check_in = checkInView.findViewById(R.id.tv_check_in);
        // 第一天背景框，绿豆，数字，已签到标记
        ImageView iv_day_1_bg = checkInView.findViewById(R.id.iv_day1_bg);
        ImageView iv_day1_beans = checkInView.findViewById(R.id.iv_day1_been);
        TextView tv_day1 = checkInView.findViewById(R.id.tv_day1);
        ImageView iv_day1_checked = checkInView.findViewById(R.id.iv_day1_checked);
        // Each day list holds its views in a fixed order: background, bean icon, number, checked
        // mark. The loop below addresses them by index 0 to 3.
        List<View> day1 = new ArrayList<>(Arrays.asList(iv_day_1_bg, iv_day1_beans, tv_day1, iv_day1_checked));
        // 第二天背景，绿豆，数字，已签到标记
        ImageView iv_day2_bg = checkInView.findViewById(R.id.iv_day2_bg);
        ImageView iv_day2_beans = checkInView.findViewById(R.id.iv_day2_been);
        TextView tv_day2 = checkInView.findViewById(R.id.tv_day2);
        ImageView iv_day2_checked = checkInView.findViewById(R.id.iv_day2_checked);
        List<View> day2 = new ArrayList<>(Arrays.asList(iv_day2_bg, iv_day2_beans, tv_day2, iv_day2_checked));
        // 第三天背景，绿豆，数字，已签到标记
        ImageView iv_day3_bg = checkInView.findViewById(R.id.iv_day3_bg);
        ImageView iv_day3_beans = checkInView.findViewById(R.id.iv_day3_been);
        TextView tv_day3 = checkInView.findViewById(R.id.tv_day3);
        ImageView iv_day3_checked = checkInView.findViewById(R.id.iv_day3_checked);
        List<View> day3 = new ArrayList<>(Arrays.asList(iv_day3_bg, iv_day3_beans, tv_day3, iv_day3_checked));
        // 第四天背景，绿豆，数字，已签到标记
        ImageView iv_day4_bg = checkInView.findViewById(R.id.iv_day4_bg);
        ImageView iv_day4_beans = checkInView.findViewById(R.id.iv_day4_been);
        TextView tv_day4 = checkInView.findViewById(R.id.tv_day4);
        ImageView iv_day4_checked = checkInView.findViewById(R.id.iv_day4_checked);
        List<View> day4 = new ArrayList<>(Arrays.asList(iv_day4_bg, iv_day4_beans, tv_day4, iv_day4_checked));
        // 第五天背景，绿豆，数字，已签到标记
        ImageView iv_day5_bg = checkInView.findViewById(R.id.iv_day5_bg);
        ImageView iv_day5_beans = checkInView.findViewById(R.id.iv_day5_been);
        TextView tv_day5 = checkInView.findViewById(R.id.tv_day5);
        ImageView iv_day5_checked = checkInView.findViewById(R.id.iv_day5_checked);
        List<View> day5 = new ArrayList<>(Arrays.asList(iv_day5_bg, iv_day5_beans, tv_day5, iv_day5_checked));
        // 第六天背景，绿豆，数字，已签到标记
        ImageView iv_day6_bg = checkInView.findViewById(R.id.iv_day6_bg);
        ImageView iv_day6_beans = checkInView.findViewById(R.id.iv_day6_been);
        TextView tv_day6 = checkInView.findViewById(R.id.tv_day6);
        ImageView iv_day6_checked = checkInView.findViewById(R.id.iv_day6_checked);
        List<View> day6 = new ArrayList<>(Arrays.asList(iv_day6_bg, iv_day6_beans, tv_day6, iv_day6_checked));
        // 第七天背景，绿豆，数字，已签到标记
        ImageView iv_day7_bg = checkInView.findViewById(R.id.iv_day7_bg);
        ImageView iv_day7_beans = checkInView.findViewById(R.id.iv_day7_been);
        TextView tv_day7 = checkInView.findViewById(R.id.tv_day7);
        ImageView iv_day7_checked = checkInView.findViewById(R.id.iv_day7_checked);
        List<View> day7 = new ArrayList<>(Arrays.asList(iv_day7_bg, iv_day7_beans, tv_day7, iv_day7_checked));

        // Index i is day i+1. A stored counter of n means n days of the current week are already
        // claimed.
        List<List<View>> allDays = new ArrayList<>(Arrays.asList(day1, day2, day3, day4, day5, day6, day7));

        // A missing counter reads as 0, so a new user starts on day one.
        int signedInDays = MySharedPreferencesUtils.newInstance().getIntValue("key_check_in_days", 0);
        // 获取当前时间
        Calendar ca = Calendar.getInstance();
        Date currentTime = ca.getTime();
        // yyyy-MM-dd with Locale.CHINA yields fixed-width ASCII digits, which the string
        // comparison below relies on. onReward and beansEarnFail write dates with the same
        // pattern.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        final String date = formatter.format(currentTime);

        // Trace for counter 2: slots 0 and 1 are drawn claimed, slot 2 is the current day, and
        // slots 3 to 6 are gray. After a day-seven claim the counter is 0 but the stored date is
        // tomorrow, so slot 0 takes the not-yet branch and all seven slots look gray until the
        // date rolls over.
        for (int i = 0; i < allDays.size(); i++) {
            if (i < signedInDays) {// 之前的
                // 背景
                ((ImageView) allDays.get(i).get(0)).setImageResource(R.drawable.ic_check_in_day_bg_checked);
                // 图标
                ((ImageView) allDays.get(i).get(1)).setImageResource(R.drawable.ic_day1_been);
                // 数字
                allDays.get(i).get(2).setVisibility(View.INVISIBLE);
                // 已签到标记
                allDays.get(i).get(3).setVisibility(View.VISIBLE);
                // 背景点击事件取消
                allDays.get(i).get(0).setOnClickListener(null);
            } else if (i == signedInDays) {// 当前可点击
                // A missing stored date defaults to today, so the first check-in is allowed. After
                // a claim, onReward stores tomorrow, which compares greater than today until the
                // day changes.
                String checkInDate = MySharedPreferencesUtils.newInstance().getStringValue
                        ("key_check_in_date", date);
                // 日期格式为 yyyy-MM-dd，可按字符串比较先后
                if (checkInDate.compareTo(date) <= 0) {// 今天可签到
                    // 背景
                    ((ImageView) allDays.get(i).get(0)).setImageResource(R.drawable.ic_check_in_day_bg_checked);
                    // 图标
                    ((ImageView) allDays.get(i).get(1)).setImageResource(R.drawable.ic_day1_been);
                    // 数字
                    allDays.get(i).get(2).setVisibility(View.VISIBLE);
                    // 已签到标记
                    allDays.get(i).get(3).setVisibility(View.INVISIBLE);
                    // 背景点击开启签到
                    allDays.get(i).get(0).setOnClickListener(v -> {
                        // 直接领取当日奖励
                        onReward(1);
                    });
                    // 观看激励视频
                    ivCheckIn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Shows the rewarded video only when ADUtil reports one loaded. This
                            // fragment is passed as the OnRewardVideoListener, whose onReward then
                            // performs the claim.
                            if (ADUtil.getInstance().isRewardLoaded(getActivity(), MyCenterFragment.this)) {
                                ADUtil.getInstance().showRewardVideo(getActivity(), MyCenterFragment.this);
                            } else {
                                Toast.makeText(getActivity(), R.string.no_reward_ad, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    // tv_check_in changes only for the current-day slot: the claimable branch
                    // shows the sign-in prompt and the other branch shows the already-signed
                    // notice.
                    tv_check_in.setText(R.string.signInTitle);
                } else {// 未到签到时间
                    // 背景
                    ((ImageView) allDays.get(i).get(0)).setImageResource(R.drawable.ic_check_in_day_bg_uncheck);
                    // 图标
                    ((ImageView) allDays.get(i).get(1)).setImageResource(R.drawable.ic_day1_been_gray);
                    // 数字
                    allDays.get(i).get(2).setVisibility(View.VISIBLE);
                    // 已签到标记
                    allDays.get(i).get(3).setVisibility(View.INVISIBLE);
                    // 背景点击事件取消
                    allDays.get(i).get(0).setOnClickListener(null);
                    // 签到按钮点击事件取消
                    ivCheckIn.setOnClickListener(null);
                    // 已签到提示！
                    tv_check_in.setText(R.string.Signed_in_today);
                }
            } else {// 之后的不可点击
                // 背景
                ((ImageView) allDays.get(i).get(0)).setImageResource(R.drawable.ic_check_in_day_bg_uncheck);
                // 图标
                ((ImageView) allDays.get(i).get(1)).setImageResource(R.drawable.ic_day1_been_gray);
                // 数字
                allDays.get(i).get(2).setVisibility(View.VISIBLE);
                // 已签到标记
                allDays.get(i).get(3).setVisibility(View.INVISIBLE);
                // 背景点击事件取消
                allDays.get(i).get(0).setOnClickListener(null);
            }
        }
    }

    /**
     * Credits one check-in. A times value of 1 uses the daily key, and any other value uses the
     * triple key. Example: counter 2 with times 1 reads sign_day_3 as the amount and sends
     * "sign_day_3" to beansEarn. The local balance, counter and date are updated right away,
     * before the server answers, and beansEarnFail undoes them.
     */
    @Override
    public void onReward(int times) {
        int daysActually = MySharedPreferencesUtils.newInstance().getIntValue("key_check_in_days", 0);
        // Each case maps counter n to key suffix n+1. The amount is read from a preference with
        // the same name as the key sent to the server.
        switch (daysActually) {
            case 0:
                if (times == 1) {// 第一天
                    rewardBeen = MySharedPreferencesUtils.newInstance().getIntValue("sign_day_1");
                    // 按日领绿豆
                    mPresenter.beansEarn("sign_day_1");
                } else {
                    rewardBeen = MySharedPreferencesUtils.newInstance().getIntValue("sign_triple_1");
                    // 三倍领取
                    mPresenter.beansEarn("sign_triple_1");
                }
                break;
            case 1:
                if (times == 1) {// 第二天
                    rewardBeen = MySharedPreferencesUtils.newInstance().getIntValue("sign_day_2");
                    // 按日领绿豆
                    mPresenter.beansEarn("sign_day_2");
                } else {
                    rewardBeen = MySharedPreferencesUtils.newInstance().getIntValue("sign_triple_2");
                    // 三倍领取
                    mPresenter.beansEarn("sign_triple_2");
                }
                break;
            case 2:
                if (times == 1) {// 第三天
                    rewardBeen = MySharedPreferencesUtils.newInstance().getIntValue("sign_day_3");
                    // 按日领绿豆
                    mPresenter.beansEarn("sign_day_3");
                } else {
                    rewardBeen = MySharedPreferencesUtils.newInstance().getIntValue("sign_triple_3");
                    // 三倍领取
                    mPresenter.beansEarn("sign_triple_3");
                }
                break;
            case 3:
                if (times == 1) {// 第四天
                    rewardBeen = MySharedPreferencesUtils.newInstance().getIntValue("sign_day_4");
                    // 按日领绿豆
                    mPresenter.beansEarn("sign_day_4");
                } else {
                    rewardBeen = MySharedPreferencesUtils.newInstance().getIntValue("sign_triple_4");
                    // 三倍领取
                    mPresenter.beansEarn("sign_triple_4");
                }
                break;
            case 4:
                if (times == 1) {// 第五天
                    rewardBeen = MySharedPreferencesUtils.newInstance().getIntValue("sign_day_5");
                    // 按日领绿豆
                    mPresenter.beansEarn("sign_day_5");
                } else {
                    rewardBeen = MySharedPreferencesUtils.newInstance().getIntValue("sign_triple_5");
                    // 三倍领取
                    mPresenter.beansEarn("sign_triple_5");
                }
                break;
            case 5:
                if (times == 1) {// 第六天
                    rewardBeen = MySharedPreferencesUtils.newInstance().getIntValue("sign_day_6");
                    // 按日领绿豆
                    mPresenter.beansEarn("sign_day_6");
                } else {
                    rewardBeen = MySharedPreferencesUtils.newInstance().getIntValue("sign_triple_6");
                    // 三倍领取
                    mPresenter.beansEarn("sign_triple_6");
                }
                break;
            case 6:
                if (times == 1) {// 第七天
                    rewardBeen = MySharedPreferencesUtils.newInstance().getIntValue("sign_day_7");
                    // 按日领绿豆
                    mPresenter.beansEarn("sign_day_7");
                } else {
                    rewardBeen = MySharedPreferencesUtils.newInstance().getIntValue("sign_triple_7");
                    // 三倍领取
                    mPresenter.beansEarn("sign_triple_7");
                }
                break;
        }
        // 累加绿豆
        int beans = MySharedPreferencesUtils.newInstance().getIntValue("key_green_been_num");
        // Example: balance 100 and rewardBeen 5 store 105. The counter below then goes up by one
        // and wraps: 6 becomes 7, which is over 6, so 0 is stored and the next claim starts a new
        // week.
        beans += rewardBeen;
        MySharedPreferencesUtils.newInstance().putIntValue("key_green_been_num", beans);
        // 累加签到天数，循环到一周
        MySharedPreferencesUtils.newInstance().putIntValue("key_check_in_days", (++daysActually <= 6 ?
                daysActually : 0));
        // 累积签到日期，避免一天内多次签到
        Calendar c = Calendar.getInstance();
        // Stores tomorrow's date as the earliest day the next claim is allowed. showCheckIn allows
        // a claim only when this date is not after today.
        c.add(Calendar.DATE, 1);
        Date currentTime = c.getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        final String date = formatter.format(currentTime);
        MySharedPreferencesUtils.newInstance().putStringValue("key_check_in_date", date);
        // Redraws so the claimed slot shows as checked and the next slot is gray.
        showCheckIn();
    }

    /**
     * Shows the amount in rewardBeen, formatted into reward_green_bean_num. The toast is posted to
     * the UI thread because this callback may arrive on another thread.
     */
    @Override
    public void beansEarnSuccess() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> Toast.makeText(getActivity(), getString(R
                    .string.reward_green_bean_num, rewardBeen), Toast.LENGTH_SHORT).show());
        }
    }

    @Override
    public void beansEarnFail(String errorMessage) {
        // 签到失败
        // Undo the local balance, day counter and date stored by onReward. Any date not after
        // today allows the claim again.
        int beans = MySharedPreferencesUtils.newInstance().getIntValue("key_green_been_num");
        // Subtracts the same rewardBeen that onReward added, e.g. 105 back to 100.
        MySharedPreferencesUtils.newInstance().putIntValue("key_green_been_num", beans - rewardBeen);
        int days = MySharedPreferencesUtils.newInstance().getIntValue("key_check_in_days", 0);
        // Steps the counter back by one. 0 becomes 6 because a day-seven claim had wrapped 6 to 0.
        MySharedPreferencesUtils.newInstance().putIntValue("key_check_in_days", days > 0 ? days - 1 : 6);
        MySharedPreferencesUtils.newInstance().putStringValue("key_check_in_date",
                new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
        // The preference rollback above runs on the calling thread, and only the toast and redraw
        // go to the UI thread.
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                if (TextUtils.isEmpty(errorMessage)) {
                    Toast.makeText(getActivity(), R.string.fail, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                }
                // Redraws only if the popup is still open. Otherwise the next showCheckIn reads
                // the rolled-back state anyway.
                if (popupWindow != null && popupWindow.isShowing()) {
                    showCheckIn();
                }
            });
        }
    }
}
