package com.prirolor.greenFinger.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.BaseActivity;
import com.prirolor.greenFinger.entity.BaseRequestEntity;
import com.prirolor.greenFinger.login.LoginActivity;
import com.prirolor.greenFinger.main.center.MyCenterFragment;
import com.prirolor.greenFinger.main.find.FindFragment;
import com.prirolor.greenFinger.main.garden.GardenFragment;
import com.prirolor.greenFinger.main.homepage.list.HomepageFragment;
import com.prirolor.greenFinger.publish.knowledge.PublishKnowledgeActivity;
import com.prirolor.greenFinger.publish.normal.PublishActivity;
import com.prirolor.greenFinger.recognition.takePhoto.ActivityNewTakeFlower;
import com.prirolor.greenFinger.utils.Constants;
import com.prirolor.greenFinger.utils.MyOkHttpUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ServerInterface;
import com.prirolor.greenFinger.utils.SystemInfoUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main screen: the feed, find, garden and my-centre tabs. The tabs are shown and hidden, not
 * replaced, so each keeps its state. The my-centre tab carries a mark while unread messages wait.
 * The publish control offers a post, a call for help, an article or recognising a plant.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private static final String[] TAGS = {"homepage", "find", "garden", "center"};
    private static final int[] TAB_IDS = {R.id.tab_homepage, R.id.tab_find, R.id.tab_garden, R.id.tab_center};

    private final Fragment[] fragments = new Fragment[4];
    private int current = -1;
    private View unreadMark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        EventBus.getDefault().register(this);
        initialization();
    }

    @Override
    protected void initialization() {
        unreadMark = findViewById(R.id.tab_center_mark);
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.tab_publish).setOnClickListener(this);

        // After a recreation the fragment manager has brought the tabs back; they are reused.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        for (int i = 0; i < TAGS.length; i++) {
            fragments[i] = fm.findFragmentByTag(TAGS[i]);
            if (fragments[i] == null) {
                fragments[i] = newTab(i);
                transaction.add(R.id.main_container, fragments[i], TAGS[i]);
            }
            transaction.hide(fragments[i]);
        }
        transaction.commitNow();
        selectTab(0);
    }

    private Fragment newTab(int index) {
        switch (index) {
            case 0:
                return new HomepageFragment();
            case 1:
                return FindFragment.newInstance();
            case 2:
                return new GardenFragment();
            default:
                return new MyCenterFragment();
        }
    }

    private void selectTab(int index) {
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments[current]);
        }
        transaction.show(fragments[index]);
        transaction.commitNow();
        current = index;
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == index);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tab_publish) {
            showPublishChooser();
            return;
        }
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (view.getId() == TAB_IDS[i]) {
                selectTab(i);
                return;
            }
        }
    }

    private void showPublishChooser() {
        if (TextUtils.isEmpty(MySharedPreferencesUtils.newInstance().getStringValue("user_id"))) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        new AlertDialog.Builder(this).setItems(R.array.main_publish_items, (dialog, which) -> {
            Intent intent;
            switch (which) {
                case 0:
                    intent = new Intent(this, PublishActivity.class).putExtra("type", Constants.NORMAL);
                    break;
                case 1:
                    intent = new Intent(this, PublishActivity.class).putExtra("type", Constants.HELP);
                    break;
                case 2:
                    intent = new Intent(this, PublishKnowledgeActivity.class);
                    break;
                default:
                    intent = new Intent(this, ActivityNewTakeFlower.class);
                    break;
            }
            startActivity(intent);
        }).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(MySharedPreferencesUtils.newInstance().getStringValue("token"))) {
            getUnreadCount();
        } else {
            showUnread(0);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Asks how many messages wait; my centre's dot follows the count it stores.
     */
    private void getUnreadCount() {
        BaseRequestEntity request = new BaseRequestEntity();
        request.setAppId("YOUR_APP_ID");
        request.setSecret("YOUR_APP_SECRET");
        request.setLc_v(MySharedPreferencesUtils.newInstance().getStringValue("version_name"));
        request.setToken(MySharedPreferencesUtils.newInstance().getStringValue("token"));
        request.setLang(SystemInfoUtils.getSystemLanguage());
        request.setTime_zone(SystemInfoUtils.getCurrentTimeZone());
        request.setUser_id(MySharedPreferencesUtils.newInstance().getStringValue("user_id"));
        MyOkHttpUtils.newInstance().doPost(ServerInterface.getNoticeUnreadCount(), new Gson().toJson(request), new MyOkHttpUtils.OnOkHttpResponseListener() {
            @Override
            public void success(String body) {
                try {
                    MessageCountEntity entity = new Gson().fromJson(body, MessageCountEntity.class);
                    if (entity != null && "success".equals(entity.getError_code()) && !isFinishing()) {
                        showUnread(entity.getCount());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String errorMsg) {
            }
        });
    }

    private void showUnread(int count) {
        MySharedPreferencesUtils.newInstance().putStringValue(Constants.KEY_OF_MESSAGE_COUNT, count > 0 ? String.valueOf(count) : null);
        unreadMark.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        ((MyCenterFragment) fragments[3]).showMessageDot();
    }

    //我的页面打开了消息中心
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageCountEntity messageCountEntity) {
        showUnread(0);
    }
}
