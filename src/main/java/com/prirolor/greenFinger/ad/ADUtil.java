package com.prirolor.greenFinger.ad;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.ScreenTools;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告显示类
 * 广点通：GDT 穿山甲：TT
 */
public class ADUtil {
    /**
     * Single shared instance, created on the first getInstance call. All SDK objects below live as
     * long as it does and are shared by every screen that uses it.
     */
    private static ADUtil adUtil;
    private TTAdNative mTTAdNative;
    private TTRewardVideoAd mRewardVideoAd; //穿山甲激励视频实例

    private static boolean isVip;  //是否是VIP
    private static int adPlatform; //2：广点通，3：穿山甲

    private final int NATIVE_AD_COUNT = 5;  //信息流广告数量
    private BannerView gdtBanner = null;    //广点通banner广告示例
    private InterstitialAD gdtInterstitialAd; //广点通插屏实例
    private boolean isGDTInterstitialLoaded;      //广点通插屏是否已载入
    private List<NativeExpressADView> gdtNativeAdList = new ArrayList<>(); //广点通信息流实例列表
    private boolean isTTInterstitialLoaded;    //穿山甲插屏是否已载入

    /**
     * 开屏广告回调接口
     */
    public interface OnSplashAdCallback{
        void onNoSplash();
        void onSplashClose();
    }

    /**
     * 信息流广告回调
     */
    public interface OnNativeAdListener{
        void onNativeAdLoaded(View adView);
    }

    private OnNativeAdListener onNativeAdListener;   //信息流回调

    /**
     * 激励广告回调
     */
    public interface OnRewardVideoListener{
        void onReward(int adCount);
    }

    private TTNativeExpressAd mTTBanner;
    private TTNativeExpressAd mTTInterstitial;
    private TTNativeExpressAd mTTNative;

    private ADUtil(){

    }

    public static ADUtil getInstance(){
        if(adUtil == null){
            adUtil = new ADUtil();
        }

        // VIP state and platform are re-read from preferences on every getInstance call, so a
        // settings change applies the next time the instance is fetched. VIP only when the stored
        // value is exactly 1. Platform defaults to 0, meaning none chosen; any value other than 2
        // or 3 falls through the switches below and shows nothing.
        isVip = MySharedPreferencesUtils.newInstance().getIntValue("key_is_vip") == 1;
        adPlatform = MySharedPreferencesUtils.newInstance().getIntValue("key_show_ad_platform", 0);
        return adUtil;
    }

    /**
     * 显示开屏广告
     * @param activity
     * @param flSplashContainer 嵌在哪个FrameLayout，只支持穿山甲
     * @param onSplashAdCallback
     */
    public void showSplashAd(Activity activity, ViewGroup flSplashContainer, OnSplashAdCallback onSplashAdCallback){
        // Any nonzero platform gets a TT splash, even when adPlatform is 2. The caller gets
        // onNoSplash when nothing was loaded, and onSplashClose once the ad ends or could not be
        // attached.
        if(isVip || adPlatform == 0){
            //VIP 或者未选广告渠道，不显示
            onSplashAdCallback.onNoSplash();
            return;
        }

        // One TTAdNative is created from the first Activity or Context passed in and reused by
        // every TT loader in this class.
        if(mTTAdNative == null){
            mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        }
        // The last argument is the load timeout in milliseconds; after 3000 ms onTimeout reports
        // no splash.
        mTTAdNative.loadSplashAd(new AdSlot.Builder()
                .setSplashButtonType(2)
                .setDownloadType(1)
        .setCodeId("YOUR_TT_SPLASH_CODE_ID").setImageAcceptedSize(1080, 1920).setAdLoadType(TTAdLoadType.LOAD).build(), new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                onSplashAdCallback.onNoSplash();
            }

            @Override
            public void onTimeout() {
                onSplashAdCallback.onNoSplash();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                // A null ad is reported as closed rather than as no splash.
                if(ttSplashAd == null){
                    onSplashAdCallback.onSplashClose();
                    return;
                }

                //获取SplashView
                View splashView = ttSplashAd.getSplashView();
                // Attach only while the activity is alive and a container was given; otherwise
                // report close so the caller can move on.
                if(splashView != null && flSplashContainer != null && !activity.isFinishing()){
                    ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                        }

                        @Override
                        public void onAdSkip() {
                            onSplashAdCallback.onSplashClose();
                        }

                        @Override
                        public void onAdTimeOver() {
                            onSplashAdCallback.onSplashClose();
                        }
                    });

