/*
 * Shows a composed image whose local file path arrives in the "imageLocalPath" extra, and offers
 * actions on it: publish it as a normal or help post, share it, compare again, or leave. The
 * result sent back to the caller tells these exits apart: RESULT_OK with a "status" of 0 means
 * home, 1 means compare again, and result code 0 with no data means back. A banner and an
 * interstitial ad are set up in initialization. They are torn down in onDestroy, or earlier when
 * an EntityRemoveFindAd event arrives over EventBus, which stays registered for the activity's
 * lifetime.
 */
package com.prirolor.greenFinger.flower_compare.share;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.ad.ADUtil;
import com.prirolor.greenFinger.base.BaseActivity;
import com.prirolor.greenFinger.entity.EntityRemoveFindAd;
import com.prirolor.greenFinger.login.LoginActivity;
import com.prirolor.greenFinger.publish.normal.PublishActivity;
import com.prirolor.greenFinger.utils.Constants;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.share.ShareUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShareCompositeImageActivity extends BaseActivity implements View.OnClickListener {
    private String imageLocalPath;
    private RelativeLayout adBannerLayout;
    private ADUtil adUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_composite_image);
        // EventBus rejects registering the same subscriber twice, so the check keeps a repeated
        // call from failing.
        if (!EventBus.getDefault().isRegistered(this)) { // 注册EventBus
            EventBus.getDefault().register(this);
        }
        // Read before initialization because the image view and every action below use this path.
        imageLocalPath = getIntent().getStringExtra("imageLocalPath");
        initialization();
    }

    @Override
    protected void initialization() {
        ImageView ic_back = (ImageView) findViewById(R.id.ic_back);
        ic_back.setOnClickListener(ShareCompositeImageActivity.this);
        ImageView ic_home = (ImageView) findViewById(R.id.ic_home);
        ic_home.setOnClickListener(ShareCompositeImageActivity.this);

        // 显示已合成图片
        SimpleDraweeView image = (SimpleDraweeView) findViewById(R.id.image);
        // The extra is a plain file system path, so the file scheme is prefixed to make a URI the
        // image view can load.
        image.setImageURI("file://" + imageLocalPath);

        // publish
        RelativeLayout publish = (RelativeLayout) findViewById(R.id.publish);
        publish.setOnClickListener(ShareCompositeImageActivity.this);

        // help
        RelativeLayout help = (RelativeLayout) findViewById(R.id.help);
        help.setOnClickListener(ShareCompositeImageActivity.this);

        // again
        TextView again = (TextView) findViewById(R.id.again);
        again.setOnClickListener(ShareCompositeImageActivity.this);

        // share
        TextView share = (TextView) findViewById(R.id.share);
        share.setOnClickListener(ShareCompositeImageActivity.this);

        adUtil = ADUtil.getInstance();
        adBannerLayout = (RelativeLayout) findViewById(R.id.ad_banner_layout);
        // getBannerView may return null, and then the banner container is left empty.
        View ad_view = adUtil.getBannerView(this);
        if (ad_view != null) {
            adBannerLayout.addView(ad_view);
        }

        // 尝试加载插屏广告
        adUtil.loadInterstitialAd(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                back();
                break;
            case R.id.ic_home:
                backToHome();
                break;
            case R.id.publish:
                publish();
                break;
            case R.id.help:
                help();
                break;
            case R.id.again:
                again();
                break;
            case R.id.share:
                share();
                break;
            // The remove-ad action depends on login: an empty stored user_id means there is no
            // session, so the login screen opens instead of the VIP purchase dialog.
            case R.id.iv_remove_ad:
                String user_id = MySharedPreferencesUtils.newInstance().getStringValue("user_id");
                if (TextUtils.isEmpty(user_id)) { // 未登录
                    Intent loginIntent = new Intent(ShareCompositeImageActivity.this, LoginActivity.class);
                    startActivity(loginIntent);
                } else { // 已登录
                    showBuyVipDialog();
                }
                break;
        }
    }

    private void back() {
        // Result code 0 with no status extra is how the caller tells a plain back apart from the
        // RESULT_OK exits.
        setResult(0);
        finish();
    }

    private void backToHome() {
        Intent intent = new Intent();
        // Status 0 with RESULT_OK means go home; again() sends status 1 with the same result code.
        intent.putExtra("status", 0);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Same exit as the back icon, so both leave the caller with result code 0 and no data.
        setResult(0);
        finish();
    }

    private void showInterstitialAd() {
        adUtil.showInterstitialAd(this, true);
    }

    /**
     * publish
     */
    private void publish() {
        // The interstitial is shown before the publish screen starts; publish and help differ only
        // in the type extra, Constants.NORMAL here and Constants.HELP in help().
        showInterstitialAd();
        ArrayList<String> imagePaths = new ArrayList<>();
        imagePaths.add(imageLocalPath);
        Intent addActivityIntent = new Intent(ShareCompositeImageActivity.this, PublishActivity.class);
        addActivityIntent.putExtra("type", Constants.NORMAL);
        // The single path is wrapped in a one-element list because this extra carries a list of
        // paths.
        addActivityIntent.putExtra("imagePaths", imagePaths);
        addActivityIntent.putExtra("isOgImage", false);
        startActivity(addActivityIntent);
    }

    /**
     * help
     */
    private void help() {
        showInterstitialAd();
        ArrayList<String> imagePaths = new ArrayList<>();
        imagePaths.add(imageLocalPath);
        Intent addActivityIntent = new Intent(ShareCompositeImageActivity.this, PublishActivity.class);
        addActivityIntent.putExtra("type", Constants.HELP);
        addActivityIntent.putExtra("imagePaths", imagePaths);
        addActivityIntent.putExtra("isOgImage", false);
        startActivity(addActivityIntent);
    }

    /**
     * 再比一次
     */
    private void again() {
        Intent intent = new Intent();
        // Status 1 with RESULT_OK asks the caller to start another comparison, as opposed to
        // status 0 from backToHome.
        intent.putExtra("status", 1);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * share
     */
    private void share() {
        ShareUtils shareUtils = new ShareUtils(this);
        // The same local path fills two argument slots, and the remaining arguments are null for a
        // picture share.
        shareUtils.showPopupWindow(Constants.SHARE_PIC, null, null, imageLocalPath, imageLocalPath, null);
    }

    @Override
    protected void onDestroy() {
        // Unregistering first means no EntityRemoveFindAd event can reach onMessageEvent once
        // adUtil has been torn down.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        adUtil.destroy();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EntityRemoveFindAd entityRemoveFindAd) {
        // Delivered on the main thread because it changes views. adBannerLayout is assigned only
        // in initialization, so the null check skips an event that arrives while it is unset.
        // Otherwise the ads are destroyed and the banner area is set to GONE so it takes no space.
        if (adBannerLayout != null) {
            adUtil.destroy();
            adBannerLayout.removeAllViews();
            adBannerLayout.setVisibility(View.GONE);
        }
    }
}
