/*
 * Robolectric tests drive the ADUtil singleton by storing the VIP flag and ad platform in shared
 * preferences before each getInstance call. The tests record splash callbacks in an event list and
 * compare it at the end. The main looper is idled so that work the ad calls posted runs before the
 * assertions.
 */
package com.prirolor.greenFinger.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.MyApplication;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Ads: a non-VIP user's ads load and report none; a VIP user gets no ads at all. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class ADUtilTest {

    /**
     * JUnit creates a new test instance for each test method, so each test starts with an empty
     * list.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Records which splash outcome arrived, so the tests can assert that "closed" never comes.
     */
    private ADUtil.OnSplashAdCallback splash() {
        return new ADUtil.OnSplashAdCallback() {
            @Override
            public void onNoSplash() {
                events.add("no splash");
            }

            @Override
            public void onSplashClose() {
                events.add("closed");
            }
        };
    }

    /**
     * The preferences are written before getInstance is called, so the two values are stored
     * before the singleton is handed back.
     */
    private static ADUtil adUtil(int isVip, int platform) {
        MySharedPreferencesUtils.newInstance().putIntValue("key_is_vip", isVip);
        MySharedPreferencesUtils.newInstance().putIntValue("key_show_ad_platform", platform);
        return ADUtil.getInstance();
    }

    @Test
    public void aNonVipUsersAdsLoadAndReportNone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);

        // With platform 2 and no VIP, the banner's container holds exactly one child view.
        View banner = adUtil(0, 2).getBannerView(activity);
        assertEquals(1, ((ViewGroup) banner.findViewById(R.id.bannerContainer)).getChildCount());
        ADUtil.getInstance().loadNativeAd(activity, adView -> events.add("native"));
        ADUtil.getInstance().loadInterstitialAd(activity);
        // Idling runs whatever the loads posted, so showing the interstitial afterwards sees their
        // outcome.
        shadowOf(Looper.getMainLooper()).idle();
        ADUtil.getInstance().showInterstitialAd(activity, false);
        // The test only checks that some toast appeared, not its text.
        assertNotNull(ShadowToast.getLatestToast());

        // With platform 3 the splash reports none, and the container stays empty, as checked
        // below.
        adUtil(0, 3).showSplashAd(activity, container, splash());
        ADUtil.getInstance().loadNativeAd(activity, adView -> events.add("native"));
        // The reward counts as not loaded both before and after the looper runs.
        assertFalse(ADUtil.getInstance().isRewardLoaded(activity, count -> events.add("reward")));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ADUtil.getInstance().isRewardLoaded(activity, count -> events.add("reward")));
        assertEquals(0, container.getChildCount());
        // Only "no splash" arrives: neither native callback, no reward and no "closed" ever fire.
        assertEquals(List.of("no splash"), events);
    }

    @Test
    public void aVipUserGetsNoAds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A VIP user gets a null banner rather than an empty view.
        assertNull(adUtil(1, 3).getBannerView(activity));
        ADUtil.getInstance().showSplashAd(activity, new FrameLayout(activity), splash());
        ADUtil.getInstance().loadNativeAd(activity, adView -> events.add("native"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("no splash"), events);
        // Unlike the non-VIP case, showing nothing also raises no toast.
        assertNull(ShadowToast.getLatestToast());
    }
}