                    // Clear first so a repeated call does not stack splash views.
                    flSplashContainer.removeAllViews();
                    //把SplashView  添加到ViewGroup中
                    flSplashContainer.addView(splashView);
                }
                else{
                    onSplashAdCallback.onSplashClose();
                }
            }
        }, 3000);
    }

    /**
     * 获取banner Ad
     * @param activity
     * @return 获取根View
     */
    public View getBannerView(Activity activity){
        // VIP gets null, so callers must null-check. Any other case returns the inflated root,
        // which may stay empty.
        if(isVip){
            return null;
        }

        // Inflated without a parent; the caller adds the root to its own layout. For TT the banner
        // is added later in onRenderSuccess, so the root is empty when returned.
        View rootView = LayoutInflater.from(activity).inflate(R.layout.ad_banner_container, null);
        FrameLayout bannerContainer = rootView.findViewById(R.id.bannerContainer);
        bannerContainer.removeAllViews();
        switch (adPlatform){
            case 2:
                // Each call creates a new banner and overwrites gdtBanner.
                gdtBanner = new BannerView(activity, com.qq.e.ads.banner.ADSize.BANNER, "YOUR_GDT_APP_ID", "YOUR_GDT_BANNER_POS_ID");
                //设置刷新间隔
                gdtBanner.setRefresh(30);
                gdtBanner.setADListener(new AbstractBannerADListener() {
                    @Override
                    public void onNoAD(AdError adError) {

                    }

                    @Override
                    public void onADReceiv() {
                    }
                });
                gdtBanner.loadAD();
                bannerContainer.addView(gdtBanner);
                break;
            case 3:
                if(mTTAdNative == null){
                    mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
                }
                // mTTBanner holds one banner only, so the previous one is destroyed before the
                // next load.
                if(mTTBanner != null){
                    mTTBanner.destroy();
                    mTTBanner = null;
                }
                mTTAdNative.loadBannerExpressAd(new AdSlot.Builder()
                        .setDownloadType(1)
                        .setCodeId("YOUR_TT_BANNER_CODE_ID")
                        .setSupportDeepLink(true)
                        .setAdCount(1)
                        .setExpressViewAcceptedSize(ScreenTools.instance(activity).getScreenWidth(), 0)
                        .setImageAcceptedSize(640, 320)
                        .build(), new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        if (ads == null || ads.size() == 0) {
                            return;
                        }
                        mTTBanner = ads.get(0);
                        mTTBanner.setSlideIntervalTime(30 * 1000);
                        mTTBanner.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int type) {
                            }

                            @Override
                            public void onAdShow(View view, int type) {
                            }

                            @Override
                            public void onRenderFail(View view, String msg, int code) {
                                // Render failures are shown to the user as a toast with the SDK
                                // message.
                                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onRenderSuccess(View view, float width, float height) {
                                bannerContainer.addView(view);
                            }
                        });
                        //dislike设置
                        mTTBanner.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                            @Override
                            public void onShow() {

                            }

                            @Override
                            public void onSelected(int position, String value, boolean enforce) {
                                // After the user picks a dislike reason the banner is removed from
                                // the container.
                                if (bannerContainer != null) {
                                    bannerContainer.removeAllViews();
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        //render
                        mTTBanner.render();
                    }
                });
                break;
        }

        return rootView;
    }

    public void loadInterstitialAd(Activity activity){
        if(isVip){
            return;
        }

        switch (adPlatform){
            case 2:
                loadGDTInterstitialAd(activity);
                break;
            case 3:
                loadPangolinInterstitialAd(activity);
                break;
        }
    }

    /**
     * The listener is replaced on each load. The loaded flag is true only between onADReceive and
     * onADClosed, so a shown and closed ad needs a new load.
     */
    private void loadGDTInterstitialAd(Activity activity){
        if(gdtInterstitialAd == null){
            gdtInterstitialAd = new InterstitialAD(activity, "YOUR_GDT_APP_ID", "YOUR_GDT_INTERSTITIAL_POS_ID");
        }
        gdtInterstitialAd.setADListener(new AbstractInterstitialADListener() {
            @Override
            public void onNoAD(AdError adError) {
                isGDTInterstitialLoaded = false;
            }

            @Override
            public void onADReceive() {
                isGDTInterstitialLoaded = true;
            }

            @Override
            public void onADClosed() {
                isGDTInterstitialLoaded = false;
            }
        });
        gdtInterstitialAd.loadAD();
    }

    private void loadPangolinInterstitialAd(Activity activity){
        if(mTTAdNative == null){
            mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        }

        // Reset the flag together with the destroy so showInterstitialAd cannot show the old ad
        // while the new one loads.
        if(mTTInterstitial != null){
            mTTInterstitial.destroy();
            mTTInterstitial = null;
            isTTInterstitialLoaded = false;
        }

        mTTAdNative.loadInteractionExpressAd(new AdSlot.Builder()
                .setDownloadType(1)
                .setCodeId("YOUR_TT_INTERSTITIAL_CODE_ID")
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(ScreenTools.instance(activity).getScreenWidth(), ScreenTools.instance(activity).getScreenHeight())
                .setImageAcceptedSize(600, 900)
                .build(), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                isTTInterstitialLoaded = false;
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }

                mTTInterstitial = ads.get(0);
                mTTInterstitial.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdDismiss() {

                    }

                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // The flag is set only after render succeeds, not on load, because the ad
                        // must be rendered before it can be shown.
                        isTTInterstitialLoaded = true;
                    }
                });
                mTTInterstitial.render();
            }
        });
    }

    /**
     * 展示插屏广告，未载入完成时可重新载入
     * @param activity
     * @param loadNext 未载入完成时是否重新载入
     */
    public void showInterstitialAd(Activity activity, boolean loadNext){
        // No VIP check here. For VIP loadInterstitialAd never creates an ad object, so nothing
        // shows. If no load was ever started, the object is null and loadNext has no effect.
        switch (adPlatform){
            case 2:
                if(gdtInterstitialAd != null){
                    if(isGDTInterstitialLoaded){
                        gdtInterstitialAd.show();
                    }
                    else if(loadNext){
                        loadGDTInterstitialAd(activity);
                    }
                }
                break;
            case 3:
                if(mTTInterstitial != null){
                    if(isTTInterstitialLoaded){
                        mTTInterstitial.showInteractionExpressAd(activity);
                    }
                    else if (loadNext) {
                        loadPangolinInterstitialAd(activity);
                    }
                }
                break;
        }
    }

    /**
     * 载入信息流广告
     * @param context
     * @param onNativeAdListener
     */
    public void loadNativeAd(Context context, OnNativeAdListener onNativeAdListener){
        if(isVip){
            return;
        }

        // Kept in a field, so a later call replaces the listener. Results of an earlier request
        // then go to the newest listener.
        this.onNativeAdListener = onNativeAdListener;
        switch (adPlatform){
            case 2:
                loadGDTNativeAd(context);
                break;
            case 3:
                loadTTNativeAd(context);
                break;
        }
    }

    private void loadGDTNativeAd(Context context){
        // Full width with wrap-content height lets each ad size its own height.
        NativeExpressAD nativeExpressAD = new NativeExpressAD(context, new com.qq.e.ads.nativ.ADSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT), "YOUR_GDT_APP_ID", "YOUR_GDT_NATIVE_POS_ID", new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                createGDTNativeView(list);
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onNoAD(AdError adError) {
                Toast.makeText(context, adError.getErrorMsg(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

            }
        });
        // Requests up to NATIVE_AD_COUNT (5) ads; each one is passed to the listener separately.
        nativeExpressAD.loadAD(NATIVE_AD_COUNT);  //载入广告
    }
    private void createGDTNativeView(List<NativeExpressADView> adList){
        // The list holds only the latest batch; destroy() releases the ads in it.
        gdtNativeAdList.clear();
        gdtNativeAdList.addAll(adList);

        //载入新的信息流广告
        NativeExpressADView adView = null;
        for(int i=0; i<adList.size(); i++){
            adView = adList.get(i);
            //视频类型的广告设置视频回调
            if (adView.getBoundData().getAdPatternType() == 2) {
                adView.setMediaListener(new NativeExpressMediaListener() {
                    @Override
                    public void onVideoInit(NativeExpressADView nativeExpressADView) {

                    }

                    @Override
                    public void onVideoLoading(NativeExpressADView nativeExpressADView) {

                    }

                    @Override
                    public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {

                    }

                    @Override
                    public void onVideoStart(NativeExpressADView nativeExpressADView) {

                    }

                    @Override
                    public void onVideoPause(NativeExpressADView nativeExpressADView) {

                    }

                    @Override
                    public void onVideoComplete(NativeExpressADView nativeExpressADView) {

                    }

                    @Override
                    public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {

                    }

                    @Override
                    public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {

                    }

                    @Override
                    public void onVideoPageClose(NativeExpressADView nativeExpressADView) {

                    }
                });
            }
            // Rendered before it is handed to the listener, which is called once per ad, up to 5
            // times per load.
            adView.render();
            //回调函数返回自定义信息流广告
            if(onNativeAdListener != null){
                onNativeAdListener.onNativeAdLoaded(adView);
            }
        }
    }

    /**
     * 穿山甲信息流广告
     * @param context
     */
    private void loadTTNativeAd(Context context){
        if(mTTAdNative == null){
            mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        }

        // The ad from the previous load is destroyed here, so callers should keep only the view
        // from the latest onNativeAdLoaded.
        if(mTTNative != null){
            mTTNative.destroy();
            mTTNative = null;
        }

        mTTAdNative.loadNativeExpressAd(new AdSlot.Builder()
                .setDownloadType(1)
                .setCodeId("YOUR_TT_NATIVE_CODE_ID")
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(ScreenTools.instance(context).getScreenWidth(), 0)
                .setImageAcceptedSize(640, 320)
                .build(), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0){
                    return;
                }
                mTTNative = ads.get(0);
                mTTNative.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {

                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {

                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // For TT the view is delivered only after render succeeds. A failed render
                        // delivers nothing.
                        if(onNativeAdListener != null){
                            onNativeAdListener.onNativeAdLoaded(view);
                        }
                    }
                });
                mTTNative.render();
            }
        });
    }

    /**
     * Reward videos always come from TT, whatever adPlatform and VIP state are.
     */
    public void loadRewardVideo(Activity context){
        loadPangolinReward(context);
    }

    private void loadPangolinReward(Context context){
        if(mTTAdNative == null){
            mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        }
        mTTAdNative.loadRewardVideoAd(new AdSlot.Builder()
                .setDownloadType(1)
                .setCodeId("YOUR_TT_REWARD_CODE_ID")
                .setImageAcceptedSize(1080, 1920)
                .setUserID("")//用户id
                .setOrientation(1)//期望视频的播放方向
                .build(), new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                // Cleared on error so isRewardLoaded returns false and starts a new load.
                mRewardVideoAd = null;
            }

            @Override
            public void onRewardVideoCached() {
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                mRewardVideoAd = ttRewardVideoAd;
            }
        });
    }

    /**
     * 激励视频是否已经载入，如果没载入再尝试加载，并返回false
     * @param context
     * @return
     */
    public boolean isRewardLoaded(Activity context, OnRewardVideoListener onRewardVideoListener){
        // When nothing is cached this starts a load and returns false. The caller must ask again
        // later; the load is asynchronous.
        if(mRewardVideoAd == null){
            loadRewardVideo(context);
            return false;
        }
        return true;
    }

    /**
     * 显示激励视频广告
     * @param context
     * @param onRewardVideoListener
     */
    public void showRewardVideo(Activity context, OnRewardVideoListener onRewardVideoListener){
        // Call only after isRewardLoaded returned true; mRewardVideoAd is used here without a null
        // check.
        mRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdVideoBarClick() {
            }

            @Override
            public void onAdClose() {
                // Reload after close or error so a later isRewardLoaded call can find a fresh ad.
                loadRewardVideo(context);
            }

            //视频播放完成回调
            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onVideoError() {
                loadRewardVideo(context);
            }

            //视频播放完成后的奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励梳理，rewardName：奖励名称
            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                if(rewardVerify){
                    // The caller is always given 3, whatever rewardAmount the SDK reports; nothing
                    // is given when verification fails.
                    onRewardVideoListener.onReward(3);
                }
            }

            @Override
            public void onSkippedVideo() {
            }
        });
        mRewardVideoAd.showRewardVideoAd(context);
    }

    /**
     * Releases GDT objects only. TT ads are destroyed when the next load of the same kind replaces
     * them.
     */
    public void destroy(){
        if(gdtBanner != null){
            gdtBanner.destroy();
            gdtBanner = null;
        }

        if(gdtInterstitialAd != null){
            gdtInterstitialAd.destroy();
            gdtInterstitialAd = null;
        }

        for(NativeExpressADView adView : gdtNativeAdList){
            adView.destroy();
        }
    }
}
